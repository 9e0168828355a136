/*
 * Binds AddCustomMapActivity's two text inputs into its fields and routes clicks on save_text and
 * btn_back through debounced listeners to saveData and onClickBack. unbind can succeed only once;
 * it nulls the input fields, detaches both listeners and releases the held views.
 */
package com.telbetro.UserInterface.activity.custommap;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class AddCustomMapActivity_ViewBinding implements Unbinder {
  private AddCustomMapActivity target;

  private View saveTextView;

  private View btnBackView;

  @UiThread
  public AddCustomMapActivity_ViewBinding(AddCustomMapActivity target) {
    // Searches from the window's decor view, so the layout must be set first; AddCustomMapActivity
    // binds right after setting its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCustomMapActivity_ViewBinding(final AddCustomMapActivity target, View source) {
    this.target = target;

    View view;
    target.mapName = Utils.findRequiredViewAsType(source, R.id.map_name, "field 'mapName'", EditText.class);
    target.mapAddress = Utils.findRequiredViewAsType(source, R.id.map_address, "field 'mapAddress'", EditText.class);
    // The save view has no activity field; it is held in saveTextView only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.save_text, "method 'saveData'");
    saveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveData();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomMapActivity target = this.target;
    // A second call fails here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapName = null;
    target.mapAddress = null;

    saveTextView.setOnClickListener(null);
    saveTextView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
