/*
 * Connects a map screen's inflated layout to its MapFragment. The constructor looks up each view
 * by resource id, stores the typed views into the fragment's fields, and attaches click and
 * long-click listeners that forward to the fragment's handler methods. Views that carry listeners
 * are also kept in this object's own fields, so that unbind can later detach those listeners and
 * clear every fragment field it filled. The constructor must run on the main thread with the
 * layout's root view, and unbind may be called only once afterwards.
 */
package com.telbetro.UserInterface.fragment.message;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.WindowLayout.MyWindowLayout;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetLayout;

/**
 * Implements ButterKnife's Unbinder so the fragment can release everything this object set up with
 * a single unbind call.
 */
public class MapFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and the forwarded events. It is set to null once unbind has
   * run, which is how a repeated unbind is detected.
   */
  private MapFragment target;

  /**
   * Each View field below holds a view that got a listener here, kept only so unbind can remove
   * that listener. Views bound to fragment fields without listeners are not tracked here.
   */
  private View titleView;

  private View cancelTextView;

  private View bookMark1View;

  private View bookMark2View;

  private View bookMark3View;

  private View compassView;

  private View settingImgView;

  private View cancelText1View;

  private View cancelText2View;

  private View cancelText3View;

  private View cancelText4View;

  private View sendTextView;

  private View sendText2View;

  private View sendText3View;

  private View locationBtnView;

  private View trackSendTextView;

  /**
   * Every lookup is required. If the layout lacks an id, or a view's class does not match its
   * field, the ButterKnife helpers throw with the quoted description naming the field or method,
   * and the constructor stops at that point.
   */
  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. castView checks the same view against
    // FrameLayout before it is stored.
    view = Utils.findRequiredView(source, R.id.view_title, "field 'mRelTitle' and method 'onViewTitleClick'");
    target.mRelTitle = Utils.castView(view, R.id.view_title, "field 'mRelTitle'", FrameLayout.class);
    titleView = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables clicks on the next
    // main-thread pass, so a quick double tap reaches onViewTitleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewTitleClick();
      }
    });
    // The cancel_text view is both a fragment field and one of five views, together with
    // cancel_text1 to cancel_text4, whose taps all call clickCancel.
    view = Utils.findRequiredView(source, R.id.cancel_text, "field 'cancelText' and method 'clickCancel'");
    target.cancelText = Utils.castView(view, R.id.cancel_text, "field 'cancelText'", TextView.class);
    cancelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    // Views bound only as fields get no listener and no tracking field. findRequiredViewAsType
    // does the lookup and the type check in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_book_mark_1, "field 'btnBookMark1', method 'OnBtnBookMark1Click', and method 'OnBtnBookMark1LongClick'");
    target.btnBookMark1 = Utils.castView(view, R.id.btn_book_mark_1, "field 'btnBookMark1'", Button.class);
    bookMark1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnBookMark1Click();
      }
    });
    // The long-click result comes straight from the fragment. Returning true consumes the press,
    // so Android does not also deliver the click on release; returning false lets
    // OnBtnBookMark1Click run as well.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.OnBtnBookMark1LongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_book_mark_2, "field 'btnBookMark2', method 'OnBtnBookMark2Click', and method 'OnBtnBookMark2LongClick'");
    target.btnBookMark2 = Utils.castView(view, R.id.btn_book_mark_2, "field 'btnBookMark2'", Button.class);
    bookMark2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnBookMark2Click();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.OnBtnBookMark2LongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_book_mark_3, "field 'btnBookMark3', method 'OnBtnBookMark3Click', and method 'OnBtnBookMark3LongClick'");
    target.btnBookMark3 = Utils.castView(view, R.id.btn_book_mark_3, "field 'btnBookMark3'", Button.class);
    bookMark3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnBookMark3Click();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.OnBtnBookMark3LongClick();
      }
    });
    target.linBookMark = Utils.findRequiredViewAsType(source, R.id.lin_book_mark, "field 'linBookMark'", LinearLayout.class);
    // The compass button is an ImageView, but it gets the same click-plus-long-click pairing as
    // the three bookmark Buttons.
    view = Utils.findRequiredView(source, R.id.btn_compass, "field 'compassBtn', method 'onBtnCompassClick', and method 'onBtnCompassLongClick'");
    target.compassBtn = Utils.castView(view, R.id.btn_compass, "field 'compassBtn'", ImageView.class);
    compassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCompassClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onBtnCompassLongClick();
      }
    });
    // The type checks here are against the project's own MyBottomSheetLayout and, further down,
    // MyWindowLayout. The layout entries must therefore be those classes or subclasses of them, or
    // binding throws.
    target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'", MyBottomSheetLayout.class);
    target.selectFeatureLayout = Utils.findRequiredViewAsType(source, R.id.select_feature_layout, "field 'selectFeatureLayout'", FrameLayout.class);
    target.selectNumText = Utils.findRequiredViewAsType(source, R.id.select_num_text, "field 'selectNumText'", TextView.class);
    target.crossView = Utils.findRequiredViewAsType(source, R.id.crossView, "field 'crossView'", ImageView.class);
    target.pasteFeatureLayout = Utils.findRequiredViewAsType(source, R.id.paste_feature_layout, "field 'pasteFeatureLayout'", LinearLayout.class);
    target.pasteFeatureList = Utils.findRequiredViewAsType(source, R.id.paste_feature_list, "field 'pasteFeatureList'", RecyclerView.class);
    target.sendLocationLayout = Utils.findRequiredViewAsType(source, R.id.send_location_layout, "field 'sendLocationLayout'", LinearLayout.class);
    target.chooseLayerLayout = Utils.findRequiredViewAsType(source, R.id.choose_layer_layout, "field 'chooseLayerLayout'", LinearLayout.class);
    target.chooseTrackLayout = Utils.findRequiredViewAsType(source, R.id.choose_track_layout, "field 'chooseTrackLayout'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.window_layout, "field 'windowLayout'", MyWindowLayout.class);
    target.layerListView = Utils.findRequiredViewAsType(source, R.id.layer_list_view, "field 'layerListView'", RecyclerView.class);
    target.locationSearchList = Utils.findRequiredViewAsType(source, R.id.location_search_list, "field 'locationSearchList'", RecyclerView.class);
    target.naviLocationImg = Utils.findRequiredViewAsType(source, R.id.navi_locate_img, "field 'naviLocationImg'", ImageView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.trackListView = Utils.findRequiredViewAsType(source, R.id.track_list_view, "field 'trackListView'", RecyclerView.class);
    // From here on, views are bound for their listeners only. The fragment gets no field for them,
    // so they are reachable later only through the tracking fields.
    view = Utils.findRequiredView(source, R.id.setting_img, "method 'clickSetting'");
    settingImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
    // cancel_text1 to cancel_text4 repeat the cancel_text wiring, so a tap on any of the five
    // views ends in the same clickCancel call.
    view = Utils.findRequiredView(source, R.id.cancel_text1, "method 'clickCancel'");
    cancelText1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_text2, "method 'clickCancel'");
    cancelText2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_text3, "method 'clickCancel'");
    cancelText3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_text4, "method 'clickCancel'");
    cancelText4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_text, "method 'sendShareFeature'");
    sendTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendShareFeature();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_text2, "method 'clickSendLayer'");
    sendText2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSendLayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_text3, "method 'sendLocation'");
    sendText3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_btn, "method 'clickLocate'");
    locationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLocate();
      }
    });
    // track_send_text is the last of the sixteen tracked views whose listeners unbind removes.
    view = Utils.findRequiredView(source, R.id.track_send_text, "method 'clickSendTrack'");
    trackSendTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSendTrack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // A second call finds target already null and throws rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the field resets means that a failure further down still
    // leaves this binding marked as released.
    this.target = null;

    // Resets the twenty-four fragment fields filled by the constructor, so the fragment keeps no
    // views from the released layout.
    target.mRelTitle = null;
    target.cancelText = null;
    target.tvTitle = null;
    target.mapView = null;
    target.btnBookMark1 = null;
    target.btnBookMark2 = null;
    target.btnBookMark3 = null;
    target.linBookMark = null;
    target.compassBtn = null;
    target.bottomSheetLayout = null;
    target.selectFeatureLayout = null;
    target.selectNumText = null;
    target.crossView = null;
    target.pasteFeatureLayout = null;
    target.pasteFeatureList = null;
    target.sendLocationLayout = null;
    target.chooseLayerLayout = null;
    target.chooseTrackLayout = null;
    target.windowLayout = null;
    target.layerListView = null;
    target.locationSearchList = null;
    target.naviLocationImg = null;
    target.searchEdit = null;
    target.trackListView = null;

    // Detaching listeners matters because each anonymous listener captures target. Left on the
    // views, they would keep the fragment reachable from the view tree.
    titleView.setOnClickListener(null);
    titleView = null;
    cancelTextView.setOnClickListener(null);
    cancelTextView = null;
    // Views that got a long-click listener have both listeners removed; the others only ever had a
    // click listener.
    bookMark1View.setOnClickListener(null);
    bookMark1View.setOnLongClickListener(null);
    bookMark1View = null;
    bookMark2View.setOnClickListener(null);
    bookMark2View.setOnLongClickListener(null);
    bookMark2View = null;
    bookMark3View.setOnClickListener(null);
    bookMark3View.setOnLongClickListener(null);
    bookMark3View = null;
    compassView.setOnClickListener(null);
    compassView.setOnLongClickListener(null);
    compassView = null;
    settingImgView.setOnClickListener(null);
    settingImgView = null;
    cancelText1View.setOnClickListener(null);
    cancelText1View = null;
    cancelText2View.setOnClickListener(null);
    cancelText2View = null;
    cancelText3View.setOnClickListener(null);
    cancelText3View = null;
    cancelText4View.setOnClickListener(null);
    cancelText4View = null;
    sendTextView.setOnClickListener(null);
    sendTextView = null;
    sendText2View.setOnClickListener(null);
    sendText2View = null;
    sendText3View.setOnClickListener(null);
    sendText3View = null;
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    trackSendTextView.setOnClickListener(null);
    trackSendTextView = null;
  }
}
