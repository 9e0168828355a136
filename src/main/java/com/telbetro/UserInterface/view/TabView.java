/*
 * Draws a row of text tabs with a rounded underline that slides under the tab touched. initData
 * supplies the titles and the listener. onMeasure sets the tab width to a quarter of the view
 * width and places the underline under the first tab. onTouchEvent maps a touch to a tab, tells
 * the listener and animates selectViewPosition, whose update listener redraws so onDraw follows
 * the underline.
 */
package com.telbetro.UserInterface.view;

import android.animation.ValueAnimator;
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

public class TabView extends View {
    // 设置画笔
    Paint mPaint;
    // 绘制选中下划线的范围
    RectF drawRange;
    // 高度
    float height;
    // 每个Tab的平均宽度
    float tabWidth;

    // 选中Tab的文字大小
    float selectTextSize;
    // 未选中Tab的文字大小
    float unSelectTextSize;

    // 选中下划下的宽度
    float selectViewWidth;
    // 选中下划线的高度
    float selectViewHeight;
    // 选中下划线的圆角
    float selectViewCorner;
    // 选中下划线的距离左侧可绘制的位置
    float selectViewPosition;
    // 选中下划线的动画
    ValueAnimator animator;

    // 被点击监听
    OnTabSelectorListener onTabSelectorListener;
    // 文字列表
    String[]tabStrs;
    // 当前选中目标
    int chooseIndex;

    /** 可以在xml中使用，也可以在代码中创建
     *  所有构造方法最终都调用三个参数的构造方法
     *  创建TabView
     */
    public TabView(Context context) {
        this(context, null, 0);
    }
    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chooseIndex = 0;
        selectViewPosition = 0;
        init(context);
    }

    /**
     * 初始化数据交互的端口
     * @param tabStrs tab标题栏
     * @param onTabSelectorListener 交互监听接口
     */
    public void initData(String[] tabStrs, OnTabSelectorListener onTabSelectorListener){
        // Does not redraw on its own, so the titles appear on the next draw of the view.
        this.tabStrs = tabStrs;
        this.onTabSelectorListener = onTabSelectorListener;
    }

    /**
     * 初始化，设置内部参数
     */
    private void init(Context context){
        // 初始化参数
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
        selectTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm);
        unSelectTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm);
        selectViewWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, dm);
        selectViewHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        selectViewCorner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        drawRange = new RectF();
    }

    /**
     * 当宽度发生变化的时候，重新设置tab宽度和指向宽度的位置
     * @param widthMeasureSpec 父类传入的widthMeasureSpec，没有做修改
     * @param heightMeasureSpec 父类传入的heightMeasureSpec，没有做修改
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 每个Tab占控件宽度的四分之一
        tabWidth = width * 0.25f;
        // Only when the position is still 0 is the underline centred under the first tab; at a
        // 1080 px width and 3x density, tabWidth is 270 and the underline (132 px) starts at 69.
        if(selectViewPosition == 0){
            selectViewPosition = (tabWidth - selectViewWidth)/2;
        }
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * 最终绘制内容，绘制标题和下划线
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before titles are set or the view has been measured.
        if(tabStrs == null || tabWidth == 0) {
            return ;
        }
        for(int i = 0 ; i < tabStrs.length ; i ++){
            if(i == chooseIndex){
                mPaint.setColor(Color.parseColor("#009fe7"));
                mPaint.setTextSize(selectTextSize);
            } else {
                mPaint.setColor(Color.parseColor("#999999"));
                mPaint.setTextSize(unSelectTextSize);
            }
            float size = mPaint.measureText(tabStrs[i]);
            // Each title is centred in its slot horizontally, and its baseline sits 0.4 text sizes
            // below the middle of the fixed 40 dp band, roughly centring the glyphs vertically.
            canvas.drawText(tabStrs[i], tabWidth * (i + 0.5f) - size * 0.5f, height * 0.5f + mPaint.getTextSize() * 0.4f, mPaint);
        }
        // 绘制选中下划线
        mPaint.setColor(Color.parseColor("#009fe7"));
        // The underline sits at the bottom of the 40 dp band, not at the bottom of the measured
        // view.
        drawRange.set(selectViewPosition, height - selectViewHeight, selectViewPosition + selectViewWidth, height);
        canvas.drawRoundRect(drawRange, selectViewCorner, selectViewCorner, mPaint);
    }

    /**
     * 控件可触摸事件：当控件按下，选择对应标题，并且滑动下划线选择框
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event selects a tab, so selection happens on touch rather than on release.
        if(event.getAction() == MotionEvent.ACTION_DOWN && tabStrs != null && tabStrs.length > 0){
            // The tab index is the number of whole slots left of the touch; for example, x = 600
            // with tabWidth 270 gives 2, which is then clamped into the range of titles.
            int index = (int) (event.getX()/tabWidth);
            index = index < 0 ? 0 : index;
            index = index >= tabStrs.length ? tabStrs.length - 1 : index;
            if(onTabSelectorListener != null){
                onTabSelectorListener.onTabSelect(index);
            }
            if(animator != null){
                animator.cancel();
                animator = null;
            }
            // The animation starts from the current position, so a touch during a running slide
            // continues smoothly toward the new tab's centred underline.
            animator = ValueAnimator.ofFloat(selectViewPosition, tabWidth * index + (tabWidth - selectViewWidth)*0.5f);
            animator.setDuration(100);
            animator.addUpdateListener(animation -> {
                selectViewPosition = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
            // chooseIndex changes at once, so the new title colour shows on the first animation
            // frame.
            chooseIndex = index;
        }
        // The return value of super only decides whether later events of the gesture are
        // delivered, and this method does not use them.
        return super.onTouchEvent(event);
    }

    public interface OnTabSelectorListener{
        /**
         * 交互接口，在控件被点击之后返回被点击位置
         */
        void onTabSelect(int index);
    }
}
