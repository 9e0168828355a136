/*
 * Wires a tailoring panel's two view fields to views in a source view and clears them on unbind.
 * The panel reference is kept only between those calls.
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

//裁切
public class MainViewImgEditTailoringDialog_ViewBinding implements Unbinder {
    private MainViewImgEditTailoringDialog target;

    @UiThread
    public MainViewImgEditTailoringDialog_ViewBinding(MainViewImgEditTailoringDialog target) {
        // Uses the panel itself as the view that is searched.
        this(target, target);
    }

    @UiThread
    public MainViewImgEditTailoringDialog_ViewBinding(MainViewImgEditTailoringDialog target, View source) {
        this.target = target;

        // If the chosen layout lacks the id or gives another widget type, this throws an error
        // that names the field.
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainViewImgEditTailoringDialog target = this.target;
        // Reached on a second unbind, because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.tvFinish = null;
    }
}
