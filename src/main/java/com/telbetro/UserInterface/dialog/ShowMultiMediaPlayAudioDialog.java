/*
 * Bottom-docked dialog whose wave line animates while it is showing. show starts the WaveLineView
 * animation once the window is up, and dismiss stops and pauses it before the window goes away.
 * The animation therefore runs only between those two calls. Touches outside the window do not
 * cancel it.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.view.LineView.WaveLineView;

/**
 * 点位媒体类的播放音频
 */
public class ShowMultiMediaPlayAudioDialog extends Dialog {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.waveLineView)
    WaveLineView waveLineView;


    public ShowMultiMediaPlayAudioDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShowMultiMediaPlayAudioDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ShowMultiMediaPlayAudioDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Picks the pad or phone layout and binds the two views. It then docks the window at the
     * bottom at full width and content height, with no padding.
     */
    private void initView(Context context) {
        //取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dia_show_multi_media_play_audio : R.layout.dia_show_multi_media_play_audio_m);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        //设置弹出和淡出动画
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //把dialog放到屏幕的底部
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        this.setCanceledOnTouchOutside(false);

        // Closing goes through the overridden dismiss, so the wave animation stops as well.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();
        waveLineView.startAnim();
    }

    @Override
    public void dismiss() {
        // The wave is stopped and paused before Dialog.dismiss removes the window; a later show
        // starts the animation again.
        waveLineView.stopAnim();
        waveLineView.onPause();
        super.dismiss();
    }
}
