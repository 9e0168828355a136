/*
 * Binds imgView and linearLayout of ShowMapPhotoDialog from a source view, which by default is the
 * dialog window's decor view. A missing or mistyped id makes findRequiredViewAsType throw. unbind
 * drops the target before the fields, so calling it twice throws IllegalStateException.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

/**
 * 地图照片的显示界面
 */

public class ShowMapPhotoDialog_ViewBinding implements Unbinder {
    private ShowMapPhotoDialog target;

    @UiThread
    public ShowMapPhotoDialog_ViewBinding(ShowMapPhotoDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowMapPhotoDialog_ViewBinding(ShowMapPhotoDialog target, View source) {
        this.target = target;
        target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin_layout, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowMapPhotoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the dialog's references to both views.
        target.imgView = null;
        target.linearLayout = null;
    }
}
