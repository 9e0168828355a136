/*
 * Builds a statistics screen whose only tab page is a QueryStatisticsType2Fragment, shown in a
 * ViewPager driven by a tab indicator. The bottom-bar buttons for map location, export and
 * statistics are all forwarded to that same fragment. setContentView picks a tablet or phone
 * layout, binds the views, creates the fragment, and then wires the indicator and its adapter. The
 * adapter reads listFrg, so the fragment must be added before setAdapter. While the screen is
 * resumed, layout changes of the root view are watched to detect the soft keyboard opening or
 * closing, judged by how far the bottom edge moves.
 */
package com.telbetro.UserInterface.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.LayoutBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.fragment.queryStatistics.QueryStatisticsType2Fragment;

import java.util.ArrayList;
import java.util.List;

public class QueryStatisticsActivity extends BaseActivity implements View.OnLayoutChangeListener{
    List<Fragment> listFrg = new ArrayList<Fragment>();
    IndicatorViewPager indicatorViewPager;
    LayoutInflater inflate;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.root_layout)
    View activityRootView;
    /**
     * Threshold for keyboard detection: a third of MyApplication.mHeight, read once when the
     * activity is constructed. If mHeight were 1800, a bottom edge moving by more than 600 counts
     * as the keyboard appearing or disappearing.
     */
    private int keyHeight = MyApplication.mHeight / 3;

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.aty_query_statistics : R.layout.aty_query_statistics_m);
        // Binding must come before btnBack is used below, and it also attaches the @OnClick
        // handlers of the three bottom buttons.
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same instance is kept in the field for the click handlers and placed in listFrg for
        // the adapter. update() runs right after construction, before the pager has attached the
        // fragment.
        queryStatisticsType2Fragment = new QueryStatisticsType2Fragment();
        listFrg.add(queryStatisticsType2Fragment);
        queryStatisticsType2Fragment.update();
        final ViewPager viewPager = (ViewPager) findViewById(R.id.tab_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.tab_indicator);
        float selectSize;
        float normalSize;
        // Selected tab text is 1.2 times the normal size on both layouts: 14 × 1.2 = 16.8 on
        // tablets and 16 × 1.2 = 19.2 on phones.
        if (MyApplication.isPad) {
            selectSize = 16.800001f;
            normalSize = 14f;
        } else {
            selectSize = 19.2f;
            normalSize = 16f;
        }
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#009FE7"), Color.parseColor("#999999"))
                .setSize(selectSize, normalSize));
        // Keeps pages up to four positions away from the current one alive instead of destroying
        // them.
        viewPager.setOffscreenPageLimit(4);
        indicator.setScrollBar(new LayoutBar(getApplicationContext(), R.layout.view_slidebar, ScrollBar.Gravity.BOTTOM));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Stored for getViewForTab, which inflates tab views from it.
        inflate = LayoutInflater.from(getApplicationContext());
        // Set last, once listFrg is filled and the inflater exists, because the adapter reads
        // both.
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

    }

    QueryStatisticsType2Fragment queryStatisticsType2Fragment;

    /**
     * 标签页适配器
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Equals the number of fragments added in setContentView, which is one.
            return listFrg.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused; a new one is inflated from tab_top, whose root the
            // next line casts to TextView.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText("test");
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Tab positions map directly to indexes in listFrg.
            return listFrg.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume so the keyboard checks run while the screen is in front.
        activityRootView.addOnLayoutChangeListener(this);

    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        /**
         *  old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
         *
         */
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // Reached when the bottom edge rose by more than keyHeight, e.g. from 1800 to 1100
            // with keyHeight 600 (700 > 600). Passes where either bottom is zero, such as the
            // first layout, are skipped.
            ToastMessage("监听到软键盘弹起...");

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // The mirror case: the bottom grew by more than keyHeight, e.g. from 1100 back to
            // 1800.
            ToastMessage("监听到软件盘关闭...");
        }
    }


    @OnClick(R.id.lin_location_map)
    public void onLonLocationMapClick() {
        // Only when the fragment reports true does the activity return result code 9002 with
        // LocationFLag set to 0 and close; otherwise the screen stays open.
        if (queryStatisticsType2Fragment.locationMap()){
            Intent intent=new Intent();
            intent.putExtra("LocationFLag",0);
            setResult(9002,intent);
            finish();
        }
    }

    @OnClick(R.id.lin_export)
    public void onLinExportClick() {
        // Like the other two handlers, this relies on queryStatisticsType2Fragment having been
        // created in setContentView.
        queryStatisticsType2Fragment.dataExport();
    }

    @OnClick(R.id.lin_data_statistics)
    public void onLinDataStatisticsClick() {
        queryStatisticsType2Fragment.dataStatistics();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

}
