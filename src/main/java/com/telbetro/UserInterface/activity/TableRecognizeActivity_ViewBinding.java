/*
 * Connects TableRecognizeActivity to its layout. The constructor looks up the list and image views
 * into the activity's fields and gives each of the five buttons a debouncing click listener that
 * calls the matching activity method. The button views are kept in fields so that unbind can
 * detach those listeners and clear the activity's view fields. unbind is valid once, after
 * construction.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class TableRecognizeActivity_ViewBinding implements Unbinder {
  private TableRecognizeActivity target;

  /**
   * Each of these fields holds one button view, kept so that unbind can remove its listener.
   */
  private View view2131296352;

  private View view2131296411;

  private View view2131296606;

  private View view2131296627;

  private View view2131297607;

  @UiThread
  public TableRecognizeActivity_ViewBinding(TableRecognizeActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TableRecognizeActivity_ViewBinding(final TableRecognizeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'gridView'", RecyclerView.class);
    target.tableImg = Utils.findRequiredViewAsType(source, R.id.table_img, "field 'tableImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'clickBack'");
    view2131296411 = view;
    // The debouncing listener ignores a further click that arrives before the main thread
    // processes its posted re-enable, so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_layout, "method 'clickComplete'");
    view2131296606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComplete();
      }
    });
    view = Utils.findRequiredView(source, R.id.retake_layout, "method 'clickReTake'");
    view2131297607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReTake();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_layout, "method 'clickAddPoint'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_layout, "method 'continueToTake'");
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueToTake();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TableRecognizeActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.tableImg = null;

    view2131296411.setOnClickListener(null);
    view2131296411 = null;
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
    view2131297607.setOnClickListener(null);
    view2131297607 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
  }
}
