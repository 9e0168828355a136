/*
 * Hosts one child view inside a movable floating window whose edges are kept in mLeft, mTop,
 * mRight and mBottom, in this view's own pixel coordinates. On its first pass, onMeasure derives
 * the default window: top-right, 54% of the view wide and 38% tall. onLayout then places child 0
 * below a title bar of titleHeight, and dispatchDraw paints the bar and its button icons over the
 * child. A press on the title bar either drags the window and snaps it to the nearest side, or, as
 * a tap, switches mode through a 300 ms animation of the four edges. Each animation step calls
 * invalidate, which also lays the child out again.
 */
package com.telbetro.UserInterface.view.WindowLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.utils.BitmapUtils;

public class MyWindowLayout extends ViewGroup {
    /**
     * Display modes held in mode: a window with title bar and buttons, the whole view, or only the
     * navi icon in a naviWidth square.
     */
    static final int MOD_WINDOW = 0;
    static final int MOD_FULL_SCREEN = 1;
    static final int MOD_MINIMIZE = 2;

    // 窗口宽高
    private float width;
    private float height;
    // 标题栏高度
    private float titleHeight;
    // 图标宽高
    private float bitmapWidth;
    private float bitmapHeight;
    // 边距
    private float padding;
    private float maxPadding;
    // 窗口与屏幕边缘的间距
    private float margin;
    // 按钮宽高
    private float buttonWidth;
    private float buttonHeight;
    // 圆角半径
    private float corner;
    /**
     * -1 marks a size or edge not computed yet; onMeasure replaces any field still at -1, so these
     * stay fixed after the first measure even if the view is later resized.
     */
    private float minWidth = -1;
    private float minHeight = -1;
    /**
     * Window rectangle in this view's coordinates; the title bar spans mTop to mTop + titleHeight,
     * and the child fills the rest down to mBottom.
     */
    private float mLeft = -1;
    private float mTop = -1;
    private float mRight = -1;
    private float mBottom = -1;
    /**
     * 34 dp, the same as titleHeight, so in minimized mode the square icon exactly covers the
     * title bar area and leaves the child zero height.
     */
    private float naviWidth;

    /**
     * Decoded once in init: the three button icons at bitmapWidth square and the minimized icon at
     * naviWidth square.
     */
    private Bitmap naviBitmap;
    private Bitmap closeBitmap;
    private Bitmap fullScreenBitmap;
    private Bitmap minimizeBitmap;
    //导航图标
    private int minIconId;
    //画笔
    private Paint mPaint;


    /**
     * Reference point and time for the current gesture; dealMove moves them forward after each
     * drag step, so every shift is measured from the previous event.
     */
    private float currentX;
    private float currentY;
    private long currentTime;
    // 是否点击
    private boolean isClick;
    /**
     * True only while the current gesture began inside the title bar; move and up events of other
     * gestures go straight to the default View handling.
     */
    private boolean isPressTitle;

    /**
     * True for the length of a changeMode animation; dispatchDraw then pins buttons near the
     * screen edges and draws the rounded bar even when leaving full screen.
     */
    private boolean isScaling = false;
    /**
     * Cleared at the end of the first onMeasure; until then reset does nothing, because width,
     * height, minWidth and minHeight are still unknown.
     */
    private boolean isFirstTime = true;

    /**
     * Changed only on the final frame of a changeMode animation, so drawing and tap zones follow
     * the old mode while the rectangle moves.
     */
    private int mode = MOD_WINDOW;

    private OnMyWindowListener onMyWindowListener;

    public MyWindowLayout(Context context) {
        this(context,null);
    }

