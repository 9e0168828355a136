/*
 * Binds WorkActivity's view fields and click handlers from a view tree, and later releases them.
 * The constructor looks up each view by resource id and casts it to the field's type. For
 * clickable views it also installs listeners that call back into the activity, and keeps those
 * views in this object's own fields. unbind must run once, after binding: it nulls the activity's
 * fields and detaches every listener, so the view tree no longer holds the activity through the
 * listener objects.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.MoveButton;
import com.telbetro.UserInterface.view.RollerLayout;
import com.telbetro.UserInterface.view.StrokeTextView;
import com.telbetro.UserInterface.view.WindowLayout.MyWindowLayout;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetLayout;

public class WorkActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  private WorkActivity target;

  /**
   * This field and the eleven below keep each view that received a listener, so unbind can detach
   * it without looking the view up again. Views bound only as activity fields are not kept here.
   */
  private View view7f090787;

  private View view7f090737;

  private View view7f090363;

  private View view7f0900cc;

  private View view7f0900cd;

  private View view7f0900ce;

  private View view7f0900d7;

  private View view7f09065d;

  private View view7f0903cc;

  private View view7f0905ba;

  private View view7f090361;

  private View view7f0900fb;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found by id. The activity's content must already be set, or the required lookups below fail.
   */
  @UiThread
  public WorkActivity_ViewBinding(WorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view. Every lookup is required: Butter Knife throws
   * IllegalStateException when an id is missing, using the description string that names the field
   * or method needing it. A view of the wrong class fails the cast step in the same way.
   */
  @UiThread
  public WorkActivity_ViewBinding(final WorkActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a listener: the view is found once, cast into the activity
    // field, stored for unbind, then wired.
    View view;
    // Views with no handler are bound in one step, because findRequiredViewAsType both finds and
    // casts, and fails if either step fails.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'menuListView'", RecyclerView.class);
    target.rollerLayout = Utils.findRequiredViewAsType(source, R.id.roller_layout, "field 'rollerLayout'", RollerLayout.class);
    view = Utils.findRequiredView(source, R.id.view_title, "field 'mRelTitle' and method 'onViewTitleClick'");
    target.mRelTitle = Utils.castView(view, R.id.view_title, "field 'mRelTitle'", FrameLayout.class);
    view7f090787 = view;
    // Butter Knife's debounced listener ignores clicks on any debounced view until a re-enable
    // posted to the view has run, so a rapid double tap calls onViewTitleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onTvTitleClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view7f090737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_show_item, "field 'mLinTitleBottomPop' and method 'onLinShowItemClick'");
    target.mLinTitleBottomPop = Utils.castView(view, R.id.lin_show_item, "field 'mLinTitleBottomPop'", LinearLayout.class);
    view7f090363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinShowItemClick();
      }
    });
    // The ids tv_number, tv_coordx and tv_coordy feed tvValue1 to tvValue3, so these field names
    // do not match their layout ids.
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tv_coordx, "field 'tvValue2'", TextView.class);
    target.tvValue3 = Utils.findRequiredViewAsType(source, R.id.tv_coordy, "field 'tvValue3'", TextView.class);
    target.tvValue4 = Utils.findRequiredViewAsType(source, R.id.tv_value_4, "field 'tvValue4'", TextView.class);
    target.tvValue5 = Utils.findRequiredViewAsType(source, R.id.tv_value_5, "field 'tvValue5'", TextView.class);
    target.tvValue6 = Utils.findRequiredViewAsType(source, R.id.tv_value_6, "field 'tvValue6'", TextView.class);
    // The three bookmark buttons are bound the same way, differing only in ids and handlers, and
    // each gets both a click and a long-click listener.
    view = Utils.findRequiredView(source, R.id.btn_book_mark_1, "field 'btnBookMark1', method 'OnBtnBookMark1Click', and method 'OnBtnBookMark1LongClick'");
    target.btnBookMark1 = Utils.castView(view, R.id.btn_book_mark_1, "field 'btnBookMark1'", Button.class);
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnBookMark1Click();
      }
    });
    // The long-click result comes from the activity. Returning true marks the press as handled, so
    // Android sends no click after it; returning false lets the click listener fire as well.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnBtnBookMark1LongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_book_mark_2, "field 'btnBookMark2', method 'OnBtnBookMark2Click', and method 'OnBtnBookMark2LongClick'");
    target.btnBookMark2 = Utils.castView(view, R.id.btn_book_mark_2, "field 'btnBookMark2'", Button.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnBookMark2Click();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnBtnBookMark2LongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_book_mark_3, "field 'btnBookMark3', method 'OnBtnBookMark3Click', and method 'OnBtnBookMark3LongClick'");
    target.btnBookMark3 = Utils.castView(view, R.id.btn_book_mark_3, "field 'btnBookMark3'", Button.class);
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnBookMark3Click();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnBtnBookMark3LongClick();
      }
    });
    target.linBookMark = Utils.findRequiredViewAsType(source, R.id.lin_book_mark, "field 'linBookMark'", LinearLayout.class);
    target.btnNav = Utils.findRequiredViewAsType(source, R.id.btn_nav, "field 'btnNav'", LinearLayout.class);
    target.tvScaleTitle = Utils.findRequiredViewAsType(source, R.id.tv_scale_title, "field 'tvScaleTitle'", StrokeTextView.class);
    target.tvScaleValue = Utils.findRequiredViewAsType(source, R.id.tv_scale_value, "field 'tvScaleValue'", StrokeTextView.class);
    target.relGpsRecord = Utils.findRequiredViewAsType(source, R.id.lin_gps_record, "field 'relGpsRecord'", LinearLayout.class);
    target.tvGPSRecordInfo = Utils.findRequiredViewAsType(source, R.id.tv_gps_record_info, "field 'tvGPSRecordInfo'", TextView.class);
    target.imgCrossView = Utils.findRequiredViewAsType(source, R.id.crossView, "field 'imgCrossView'", ImageView.class);
    target.naviLocationImg = Utils.findRequiredViewAsType(source, R.id.navi_locate_img, "field 'naviLocationImg'", ImageView.class);
    // The compass uses the same click and long-click pairing as the bookmark buttons.
    view = Utils.findRequiredView(source, R.id.btn_compass, "field 'compassBtn', method 'onBtnCompassClick', and method 'onBtnCompassLongClick'");
    target.compassBtn = Utils.castView(view, R.id.btn_compass, "field 'compassBtn'", ImageView.class);
    view7f0900d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCompassClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onBtnCompassLongClick();
      }
    });
    // These three casts target the app's own view classes, so the layout must declare exactly
    // those classes at these ids.
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.window_layout, "field 'windowLayout'", MyWindowLayout.class);
    target.splitButton = Utils.findRequiredViewAsType(source, R.id.split_button, "field 'splitButton'", MoveButton.class);
    target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'", MyBottomSheetLayout.class);
    target.overlayLayout = Utils.findRequiredViewAsType(source, R.id.overlay_layout, "field 'overlayLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.three_d_button, "field 'switch3DImg' and method 'clickThreeDimension'");
    target.switch3DImg = Utils.castView(view, R.id.three_d_button, "field 'switch3DImg'", ImageView.class);
    view7f09065d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThreeDimension();
      }
    });
    // The profile-area views from here to btnFly are bound only as fields and get no listeners.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.roleTypeImg = Utils.findRequiredViewAsType(source, R.id.role_type_img, "field 'roleTypeImg'", ImageView.class);
    target.roleTypeText = Utils.findRequiredViewAsType(source, R.id.role_type_text, "field 'roleTypeText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
    target.remainText = Utils.findRequiredViewAsType(source, R.id.remain_text, "field 'remainText'", TextView.class);
    target.tv_wechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
    target.layout_wechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'layout_wechat'", FrameLayout.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
    target.btnFly = Utils.findRequiredViewAsType(source, R.id.btn_fly, "field 'btnFly'", ImageView.class);
    // The next four views are wired to handlers only. No activity field receives them, so this
    // object's fields are their only references for unbinding.
    view = Utils.findRequiredView(source, R.id.menu_img, "method 'clickMenu'");
    view7f0903cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_img, "method 'clickSetting'");
    view7f0905ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_scale, "method 'onLinScaleClick'");
    view7f090361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinScaleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_view, "method 'clickCamera'");
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCamera();
      }
    });
  }

  /**
   * CallSuper makes any override call this method. The target is read and cleared first, so a
   * second call finds null and throws instead of touching fields that were already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    WorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views after its layout is gone.
    // Activity code that reads these fields after unbind sees null.
    target.drawerLayout = null;
    target.menuListView = null;
    target.rollerLayout = null;
    target.mRelTitle = null;
    target.tvTitle = null;
    target.mLinTitleBottomPop = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.tvValue3 = null;
    target.tvValue4 = null;
    target.tvValue5 = null;
    target.tvValue6 = null;
    target.btnBookMark1 = null;
    target.btnBookMark2 = null;
    target.btnBookMark3 = null;
    target.linBookMark = null;
    target.btnNav = null;
    target.tvScaleTitle = null;
    target.tvScaleValue = null;
    target.relGpsRecord = null;
    target.tvGPSRecordInfo = null;
    target.imgCrossView = null;
    target.naviLocationImg = null;
    target.compassBtn = null;
    target.windowLayout = null;
    target.splitButton = null;
    target.bottomSheetLayout = null;
    target.overlayLayout = null;
    target.switch3DImg = null;
    target.headImg = null;
    target.nameText = null;
    target.roleTypeImg = null;
    target.roleTypeText = null;
    target.phoneText = null;
    target.remainText = null;
    target.tv_wechat = null;
    target.layout_wechat = null;
    target.img_delete = null;
    target.btnFly = null;

    // Each listener is an anonymous object that calls into the activity, so clearing it breaks the
    // reference from view to activity. Views that got a long-click listener have both listeners
    // cleared.
    view7f090787.setOnClickListener(null);
    view7f090787 = null;
    view7f090737.setOnClickListener(null);
    view7f090737 = null;
    view7f090363.setOnClickListener(null);
    view7f090363 = null;
    view7f0900cc.setOnClickListener(null);
    view7f0900cc.setOnLongClickListener(null);
    view7f0900cc = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd.setOnLongClickListener(null);
    view7f0900cd = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce.setOnLongClickListener(null);
    view7f0900ce = null;
    // The compass is the fourth view with a long-click listener, cleared here together with its
    // click listener.
    view7f0900d7.setOnClickListener(null);
    view7f0900d7.setOnLongClickListener(null);
    view7f0900d7 = null;
    view7f09065d.setOnClickListener(null);
    view7f09065d = null;
    view7f0903cc.setOnClickListener(null);
    view7f0903cc = null;
    view7f0905ba.setOnClickListener(null);
    view7f0905ba = null;
    view7f090361.setOnClickListener(null);
    view7f090361 = null;
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
  }
}
