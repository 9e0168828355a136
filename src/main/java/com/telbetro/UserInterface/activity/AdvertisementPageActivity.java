/*
 * Shows a full-screen splash image with a countdown label, then opens MainActivity and closes
 * itself. onCreate sets the layout and starts a one-second timer that counts the label down on the
 * UI thread. It also posts a four-second delayed runnable that navigates away. Tapping the label
 * navigates at once and cancels the pending runnable, so MainActivity is not started twice.
 */
package com.telbetro.UserInterface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告页
 */
public class AdvertisementPageActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rel_layout)
    RelativeLayout relLayout;
    /**
     * Countdown value. Ticks at one, two, three and four seconds show 3, 2, 1 and 0, and a fifth
     * tick takes it below zero and cancels the timer.
     */
    private int recLen = 4;
    private Handler handler;
    private Runnable runnable;

    Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, so the label update is posted to the UI thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // 在UI线程将TextView上的数值更新
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    tvTime.setText("跳过 " + recLen);
                    if (recLen < 0) {     //停止timer
                        timer.cancel();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.getInstance().exit();
        // Picks the tablet layout when MyApplication.isPad is set and the phone layout otherwise;
        // both must contain the ids bound below.
        setContentView(MyApplication.isPad ? R.layout.aty_adv_page : R.layout.aty_adv_page_m);
        ButterKnife.bind(this);
        Glide.with(this).load(R.mipmap.img_adv).into(img);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initView creates handler and runnable, so it must run before the postDelayed call below,
        // which would otherwise use a null handler.
        initView();

        timer.schedule(task, 1000, 1000);       // timeTask

        //handler延迟操作
        handler.postDelayed(runnable, 4000);    // 延时4秒
    }

    private void initView() {

        tvTime.setOnClickListener(this);

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                intentActivity();
            }
        };

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_time) {
            intentActivity();
            // Removing the pending runnable stops the four-second timeout from opening
            // MainActivity a second time.
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed navigation so it cannot fire after the activity is destroyed.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    // 页面跳转，回首页
    private void intentActivity() {
        Intent intent = new Intent(AdvertisementPageActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
