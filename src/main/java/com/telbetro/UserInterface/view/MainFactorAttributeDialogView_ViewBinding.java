/*
 * Wires MainFactorAttributeDialogView to its layout. The constructor copies child views into the
 * target's fields and attaches click handlers that call the target's click methods, and unbind
 * undoes both. Ten clickable views are remembered in private fields because unbind needs each of
 * them to remove its listener, and the target keeps a field for only one of them. The anonymous
 * listeners capture the target, so the views keep the dialog view reachable until unbind runs.
 * unbind is allowed once, and a second call throws.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MainFactorAttributeDialogView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. Null means the bindings are already
   * released.
   */
  private MainFactorAttributeDialogView target;

  /**
   * Each of these holds the view whose click listener was installed. They are kept only so unbind
   * can remove those listeners.
   */
  private View linCopyView;
  private View linMediaView;
  private View linDaohangView;
  private View linShareView;
  private View linDelView;
  private View cancelLayoutView;
  private View advanceLayoutView;
  private View clearLayoutView;
  private View returnLayoutView;
  private View completeLayoutView;

  @UiThread
  public MainFactorAttributeDialogView_ViewBinding(MainFactorAttributeDialogView target) {
    // In this form the dialog view is searched for its own children.
    this(target, target);
  }

  @UiThread
  public MainFactorAttributeDialogView_ViewBinding(final MainFactorAttributeDialogView target,
      View source) {
    this.target = target;

    // A scratch variable reused for every view that also gets a click handler.
    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // type, and it names the field in the message.
    target.linExport = Utils.findRequiredViewAsType(source, R.id.lin_export, "field 'linExport'", LinearLayout.class);
    target.skTitle = Utils.findRequiredViewAsType(source, R.id.sk_title, "field 'skTitle'", TextView.class);
    target.layerInfoView = Utils.findRequiredViewAsType(source, R.id.tv_layerinfo, "field 'layerInfoView'", TextView.class);
    target.linBtnAttr = Utils.findRequiredViewAsType(source, R.id.lin_attr, "field 'linBtnAttr'", LinearLayout.class);
    target.linBtn1 = Utils.findRequiredViewAsType(source, R.id.lin_btn_1, "field 'linBtn1'", LinearLayout.class);
    target.xiuBianBtn = Utils.findRequiredViewAsType(source, R.id.lin_btn_3, "field 'xiuBianBtn'", LinearLayout.class);
    target.linBtn4 = Utils.findRequiredViewAsType(source, R.id.lin_btn_4, "field 'linBtn4'", LinearLayout.class);
    target.caiJianBtn = Utils.findRequiredViewAsType(source, R.id.lin_btn_5, "field 'caiJianBtn'", LinearLayout.class);
    target.linBtn6 = Utils.findRequiredViewAsType(source, R.id.lin_btn_6, "field 'linBtn6'", LinearLayout.class);
    target.linBtn7 = Utils.findRequiredViewAsType(source, R.id.lin_btn_7, "field 'linBtn7'", LinearLayout.class);
    // lin_copy is both a field and a click target. It is found once, cast to LinearLayout for the
    // field, and the same instance is kept in linCopyView for unbinding.
    view = Utils.findRequiredView(source, R.id.lin_copy, "field 'linCopy' and method 'clickCopy'");
    target.linCopy = Utils.castView(view, R.id.lin_copy, "field 'linCopy'", LinearLayout.class);
    linCopyView = view;
    // DebouncingOnClickListener suppresses clicks that arrive too close after a previous one, so a
    // fast double tap runs clickCopy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopy();
      }
    });
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img4'", ImageView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img_5, "field 'img5'", ImageView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img_6, "field 'img6'", ImageView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'tv6'", TextView.class);
    target.img7 = Utils.findRequiredViewAsType(source, R.id.img_7, "field 'img7'", ImageView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv_7, "field 'tv7'", TextView.class);
    target.tvChooseNum = Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field 'tvChooseNum'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    // The remaining click targets have no field in the dialog view, so the description names only
    // the handler method used in the missing-view error.
    view = Utils.findRequiredView(source, R.id.lin_media, "method 'clickMedia'");
    linMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMedia();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_daohang, "method 'clickNavi'");
    linDaohangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNavi();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_share, "method 'clickShare'");
    linShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_del, "method 'clickDelete'");
    linDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    // Cancel, advance, clear, return and complete follow the same pattern. Each handler calls a
    // no-argument target method and ignores the clicked view.
    view = Utils.findRequiredView(source, R.id.cancel_layout, "method 'clickCancel'");
    cancelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.advance_layout, "method 'clickAdvance'");
    advanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdvance();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_layout, "method 'clickClear'");
    clearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_layout, "method 'clickReturn'");
    returnLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_layout, "method 'clickComplete'");
    completeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be nulled after the binding's own reference has already been
    // dropped.
    MainFactorAttributeDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, so the dialog view no longer holds its layout's
    // children through them.
    target.linExport = null;
    target.skTitle = null;
    target.layerInfoView = null;
    target.linBtnAttr = null;
    target.linBtn1 = null;
    target.xiuBianBtn = null;
    target.linBtn4 = null;
    target.caiJianBtn = null;
    target.linBtn6 = null;
    target.linBtn7 = null;
    target.linCopy = null;
    target.img1 = null;
    target.tv1 = null;
    target.img3 = null;
    target.tv3 = null;
    target.img4 = null;
    target.tv4 = null;
    target.img5 = null;
    target.tv5 = null;
    target.img6 = null;
    target.tv6 = null;
    target.img7 = null;
    target.tv7 = null;
    target.tvChooseNum = null;
    target.listView = null;

    // Removing each listener releases the anonymous handler that captured the target. These views
    // cannot be null here, because the constructor throws if any of them is missing.
    linCopyView.setOnClickListener(null);
    linCopyView = null;
    linMediaView.setOnClickListener(null);
    linMediaView = null;
    linDaohangView.setOnClickListener(null);
    linDaohangView = null;
    linShareView.setOnClickListener(null);
    linShareView = null;
    linDelView.setOnClickListener(null);
    linDelView = null;
    cancelLayoutView.setOnClickListener(null);
    cancelLayoutView = null;
    advanceLayoutView.setOnClickListener(null);
    advanceLayoutView = null;
    clearLayoutView.setOnClickListener(null);
    clearLayoutView = null;
    returnLayoutView.setOnClickListener(null);
    returnLayoutView = null;
    completeLayoutView.setOnClickListener(null);
    completeLayoutView = null;
  }
}
