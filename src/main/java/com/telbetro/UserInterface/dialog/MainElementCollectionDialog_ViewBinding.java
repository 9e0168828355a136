/*
 * Connects a MainElementCollectionDialog to its views: a SwitchView, two RecyclerViews, and seven
 * rows each made of an ImageView, a TextView and a LinearLayout. It also wires four clickable
 * areas that call clickCancel, clickAdvance, clickClear and clickComplete. The single-argument
 * constructor passes the target as its own search root, so MainElementCollectionDialog must itself
 * be a View. The four clickable views are kept in fields so that unbind can remove their
 * listeners; unbind also nulls every view field and can be called only once.
 */
package com.telbetro.UserInterface.dialog;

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
import com.telbetro.UserInterface.view.switchView.SwitchView;

public class MainElementCollectionDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as already released.
   */
  private MainElementCollectionDialog target;

  /**
   * Holds the cancel_layout view so its click listener can be removed in unbind.
   */
  private View view7f090102;

  /**
   * Holds the advance_layout view for listener removal in unbind.
   */
  private View view7f090066;

  /**
   * Holds the clear_layout view for listener removal in unbind.
   */
  private View view7f09013b;

  /**
   * Holds the complete_layout view for listener removal in unbind.
   */
  private View view7f09015e;

  @UiThread
  public MainElementCollectionDialog_ViewBinding(MainElementCollectionDialog target) {
    // The target serves as both the object to fill and the view tree to search.
    this(target, target);
  }

  @UiThread
  public MainElementCollectionDialog_ViewBinding(final MainElementCollectionDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // string names the field in that error.
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchView'", SwitchView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.listView2 = Utils.findRequiredViewAsType(source, R.id.list_view2, "field 'listView2'", RecyclerView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.linBtn1 = Utils.findRequiredViewAsType(source, R.id.lin_btn_1, "field 'linBtn1'", LinearLayout.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.linBtn2 = Utils.findRequiredViewAsType(source, R.id.lin_btn_2, "field 'linBtn2'", LinearLayout.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.linBtn3 = Utils.findRequiredViewAsType(source, R.id.lin_btn_3, "field 'linBtn3'", LinearLayout.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img4'", ImageView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.linBtn4 = Utils.findRequiredViewAsType(source, R.id.lin_btn_4, "field 'linBtn4'", LinearLayout.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img_5, "field 'img5'", ImageView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    target.linBtn5 = Utils.findRequiredViewAsType(source, R.id.lin_btn_5, "field 'linBtn5'", LinearLayout.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img_6, "field 'img6'", ImageView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'tv6'", TextView.class);
    target.linBtn6 = Utils.findRequiredViewAsType(source, R.id.lin_btn_6, "field 'linBtn6'", LinearLayout.class);
    target.img7 = Utils.findRequiredViewAsType(source, R.id.img_7, "field 'img7'", ImageView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv_7, "field 'tv7'", TextView.class);
    target.linBtn7 = Utils.findRequiredViewAsType(source, R.id.lin_btn_7, "field 'linBtn7'", LinearLayout.class);
    // These views get only a click listener and no typed field, so the untyped lookup is enough.
    // The local variable is reused for each of the four areas.
    view = Utils.findRequiredView(source, R.id.cancel_layout, "method 'clickCancel'");
    view7f090102 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after a previous one, so a
    // fast double tap does not call clickCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    // Same pattern as cancel_layout: keep the view for unbind, then route its clicks to
    // clickAdvance.
    view = Utils.findRequiredView(source, R.id.advance_layout, "method 'clickAdvance'");
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdvance();
      }
    });
    // Routes clear_layout clicks to clickClear and keeps the view so the listener can be removed
    // later.
    view = Utils.findRequiredView(source, R.id.clear_layout, "method 'clickClear'");
    view7f09013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    // Routes complete_layout clicks to clickComplete, the last of the four listeners that unbind
    // removes.
    view = Utils.findRequiredView(source, R.id.complete_layout, "method 'clickComplete'");
    view7f09015e = view;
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
    MainElementCollectionDialog target = this.target;
    // The null check turns a second unbind into a clear error instead of a null dereference on the
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchView = null;
    target.listView = null;
    target.listView2 = null;
    target.img1 = null;
    target.tv1 = null;
    target.linBtn1 = null;
    target.img2 = null;
    target.tv2 = null;
    target.linBtn2 = null;
    target.img3 = null;
    target.tv3 = null;
    target.linBtn3 = null;
    target.img4 = null;
    target.tv4 = null;
    target.linBtn4 = null;
    target.img5 = null;
    target.tv5 = null;
    target.linBtn5 = null;
    target.img6 = null;
    target.tv6 = null;
    target.linBtn6 = null;
    target.img7 = null;
    target.tv7 = null;
    target.linBtn7 = null;

    // Each anonymous listener captures target. Removing them keeps a view that outlives the
    // binding from holding the dialog reachable.
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f09013b.setOnClickListener(null);
    view7f09013b = null;
    view7f09015e.setOnClickListener(null);
    view7f09015e = null;
  }
}
