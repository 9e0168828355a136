/*
 * Finds gallery_layout and view_pager in a source view and assigns them to the target's
 * galleryLayout and viewPager fields. unbind() nulls both fields and the target reference, so it
 * can run only once.
 */
package com.telbetro.UserInterface.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class PhotoGalleryDialogView_ViewBinding implements Unbinder {
  private PhotoGalleryDialogView target;

  @UiThread
  public PhotoGalleryDialogView_ViewBinding(PhotoGalleryDialogView target) {
    // The one-argument form searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public PhotoGalleryDialogView_ViewBinding(PhotoGalleryDialogView target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, naming the field in the message.
    target.galleryLayout = Utils.findRequiredViewAsType(source, R.id.gallery_layout, "field 'galleryLayout'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGalleryDialogView target = this.target;
    // Clearing target first makes any later unbind() throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryLayout = null;
    target.viewPager = null;
  }
}
