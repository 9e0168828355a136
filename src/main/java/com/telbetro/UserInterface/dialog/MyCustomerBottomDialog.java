/*
 * Shows a layout as a full-width sheet at the bottom of the screen that closes when the user
 * flings downward on its title bar. The window is set up in onCreate, so the layout id and full
 * flag given to a constructor take effect on first show. Height is half the screen height, or two
 * thirds when isFull is set. A GestureDetector attached to the view with id title_layout passes
 * flings to onFling, which dismisses when the finger travels down more than FLIP_DISTANCE.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

/**
 * 底部弹框类，在标题栏向下滑动可关闭。
 */
public class MyCustomerBottomDialog extends Dialog implements GestureDetector.OnGestureListener {

    /**
     * In pixels; the fling must end this far below where it started.
     */
    private static final float FLIP_DISTANCE = 50.0f;
    private Context context;
    private int layoutId;
    /**
     * Only the third constructor sets this; the others keep the half-height sheet.
     */
    private boolean isFull = false;

    public MyCustomerBottomDialog(@NonNull Context context, int layoutId) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
    }

    public MyCustomerBottomDialog(@NonNull Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        this.context = context;
        this.layoutId = layoutId;
    }

    public MyCustomerBottomDialog(@NonNull Context context, int layoutId, boolean isFull) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
        this.isFull = isFull;
    }

    /**
     * 初始化函数
     */
    private void initView(Context context, int layoutid) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutid);
        //设置窗口位置及其宽高
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);   //设置Dialog位置
        window.setWindowAnimations(R.style.picker_view_slide_anim); //设置窗口弹出动画

        WindowManager.LayoutParams param = window.getAttributes();    //获取对话框的布局参数
        if (isFull) {
            // Integer division runs first: an mHeight of 1000 gives 333 * 2 = 666, and the half
            // case gives 500.
            param.height = MyApplication.mHeight / 3 * 2;
        } else {
            param.height = MyApplication.mHeight / 2;
        }
        param.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度
        param.gravity = Gravity.BOTTOM;
        window.setAttributes(param);

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());

        // The layout must contain a view with id title_layout for the swipe listener to attach.
        ViewGroup title = (ViewGroup) findViewById(R.id.title_layout);
        GestureDetector detector = new GestureDetector(context, this);
        title.setOnTouchListener((view, motionEvent) -> {
            return detector.onTouchEvent(motionEvent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //加载视图
        super.onCreate(savedInstanceState);
        initView(context, layoutId);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true claims the gesture, so the detector keeps receiving the move and up
        // events that make up a fling.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float v, float v1) {
        Log.e("fling", event1.getY() + " " + event2.getY());
        // Only downward travel counts: an end y of 300 and start y of 200 give 100, above 50, so
        // the sheet closes; an upward fling gives a negative difference.
        if (event2.getY() - event1.getY() > FLIP_DISTANCE) {
            dismiss();
            return true;
        }
        return false;
    }
}
