/*
 * Connects a MainAttributeImgEditDialogView to its layout through ButterKnife. The constructor
 * finds each required view by id, assigns the typed ones to the target's fields, and attaches
 * debounced click listeners that forward to the target's click methods. Only shareLayout is both
 * stored in a field and clickable; the other six clickable views are held only by this binding.
 * unbind clears every field it set and detaches every listener, and it throws if called again.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.MyTableView.MyTableView;

public class MainAttributeImgEditDialogView_ViewBinding implements Unbinder {
  private MainAttributeImgEditDialogView target;

  /**
   * These hold each clickable view so unbind can remove its listener; of these, only the share
   * view is also reachable through the target.
   */
  private View shareLayoutView;

  private View cancelLayoutView;

  private View advanceLayoutView;

  private View clearLayoutView;

  private View completeLayoutView;

  private View relAttrView;

  private View linCopyView;

  @UiThread
  public MainAttributeImgEditDialogView_ViewBinding(MainAttributeImgEditDialogView target) {
    // Searches the target's own view tree for every id below.
    this(target, target);
  }

  @UiThread
  public MainAttributeImgEditDialogView_ViewBinding(final MainAttributeImgEditDialogView target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType both looks up and casts the view; a missing id or a view of
    // another class throws, naming the field in the message.
    target.layerInfoText = Utils.findRequiredViewAsType(source, R.id.layer_info_text, "field 'layerInfoText'", TextView.class);
    target.heBingBtn = Utils.findRequiredViewAsType(source, R.id.lin_btn_he_bing, "field 'heBingBtn'", LinearLayout.class);
    target.daSanBtn = Utils.findRequiredViewAsType(source, R.id.lin_btn_da_san, "field 'daSanBtn'", LinearLayout.class);
    target.pingYiBtn = Utils.findRequiredViewAsType(source, R.id.lin_btn_ping_yi, "field 'pingYiBtn'", LinearLayout.class);
    // shareLayout is looked up once with findRequiredView so the same view can be cast into the
    // field and also given a click listener.
    view = Utils.findRequiredView(source, R.id.lin_btn_share, "field 'shareLayout' and method 'clickShare'");
    target.shareLayout = Utils.castView(view, R.id.lin_btn_share, "field 'shareLayout'", LinearLayout.class);
    shareLayoutView = view;
    // Because the listener is debounced, a second tap before the first is processed does not call
    // clickShare twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    // These image views and labels are only assigned; no click handling is bound to them here.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img4'", ImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img_5, "field 'img5'", ImageView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img_6, "field 'img6'", ImageView.class);
    target.img7 = Utils.findRequiredViewAsType(source, R.id.img_7, "field 'img7'", ImageView.class);
    target.tvChooseNum = Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field 'tvChooseNum'", TextView.class);
    target.linDel = Utils.findRequiredViewAsType(source, R.id.lin_del, "field 'linDel'", LinearLayout.class);
    target.linExport = Utils.findRequiredViewAsType(source, R.id.lin_export, "field 'linExport'", LinearLayout.class);
    target.switchFullScreen = Utils.findRequiredViewAsType(source, R.id.switch_full_screen, "field 'switchFullScreen'", ImageView.class);
    target.tvResultNum = Utils.findRequiredViewAsType(source, R.id.tv_result_num, "field 'tvResultNum'", TextView.class);
    target.relHead = Utils.findRequiredViewAsType(source, R.id.rel_head, "field 'relHead'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.layerListView = Utils.findRequiredViewAsType(source, R.id.list_view_layer, "field 'layerListView'", RecyclerView.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", MyTableView.class);
    target.chooseText = Utils.findRequiredViewAsType(source, R.id.choose_total, "field 'chooseText'", TextView.class);
    // Views bound only for clicks are looked up without a cast, since no field needs a specific
    // type.
    view = Utils.findRequiredView(source, R.id.cancel_layout, "method 'clickUndo'");
    cancelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.advance_layout, "method 'clickRedo'");
    advanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRedo();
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
    view = Utils.findRequiredView(source, R.id.complete_layout, "method 'clickComplete'");
    completeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComplete();
      }
    });
    // rel_attr forwards to clickField and lin_copy forwards to clickCopy; the method names differ
    // from the ids, so match by id when changing the layout.
    view = Utils.findRequiredView(source, R.id.rel_attr, "method 'clickField'");
    relAttrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickField();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_copy, "method 'clickCopy'");
    linCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a repeated unbind throws
    // before touching anything.
    MainAttributeImgEditDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the bound views, so the target must not
    // use them after unbind.
    target.layerInfoText = null;
    target.heBingBtn = null;
    target.daSanBtn = null;
    target.pingYiBtn = null;
    target.shareLayout = null;
    target.img1 = null;
    target.img2 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.img7 = null;
    target.tvChooseNum = null;
    target.linDel = null;
    target.linExport = null;
    target.switchFullScreen = null;
    target.tvResultNum = null;
    target.relHead = null;
    target.listView = null;
    target.layerListView = null;
    target.table = null;
    target.chooseText = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture target.
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    cancelLayoutView.setOnClickListener(null);
    cancelLayoutView = null;
    advanceLayoutView.setOnClickListener(null);
    advanceLayoutView = null;
    clearLayoutView.setOnClickListener(null);
    clearLayoutView = null;
    completeLayoutView.setOnClickListener(null);
    completeLayoutView = null;
    relAttrView.setOnClickListener(null);
    relAttrView = null;
    linCopyView.setOnClickListener(null);
    linCopyView = null;
  }
}
