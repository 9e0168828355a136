/*
 * Hosts one child view inside a floating window that can be dragged, with a title bar that
 * switches among a window, full screen and a minimized icon. onMeasure fills in the window
 * rectangle (mLeft, mTop, mRight, mBottom) on the first pass and sizes the child to that rectangle
 * minus the title bar. onLayout places the child there, and dispatchDraw paints the title bar or
 * icon over it. Touches that start on the title bar pass through dealDown, dealMove and dealUp: a
 * short tap hits a button and calls changeMode, while a drag moves the rectangle and scrollToSide
 * then snaps it to the nearest edge. Both kinds of animation rewrite the shared rectangle each
 * frame and call invalidate, which also re-lays out the child.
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

public class DJIWindowLayout extends ViewGroup {

    /**
     * Display modes held in mode; dispatchDraw, dealUp and changeMode each branch on these three
     * values.
     */
    static final int MOD_WINDOW = 0;

    static final int MOD_FULL_SCREEN = 1;

    static final int MOD_MINIMIZE = 2;

    private float titleHeight;

    private float buttonWidth;

    private float buttonHeight;

    private float bitmapWidth;

    private float bitmapHeight;

    private float padding;

    private float maxPadding;

    private float margin;

    /**
     * Last touch point: set on ACTION_DOWN, kept unchanged while the gesture still counts as a
     * tap, then updated on every move so drag deltas stay incremental.
     */
    private float currentX;

    private float currentY;

    private float corner;

    /**
     * Measured size of this view in pixels; it bounds dragging and sets the targets for full
     * screen and the snap animations.
     */
    private float width;

    private float height;

    /**
     * Size of the floating window; -1 means not yet computed, and onMeasure replaces it with a
     * share of the view size.
     */
    private float minWidth = -1;

    private float minHeight = -1;

    /**
     * Edges of the floating window in view coordinates; -1 marks unset until the first onMeasure.
     * Drags and animations write them directly, and layout and drawing read them back.
     */
    private float mLeft = -1;

    private float mTop = -1;

    private float mRight = -1;

    private float mBottom = -1;

    private float naviWidth;

    /**
     * True from ACTION_DOWN until the finger moves 20 px or more, or 200 ms pass; while true,
     * moves are ignored and ACTION_UP is treated as a button tap.
     */
    private boolean isClick;

    private Paint mPaint;

    /**
     * Set only when ACTION_DOWN lands on the title strip; move and up events are handled here only
     * while this is true.
     */
    private boolean isPressTitle;

    /**
     * True while changeMode is animating, before mode has switched to its target, so dispatchDraw
     * can draw a transitional title bar.
     */
    private boolean isScaling = false;

    /**
     * Time of ACTION_DOWN or of the last handled move, compared against the 200 ms tap limit.
     */
    private long currentTime;

    /**
     * Stays true until the first onMeasure finishes, because reset needs width and minWidth to
     * have been computed.
     */
    private boolean isFirstTime = true;

    private OnMyWindowListener onMyWindowListener;

    private Bitmap fullScreenBitmap;

    private Bitmap minimizeBitmap;

    private Bitmap naviBitmap;

    private int mode = MOD_WINDOW;

    private int minIconId;

    public DJIWindowLayout(Context context) {
        this(context, null);
    }

    public DJIWindowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DJIWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the styleable names the minimized icon; R.mipmap.icon_navi_min is the
        // fallback. This must be read before init, because init decodes minIconId.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyWindowLayout);
        minIconId = typedArray.getResourceId(0, R.mipmap.icon_navi_min);
        init(context);
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        // Converts every size from dp to pixels for this display. For example, a 34 dp title
        // becomes 68 px at density 2.
        titleHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, resources.getDisplayMetrics());
        buttonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.getDisplayMetrics());
        buttonHeight = titleHeight;
        bitmapWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21f, resources.getDisplayMetrics());
        bitmapHeight = bitmapWidth;
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.5f, resources.getDisplayMetrics());
        maxPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.5f, resources.getDisplayMetrics());
        margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, resources.getDisplayMetrics());
        corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, resources.getDisplayMetrics());
        naviWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, resources.getDisplayMetrics());
        Bitmap originalBitmap = BitmapFactory.decodeResource(resources, R.mipmap.dji_idalog_max);
        // Each decoded resource goes to BitmapUtils.zoomImage with its target size: 21 dp for the
        // two button icons and naviWidth square for the minimized icon.
        fullScreenBitmap = BitmapUtils.zoomImage(originalBitmap, bitmapWidth, bitmapHeight);
        originalBitmap = BitmapFactory.decodeResource(resources, R.mipmap.dji_dialog_min);
        minimizeBitmap = BitmapUtils.zoomImage(originalBitmap, bitmapWidth, bitmapHeight);
        originalBitmap = BitmapFactory.decodeResource(resources, minIconId);
        naviBitmap = BitmapUtils.zoomImage(originalBitmap, naviWidth, naviWidth);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#5E89F9"));
    }

    /**
     * Puts the window back at its default spot, minWidth by minHeight in the top-right corner
     * inset by margin, and sets the mode to window. It does nothing before the first measure. It
     * neither redraws nor re-lays out by itself.
     */
    public void reset() {
        if (isFirstTime) {
            return;
        }
        mLeft = width - minWidth - margin;
        mRight = width - margin;
        mTop = margin;
        mBottom = margin + minHeight;
        mode = MOD_WINDOW;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Requires a child at index 0; only that child is laid out, just below the title bar
        // inside the window rectangle.
        View childView = getChildAt(0);
        // Keeps the child's bottom at or below its top so its height is never negative. For
        // example, with mTop 36, titleHeight 68 and mBottom 80, bottom becomes 104 and the height
        // is zero.
        int bottom = (int) mBottom < mTop + titleHeight ? (int) (mTop + titleHeight) : (int) mBottom;
        childView.layout((int) mLeft, (int) (mTop + titleHeight), (int) mRight, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Defaults are filled only once, so later measures keep positions set by dragging. For
        // example, with width 1000, height 600 and margin 36: minWidth is 540, minHeight is 228,
        // the window spans x 424 to 964 and y 36 to 264.
        if (minWidth == -1) {
            minWidth = width * 0.54f;
        }
        if (minHeight == -1) {
            minHeight = height * 0.38f;
        }
        if (mLeft == -1) {
            mLeft = width - minWidth - margin;
        }
        if (mTop == -1) {
            mTop = margin;
        }
        if (mRight == -1) {
            mRight = width - margin;
        }
        if (mBottom == -1) {
            mBottom = minHeight + margin;
        }
        setMeasuredDimension((int) width, (int) height);
        // The child gets exactly the window width, and the window height minus the title bar,
        // floored at 0.
        int childHeight = (int) (mBottom - mTop - titleHeight) < 0 ? 0 : (int) (mBottom - mTop - titleHeight);
        int widthSpec = MeasureSpec.makeMeasureSpec((int) (mRight - mLeft), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        measureChildren(widthSpec, heightSpec);
        isFirstTime = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the title bar and icons paint on top. The clip keeps that
        // drawing inside the window rectangle.
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.clipRect(new RectF(mLeft, mTop, mRight, mBottom));
        // When minimized, only the icon is drawn, at the rectangle's top-left corner, and the
        // child is left clipped to that small square.
        if (mode == MOD_MINIMIZE) {
            canvas.drawBitmap(naviBitmap, mLeft, mTop, mPaint);
        } else if (mode == MOD_WINDOW) {
            // The title bar has rounded top corners of radius corner and a square bottom edge.
            // Each arc covers 90 degrees, starting at 180 on the left and at -90 on the right.
            Path path = new Path();
            path.moveTo(mLeft, mTop + corner);
            path.arcTo(mLeft, mTop, mLeft + 2 * corner, mTop + 2 * corner, 180, 90, false);
            path.lineTo(mRight - corner, mTop);
            path.arcTo(mRight - 2 * corner, mTop, mRight, mTop + 2 * corner, -90, 90, false);
            path.lineTo(mRight, mTop + titleHeight);
            path.lineTo(mLeft, mTop + titleHeight);
            path.lineTo(mLeft, mTop + corner);
            path.close();
            canvas.drawPath(path, mPaint);
            if (isScaling) {
                // During a transition out of window mode, the icons are placed relative to the
                // view's right edge. The outer offset changes once the window's left edge comes
                // within maxPadding - padding (17 dp) of the view's left edge.
                if (mLeft < maxPadding - padding) {
                    canvas.drawBitmap(fullScreenBitmap, width - maxPadding - 0.5f * buttonWidth - 0.5f * bitmapWidth, mTop + 0.5f * titleHeight - 0.5f * bitmapHeight, mPaint);
                    canvas.drawBitmap(minimizeBitmap, width - maxPadding - 1.5f * buttonWidth - 0.5f * bitmapWidth, mTop + 0.5f * titleHeight - 0.5f * bitmapHeight, mPaint);
                } else {
                    canvas.drawBitmap(fullScreenBitmap, width - maxPadding - padding - 0.5f * buttonWidth - 0.5f * bitmapWidth, mTop + 0.5f * titleHeight - 0.5f * bitmapHeight, mPaint);
                    canvas.drawBitmap(minimizeBitmap, width - maxPadding - padding - 1.5f * buttonWidth - 0.5f * bitmapWidth, mTop + 0.5f * titleHeight - 0.5f * bitmapHeight, mPaint);
                }
            } else {
                // Centres each icon in its button slot: left of slot plus half a slot minus half
                // an icon. With padding 5.5 dp, button 32 dp and icon 21 dp, the first icon starts
                // 11 dp right of mLeft and the second 43 dp right of it.
                canvas.drawBitmap(fullScreenBitmap, mLeft + padding + 0.5f * buttonWidth - 0.5f * bitmapWidth, mTop + 0.5f * titleHeight - 0.5f * bitmapHeight, mPaint);
                canvas.drawBitmap(minimizeBitmap, mLeft + padding + 1.5f * buttonWidth - 0.5f * bitmapWidth, mTop + 0.5f * titleHeight - 0.5f * bitmapHeight, mPaint);
            }
        } else if (mode == MOD_FULL_SCREEN) {
            // In full screen the window fills the view, so the rounded path is used only while
            // animating and a plain rectangle otherwise.
            if (isScaling) {
                Path path = new Path();
                path.moveTo(mLeft, mTop + corner);
                path.arcTo(mLeft, mTop, mLeft + 2 * corner, mTop + 2 * corner, 180, 90, false);
                path.lineTo(mRight - corner, mTop);
                path.arcTo(mRight - 2 * corner, mTop, mRight, mTop + 2 * corner, -90, 90, false);
                path.lineTo(mRight, mTop + titleHeight);
                path.lineTo(mLeft, mTop + titleHeight);
                path.lineTo(mLeft, mTop + corner);
                path.close();
                canvas.drawPath(path, mPaint);
            } else {
                canvas.drawRect(mLeft, mTop, mRight, mTop + titleHeight, mPaint);
            }
            // Once the window reaches the left edge, the icons shift inward to maxPadding,
            // matching the hit areas dealUp tests in full screen.
            if (mLeft < maxPadding - padding) {
                canvas.drawBitmap(fullScreenBitmap, maxPadding + 0.5f * buttonWidth - 0.5f * bitmapWidth, mTop + 0.5f * titleHeight - 0.5f * bitmapHeight, mPaint);
                canvas.drawBitmap(minimizeBitmap, maxPadding + 1.5f * buttonWidth - 0.5f * bitmapWidth, mTop + 0.5f * titleHeight - 0.5f * bitmapHeight, mPaint);
            } else {
                canvas.drawBitmap(fullScreenBitmap, mLeft + padding + 0.5f * buttonWidth - 0.5f * bitmapWidth, mTop + 0.5f * titleHeight - 0.5f * bitmapHeight, mPaint);
                canvas.drawBitmap(minimizeBitmap, mLeft + padding + 1.5f * buttonWidth - 0.5f * bitmapWidth, mTop + 0.5f * titleHeight - 0.5f * bitmapHeight, mPaint);
            }
        }
        canvas.restore();

    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Also asks the child to lay out again, so onMeasure and onLayout pick up the rectangle
        // that drags and animations change, not just the drawing.
        getChildAt(0).requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press outside the title bar falls through to the superclass. Later moves and ups from
        // that press are passed on unhandled because isPressTitle is false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return dealDown(event);
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            if (!isPressTitle) {
                return super.onTouchEvent(event);
            }
            dealMove(event);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            if (!isPressTitle) {
                return super.onTouchEvent(event);
            }
            dealUp(event);
        }
        return super.onTouchEvent(event);
    }

    private boolean dealDown(MotionEvent event) {
        currentX = event.getX();
        currentY = event.getY();
        // Hit-tests only the title strip, from mTop to mTop + titleHeight across the window width.
        if (currentX >= mLeft && currentX <= mRight && currentY >= mTop && currentY <= mTop + titleHeight) {
            isPressTitle = true;
            // Stops ancestors from intercepting the rest of the gesture so the drag is not taken
            // over. Returning true below keeps this view receiving the move and up events.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            isPressTitle = false;
            return super.onTouchEvent(event);
        }
        isClick = true;
        currentTime = System.currentTimeMillis();
        return true;
    }

    private void dealMove(MotionEvent event) {
        long moveTime = System.currentTimeMillis();
        if (isClick) {
            // The gesture stops being a tap after 200 ms or a 20 px move on either axis. Until
            // then, moves leave the window in place.
            if (moveTime - currentTime >= 200
                    || Math.abs(currentX - event.getX()) >= 20
                    || Math.abs(currentY - event.getY()) >= 20) {
                isClick = false;
            } else {
                return;
            }
        }
        if (!isClick) {
            // Moves the rectangle by the finger delta. The first delta after a tap ends is
            // measured from the down point, so that early movement is not lost.
            mLeft -= currentX - event.getX();
            mRight -= currentX - event.getX();
            mTop -= currentY - event.getY();
            mBottom -= currentY - event.getY();
            // Each clamp shifts both opposite edges by the overshoot, keeping the size unchanged.
            // For example, mLeft -10 with mRight 530 becomes 0 and 540.
            if (mLeft < 0) {
                mRight -= mLeft;
                mLeft = 0;
            }
            if (mRight > width) {
                mLeft -= (mRight - width);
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
            currentY = event.getY();
            currentX = event.getX();
            currentTime = moveTime;
            invalidate();
        }
    }

    private void dealUp(MotionEvent event) {
        // A drag, or a tap whose release is 20 px or more from the down point, snaps to an edge
        // instead of hitting a button. For a tap, currentX is still the down position, so buttons
        // are chosen by where the press began.
        if (!isClick || Math.abs(currentX - event.getX()) >= 20 || Math.abs(currentY - event.getY()) >= 20) {
            scrollToSide();
            return;
        }
        if (mode == MOD_WINDOW) {
            // In window mode the close area is the last buttonWidth + padding at the right end.
            // The full-screen and minimize buttons are the first two slots after padding on the
            // left.
            if (currentX <= mRight && currentX > mRight - buttonWidth - padding) {
                if (onMyWindowListener != null) {
                    onMyWindowListener.onClickClose();
                }
            } else if (currentX <= mLeft + padding + buttonWidth && currentX > mLeft) {
                changeMode(MOD_FULL_SCREEN);
                if (onMyWindowListener != null) {
                    onMyWindowListener.onFullScreen();
                }
            } else if (currentX <= mLeft + padding + 2 * buttonWidth && currentX > mLeft + padding + buttonWidth) {
                changeMode(MOD_MINIMIZE);
                if (onMyWindowListener != null) {
                    onMyWindowListener.onSmallScreen();
                }
            }
        } else if (mode == MOD_FULL_SCREEN) {
            // In full screen the button slots start at maxPadding, and the first one returns to
            // window mode. onSmallScreen is fired both here and for minimize.
            if (currentX <= mRight && currentX > mRight - maxPadding - buttonWidth) {
                if (onMyWindowListener != null) {
                    onMyWindowListener.onClickClose();
                }
            } else if (currentX <= mLeft + maxPadding + buttonWidth && currentX > mLeft + maxPadding) {
                changeMode(MOD_WINDOW);
                if (onMyWindowListener != null) {
                    onMyWindowListener.onSmallScreen();
                }
            } else if (currentX <= mLeft + maxPadding + 2 * buttonWidth && currentX > mLeft + maxPadding + buttonWidth) {
                changeMode(MOD_MINIMIZE);
                if (onMyWindowListener != null) {
                    onMyWindowListener.onSmallScreen();
                }
            }
        } else if (mode == MOD_MINIMIZE) {
            // Any tap inside the minimized icon restores window mode. No listener is called for
            // this.
            if (currentX <= mRight && currentX > mLeft) {
                changeMode(MOD_WINDOW);
            }
        }
    }

    /**
     * 切换MODE
     *
     * @param d 目标模式
     */
    private void changeMode(int d) {
        float startLeft, startRight, startTop, startBottom;
        startLeft = mLeft;
        startTop = mTop;
        startRight = mRight;
        startBottom = mBottom;
        final float finalLeft, finalTop, finalRight, finalBottom;
        // Target rectangles: window is minWidth by minHeight at the top right, full screen is the
        // whole view, and minimized is a naviWidth square at the top right, each inset by margin
        // except full screen. Any other value collapses the rectangle to zero size at the origin.
        if (d == MOD_WINDOW) {
            finalLeft = width - minWidth - margin;
            finalTop = margin;
            finalRight = width - margin;
            finalBottom = minHeight + margin;
        } else if (d == MOD_FULL_SCREEN) {
            finalLeft = 0;
            finalTop = 0;
            finalRight = width;
            finalBottom = height;
        } else if (d == MOD_MINIMIZE) {
            finalLeft = width - naviWidth - margin;
            finalTop = margin;
            finalRight = width - margin;
            finalBottom = naviWidth + margin;
        } else {
            finalLeft = 0;
            finalTop = 0;
            finalRight = 0;
            finalBottom = 0;
        }
        // 动画变换
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Each edge moves from its start to its target by the animated fraction. mode
                // changes only on the final frame, so until then dispatchDraw draws the old mode
                // with isScaling set.
                mLeft = startLeft + (finalLeft - startLeft) * value;
                mTop = startTop + (finalTop - startTop) * value;
                mRight = startRight + (finalRight - startRight) * value;
                mBottom = startBottom + (finalBottom - startBottom) * value;
                if (value == 1) {
                    mode = d;
                    isScaling = false;
                }
                invalidate();
            }
        });
        // Set before start so the first frame already draws the transitional title bar.
        isScaling = true;
        valueAnimator.start();
    }

    /**
     * Slides the window to whichever of the four margin lines is nearest, keeping its size; full
     * screen does not snap. Ties keep the earlier choice in the order top, left, right, bottom,
     * because each test uses strict less-than.
     */
    private void scrollToSide() {
        if (mode == MOD_FULL_SCREEN) {
            return;
        }
        // A distance is negative when the window lies inside the margin band, so that side wins
        // and the window slides outward to the margin.
        float distance = mTop - margin;
        int type = 0;
        if (mLeft - margin < distance) {
            distance = mLeft - margin;
            type = 1;
        }
        if (width - margin - mRight < distance) {
            distance = width - margin - mRight;
            type = 2;
        }
        if (height - margin - mBottom < distance) {
            distance = height - margin - mBottom;
            type = 3;
        }
        if (type == 0) {
            // 移动到上侧
            final float startTop = mTop;
            final float startBottom = mBottom;
            final float finalTop = margin;
            final float finalBottom = mBottom - distance;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            // Duration grows with distance relative to view width. For example, 200 px on a 1000
            // px view takes 200 ms. Math.abs keeps the duration positive for negative distances.
            valueAnimator.setDuration((long) Math.abs(distance * 1000 / width));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    mTop = startTop + (finalTop - startTop) * value;
                    mBottom = startBottom + (finalBottom - startBottom) * value;
                    invalidate();
                }
            });
            valueAnimator.start();
        } else if (type == 1) {
            // 移动到左侧
            final float startLeft = mLeft;
            final float startRight = mRight;
            final float finalLeft = margin;
            final float finalRight = mRight - distance;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.setDuration((long) Math.abs(distance * 1000 / width));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    mLeft = startLeft + (finalLeft - startLeft) * value;
                    mRight = startRight + (finalRight - startRight) * value;
                    invalidate();
                }
            });
            valueAnimator.start();
        } else if (type == 2) {
            // 移动到右侧
            final float startLeft = mLeft;
            final float startRight = mRight;
            final float finalLeft = mLeft + distance;
            final float finalRight = width - margin;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.setDuration((long) Math.abs(distance * 1000 / width));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    mLeft = startLeft + (finalLeft - startLeft) * value;
                    mRight = startRight + (finalRight - startRight) * value;
                    invalidate();
                }
            });
            valueAnimator.start();
        } else {
            // 移动到下侧
            final float startTop = mTop;
            final float startBottom = mBottom;
            final float finalTop = mTop + distance;
            final float finalBottom = height - margin;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.setDuration((long) Math.abs(distance * 1000 / width));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    mTop = startTop + (finalTop - startTop) * value;
                    mBottom = startBottom + (finalBottom - startBottom) * value;
                    invalidate();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Null is accepted; every callback site checks for a listener first.
     */
    public void setOnMyWindowListener(OnMyWindowListener onMyWindowListener) {
        this.onMyWindowListener = onMyWindowListener;
    }

    /**
     * Callbacks from dealUp taps, fired right after changeMode starts its animation, so the mode
     * has not switched yet when they run.
     */
    public interface OnMyWindowListener {
        void onFullScreen();

        void onSmallScreen();

        void onClickClose();
    }

    /**
     * Animates into the minimized icon without calling the listener.
     */
    public void minimize() {
        changeMode(MOD_MINIMIZE);
    }


}
