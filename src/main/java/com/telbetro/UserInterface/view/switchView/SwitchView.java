/*
 * Toggle drawn as a pill with a round knob: a click flips checked, redraws, and only then calls
 * the listener, so the listener reads the new state through isChecked.
 */
package com.telbetro.UserInterface.view.switchView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮，点击切换状态并回调
 */
public class SwitchView extends View {

    public interface onClickCheckedListener {
        void onClick();
    }

    // 初始为打开，与使用方的默认值一致
    private boolean checked = true;
    private onClickCheckedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers its own click listener, so a caller that later calls
        // setOnClickListener replaces the toggling.
        setOnClickListener(v -> {
            checked = !checked;
            invalidate();
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnClickCheckedListener(onClickCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.parseColor("#367AFF") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob sits at the right end when checked and at the left end otherwise, inset by 3
        // pixels; for example, an 80 by 40 view puts the center at x 60 when checked and x 20 when
        // not, with radius 17.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
