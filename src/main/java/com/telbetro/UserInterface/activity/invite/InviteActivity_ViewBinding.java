/*
 * Wires the views of an InviteActivity layout into its fields and routes clicks on nine views to
 * its no-argument click methods. The constructor looks up each view by id under a source view,
 * which is the window's decor view by default, and assigns it to the target. For clickable views
 * it also keeps the view in a private field, so unbind can later detach the listener. unbind may
 * run once; afterwards the target's view fields are null and no listener from this binding stays
 * attached.
 */
package com.telbetro.UserInterface.activity.invite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.sunfusheng.marqueeview.MarqueeView;

public class InviteActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared and makes a second unbind throw.
   */
  private InviteActivity target;

  /**
   * Each viewNNN field keeps a clicked view only so unbind can remove its listener; all are set in
   * the constructor and nulled in unbind.
   */
  private View view2131296408;

  private View view2131296409;

  private View view2131296407;

  private View view2131296622;

  private View view2131296411;

  private View view2131296538;

  private View view2131296530;

  private View view2131296528;

  private View view2131296534;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Uses the activity's decor view as the search root, so the layout must already be set on the
    // window before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted string names the member in that error.
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.invite_share_layout, "field 'shareLayout'", LinearLayout.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.invite_coupon_layout, "field 'couponLayout'", LinearLayout.class);
    target.mineLayout = Utils.findRequiredViewAsType(source, R.id.invite_mine_layout, "field 'mineLayout'", LinearLayout.class);
    // dialogLayout is both a field and a click target, so it is found once as a plain View, then
    // cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.dialog_layout, "field 'dialogLayout' and method 'clickDialog'");
    target.dialogLayout = Utils.castView(view, R.id.dialog_layout, "field 'dialogLayout'", FrameLayout.class);
    view2131296409 = view;
    // Butter Knife's debouncing listener drops clicks that arrive before the previous click's
    // re-enable is posted back to the main thread, so a rapid double tap calls clickDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialog();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.couponRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_coupon, "field 'couponRecyclerView'", RecyclerView.class);
    target.personRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_person, "field 'personRecyclerView'", RecyclerView.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'tvInviteCode'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.textview_integral, "field 'tvIntegral'", TextView.class);
    target.tvMineInviteCode = Utils.findRequiredViewAsType(source, R.id.mine_invite_code, "field 'tvMineInviteCode'", TextView.class);
    target.tvMineInviteIntegral = Utils.findRequiredViewAsType(source, R.id.mine_invite_integral, "field 'tvMineInviteIntegral'", TextView.class);
    target.activityDate = Utils.findRequiredViewAsType(source, R.id.activity_date, "field 'activityDate'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // Views bound only for a click have no field on the target, so they are found without a cast
    // and the activity never receives them.
    view = Utils.findRequiredView(source, R.id.invite_share, "method 'clickShare'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_mine, "method 'clickMine'");
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMine();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_coupon, "method 'clickCoupon'");
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'clickRules'");
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRules();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'clickBack'");
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'clickWechat'");
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_copy, "method 'clickCopy'");
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat_friend, "method 'clickWechatFriend'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWechatFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local first so this.target can be cleared before the fields are nulled.
    InviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references into the view tree.
    target.shareLayout = null;
    target.couponLayout = null;
    target.mineLayout = null;
    target.dialogLayout = null;
    target.recyclerView = null;
    target.couponRecyclerView = null;
    target.personRecyclerView = null;
    target.marqueeView = null;
    target.tvInviteCode = null;
    target.tvIntegral = null;
    target.tvMineInviteCode = null;
    target.tvMineInviteIntegral = null;
    target.activityDate = null;
    target.tvTips = null;

    // Each listener is removed before its field is nulled, because every anonymous listener
    // captures the final target and would otherwise keep the activity reachable from the view.
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
    view2131296530.setOnClickListener(null);
    view2131296530 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
