/*
 * Hosts a two-page pager with a project download page and a file download page, switched either by
 * tapping a tab indicator or by swiping, plus a search bar that can replace the tabs. The binding
 * class sets up the views, then initUI wires the search field, creates both child fragments once
 * and keeps the indicator, pager and back button in step. Every search, whether from typing, the
 * keyboard search key or clearing the text, goes through search() to doSearch, which hands the
 * keyword to whichever page is showing. Back presses and the back button are passed to the file
 * page, which reports through a listener whether it is at its home level.
 */
package com.telbetro.UserInterface.fragment.main;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.LayoutBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.fragment.download.FileDownloadFragment;
import com.telbetro.UserInterface.fragment.download.ProjectDownloadFragment;

public class DownloadFragment extends BaseFragment {
    @BindView(R.id.back_layout)
    FrameLayout backLayout;

    @BindView(R.id.tab_indicator)
    FixedIndicatorView indicatorView;

    @BindView(R.id.search_button)
    FrameLayout searchButton;

    @BindView(R.id.search_layout)
    LinearLayout searchLayout;

    @BindView(R.id.search_edit)
    EditText searchEdit;

    @BindView(R.id.remove_search_layout)
    FrameLayout removeSearchLayout;

    @BindView(R.id.view_pager)
    ViewPager2 viewPager;

    /**
     * state records whether the search bar or the tabs are shown; it starts as STATE_TAB, so the
     * first tap on the search button opens the search bar.
     */
    public static final int STATE_TAB = 0;                  // 未开启搜索状态
    public static final int STATE_SEARCH = 1;               // 开启搜索状态
    private int state = STATE_TAB;

