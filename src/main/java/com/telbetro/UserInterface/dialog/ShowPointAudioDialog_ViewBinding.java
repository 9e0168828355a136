/*
 * Binds the close area, the WaveLineView and the play button of ShowPointAudioDialog from a source
 * view, which by default is the dialog window's decor view. findRequiredViewAsType throws if any
 * of the three ids is missing or of another type. unbind clears the target reference first, so a
 * repeat call throws IllegalStateException, and then nulls the three fields.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.LineView.WaveLineView;

public class ShowPointAudioDialog_ViewBinding implements Unbinder {
    private ShowPointAudioDialog target;

    @UiThread
    public ShowPointAudioDialog_ViewBinding(ShowPointAudioDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowPointAudioDialog_ViewBinding(ShowPointAudioDialog target, View source) {
        this.target = target;
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
        target.waveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
        // playBtn has to be bound before initView sets its tag and click listener, which follow
        // ButterKnife.bind in the dialog.
        target.playBtn = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'playBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowPointAudioDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.waveLineView = null;
        target.playBtn = null;

    }
}
