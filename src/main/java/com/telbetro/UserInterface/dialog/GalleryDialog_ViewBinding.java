/*
 * Connects a GalleryDialog to its views: it looks up the pager and the close button under the
 * dialog's decor view, stores the pager in the dialog and sends close-button clicks to
 * onCloseClick(). unbind() undoes both.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class GalleryDialog_ViewBinding implements Unbinder {
    private GalleryDialog target;

    private View view7f0902ba;

    @UiThread
    public GalleryDialog_ViewBinding(GalleryDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GalleryDialog_ViewBinding(GalleryDialog target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseClick'");
        view7f0902ba = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive too close together, so a
        // quick double tap calls onCloseClick() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryDialog target = this.target;
        // A second unbind() throws instead of clearing again; target is dropped before the fields
        // so this check catches the repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;

        view7f0902ba.setOnClickListener(null);
        view7f0902ba = null;
    }
}