    /**
     * Both child fragments are built once in initUI and then used by PageAdapter, doSearch,
     * clickBack and onBackPressed, so they must exist before any of those run.
     */
    ProjectDownloadFragment projectDownloadFragment;        // 工程下载fragment
    FileDownloadFragment fileDownloadFragment;              // 文件下载fragment


    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_download);
    }

    @Override
    protected void initUI() {

        // The keyboard's search key runs the same search as typing, then hides the soft keyboard;
        // returning true consumes the action, while any other action returns false and keeps its
        // default handling.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                return true;
            }
            return false;
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear button with INVISIBLE, which keeps its space in
                // the layout, and any other text shows it; a search then runs on every change, so
                // clearing the text also searches with an empty keyword.
                if ("".equals(s.toString())) {
                    removeSearchLayout.setVisibility(View.INVISIBLE);
                } else {
                    removeSearchLayout.setVisibility(View.VISIBLE);
                }
                search();
            }
        });

        projectDownloadFragment = new ProjectDownloadFragment();
        // The file page reports through this listener: at its home page the back button is hidden,
        // otherwise shown, and on a page change the search text is cleared, which through the text
        // watcher runs an empty search.
        fileDownloadFragment = new FileDownloadFragment(new FileDownloadFragment.OnFileDownloadListener() {
            // 是否是主页，切换按钮状态
            @Override
            public void onSelectHomePage(boolean b) {
                if (b) {    // 是主页
                    backLayout.setVisibility(View.GONE);
                } else {    // 不是主页
                    backLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChangePage() {
                searchEdit.setText("");
            }
        });   // 文件下载fragment

        // The pager gets its adapter before the indicator listener is set, since selecting a tab
        // calls setCurrentItem on it.
        PageAdapter adapter = new DownloadFragment.PageAdapter(activity);
        viewPager.setAdapter(adapter);

        // The size is 21 for both arguments, so switching tabs changes only the text colour, not
        // its size.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#FFFFFF"), Color.parseColor("#D0E4FF")).setSize(21, 21));
        indicatorView.setScrollBar(new LayoutBar(activity, R.layout.view_slidebar_white, ScrollBar.Gravity.BOTTOM));

        IndicatorAdapter indicatorAdapter = new IndicatorAdapter();
        indicatorView.setAdapter(indicatorAdapter);
        indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                viewPager.setCurrentItem(select);
                if (select == 0) {
                    backLayout.setVisibility(View.GONE);
                } else {
                    if (fileDownloadFragment.isSelectHomePage()) {
                        backLayout.setVisibility(View.GONE);
                    } else {
                        backLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator and back button in step when the pager is swiped.
                indicatorView.setCurrentItem(position);
                // Applies the same rule as the indicator listener, so swiping and tapping leave
                // the back button in the same state; the two must be changed together.
                if (position == 0 || fileDownloadFragment.isSelectHomePage()) {
                    backLayout.setVisibility(View.GONE);
                } else {
                    backLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 标签adapter
    class IndicatorAdapter extends Indicator.IndicatorAdapter {
        /**
         * getCount must match PageAdapter.getItemCount, or tabs and pages fall out of step; both
         * are 2.
         */
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A given convertView is reused; the cast needs the root of tab_top to be a TextView,
            // and positions other than 0 and 1 keep whatever text the view already had.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.tab_top, parent, false);
            }
            TextView tv = (TextView) convertView;
            switch (position) {
                case 0:
                    tv.setText("工程");
                    break;
                case 1:
                    tv.setText("文件");
                    break;
            }
            return convertView;
        }
    }

    // viewpager adapter
    public class PageAdapter extends FragmentStateAdapter {

        /**
         * Taking the host activity means the pages are managed by the activity's fragment manager
         * and lifecycle, not this fragment's child manager.
         */
        public PageAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the fields created in initUI rather than new instances, so searches and back
            // handling reach the same objects the pager shows; any position other than 0 yields
            // the file page.
            switch (position) {
                case 0:
                    return projectDownloadFragment;
                default:
                    return fileDownloadFragment;
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    @OnClick(R.id.search_button)
    public void clickSearch() {
        // Closing clears the text first, which runs an empty search on the current page, then
        // restores the tabs. The search bar is set to GONE only when its hide animation ends, so
        // it stays visible while animating out, whereas the indicator is made visible at once and
        // animates in.
        if (state == STATE_SEARCH) {
            // 关闭搜索状态
            searchEdit.setText("");
            state = STATE_TAB;
            // 搜索动画
            Animation searchAnim = AnimationUtils.loadAnimation(activity, R.anim.download_search_hide);
            searchAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            searchLayout.startAnimation(searchAnim);
            // Tab动画
            Animation tabAnim = AnimationUtils.loadAnimation(activity, R.anim.download_tab_show);
            indicatorView.startAnimation(tabAnim);
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            // 开启搜索状态
            state = STATE_SEARCH;
            // 搜索动画
            Animation searchAnim = AnimationUtils.loadAnimation(activity, R.anim.download_search_show);
            searchLayout.startAnimation(searchAnim);
            searchLayout.setVisibility(View.VISIBLE);
            // Tab动画
            Animation tabAnim = AnimationUtils.loadAnimation(activity, R.anim.download_tab_hide);
            tabAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    indicatorView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            indicatorView.startAnimation(tabAnim);
        }
    }

    // 清空搜索栏
    @OnClick(R.id.remove_search_layout)
    public void removeSearch() {
        // Only clears the text; the text watcher then hides this button and runs an empty search.
        searchEdit.setText("");
    }

    // 搜索
    public void search() {
        // Reads the field's current text, so callers pass no keyword.
        String keyword = searchEdit.getText().toString();
        doSearch(keyword);
    }

    // 返回
    @OnClick(R.id.back_layout)
    public void clickBack() {
        // The back button is handed to the file fragment whichever page is showing.
        fileDownloadFragment.clickReturn();
    }

    // 执行搜索
    private void doSearch(String keyword) {
        // Sends the keyword only to the page now showing; the other page is not searched, and
        // switching pages does not rerun the search there.
        switch (viewPager.getCurrentItem()) {
            case 0:
                projectDownloadFragment.doSearch(keyword);
                break;
            case 1:
                fileDownloadFragment.doSearch(keyword);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // On the project page, or any other index, returns false so the back press is left to the
        // caller; on the file page the file fragment decides the result.
        switch (viewPager.getCurrentItem()) {
            case 0:
            default:
                return false;
            case 1:   // 文件界面，调用返回
                return fileDownloadFragment.onBackPressed();
        }
    }
}
