/*
 * Draws a horizontal track with two draggable handles and maps each handle's x position onto a
 * fixed, non-linear table of scale values, with one equal-width cell for each pair of neighbouring
 * entries. onMeasure turns the stored scale sizes into pixel positions for the current width.
 * Touches move those positions, and getScaleSizeByPos turns them back into values for the
 * listener. After a setter call or a drag, the max handle sits at or left of the min handle; the
 * other handle is pulled along and the change is reported. onDraw paints the track, the span
 * between the handles and both handles from the shared minPos and maxPos fields.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 自定义双端滑块
 */
public class TwoButtonProgressBar extends View {
    /**
     * Which handle the current gesture drags; it is chosen in dealDown and reset to PRESS_NO on
     * ACTION_UP.
     */
    private static final int PRESS_NO = 0;
    private static final int PRESS_MIN = 1;
    private static final int PRESS_MAX = 2;
    private OnProgressListenr onProgressListenr;

    // 比例尺刻度
    private static final int[] scaleSizes = {0, 50, 100, 250, 500, 1000, 2500, 5000,
            10000, 25000, 50000, 500000, 1000000, 2500000, 5000000, 10000000, 25000000, 50000000, 100000000, 250000000, 500000000};
    /**
     * The scale values behind the handles; onMeasure derives minPos and maxPos from them each
     * time, so they carry the state across width changes.
     */
    private int minScaleSize = scaleSizes[2]; // 当前最小比例尺
    private int maxScaleSize = scaleSizes[18]; // 当前最大比例尺


    private int width, height;
    private float textSize;
    private float barWidth;
    private float barHeight;
    private float marginCross; // barwidth和View宽度之间的间隙
    /**
     * Handle x positions in view pixels; dragging clamps them to [marginCross, width -
     * marginCross].
     */
    private float minPos, maxPos;
    private float buttonWidth;
    private float buttonHeight;
    private float buttonVerticalSpace;
    /**
     * barWidth split into scaleSizes.length - 1 = 20 cells; it stays zero until the first measure.
     */
    private float cellWidth; // 每一个格子的宽度
    /**
     * X of the last handled touch event, so each move adds only the delta since then.
     */
    private float currentX;
    private Paint mPaint;
    private int press_mode;

    public TwoButtonProgressBar(Context context) {
        this(context, null);
    }

    public TwoButtonProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoButtonProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(textSize);

        // Sizes are given in dp and converted to pixels for this display.
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        marginCross = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        // Both handles start at the left end of the track until onMeasure places them from the
        // scale sizes.
        minPos = maxPos = marginCross;
        buttonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
        buttonVerticalSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        barWidth = width - 2 * marginCross;
        // Example: width 1000px at density 3 gives marginCross 30, barWidth 940 and cellWidth 47.
        cellWidth = barWidth / (scaleSizes.length - 1);
        // This must run after cellWidth is set, because the conversion multiplies by it.
        minPos = getPosByScaleSize(minScaleSize); // 以控件当前的宽度计算各个尺度的位置
        maxPos = getPosByScaleSize(maxScaleSize); // 以控件当前的宽度计算各个尺度的位置

        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Stores the scale sizes and listener without moving the handles or notifying anyone; the
     * positions follow only at the next onMeasure.
     */
    public void init(int min, int max, OnProgressListenr onProgressListenr) {
        this.minScaleSize = min;
        this.maxScaleSize = max;
        this.onProgressListenr = onProgressListenr;

    }

    /**
     * 设置最小比例尺大小
     */
    public void setMinScaleSize(int size) {
        this.minScaleSize = size;
        this.minPos = getPosByScaleSize(size);
        // If the max handle lies right of the new min, it is pushed back onto it and the value
        // read back from that position is reported. The listener hears only about the pushed
        // handle, not about the value just set.
        if (maxPos > minPos) {
            maxPos = minPos;
            maxScaleSize = getScaleSizeByPos(maxPos);
            if(onProgressListenr != null){
                onProgressListenr.onMaxButtonScroll(maxScaleSize);
            }

        }
        invalidate();
    }

