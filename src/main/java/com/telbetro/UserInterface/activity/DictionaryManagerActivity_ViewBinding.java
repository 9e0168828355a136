/*
 * Wires the dictionary manager screen to its layout. The constructor looks up the back button and
 * the list by id and stores them in the activity's fields. It also gives the import and add views
 * debounced click handlers that call importDictionary and createDictoinary on the activity. unbind
 * undoes all of this once: it clears the fields and detaches both handlers, and a second call
 * throws.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class DictionaryManagerActivity_ViewBinding implements Unbinder {
  private DictionaryManagerActivity target;

  /**
   * Kept only so unbind can detach the handler from the import view.
   */
  private View view1;

  private View view2;

  @UiThread
  public DictionaryManagerActivity_ViewBinding(DictionaryManagerActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictionaryManagerActivity_ViewBinding(final DictionaryManagerActivity target, View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.import_dictionary_text, "method 'importDictionary'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importDictionary();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_dictionary_text, "method 'createDictoinary'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createDictoinary();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DictionaryManagerActivity target = this.target;
    // target doubles as the bound flag, so clearing it first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.listView = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
