/*
 * Binds the close area of ShowMultiMediaPlayAudioDialog as a RelativeLayout, and its WaveLineView,
 * from a source view. By default that source is the dialog window's decor view. If either id is
 * missing or of another type, findRequiredViewAsType throws. unbind clears the target first and
 * then both fields, so a second call throws IllegalStateException.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.LineView.WaveLineView;

public class ShowMultiMediaPlayAudioDialog_ViewBinding implements Unbinder {
    private ShowMultiMediaPlayAudioDialog target;

    @UiThread
    public ShowMultiMediaPlayAudioDialog_ViewBinding(ShowMultiMediaPlayAudioDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowMultiMediaPlayAudioDialog_ViewBinding(ShowMultiMediaPlayAudioDialog target, View source) {
        this.target = target;
        // img_close is looked up as a RelativeLayout, so in both layout variants that id must be a
        // RelativeLayout or a subclass.
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
        target.waveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowMultiMediaPlayAudioDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.waveLineView = null;
    }
}
