/*
 * Connects DictionaryKeyboardDialog's fields and click methods to the views in its window. The
 * constructor looks up the edit text and the list into the dialog's fields, and gives each of the
 * 15 buttons a listener that forwards to the matching dialog method. Each button view is kept in a
 * field so unbind can later detach its listener. unbind clears the dialog's fields and every
 * stored view, and may run only once.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class DictionaryKeyboardDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private DictionaryKeyboardDialog target;

  /**
   * Each button field exists only so unbind can remove the listener set on that view.
   */
  private View closeBtn;

  private View key0;

  private View key1;

  private View key2;

  private View key3;

  private View key4;

  private View key5;

  private View key6;

  private View key7;

  private View key8;

  private View key9;

  private View key00;

  private View keydelete;

  private View keyclear;

  private View keycomplete;

  /**
   * Searches the whole decor view, so it must run after the dialog's setContentView, when the
   * layout views exist.
   */
  @UiThread
  public DictionaryKeyboardDialog_ViewBinding(DictionaryKeyboardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictionaryKeyboardDialog_ViewBinding(final DictionaryKeyboardDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    target.dictionaryList = Utils.findRequiredViewAsType(source, R.id.dictionary_list, "field 'dictionaryList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'clickClose'");
    closeBtn = view;
    // After one click is handled, the debouncing listener ignores further clicks until a re-enable
    // it posts to the main thread has run, so two taps in the same instant trigger only one
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    // Every key repeats this pattern: a missing id makes findRequiredView throw naming the target
    // method, and the view is stored before its listener is set so unbind can undo it.
    view = Utils.findRequiredView(source, R.id.key0, "method 'clickKey0'");
    key0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey0();
      }
    });
    view = Utils.findRequiredView(source, R.id.key1, "method 'clickKey1'");
    key1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey1();
      }
    });
    view = Utils.findRequiredView(source, R.id.key2, "method 'clickKey2'");
    key2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey2();
      }
    });
    view = Utils.findRequiredView(source, R.id.key3, "method 'clickKey3'");
    key3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey3();
      }
    });
    view = Utils.findRequiredView(source, R.id.key4, "method 'clickKey4'");
    key4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey4();
      }
    });
    view = Utils.findRequiredView(source, R.id.key5, "method 'clickKey5'");
    key5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey5();
      }
    });
    view = Utils.findRequiredView(source, R.id.key6, "method 'clickKey6'");
    key6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey6();
      }
    });
    view = Utils.findRequiredView(source, R.id.key7, "method 'clickKey7'");
    key7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey7();
      }
    });
    view = Utils.findRequiredView(source, R.id.key8, "method 'clickKey8'");
    key8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey8();
      }
    });
    view = Utils.findRequiredView(source, R.id.key9, "method 'clickKey9'");
    key9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey9();
      }
    });
    view = Utils.findRequiredView(source, R.id.key00, "method 'clickKey00'");
    key00 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKey00();
      }
    });
    view = Utils.findRequiredView(source, R.id.keydelete, "method 'clickKeyDelete'");
    keydelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyclear, "method 'clickKeyClear'");
    keyclear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.keycomplete, "method 'clickKeyComplete'");
    keycomplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and nulls the field first, so a second unbind throws
    // IllegalStateException instead of clearing again.
    DictionaryKeyboardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, a key handler running on the dialog would hit a null codeEdit.
    target.codeEdit = null;
    target.dictionaryList = null;

    // Each listener is removed before the stored view is dropped, so the views no longer hold
    // listeners that reference the dialog.
    closeBtn.setOnClickListener(null);
    closeBtn = null;
    key0.setOnClickListener(null);
    key0 = null;
    key1.setOnClickListener(null);
    key1 = null;
    key2.setOnClickListener(null);
    key2 = null;
    key3.setOnClickListener(null);
    key3 = null;
    key4.setOnClickListener(null);
    key4 = null;
    key5.setOnClickListener(null);
    key5 = null;
    key6.setOnClickListener(null);
    key6 = null;
    key7.setOnClickListener(null);
    key7 = null;
    key8.setOnClickListener(null);
    key8 = null;
    key9.setOnClickListener(null);
    key9 = null;
    key00.setOnClickListener(null);
    key00 = null;
    keydelete.setOnClickListener(null);
    keydelete = null;
    keyclear.setOnClickListener(null);
    keyclear = null;
    keycomplete.setOnClickListener(null);
    keycomplete = null;
  }
}
