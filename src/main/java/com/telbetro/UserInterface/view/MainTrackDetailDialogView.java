/*
 * Shows tracks in a bottom sheet with four tabs. Each tab is a TrackManageFragment that gets a
 * "type" argument of 0 to 3 in tab order. The search box filters only the visible page, and export
 * also acts on the visible page. Delete, check and visibility callbacks from OnTrackManageListener
 * go to all four fragments, so every tab reflects the same change. The sheet cannot expand, its
 * collapsed size is half the screen, and close() reports dismissal through OnDialogListener.
 */
package com.telbetro.UserInterface.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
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
import com.telbetro.UserInterface.fragment.TrackManageFragment;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class MainTrackDetailDialogView extends MyBottomSheetView implements TrackManageFragment.OnTrackManageListener {



  /**
   * ButterKnife fills this during initUI, so it is null until that call returns.
   */
  @BindView(R.id.search_view)
  SearchView searchView;

  /**
   * This may be null, and close() checks for that before notifying.
   */
  OnDialogListener onDialogListener;



  IndicatorViewPager indicatorViewPager;
  LayoutInflater inflate;

  /**
   * These two lists run in parallel: label i names fragment i. The adapter's count comes from
   * tabNameList, so both lists must grow together.
   */
  List<String> tabNameList = new ArrayList<>();
  List<TrackManageFragment> listFrg = new ArrayList<>();



  /**
   * initUI runs inside the constructor and uses activity, which super(activity) must have set
   * first.
   */
  public MainTrackDetailDialogView(BaseActivity activity,OnDialogListener onDialogListener) {
    super(activity);
    this.onDialogListener = onDialogListener;
    initUI();
  }

  @Override
  protected boolean canExpand() {
    // Returning false keeps the sheet at its collapsed size.
    return false;
  }

  @Override
  protected int getCollapseSize() {
    // In portrait the sheet is half of MyApplication.mHeight, otherwise half of mWidth. For
    // example, mHeight 1920 gives 960.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
      return MyApplication.mHeight/2 ;
    }
    return MyApplication.mWidth /2 ;
  }


  @Override
  protected int getExpandSize() {

    return 0;
  }

  private void initUI() {
    // The tablet and phone layouts must both contain every id bound and looked up below.
    LayoutInflater.from(activity).inflate(MyApplication.isPad ? R.layout.view_track_detail :R.layout.view_track_detail_m, this,true);
    // Binding has to follow the inflate call, or search_view would not be found.
    ButterKnife.bind(this);

    tabNameList.add("全部");
    tabNameList.add("当天");
    tabNameList.add("本周");
    tabNameList.add("本月");

    // Each fragment is told its type in tab order (0, 1, 2, 3), matching the labels added above.
    TrackManageFragment objFrg = new TrackManageFragment();
    Bundle objBundle = new Bundle();
    objBundle.putInt("type",0);
    objFrg.setArguments(objBundle);
    TrackManageFragment objFrg1 = new TrackManageFragment();
    Bundle objBundle1 = new Bundle();
    objBundle1.putInt("type",1);
    objFrg1.setArguments(objBundle1);
    TrackManageFragment objFrg2 = new TrackManageFragment();
    Bundle objBundle2 = new Bundle();
    objBundle2.putInt("type",2);
    objFrg2.setArguments(objBundle2);
    TrackManageFragment objFrg3 = new TrackManageFragment();
    Bundle objBundle3 = new Bundle();
    objBundle3.putInt("type",3);
    objFrg3.setArguments(objBundle3);

    listFrg.add(objFrg);
    listFrg.add(objFrg1);
    listFrg.add(objFrg2);
    listFrg.add(objFrg3);

    final ViewPager viewPager = findViewById(R.id.track_viewPager);
    Indicator indicator = findViewById(R.id.tab_indicator);
    // The selected and unselected sizes are equal (14, or 16 on tablets), so switching tabs
    // changes only the text color.
    float unSelectSize = 14;
    if (MyApplication.isPad){
      unSelectSize = 16;
    }
    float selectSize = unSelectSize;
    indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#009FE7"), Color.parseColor("#999999")).setSize(selectSize, unSelectSize));
    // With four pages, a limit of 4 keeps every page's fragment alive instead of rebuilding it on
    // swipe.
    viewPager.setOffscreenPageLimit(4);
    indicator.setScrollBar(new LayoutBar(activity, R.layout.view_slidebar, ScrollBar.Gravity.BOTTOM));
    indicatorViewPager =  new IndicatorViewPager(indicator, viewPager);
    inflate = LayoutInflater.from(activity);
    indicatorViewPager.setAdapter(new MyAdapter(activity.getSupportFragmentManager()));

    //查询
    searchView.setQueryHint("请输入轨迹名称");
    searchView.setIconifiedByDefault(false);
    // search_mag_icon and search_src_text are SearchView's inner views, so they can be restyled
    // from this view's hierarchy.
    ImageView img =  (ImageView) searchView.findViewById(R.id.search_mag_icon);
    img.setImageResource(R.mipmap.icon_home_search);
    SearchView.SearchAutoComplete autoResult= findViewById(R.id.search_src_text);
    autoResult.setTextSize(15);
    autoResult.setBackground(null);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

      @Override
      public boolean onQueryTextChange(String query) {
        // The query goes only to the page showing when the text changes, so other tabs keep their
        // earlier filter.
        listFrg.get(viewPager.getCurrentItem()).searchText(query);
        return false;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        // Submit adds nothing, because filtering already happens on every keystroke.
        return false;
      }
    });

  }

  /**
   * The adapter supplies tab views and pages from tabNameList and listFrg by position.
   */
  private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    MyAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public int getCount() {
      return tabNameList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
      // Recycled tab views are reused. The root of tab_top must be a TextView, because of the cast
      // below.
      if (convertView == null) {
        convertView = inflate.inflate(R.layout.tab_top, container, false);
      }
      TextView textView = (TextView) convertView;
      textView.setText(tabNameList.get(position));
      return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
      // The same stored instances are returned each time, so calls made through listFrg reach the
      // fragments the pager shows.
      return listFrg.get(position);
    }
  }


  /**
   * 导出
   */
  @OnClick(R.id.export_text)
  public void onExportBtnClick() {
    // Only the tab on screen exports, since export() is called on that one fragment.
    int currentItem = indicatorViewPager.getCurrentItem();
    listFrg.get(currentItem).export();
  }


  @Override
  public void onTrackDelete(long id) {
    // Every tab may list the same track, so the removal is applied to all four.
    for (TrackManageFragment frg : listFrg){
      frg.remove(id);
    }
  }

  @Override
  public void onTrackCheckChanged(long id,boolean isCheck) {
    for (TrackManageFragment frg : listFrg){
      frg.changeCheck(id,isCheck);
    }
  }

  @Override
  public void onTrackVisibleChanged(long id, boolean isCheck) {
    for (TrackManageFragment frg : listFrg){
      frg.changeVisible(id,isCheck);
    }
  }

  @Override
  protected void close() {
    // Dismissal is reported only when a listener was given.
    if (onDialogListener != null){
      onDialogListener.onDismiss();
    }
  }

  @Override
  protected int scrollBarHeight() {
    // The tab strip is 40dp, converted to pixels for the current screen.
    return MyApplication.dip2px(activity,40);
  }

  public interface OnDialogListener{
    void onDismiss();
  }
}
