/*
 * Connects AddNewChildFieldActivity to its layout. The constructor looks up four views by id and
 * stores them in the activity's fields. It then finds six clickable views and gives each a
 * listener that calls one of the activity's click methods. unbind reverses both steps and may be
 * called only once per binding.
 */
package com.telbetro.UserInterface.activity.field;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class AddNewChildFieldActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind, which sets it to null and uses that null to
   * reject a second call.
   */
  private AddNewChildFieldActivity target;

  /**
   * Each of these six View fields is kept only so unbind can take the click listener back off that
   * view.
   */
  private View view7f0900cb;

  private View view7f09034e;

  private View view7f090436;

  private View view7f090326;

  private View view7f090768;

  private View view7f090574;

  @UiThread
  public AddNewChildFieldActivity_ViewBinding(AddNewChildFieldActivity target) {
    // Searches from the window's decor view, so this must run after the activity's content view is
    // set; otherwise the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewChildFieldActivity_ViewBinding(final AddNewChildFieldActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type; the quoted text names the field in that error.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.linAllChoose = Utils.findRequiredViewAsType(source, R.id.lin_all_choose, "field 'linAllChoose'", LinearLayout.class);
    target.cbChoose = Utils.findRequiredViewAsType(source, R.id.cd_choose, "field 'cbChoose'", CheckBox.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view7f0900cb = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, so every view holding it
        // also references the activity; this is why unbind clears the listeners as well as the
        // fields.
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_delete_layout, "method 'clickClearEdit'");
    view7f090436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClearEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_text, "method 'clickSave'");
    view7f090574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.use_template_layout, "method 'onLinAddLayerTemplateClick'");
    view7f090768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerTemplateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_add_layer_key, "method 'onLinAddLayerKey'");
    view7f090326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_del, "method 'clickDelete'");
    view7f09034e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewChildFieldActivity target = this.target;
    // A second unbind finds target already null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity sees null rather than a detached view.
    target.nameEdit = null;
    target.linAllChoose = null;
    target.cbChoose = null;
    target.listView = null;

    // Removing each listener drops the anonymous class and its captured activity, so these views
    // no longer keep the activity reachable.
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f090436.setOnClickListener(null);
    view7f090436 = null;
    view7f090574.setOnClickListener(null);
    view7f090574 = null;
    view7f090768.setOnClickListener(null);
    view7f090768 = null;
    view7f090326.setOnClickListener(null);
    view7f090326 = null;
    view7f09034e.setOnClickListener(null);
    view7f09034e = null;
  }
}
