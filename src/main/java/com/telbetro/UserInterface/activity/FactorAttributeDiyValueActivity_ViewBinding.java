/*
 * Puts the views of the factor attribute screen into FactorAttributeDiyValueActivity's fields by
 * resource id, and clears those fields again in unbind. The constructor searches a source view for
 * fourteen ids, casts each view to its declared type and stores it on the target. Create the
 * binding only after the activity's layout is set. Call unbind at most once.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class FactorAttributeDiyValueActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity. It is null after unbind, which is how a second call is
   * detected.
   */
  private FactorAttributeDiyValueActivity target;

  @UiThread
  public FactorAttributeDiyValueActivity_ViewBinding(FactorAttributeDiyValueActivity target) {
    // Uses the window's decor view as the search root, so every id must be in the activity's
    // inflated view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FactorAttributeDiyValueActivity_ViewBinding(FactorAttributeDiyValueActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another class. The quoted
    // text names the field in that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", TextView.class);
    // Field names do not follow the ids here: tvBtn1 to tvBtn4 come from tv_undo, tv_redo,
    // tv_cancel and tv_finish, while tvBtn5 to tvBtn10 use the numbered ids.
    target.tvBtn1 = Utils.findRequiredViewAsType(source, R.id.tv_undo, "field 'tvBtn1'", TextView.class);
    target.tvBtn2 = Utils.findRequiredViewAsType(source, R.id.tv_redo, "field 'tvBtn2'", TextView.class);
    target.tvBtn3 = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvBtn3'", TextView.class);
    target.tvBtn4 = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvBtn4'", TextView.class);
    target.tvBtn5 = Utils.findRequiredViewAsType(source, R.id.tv_btn_5, "field 'tvBtn5'", TextView.class);
    target.tvBtn6 = Utils.findRequiredViewAsType(source, R.id.tv_btn_6, "field 'tvBtn6'", TextView.class);
    target.tvBtn7 = Utils.findRequiredViewAsType(source, R.id.tv_btn_7, "field 'tvBtn7'", TextView.class);
    target.tvBtn8 = Utils.findRequiredViewAsType(source, R.id.tv_btn_8, "field 'tvBtn8'", TextView.class);
    target.tvBtn9 = Utils.findRequiredViewAsType(source, R.id.tv_btn_9, "field 'tvBtn9'", TextView.class);
    target.tvBtn10 = Utils.findRequiredViewAsType(source, R.id.tv_btn_10, "field 'tvBtn10'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorAttributeDiyValueActivity target = this.target;
    // Clearing target before the fields means a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnFinish = null;
    target.tvBtn1 = null;
    target.tvBtn2 = null;
    target.tvBtn3 = null;
    target.tvBtn4 = null;
    target.tvBtn5 = null;
    target.tvBtn6 = null;
    target.tvBtn7 = null;
    target.tvBtn8 = null;
    target.tvBtn9 = null;
    target.tvBtn10 = null;
    target.listView = null;
    target.tvContent = null;
  }
}