    /**
     * 设置最大比例尺大小
     */
    public void setMaxScaleSize(int size) {
        this.maxScaleSize = size;
        this.maxPos = getPosByScaleSize(size);
        // Mirror of setMinScaleSize: the min handle is moved onto the max handle if it lies to its
        // left.
        if (minPos < maxPos) {
            minPos = maxPos;
            minScaleSize = getScaleSizeByPos(minPos);
            if(onProgressListenr != null){
                onProgressListenr.onMinButtonScroll(minScaleSize);
            }

        }
        invalidate();
    }

    /**
     * 传入scale的大小，获取对应控件宽度下滑块应移动至坐标位置
     */
    private float getPosByScaleSize(int scaleSize) {
        if (scaleSize < 0) return 0;
        // Finds the cell whose two bounds enclose the size and interpolates linearly inside it.
        // For example, with cellWidth 47 and marginCross 30, size 175 lies in cell 2 (100..250)
        // with v = 75/150 = 0.5, which gives 30 + 2.5 * 47 = 147.5.
        for (int i = 0; i < scaleSizes.length - 1; i++) {
            if (scaleSize >= scaleSizes[i] && scaleSize <= scaleSizes[i + 1]) {
                float v = (float) (scaleSize - scaleSizes[i]) / (float) (scaleSizes[i + 1] - scaleSizes[i]);
                float pos = marginCross + (i + v) * cellWidth;
                return pos;
            }
        }
        // Sizes above the last entry go to the right end of the track.
        return marginCross + (scaleSizes.length - 1) * cellWidth;
    }

    /**
     * 传入当前滑块的坐标位置，获取对应的值
     */
    private int getScaleSizeByPos(float pos) {
        // Inverse of getPosByScaleSize: 147.5 gives cell (117.5 / 47) truncated to 2, then 100 +
        // 150 * 23.5 / 47 = 175.
        int position = (int) ((pos - marginCross) / cellWidth); // 第几个格子
        // Positions before the first cell return 0, and positions from the last cell boundary on
        // return the largest entry.
        if (position < 0) return 0;
        if (position >= scaleSizes.length - 1) return scaleSizes[scaleSizes.length - 1];

        return (int) (scaleSizes[position] + (scaleSizes[position + 1] - scaleSizes[position]) * (pos - marginCross - position * cellWidth) / cellWidth);
    }

    public void setOnProgressListenr(OnProgressListenr onProgressListenr) {
        this.onProgressListenr = onProgressListenr;
    }

    /**
     * Receives a handle's new scale value whenever it is dragged or pushed by the other handle.
     */
    public interface OnProgressListenr {
        void onMinButtonScroll(int size);

        void onMaxButtonScroll(int size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The style is set back to FILL each frame because the outline pass at the end leaves it
        // as STROKE.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#BABABA"));
        // Grey full-length track, barHeight tall and centred vertically, with fully rounded ends.
        canvas.drawRoundRect(new RectF(marginCross, height * 0.5f - barHeight * 0.5f, width - marginCross, height * 0.5f + barHeight * 0.5f), barHeight / 2, barHeight / 2, mPaint);

        mPaint.setColor(Color.parseColor("#009FE7"));
        // Highlighted span between the two handle positions.
        canvas.drawRect(new RectF(minPos, height * 0.5f - barHeight * 0.5f, maxPos, height * 0.5f + barHeight * 0.5f), mPaint);

        mPaint.setColor(Color.WHITE);
        // The min handle runs from 16dp above the centre to 8dp below it, and the max handle is
        // its mirror image. The two are therefore offset vertically and stay distinguishable when
        // they overlap.
        canvas.drawRoundRect(new RectF(minPos - buttonWidth / 2, height / 2 - buttonVerticalSpace, minPos + buttonWidth / 2, height / 2 - buttonVerticalSpace + buttonHeight), buttonWidth / 2, buttonWidth / 2, mPaint);
        canvas.drawRoundRect(new RectF(maxPos - buttonWidth / 2, height / 2 + buttonVerticalSpace - buttonHeight, maxPos + buttonWidth / 2, height / 2 + buttonVerticalSpace), buttonWidth / 2, buttonWidth / 2, mPaint);

        // The same two rectangles again, as blue outlines over the white fills.
        mPaint.setColor(Color.parseColor("#009FE7"));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(new RectF(minPos - buttonWidth / 2, height / 2 - buttonVerticalSpace, minPos + buttonWidth / 2, height / 2 - buttonVerticalSpace + buttonHeight), buttonWidth / 2, buttonWidth / 2, mPaint);
        canvas.drawRoundRect(new RectF(maxPos - buttonWidth / 2, height / 2 + buttonVerticalSpace - buttonHeight, maxPos + buttonWidth / 2, height / 2 + buttonVerticalSpace), buttonWidth / 2, buttonWidth / 2, mPaint);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true, so the view keeps receiving MOVE and UP after DOWN, even when
        // no handle was hit.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dealDown(event);
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            dealMove(event);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            // UP applies the last movement before the gesture ends.
            dealMove(event);
            press_mode = PRESS_NO;
        }
        return true;
    }

