/*
 * Bottom-docked dialog with a play button that toggles a WaveLineView animation, and a close area
 * that dismisses it. The button's tag holds the playing state as a Boolean. Its background
 * switches between the start and pause icons to match. dismiss closes the window first and then
 * pauses and releases the wave view.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.view.LineView.WaveLineView;

/**
 * 地图点位界面中添加的音频播放
 */
public class ShowPointAudioDialog extends Dialog {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.waveLineView)
    WaveLineView waveLineView;
    @BindView(R.id.btn_play)
    Button playBtn;


    public ShowPointAudioDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShowPointAudioDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ShowPointAudioDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Picks the pad or phone layout and binds the three views before any listener touches them. It
     * then docks the window at the bottom at full width and content height, and turns off cancel
     * on outside touch.
     */
    private void initView(Context context) {
        //取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dia_show_point_audio : R.layout.dia_show_point_audio_m);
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

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        // The tag must hold a Boolean before the first click, because the handler casts it without
        // a null check; false means not playing.
        playBtn.setTag(false);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the tag is true, the wave stops and the start icon shows; when it is false,
                // the wave starts and the pause icon shows. Each click flips the tag, so the next
                // click takes the other branch.
                if ((Boolean) playBtn.getTag()) {
                    waveLineView.stopAnim();
                    playBtn.setTag(false);
                    playBtn.setBackgroundResource(R.mipmap.icon_btn_play_start);
                } else {
                    waveLineView.startAnim();
                    playBtn.setTag(true);
                    playBtn.setBackgroundResource(R.mipmap.icon_btn_play_pause);
                }

            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Runs for the close area as well. The wave view is paused and released after the window
        // is dismissed, whether or not it was animating.
        super.dismiss();
        waveLineView.onPause();
        waveLineView.release();
    }
}
