/*
 * A bottom-sheet panel that shows three tabbed layer-management pages, one fragment per tab, in a
 * ViewPager driven by an IndicatorViewPager. The constructor stores the close listener and the
 * fragment manager, then builds the UI, so all fragments exist once construction ends. tabNameList
 * and listFrg are filled in matching order, and the adapter reads both by position. The size
 * callbacks derive the sheet's expanded and collapsed extents from the screen size, and closing
 * notifies the project-choice listener. A download request from the third page goes to a listener
 * that may be set at any time.
 */
package com.telbetro.UserInterface.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.LayoutBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.fragment.layerManager.LayerManagerType1Fragment;
import com.telbetro.UserInterface.fragment.layerManager.LayerManagerType2Fragment;
import com.telbetro.UserInterface.fragment.layerManager.LayerManagerType3Fragment;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class MainLayerManagerDialogView extends MyBottomSheetView {
    IndicatorViewPager indicatorViewPager;
    List<String> tabNameList = new ArrayList<>();
    List<Fragment> listFrg = new ArrayList<>();
    LayerManagerType1Fragment layerManagerType1Fragment = null;
    LayerManagerType2Fragment layerManagerType2Fragment = null;
    LayerManagerType3Fragment layerManagerType3Fragment = null;
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    FragmentManager fragmentManager;
    /**
     * May stay null, in which case download clicks from the third page are dropped.
     */
    MainLayerManagerOnlineDownMapListener mainLayerManagerOnlineDownMapListener;

    public MainLayerManagerDialogView(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, FragmentManager fragmentManager) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        // Both fields are set before initUI, which passes the fragment manager to the adapter.
        this.fragmentManager = fragmentManager;
        initUI();
    }

    public interface MainLayerManagerOnlineDownMapListener {
        void onClickDownMap(int type);
    }

    @Override
    protected int getExpandSize() {
        // The expanded size is the screen extent for the current orientation minus
        // dip2px(activity, 107). For example, an mHeight of 2000 and a converted value of 321 give
        // 1679 in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return MyApplication.mHeight - MyApplication.dip2px(activity, 107);
        } else {
            return MyApplication.mWidth - MyApplication.dip2px(activity, 107);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected int getCollapseSize() {
        // The collapsed size is half of the same extent, for example 1000 when mHeight is 2000.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return MyApplication.mHeight / 2;
        } else {
            return MyApplication.mWidth / 2;
        }
    }

    @Override
    protected void close() {
        // close and doDismiss only notify the listener. Neither hides this view in the code shown.
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 120);
    }

    LayoutInflater inflate;

    /**
     * Refreshes every page. The three fragments are created in initUI during construction, so they
     * are non-null once the constructor returns.
     */
    public void updateData(){
        layerManagerType1Fragment.updateData();
        layerManagerType2Fragment.updateData();
        layerManagerType3Fragment.updateData();
    }

    private void initUI() {
        // Because this view is passed as the parent, the layout is attached to the sheet and the
        // call returns the sheet itself, so rootView is this view. MyApplication.isPad selects the
        // tablet or the phone layout.
        View rootView = LayoutInflater.from(activity).inflate(MyApplication.isPad ? R.layout.view_layer_manager_dialog : R.layout.view_layer_manager_dialog_m, this);
        ButterKnife.bind(rootView);

        // These are the tab titles in page order. Their count sets the number of pages, so it must
        // match the size of listFrg.
        tabNameList.add("矢量图层");
        tabNameList.add("栅格图层");
        tabNameList.add("网络地图");
        layerManagerType1Fragment = new LayerManagerType1Fragment();
        listFrg.add(layerManagerType1Fragment);
        layerManagerType2Fragment = new LayerManagerType2Fragment(this);
        listFrg.add(layerManagerType2Fragment);

        layerManagerType3Fragment = new LayerManagerType3Fragment(this);
        // The callback reads the outer listener only when a click happens. A listener set later
        // through setMainLayerManagerOnlineDownMapListener still receives the page's int value.
        layerManagerType3Fragment.setOnlineDownMapListener(new LayerManagerType3Fragment.OnlineDownMapListener() {
            @Override
            public void onClickDownMap(int current) {
                if(mainLayerManagerOnlineDownMapListener != null){
                    mainLayerManagerOnlineDownMapListener.onClickDownMap(current);
                }
            }
        });
        listFrg.add(layerManagerType3Fragment);

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.tab_viewPager);
        Indicator tab_indicator = (Indicator) rootView.findViewById(R.id.tab_indicator);
        tab_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#367AFF"), Color.parseColor("#333333")).setSize(16, 16));
        // A limit of 4 is above the three pages, so no page is destroyed when switching between
        // tabs.
        viewPager.setOffscreenPageLimit(4);
        tab_indicator.setScrollBar(new LayoutBar(activity, R.layout.view_slidebar, ScrollBar.Gravity.CENTENT));
        indicatorViewPager = new IndicatorViewPager(tab_indicator, viewPager);
        // Assigned before setAdapter because getViewForTab uses it to build the tab views.
        inflate = LayoutInflater.from(activity);
        indicatorViewPager.setAdapter(new MyAdapter(fragmentManager));
    }

    public void setMainLayerManagerOnlineDownMapListener(MainLayerManagerOnlineDownMapListener mainLayerManagerOnlineDownMapListener){
        this.mainLayerManagerOnlineDownMapListener = mainLayerManagerOnlineDownMapListener;
    }

    public void doDismiss() {
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
    }

    @Override
    protected boolean canExpand() {
        return true;
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabNameList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A reused tab view keeps its existing layout, and only its text is replaced.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            // The cast requires the root of tab_top to be a TextView.
            TextView textView = (TextView) convertView;
            textView.setText(tabNameList.get(position));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            // Returns the instance created in initUI for each position. Position 2 is the page
            // wired for download clicks.
            return listFrg.get(i);
        }


    }
}