    private void dealDown(MotionEvent event) {
        // Hit areas are wider than the handles: 2 * buttonWidth (20dp) either side of the handle's
        // x. The min area covers 34dp above the centre line and the max area 34dp below it, and
        // min is tested first.
        if (event.getX() >= minPos - 2 * buttonWidth && event.getX() <= minPos + 2 * buttonWidth && event.getY() >= height / 2 - buttonHeight - buttonWidth && event.getY() <= height / 2)
            press_mode = PRESS_MIN;
        else if (event.getX() >= maxPos - 2 * buttonWidth && event.getX() <= maxPos + 2 * buttonWidth && event.getY() >= height / 2 && event.getY() <= height / 2 + buttonHeight + buttonWidth)
            press_mode = PRESS_MAX;
        else
            press_mode = PRESS_NO;
        // A miss falls back to the default View handling. A hit stops the parent from
        // intercepting, so the drag is not taken over mid-gesture, and records the start x.
        if (press_mode == PRESS_NO) {
            super.onTouchEvent(event);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
            currentX = event.getX();
        }
    }

    private void dealMove(MotionEvent event) {
        if (press_mode == PRESS_MAX) {
            // Moves by the delta since the last event, then clamps to the track ends.
            maxPos += event.getX() - currentX;
            if (maxPos < marginCross) maxPos = marginCross;
            if (maxPos > width - marginCross) maxPos = width - marginCross;
            this.maxScaleSize = getScaleSizeByPos(maxPos);
            if (onProgressListenr != null)
                onProgressListenr.onMaxButtonScroll(maxScaleSize);
            // 若最大值小于最小值,使最小值一直等于最大值,一旦最大值被拖动到小于最小值，手指一直将最小值拖动下去
            if (minPos < maxPos) {
                minPos = maxPos;
                minScaleSize = getScaleSizeByPos(minPos);
                if (onProgressListenr != null)
                    onProgressListenr.onMinButtonScroll(minScaleSize);
            }
        } else if (press_mode == PRESS_MIN) {
            minPos += event.getX() - currentX;
            if (minPos < marginCross) minPos = marginCross;
            if (minPos > width - marginCross) minPos = width - marginCross;
            this.minScaleSize = getScaleSizeByPos(minPos);
            if (onProgressListenr != null)
                onProgressListenr.onMinButtonScroll(minScaleSize);
            // The same push rule from the other side: dragging min left past max drags max along
            // with it.
            if (maxPos > minPos) {
                maxPos = minPos;
                maxScaleSize = getScaleSizeByPos(maxPos);
                if (onProgressListenr != null)
                    onProgressListenr.onMaxButtonScroll(maxScaleSize);
            }
        }
        // Updated whichever handle, if any, is pressed, so the next delta starts from here.
        currentX = event.getX();
        invalidate();
    }

}
