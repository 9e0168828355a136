/*
 * ButterKnife binding for the track-choosing sheet: it looks up the required RecyclerView into
 * trackListView and connects the send_text view to sendSharedTrack through a debouncing click
 * listener.
 */
package com.telbetro.UserInterface.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class WorkMessageChooseTrackSheetView_ViewBinding implements Unbinder {
  private WorkMessageChooseTrackSheetView target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View view7f0905b5;

  @UiThread
  public WorkMessageChooseTrackSheetView_ViewBinding(WorkMessageChooseTrackSheetView target) {
    // The sheet view serves as its own root for the view lookups.
    this(target, target);
  }

  @UiThread
  public WorkMessageChooseTrackSheetView_ViewBinding(final WorkMessageChooseTrackSheetView target,
      View source) {
    this.target = target;

    View view;
    target.trackListView = Utils.findRequiredViewAsType(source, R.id.track_list_view, "field 'trackListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send_text, "method 'sendSharedTrack'");
    view7f0905b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSharedTrack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkMessageChooseTrackSheetView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackListView = null;

    // Detaches the click handler so the view no longer calls into the sheet.
    view7f0905b5.setOnClickListener(null);
    view7f0905b5 = null;
  }
}
