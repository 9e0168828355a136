/*
 * Wires AddNewKeyValueActivity's views to its fields and click handler, and undoes that wiring
 * later. The constructor finds each view by id under the given root and stores it in the matching
 * field of the activity. It also attaches a debounced listener to the key-list row that calls
 * onRelKeyListClick. unbind reverses all of this in one pass: it clears the stored activity, nulls
 * every bound field and detaches the listener. unbind may run only once per binding, since a
 * second call finds no target and throws.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.GISEditView;
import com.telbetro.UserInterface.view.MyRadioButton;

public class AddNewKeyValueActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and nulled by unbind, which uses null
   * to detect a repeated call.
   */
  private AddNewKeyValueActivity target;

  /**
   * Kept only so unbind can remove the click listener, because the row has no field of its own on
   * the activity.
   */
  private View relKeyListView;

  @UiThread
  public AddNewKeyValueActivity_ViewBinding(AddNewKeyValueActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewKeyValueActivity_ViewBinding(final AddNewKeyValueActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", GISEditView.class);
    target.etLength = Utils.findRequiredViewAsType(source, R.id.et_length, "field 'etLength'", GISEditView.class);
    target.etFloatLength = Utils.findRequiredViewAsType(source, R.id.et_float_length, "field 'etFloatLength'", GISEditView.class);
    // The nine radio buttons are bound one by one rather than as an array, so adding a type needs
    // a new line here and a matching null in unbind.
    target.rbType1 = Utils.findRequiredViewAsType(source, R.id.rb_type_1, "field 'rbType1'", MyRadioButton.class);
    target.rbType2 = Utils.findRequiredViewAsType(source, R.id.rb_type_2, "field 'rbType2'", MyRadioButton.class);
    target.rbType3 = Utils.findRequiredViewAsType(source, R.id.rb_type_3, "field 'rbType3'", MyRadioButton.class);
    target.rbType4 = Utils.findRequiredViewAsType(source, R.id.rb_type_4, "field 'rbType4'", MyRadioButton.class);
    target.rbType5 = Utils.findRequiredViewAsType(source, R.id.rb_type_5, "field 'rbType5'", MyRadioButton.class);
    target.rbType6 = Utils.findRequiredViewAsType(source, R.id.rb_type_6, "field 'rbType6'", MyRadioButton.class);
    target.rbType7 = Utils.findRequiredViewAsType(source, R.id.rb_type_7, "field 'rbType7'", MyRadioButton.class);
    target.rbType8 = Utils.findRequiredViewAsType(source, R.id.rb_type_8, "field 'rbType8'", MyRadioButton.class);
    target.rbType9 = Utils.findRequiredViewAsType(source, R.id.rb_type_9, "field 'rbType9'", MyRadioButton.class);
    target.rgBtns = Utils.findRequiredViewAsType(source, R.id.rg_btns, "field 'rgBtns'", RadioGroup.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.tvMoreInfo = Utils.findRequiredViewAsType(source, R.id.tv_more_info, "field 'tvMoreInfo'", TextView.class);
    target.tvDicList1 = Utils.findRequiredViewAsType(source, R.id.tv_dic_list_1, "field 'tvDicList1'", TextView.class);
    target.tvDicList2 = Utils.findRequiredViewAsType(source, R.id.tv_dic_list_2, "field 'tvDicList2'", TextView.class);
    // The row is looked up only for its click, so the error text names the method rather than a
    // field.
    View view = Utils.findRequiredView(source, R.id.rel_key_list, "method 'onRelKeyListClick'");
    relKeyListView = view;
    // The debouncing listener forwards to doClick and ignores taps that arrive too soon after one
    // it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelKeyListClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewKeyValueActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a re-entered unbind sees null at the check above.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvFinish = null;
    target.viewTitle = null;
    target.etName = null;
    target.etLength = null;
    target.etFloatLength = null;
    target.rbType1 = null;
    target.rbType2 = null;
    target.rbType3 = null;
    target.rbType4 = null;
    target.rbType5 = null;
    target.rbType6 = null;
    target.rbType7 = null;
    target.rbType8 = null;
    target.rbType9 = null;
    target.rgBtns = null;
    target.listView = null;
    target.tvMoreInfo = null;
    target.tvDicList1 = null;
    target.tvDicList2 = null;

    // Removing the listener drops the anonymous class's captured reference to the activity, so the
    // row no longer keeps it reachable.
    relKeyListView.setOnClickListener(null);
    relKeyListView = null;
  }
}
