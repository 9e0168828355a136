/*
 * Connects a MainAttributeEditDialogView to its layout through ButterKnife. The constructor looks
 * up views by id, stores two of them in the target's fields, and gives five of them debounced
 * click listeners that call the target's click methods. unbind reverses this by nulling those
 * fields and removing the listeners, and it can succeed only once.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MainAttributeEditDialogView_ViewBinding implements Unbinder {
  private MainAttributeEditDialogView target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners.
   */
  private View addNewChildTextView;

  private View copyTextView;

  private View pasteTextView;

  private View takePhotoTextView;

  private View saveTextView;

  @UiThread
  public MainAttributeEditDialogView_ViewBinding(MainAttributeEditDialogView target) {
    // Uses the target itself as the root to search, so every id must lie in the target's own view
    // tree.
    this(target, target);
  }

  @UiThread
  public MainAttributeEditDialogView_ViewBinding(final MainAttributeEditDialogView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string appears in that
    // error message.
    view = Utils.findRequiredView(source, R.id.add_new_child_text, "field 'addNewChildText' and method 'clickAddNewChild'");
    target.addNewChildText = Utils.castView(view, R.id.add_new_child_text, "field 'addNewChildText'", TextView.class);
    addNewChildTextView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls clickAddNewChild
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddNewChild();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.copy_text, "method 'clickCopy'");
    copyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.paste_text, "method 'clickPaste'");
    pasteTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPaste();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo_text, "method 'clickTakePhoto'");
    takePhotoTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTakePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_text, "method 'clickSave'");
    saveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainAttributeEditDialogView target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewChildText = null;
    target.gridView = null;

    // The listeners are removed because the anonymous listeners capture target and would otherwise
    // keep it reachable from the views.
    addNewChildTextView.setOnClickListener(null);
    addNewChildTextView = null;
    copyTextView.setOnClickListener(null);
    copyTextView = null;
    pasteTextView.setOnClickListener(null);
    pasteTextView = null;
    takePhotoTextView.setOnClickListener(null);
    takePhotoTextView = null;
    saveTextView.setOnClickListener(null);
    saveTextView = null;
  }
}