    public MyWindowLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Reads the styleable's first attribute as the minimized icon, defaulting to
     * R.mipmap.icon_navi_min; init runs afterwards because it decodes that id.
     */
    public MyWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyWindowLayout);
        minIconId = a.getResourceId(0, R.mipmap.icon_navi_min);

        init(context);
    }

    /**
     * Converts the fixed dp sizes to pixels for this display, then decodes each icon and passes it
     * to BitmapUtils.zoomImage with its target size, so dispatchDraw draws the stored bitmaps
     * directly.
     */
    private void init(Context context){
        Resources resources = context.getResources();
        titleHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, resources.getDisplayMetrics());
        buttonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
        // Buttons fill the full height of the title bar.
        buttonHeight = titleHeight;
        bitmapWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, resources.getDisplayMetrics());
        bitmapHeight = bitmapWidth;
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.5f, resources.getDisplayMetrics());;
        // padding insets the buttons from the window edges; maxPadding is the larger inset used
        // once a window edge comes within maxPadding - padding of the screen edge.
        maxPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.5f, resources.getDisplayMetrics());
        margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, resources.getDisplayMetrics());;
        corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, resources.getDisplayMetrics());
        naviWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, resources.getDisplayMetrics());

        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.mipmap.navi_close);
        closeBitmap = BitmapUtils.zoomImage(bitmap,bitmapWidth,bitmapHeight);

        bitmap = BitmapFactory.decodeResource(resources, R.mipmap.navi_max);
        fullScreenBitmap = BitmapUtils.zoomImage(bitmap,bitmapWidth,bitmapHeight);

        bitmap = BitmapFactory.decodeResource(resources, R.mipmap.navi_min);
        minimizeBitmap = BitmapUtils.zoomImage(bitmap,bitmapWidth,bitmapHeight);

        bitmap = BitmapFactory.decodeResource(resources, minIconId);
        naviBitmap = BitmapUtils.zoomImage(bitmap,naviWidth,naviWidth);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // This colour fills the title bar shapes; the same paint is also passed when drawing the
        // icons.
        mPaint.setColor(Color.parseColor("#5E89F9"));
    }

    /**
     * Returns to the default top-right rectangle in window mode without animation; it only sets
     * fields and does not call invalidate or requestLayout itself.
     */
    public void reset(){
        if(isFirstTime){
            return;
        }
        mLeft = width - minWidth - margin;
        mTop = margin;
        mRight = width - margin;
        mBottom = minHeight + margin;
        mode = MOD_WINDOW;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int f_r = (int) mRight;
        int f_b = (int) mBottom;
        View childView = getChildAt(0);
        if(f_b < (int) (mTop + titleHeight)){
            f_b = (int) (mTop + titleHeight);
        }
        childView.layout((int) mLeft,(int) (mTop + titleHeight),f_r,f_b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        if(minWidth == -1){
            minWidth = width * 0.54f;
        }
        if(minHeight == -1){
            minHeight = height * 0.38f;
        }

        if(mLeft == -1){
            mLeft = width - minWidth - margin;
        }
        if(mTop == -1){
            mTop = margin;
        }
        if(mRight == -1){
            mRight = width - margin;
        }
        if(mBottom == -1){
            mBottom = minHeight + margin;
        }

        setMeasuredDimension((int) width,(int) height);
        // Clamped at zero for the same reason as in onLayout, such as a window shorter than the
        // title bar.
        int childH = (int) (mBottom - mTop - titleHeight);
        if(childH < 0){
            childH = 0;
        }
        measureChildren(MeasureSpec.makeMeasureSpec((int) (mRight - mLeft), MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY));
        isFirstTime = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.clipRect(new RectF(mLeft,mTop,mRight,mBottom));
        // Only the navi icon at the window's top-left; the child area is empty at this height.
        if(mode == MOD_MINIMIZE){
            canvas.drawBitmap(naviBitmap,mLeft,mTop,mPaint);
        }else if(mode == MOD_WINDOW){
            // Title bar outline with rounded top corners of radius corner and square bottom
            // corners; the left arc sweeps from 180° to 270° and the right arc from 270° to 360°.
            Path path = new Path();
            path.moveTo(mLeft,mTop + corner);
            path.arcTo(mLeft,mTop,mLeft + corner * 2,mTop + corner * 2,180,90 ,false);
            path.lineTo(mRight - corner,mTop);
            path.arcTo(mRight - corner * 2,mTop,mRight,mTop + corner * 2,-90,90,false);
            path.lineTo(mRight , mTop + titleHeight);
            path.lineTo(mLeft , mTop + titleHeight);
            path.lineTo(mLeft,mTop + corner);
            path.close();
            canvas.drawPath(path,mPaint);

            // While animating toward full screen, once mLeft is less than maxPadding - padding,
            // the left icons stop following the edge and hold at maxPadding. At the threshold,
            // mLeft + padding equals maxPadding, so the icons do not jump, and they end where
            // full-screen mode draws them.
            if(isScaling){
                if(mLeft < maxPadding - padding){
                    canvas.drawBitmap(fullScreenBitmap,maxPadding + buttonWidth * 0.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
                    canvas.drawBitmap(minimizeBitmap,maxPadding + buttonWidth * 1.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
                }else {
                    canvas.drawBitmap(fullScreenBitmap,mLeft + padding + buttonWidth * 0.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
                    canvas.drawBitmap(minimizeBitmap,mLeft + padding + buttonWidth * 1.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
                }
                // Mirror rule on the right: within maxPadding - padding of width, the close icon
                // holds at maxPadding from the view's right edge.
                if(mRight > width - maxPadding + padding){
                    canvas.drawBitmap(closeBitmap,width - maxPadding - buttonWidth * 0.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
                }else {
                    canvas.drawBitmap(closeBitmap,mRight - padding - buttonWidth * 0.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
                }
            }else {
                canvas.drawBitmap(fullScreenBitmap,mLeft + padding + buttonWidth * 0.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
                canvas.drawBitmap(minimizeBitmap,mLeft + padding + buttonWidth * 1.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
                canvas.drawBitmap(closeBitmap,mRight - padding - buttonWidth * 0.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
            }
        }else if(mode == MOD_FULL_SCREEN){
            // In full-screen mode with isScaling set, the window is shrinking toward another mode,
            // so the bar takes the rounded shape at once.
            if(isScaling){
                Path path = new Path();
                path.moveTo(mLeft,mTop + corner);
                path.arcTo(mLeft,mTop,mLeft + corner * 2,mTop + corner * 2,180,90 ,false);
                path.lineTo(mRight - corner,mTop);
                path.arcTo(mRight - corner * 2,mTop,mRight,mTop + corner * 2,-90,90,false);
                path.lineTo(mRight , mTop + titleHeight);
                path.lineTo(mLeft , mTop + titleHeight);
                path.lineTo(mLeft,mTop + corner);
                path.close();
                canvas.drawPath(path,mPaint);
            }else {
                // At rest, full screen fills the view, so the bar is a plain rectangle across the
                // top.
                canvas.drawRect(mLeft,mTop,mRight,mTop + titleHeight,mPaint);
            }

            // With mLeft at 0 at rest, this takes the maxPadding positions, which match the tap
            // zones in dealUp's full-screen branch.
            if(mLeft < maxPadding - padding){
                canvas.drawBitmap(fullScreenBitmap,maxPadding + buttonWidth * 0.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
                canvas.drawBitmap(minimizeBitmap,maxPadding + buttonWidth * 1.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
            }else {
                canvas.drawBitmap(fullScreenBitmap,mLeft + padding + buttonWidth * 0.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
                canvas.drawBitmap(minimizeBitmap,mLeft + padding + buttonWidth * 1.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
            }
            if(mRight > width - maxPadding + padding){
                canvas.drawBitmap(closeBitmap,width - maxPadding - buttonWidth * 0.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
            }else {
                canvas.drawBitmap(closeBitmap,mRight - padding - buttonWidth * 0.5f - bitmapWidth * 0.5f,mTop + titleHeight * 0.5f - bitmapHeight * 0.5f,mPaint);
            }
        }

        // Drops the clip so later drawing on this canvas is not limited to the window.
        canvas.restore();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        View childView = getChildAt(0);
        childView.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return dealDown(event);
        }else if(MotionEvent.ACTION_MOVE == event.getAction()){
            if(!isPressTitle)
                return super.onTouchEvent(event);
            dealMove(event);
        }else if(MotionEvent.ACTION_UP == event.getAction()){
            if(!isPressTitle)
                return super.onTouchEvent(event);
            dealUp(event);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Hit-tests the press against the title bar, which in minimized mode is the whole icon. On a
     * hit, it claims the gesture, stops the parent intercepting later events, and starts click
     * tracking from the press time; elsewhere, the result is left to the default View handling.
     */
    private boolean dealDown(MotionEvent event) {
        currentX = event.getX();
        currentY = event.getY();
        if (currentX >= mLeft && currentX <= mRight
                && currentY >= mTop && currentY <= mTop + titleHeight) {
            isPressTitle = true;
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }else {
            isPressTitle = false;
            return super.onTouchEvent(event);
        }
        isClick = true;
        currentTime = System.currentTimeMillis();
        return true;
    }


    /**
     * Moves that come within 200 ms of the press and less than 20 px from it on both axes are
     * ignored, so a tap does not shift the window. Once any limit is passed, isClick stays false
     * and each event moves all four edges by the finger's shift since the previous event, which
     * keeps the window's size.
     */
    private void dealMove(MotionEvent event) {
        long timeInterval = System.currentTimeMillis();
        if (isClick) {
            if (timeInterval - currentTime >= 200 || Math.abs(currentX - event.getX()) >= 20 || Math.abs(currentY - event.getY()) >= 20) {
                isClick = false;
            } else {
                return;
            }
        }
        if (!isClick) {
            mLeft -= currentX - event.getX();
            mRight -= currentX - event.getX();
            mTop -= currentY - event.getY();
            mBottom -= currentY - event.getY();

            // Each clamp slides the window back inside the view without resizing it: mLeft -15 and
            // mRight 525 become 0 and 540.
            if (mLeft < 0) {
                mRight -= mLeft;
                mLeft = 0;
            }
            if (mRight > width) {
                mLeft -= mRight - width;
                mRight = width;
            }
            if (mTop < 0) {
                mBottom -= mTop;
                mTop = 0;
            }
            if (mBottom > height) {
                mTop -= mBottom - height;
                mBottom = height;
            }
            // Moving the reference point each step keeps the shift incremental; measuring from the
            // press point would add the whole drag again on every event.
            currentY = event.getY();
            currentX = event.getX();
            currentTime = timeInterval;
            invalidate();
        }
    }

    /**
     * A release counts as a tap only if no drag started and the finger is within 20 px of the
     * press. Zones are tested only on the press x, since the press already lay inside the title
     * bar. Any other release ends with scrollToSide.
     */
    private void dealUp(MotionEvent event) {
        if (isClick && Math.abs(currentX - event.getX()) < 20 && Math.abs(currentY - event.getY()) < 20) {
            // 窗口模式
            if (mode == MOD_WINDOW) {
                // Close is tested first, so on a window narrow enough for zones to overlap, a tap
                // in the overlap closes.
                if (currentX <= mRight && currentX > mRight - buttonWidth - padding) {
                    if(onMyWindowListener != null){
                        onMyWindowListener.onClickClose();
                    }
                } else if (currentX <= mLeft + padding + buttonWidth && currentX > mLeft) {
                    changeMode(MOD_FULL_SCREEN);
                    if(onMyWindowListener != null){
                        onMyWindowListener.onFullScreen();
                    }
                } else if (currentX <= mLeft + padding + 2*buttonWidth && currentX > mLeft + padding + buttonWidth) {
                    changeMode(MOD_MINIMIZE);
                    if(onMyWindowListener != null){
                        onMyWindowListener.onSmallScreen();
                    }
                }
            } else if (mode == MOD_FULL_SCREEN) {                // 全屏模式
                // Zones sit at maxPadding rather than padding, matching where dispatchDraw puts
                // the icons in full screen.
                if (currentX <= mRight && currentX > mRight - maxPadding - buttonWidth) {
                    if(onMyWindowListener != null){
                        onMyWindowListener.onClickClose();
                    }
                } else if (currentX <= mLeft + maxPadding + buttonWidth && currentX > mLeft + maxPadding) {
                    changeMode(MOD_WINDOW);
                    if(onMyWindowListener != null){
                        onMyWindowListener.onSmallScreen();
                    }
                } else if (currentX <= mLeft + maxPadding + 2*buttonWidth && currentX > mLeft + maxPadding + buttonWidth) {
                    changeMode(MOD_MINIMIZE);
                    if(onMyWindowListener != null){
                        onMyWindowListener.onSmallScreen();
                    }
                }
            } else if (mode == MOD_MINIMIZE) {
                // Any tap across the icon's width restores window mode; no listener is called
                // here.
                if (currentX <= mRight && currentX > mLeft) {
                    changeMode(MOD_WINDOW);
                }
            }
        } else {
            scrollToSide();
        }
    }

    /**
     * Picks the target rectangle for the requested mode and moves each edge from its start value
     * toward the target in proportion to the animated value v. Example: from (410, 50, 950, 810)
     * in a 1000x2000 view to full screen, v = 0.5 gives (205, 25, 975, 1405). The frame with v ==
     * 1 commits the mode and clears isScaling.
     */
    private void changeMode(int _mode) {
        float left1 = mLeft;
        float top1 = mTop;
        float right1 = mRight;
        float bottom1 = mBottom;
        float left2 = 0,top2 = 0, right2= 0, bottom2= 0;
        if(_mode == MOD_WINDOW){
            left2 = width - minWidth - margin;
            top2 = margin;
            right2 = width - margin;
            bottom2 = minHeight + margin;
        }else if(_mode == MOD_FULL_SCREEN){
            left2 = 0;
            top2 = 0;
            right2 = width;
            bottom2 = height;
        }else if(_mode == MOD_MINIMIZE){
            left2 = width - naviWidth - margin;
            top2 = margin;
            right2 = width - margin;
            bottom2 = naviWidth + margin;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
        valueAnimator.setDuration(300);
        float finalLeft = left2;
        float finalRight = right2;
        float finalTop = top2;
        float finalBottom = bottom2;
        valueAnimator.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            mLeft = left1 + (finalLeft - left1) * v;
            mTop = top1 + (finalTop - top1) * v;
            mRight = right1 + (finalRight - right1) * v;
            mBottom = bottom1 + (finalBottom - bottom1) * v;
            if(v == 1){
                mode = _mode;
                isScaling = false;
            }
            invalidate();
        });
        // Set before start so that it covers every frame of the animation.
        isScaling = true;
        valueAnimator.start();
    }

    /**
     * After a drag, finds the side whose gap to the margin line is smallest and slides the window
     * along one axis until that edge rests margin from the screen side, keeping its size. A gap is
     * negative when the window is nearer than margin, so that side wins and the window moves
     * inward. Example: left 100, top 300, right 640, bottom 1060 in 1000x2000 with margin 50 gives
     * gaps 250, 50, 310 and 890, so it moves left to (50, 590). Full screen is skipped because it
     * fills the view.
     */
    private void scrollToSide() {
        if(mode == MOD_FULL_SCREEN){
            return;
        }
        float min = mTop - margin;
        int side = 0; // 0 top，1 left，2 right, 3 bottom
        if(mLeft - margin < min){
            min = mLeft - margin;
            side = 1;
        }
        if(width - margin - mRight < min){
            min = width - margin - mRight;
            side = 2;
        }
        if(height - margin - mBottom < min){
            min = height - margin - mBottom;
            side = 3;
        }
        if(side == 0){
            float top1 = mTop;
            float top2 = margin;
            float bottom1 = mBottom;
            float bottom2 = bottom1 - min;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
            // Duration is the gap scaled so that one full view width takes 1000 ms: a 50 px gap in
            // a 1000 px view takes 50 ms, and a zero gap takes 0 ms.
            long time = (long) Math.abs(min * 1000 / width);
            valueAnimator.setDuration(time);
            valueAnimator.addUpdateListener(animation -> {
                float v = (float) animation.getAnimatedValue();
                mTop = top1 + (top2 - top1) * v;
                mBottom = bottom1 + (bottom2 - bottom1) * v;
                invalidate();
            });
            valueAnimator.start();
        }else if(side == 1){
            float left1 = mLeft;
            float left2 = margin;
            float right1 = mRight;
            float right2 = right1 - min;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
            long time = (long) Math.abs(min * 1000 / width);
            valueAnimator.setDuration(time);
            valueAnimator.addUpdateListener(animation -> {
                float v = (float) animation.getAnimatedValue();
                mLeft = left1 + (left2 - left1) * v;
                mRight = right1 + (right2 - right1) * v;
                invalidate();
            });
            valueAnimator.start();
        }else if(side == 2){
            float left1 = mLeft;
            float left2 = left1 + min;
            float right1 = mRight;
            float right2 = width - margin;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
            long time = (long) Math.abs(min * 1000 / width);
            valueAnimator.setDuration(time);
            valueAnimator.addUpdateListener(animation -> {
                float v = (float) animation.getAnimatedValue();
                mLeft = left1 + (left2 - left1) * v;
                mRight = right1 + (right2 - right1) * v;
                invalidate();
            });
            valueAnimator.start();
        }else {
            float top1 = mTop;
            float top2 = top1 + min;
            float bottom1 = mBottom;
            float bottom2 = height - margin;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
            long time = (long) Math.abs(min * 1000 / width);
            valueAnimator.setDuration(time);
            valueAnimator.addUpdateListener(animation -> {
                float v = (float) animation.getAnimatedValue();
                mTop = top1 + (top2 - top1) * v;
                mBottom = bottom1 + (bottom2 - bottom1) * v;
                invalidate();
            });
            valueAnimator.start();
        }
    }

    /**
     * 设置监听
     */
    public void setOnMyWindowListener(OnMyWindowListener onMyWindowListener) {
        this.onMyWindowListener = onMyWindowListener;
    }

    /**
     * 最小化
     */
    public void minimize(){
        changeMode(MOD_MINIMIZE);
    }

    /**
     * Fired from dealUp after a title bar tap. onClickClose changes no state in this view, so
     * closing is left to the listener. onSmallScreen fires both on leaving full screen for window
     * mode and on minimizing.
     */
    public interface OnMyWindowListener{
        /**
         * 切成小屏
         */
        void onSmallScreen();

        /**
         * 切成全屏
         */
        void onFullScreen();

        /**
         * 关闭
         */
        void onClickClose();
    }
}
