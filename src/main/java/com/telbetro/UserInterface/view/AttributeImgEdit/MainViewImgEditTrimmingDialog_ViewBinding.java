/*
 * Finds the close image view and the finish text view by id in a source view, casts them and
 * stores them in the target's fields. The one-argument constructor uses the target itself as the
 * source. Unbind clears those fields.
 */
package com.telbetro.UserInterface.view.AttributeImgEdit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

//裁剪
public class MainViewImgEditTrimmingDialog_ViewBinding implements Unbinder {
  private MainViewImgEditTrimmingDialog target;

  @UiThread
  public MainViewImgEditTrimmingDialog_ViewBinding(MainViewImgEditTrimmingDialog target) {
    this(target, target);
  }

  @UiThread
  public MainViewImgEditTrimmingDialog_ViewBinding(MainViewImgEditTrimmingDialog target,
      View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainViewImgEditTrimmingDialog target = this.target;
    // Unbind works only once, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvFinish = null;
  }
}
