/*
 * Binds the four text views of InviteRuleActivity and forwards debounced clicks on back_layout to
 * clickBack. The constructor looks the views up under a source root and keeps the clickable view,
 * so unbind can later detach its listener. unbind may run once; it clears the fields and that
 * listener.
 */
package com.telbetro.UserInterface.activity.invite;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class InviteRuleActivity_ViewBinding implements Unbinder {
  private InviteRuleActivity target;

  /**
   * Kept only so unbind can remove the back listener.
   */
  private View view2131296411;

  @UiThread
  public InviteRuleActivity_ViewBinding(InviteRuleActivity target) {
    // Searches the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteRuleActivity_ViewBinding(final InviteRuleActivity target, View source) {
    this.target = target;

    View view;
    target.tvActName = Utils.findRequiredViewAsType(source, R.id.act_name, "field 'tvActName'", TextView.class);
    target.tvActDate = Utils.findRequiredViewAsType(source, R.id.act_date, "field 'tvActDate'", TextView.class);
    target.tvActContent = Utils.findRequiredViewAsType(source, R.id.act_content, "field 'tvActContent'", TextView.class);
    target.tvActRule = Utils.findRequiredViewAsType(source, R.id.act_rule, "field 'tvActRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'clickBack'");
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteRuleActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActName = null;
    target.tvActDate = null;
    target.tvActContent = null;
    target.tvActRule = null;

    // Detaching the listener drops the anonymous class's captured reference to the activity.
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}
