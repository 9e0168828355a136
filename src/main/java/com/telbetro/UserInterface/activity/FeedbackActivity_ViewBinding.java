/*
 * Binds the feedback screen's text field and sends three view clicks to FeedbackActivity's
 * handlers, then undoes both in unbind. Each clickable view is found in the source and kept in a
 * field. It gets a debouncing listener that calls the matching target method. unbind uses those
 * kept views to detach the listeners.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * These three views are kept only so unbind can remove the listeners set in the constructor.
   */
  private View btnBackView;
  private View feedbackBtnView;
  private View feedbackLayoutView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.feedbackEdit = Utils.findRequiredViewAsType(source, R.id.feedback_edit, "field 'feedbackEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    btnBackView = view;
    // DebouncingOnClickListener ignores clicks that come right after one it accepted, so fast
    // repeated taps do not each run the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'clickFeedbackBtn'");
    feedbackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFeedbackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'clickFeedbackLayout'");
    feedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFeedbackLayout();
      }
    });
  }

  /**
   * Clears target first so a second call throws. Then it detaches every listener, so the views no
   * longer point back to the activity through the anonymous classes.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackEdit = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    feedbackBtnView.setOnClickListener(null);
    feedbackBtnView = null;
    feedbackLayoutView.setOnClickListener(null);
    feedbackLayoutView = null;
  }
}
