/*
 * A custom View that draws four translucent rounded handles, one inset from each edge, and a
 * rectangle that grows from whichever edge's handle is dragged. A touch down on a handle, with its
 * hit box widened by padding, selects a mode and seeds the rectangle as a zero-thickness strip
 * along that edge. Each move shifts the dragged handle, and the rectangle's inner edge follows it;
 * dragging outward instead slides all four handles off-screen together. On release an animation
 * either finishes pushing the handles off or pulls the rectangle back, then reset restores the
 * rest state. The listener hears of each pause during a drag and of each completed close, and
 * getRoller exposes the rectangle.
 */
package com.telbetro.UserInterface.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.telbetro.UserInterface.R;

public class RollerLayout extends View {

    /**
     * One fill paint shared by all five shapes, so the handles and the rectangle have the same
     * colour and alpha.
     */
    private Paint mPaint;
    /**
     * Hit slop added on every side of each handle in getTouchMode, so a finger can miss the thin
     * 10dp bar and still grab it.
     */
    private float padding;
    /**
     * The handle's long side is centred along its edge; buttonWidth is its short side and, halved,
     * its corner radius.
     */
    private float buttonLength;
    private float buttonWidth;
    /**
     * Cached in onSizeChanged; both are zero until the first layout, so the reset called from init
     * puts the right and bottom handles at 0.
     */
    private float width;
    private float height;

    /**
     * Offsets rather than drawn positions: the left and top handles are drawn at mButtonLeft +
     * marginLeft and mButtonTop + marginTop, and the right and bottom handles at mButtonRight -
     * marginRight and mButtonBottom - marginBottom. At rest left and top are 0 and right and
     * bottom equal width and height.
     */
    private float mButtonTop;
    private float mButtonLeft;
    private float mButtonRight;
    private float mButtonBottom;
    /**
     * Edges of the dragged rectangle. The -1 values are overwritten at once by reset, which parks
     * the rectangle at (-100,-100)-(0,0), wholly above and left of the view.
     */
    private float mRollerLeft = -1;
    private float mRollerTop = -1;
    private float mRollerRight = -1;
    private float mRollerBottom = -1;

    /**
     * Last touch point: each move adds only the delta since this point. currentTime marks the
     * start of the current still period.
     */
    private float currentX;
    private float currentY;
    private long currentTime;

    public RollerLayout(Context context) {
        this(context, null);
    }

    public RollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The four margins are read by styleable index, and the defaults are raw pixels (20 at the
     * sides, 100 top and bottom), not dp. They must be set before init, although init's reset does
     * not read them.
     */
    public RollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RollerLayout);
        marginLeft = typedArray.getDimensionPixelSize(1, 20);
        marginTop = typedArray.getDimensionPixelSize(3, 100);
        marginRight = typedArray.getDimensionPixelSize(2, 20);
        marginBottom = typedArray.getDimensionPixelSize(0, 100);
        init(context);
    }

    /**
     * reset runs here while width and height are still 0; onSizeChanged runs it again with real
     * sizes.
     */
    private void init(Context context) {
        reset();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts dp to pixels; at density 2.0 padding becomes 30px, buttonWidth 20px and
        // buttonLength 120px.
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        buttonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        buttonLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Alpha 0x99 is 153 of 255, so every shape is about 60% opaque white.
        mPaint.setColor(Color.parseColor("#99FFFFFF"));

    }

    /**
     * Returns the handles to their edges, hides the rectangle off-screen, clears the mode so a new
     * touch down is accepted, and redraws. It runs after every return animation.
     */
    public void reset() {
        mButtonTop = 0;
        mButtonLeft = 0;
        mButtonRight = width;
        mButtonBottom = height;
        mRollerLeft = -100;
        mRollerTop = -100;
        mRollerRight = 0;
        mRollerBottom = 0;

        mode = MOD_NORMAL;
        invalidate();
    }

    /**
     * Which handle owns the current gesture; only MOD_NORMAL lets dealDown start a new one.
     */
    static final int MOD_NORMAL = 0;
    static final int MOD_LEFT = 1;
    static final int MOD_TOP = 2;
    static final int MOD_RIGHT = 3;
    static final int MOD_BOTTOM = 4;
    private int mode = MOD_NORMAL;

    /**
     * Pixel gap between each view edge and its handle.
     */
    private float marginLeft;
    private float marginTop;
    private float marginRight;
    private float marginBottom;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF();
        rectF.set(
                mButtonLeft + marginLeft,
                (height - buttonLength) * 0.5f,
                mButtonLeft + buttonWidth + marginLeft,
                (height + buttonLength) * 0.5f);
        canvas.drawRoundRect(rectF, buttonWidth * 0.5f, buttonWidth * 0.5f, mPaint);

        // The top handle is centred horizontally and moves vertically with mButtonTop.
        rectF = new RectF();
        rectF.set(
                (width - buttonLength) * 0.5f,
                mButtonTop + marginTop,
                (width + buttonLength) * 0.5f,
                mButtonTop + buttonWidth + marginTop);
        canvas.drawRoundRect(rectF, buttonWidth * 0.5f, buttonWidth * 0.5f, mPaint);

        // The right handle's right edge sits marginRight inside mButtonRight, so raising
        // mButtonRight past width pushes it off the right side.
        rectF = new RectF();
        rectF.set(
                mButtonRight - buttonWidth - marginRight,
                (height - buttonLength) * 0.5f,
                mButtonRight - marginRight,
                (height + buttonLength) * 0.5f);
        canvas.drawRoundRect(rectF, buttonWidth * 0.5f, buttonWidth * 0.5f, mPaint);

        rectF = new RectF();
        rectF.set(
                (width - buttonLength) * 0.5f,
                mButtonBottom - buttonWidth - marginBottom,
                (width + buttonLength) * 0.5f,
                mButtonBottom - marginBottom);
        canvas.drawRoundRect(rectF, buttonWidth * 0.5f, buttonWidth * 0.5f, mPaint);

        // Drawn last with the same translucent paint, so a handle under the rectangle shows
        // through it more densely.
        rectF = new RectF();
        rectF.set(
                mRollerLeft,
                mRollerTop,
                mRollerRight,
                mRollerBottom);
        canvas.drawRect(rectF, mPaint);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            return dealDown(event);
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            if (mode == MOD_NORMAL) {
                return super.onTouchEvent(event);
            }
            dealMove(event);
        } else if (MotionEvent.ACTION_UP == event.getAction()
                || MotionEvent.ACTION_CANCEL == event.getAction()) {
            if (mode == MOD_NORMAL) {
                return super.onTouchEvent(event);
            }
            dealUp();
        }
        return super.onTouchEvent(event);
    }


    /**
     * A down while a mode is still set is handed to super; the mode stays set until the return
     * animation ends in reset. On a hit the parent is told not to intercept, so a scrolling
     * container cannot steal the drag, and true is returned to keep receiving the gesture.
     */
    private boolean dealDown(MotionEvent event) {
        if (mode != MOD_NORMAL) {
            return super.onTouchEvent(event);
        }
        currentX = event.getX();
        currentY = event.getY();
        currentTime = System.currentTimeMillis();
        mode = getTouchMode(currentX, currentY);
        if (mode == MOD_NORMAL) {
            return super.onTouchEvent(event);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        // Seeds the rectangle as a zero-thickness strip on the grabbed handle's edge; dealMove
        // then moves only its inner edge.
        if (mode == MOD_LEFT) {
            mRollerLeft = 0;
            mRollerTop = 0;
            mRollerRight = 0;
            mRollerBottom = height;
        } else if (mode == MOD_TOP) {
            mRollerLeft = 0;
            mRollerTop = 0;
            mRollerRight = width;
            mRollerBottom = 0;
        } else if (mode == MOD_RIGHT) {
            mRollerLeft = width;
            mRollerTop = 0;
            mRollerRight = width;
            mRollerBottom = height;
        } else if (mode == MOD_BOTTOM) {
            mRollerLeft = 0;
            mRollerTop = height;
            mRollerRight = width;
            mRollerBottom = height;
        }
        return true;
    }

    /**
     * Tests left, top, right and bottom in that order, so in a view small enough for the padded
     * boxes to overlap the earlier handle wins. The boxes use width and height rather than the
     * offsets, which is valid because this runs only at rest. With marginLeft 20, buttonWidth 20
     * and padding 30, the left box spans x from -10 to 70.
     */
    private int getTouchMode(float x, float y) {
        if (isIn(x, y,
                marginLeft - padding,
                (height - buttonLength) * 0.5f - padding,
                buttonWidth + marginLeft + padding,
                (height + buttonLength) * 0.5f + padding)
        ) {
            return MOD_LEFT;
        } else if (isIn(x, y,
                (width - buttonLength) * 0.5f - padding,
                marginTop - padding,
                (width + buttonLength) * 0.5f + padding,
                buttonWidth + marginTop + padding)
        ) {
            return MOD_TOP;
        } else if (isIn(x, y,
                width - buttonWidth - marginRight - padding,
                (height - buttonLength) * 0.5f - padding,
                width - marginRight + padding,
                (height + buttonLength) * 0.5f + padding)
        ) {
            return MOD_RIGHT;
        } else if (isIn(x, y,
                (width - buttonLength) * 0.5f - padding,
                height - buttonWidth - marginBottom - padding,
                (width + buttonLength) * 0.5f + padding,
                height - marginBottom + padding)
        ) {
            return MOD_BOTTOM;
        }
        return MOD_NORMAL;
    }

    private void dealMove(MotionEvent event) {
        // Left drag: the offset is clamped between fully off-screen (-marginLeft - buttonWidth)
        // and the right edge (width), and the rectangle's right edge tracks it.
        if (mode == MOD_LEFT) {
            mButtonLeft += event.getX() - currentX;
            if (mButtonLeft < -marginLeft - buttonWidth) {
                mButtonLeft = -marginLeft - buttonWidth;
            } else if (mButtonLeft > width) {
                mButtonLeft = width;
            }
            mRollerRight = mButtonLeft;


            // When dragged outward, the ratio mRollerRight / (marginLeft + buttonWidth) runs from
            // 0 to -1 and moves the other three handles out by the same fraction, so all leave
            // together. With marginLeft 20, buttonWidth 20 and marginTop 100, mButtonLeft -20
            // gives a ratio of -0.5, so mButtonTop = 120 × -0.5 = -60.
            if (mRollerRight <= 0) {
                mButtonTop = (marginTop + buttonWidth) * mRollerRight / (marginLeft + buttonWidth);
                mButtonRight = width - (marginRight + buttonWidth) * mRollerRight / (marginLeft + buttonWidth);
                mButtonBottom = height - mRollerRight * (marginBottom + buttonWidth) / (marginLeft + buttonWidth);
            } else if (mRollerRight > 0) {
                mButtonTop = 0;
                mButtonRight = width;
                mButtonBottom = height;
            }
        } else if (mode == MOD_TOP) {
            // Top drag mirrors the left drag on the y axis; the rectangle's bottom edge tracks
            // mButtonTop.
            mButtonTop += event.getY() - currentY;
            if (mButtonTop < -marginTop - buttonWidth) {
                mButtonTop = -marginTop - buttonWidth;
            } else if (mButtonTop > height) {
                mButtonTop = height;
            }
            mRollerBottom = mButtonTop;

            if (mRollerBottom <= 0) {
                mButtonLeft = (marginLeft + buttonWidth) * mRollerBottom / (marginTop + buttonWidth);
                mButtonRight = width - (marginRight + buttonWidth) * mRollerBottom / (marginTop + buttonWidth);
                mButtonBottom = height - mRollerBottom * (marginBottom + buttonWidth) / (marginTop + buttonWidth);
            } else if (mRollerBottom > 0) {
                mButtonLeft = 0;
                mButtonRight = width;
                mButtonBottom = height;
            }
        } else if (mode == MOD_RIGHT) {
            // Right drag: clamped between 0 and width + marginRight + buttonWidth, where the
            // handle is fully off the right; the rectangle's left edge tracks it.
            mButtonRight += event.getX() - currentX;
            if (mButtonRight < 0) {
                mButtonRight = 0;
            } else if (mButtonRight > width + marginRight + buttonWidth) {
                mButtonRight = width + marginRight + buttonWidth;
            }
            mRollerLeft = mButtonRight;

            // Past width, the overshoot scaled by (marginRight + buttonWidth) pushes the other
            // handles outward in proportion.
            if (mRollerLeft >= width) {
                mButtonLeft = -(mRollerLeft - width) * (marginLeft + buttonWidth) / (marginRight + buttonWidth);
                mButtonTop = -(mRollerLeft - width) * (marginTop + buttonWidth) / (marginRight + buttonWidth);
                mButtonBottom = height + (mRollerLeft - width) * (marginBottom + buttonWidth) / (marginRight + buttonWidth);
            } else if (mRollerLeft < width) {
                mButtonLeft = 0;
                mButtonTop = 0;
                mButtonBottom = height;
            }
        } else if (mode == MOD_BOTTOM) {
            // Bottom drag mirrors the right drag on the y axis; the rectangle's top edge tracks
            // mButtonBottom.
            mButtonBottom += event.getY() - currentY;
            if (mButtonBottom < 0) {
                mButtonBottom = 0;
            } else if (mButtonBottom > height + marginBottom + buttonWidth) {
                mButtonBottom = height + marginBottom + buttonWidth;
            }
            mRollerTop = mButtonBottom;

            if (mRollerTop >= height) {
                mButtonLeft = -(mRollerTop - height) * (marginLeft + buttonWidth) / (marginBottom + buttonWidth);
                mButtonTop = -(mRollerTop - height) * (marginTop + buttonWidth) / (marginBottom + buttonWidth);
                mButtonRight = width + (mRollerTop - height) * (marginRight + buttonWidth) / (marginBottom + buttonWidth);
            } else if (mRollerTop < height) {
                mButtonLeft = 0;
                mButtonTop = 0;
                mButtonRight = width;
            }
        }

        // Holding the finger still for more than 200 ms notifies the listener
        long lastMoveTime = System.currentTimeMillis();
        // A move event with the same coordinates as the last counts as still. The check runs only
        // when a move event arrives, and the timer restarts both on real motion and after firing,
        // so a long hold notifies again after each further 200 ms.
        if (currentX == event.getX() && currentY == event.getY()) {
            if (lastMoveTime - currentTime > 200) {
                if (onRollerListener != null) {
                    onRollerListener.onMapChanged();
                }
                currentTime = lastMoveTime;
            }
        } else {
            currentTime = lastMoveTime;
        }
        // Stored after the delta is applied, so the next move's delta is measured from this event.
        currentX = event.getX();
        currentY = event.getY();
        invalidate();
    }

    /**
     * The mode is not cleared here; it stays set until the animation's end calls reset, so touch
     * downs during the animation go to super.
     */
    private void dealUp() {
        backToSide();
    }

    /**
     * Each mode chooses one of two animations. Past the threshold, a 100 ms animation drives
     * mButtonLeft fully off-screen, recomputes the other handles by the same ratio dealMove uses,
     * then calls onRollingClose and reset. Otherwise the rectangle's moving edge slides back to
     * its own edge, and reset follows with no callback.
     */
    private void backToSide() {

        if (mode == MOD_LEFT) {
            // With marginLeft 20 the threshold is -10, so a handle dragged more than halfway
            // through its margin finishes closing.
            if (mButtonLeft < (-marginLeft / 2f)) {
                ValueAnimator animator = ValueAnimator.ofFloat(mButtonLeft, -marginLeft - buttonWidth);
                animator.setDuration(100);
                animator.addUpdateListener(animation -> {
                    mButtonLeft = (float) animation.getAnimatedValue();
                    mButtonTop = (marginTop + buttonWidth) * mButtonLeft / (marginLeft + buttonWidth);
                    mButtonRight = width - (marginRight + buttonWidth) * mButtonLeft / (marginLeft + buttonWidth);
                    mButtonBottom = height - mButtonLeft * (marginBottom + buttonWidth) / (marginLeft + buttonWidth);
                    invalidate();
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (onRollerListener != null) {
                            onRollerListener.onRollingClose();
                        }
                        reset();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            } else {
                // Duration is one millisecond per 5px of distance: a right edge at 500 takes 100
                // ms, and one already at 0 takes 0 ms.
                ValueAnimator animator = ValueAnimator.ofFloat(mRollerRight, 0);
                animator.setDuration((long) Math.abs(mRollerRight / 5f));
                animator.addUpdateListener(animation -> {
                    mRollerRight = (float) animation.getAnimatedValue();
                    invalidate();
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        reset();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        } else if (mode == MOD_TOP) {
            if (mButtonTop < (-marginTop / 2f)) {
                ValueAnimator animator = ValueAnimator.ofFloat(mButtonLeft, -marginLeft - buttonWidth);
                animator.setDuration(100);
                animator.addUpdateListener(animation -> {
                    mButtonLeft = (float) animation.getAnimatedValue();
                    mButtonTop = (marginTop + buttonWidth) * mButtonLeft / (marginLeft + buttonWidth);
                    mButtonRight = width - (marginRight + buttonWidth) * mButtonLeft / (marginLeft + buttonWidth);
                    mButtonBottom = height - mButtonLeft * (marginBottom + buttonWidth) / (marginLeft + buttonWidth);
                    invalidate();
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (onRollerListener != null) {
                            onRollerListener.onRollingClose();
                        }
                        reset();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            } else {
                // The rectangle's bottom edge slides back up to 0 over |mRollerBottom| / 5 ms,
                // collapsing it against the top edge.
                ValueAnimator animator = ValueAnimator.ofFloat(mRollerBottom, 0f);
                animator.setDuration((long) Math.abs(mRollerBottom / 5f));
                animator.addUpdateListener(animation -> {
                    mRollerBottom = (float) animation.getAnimatedValue();
                    invalidate();
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        reset();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        } else if (mode == MOD_RIGHT) {
            if (mButtonLeft < (-marginLeft / 2f)) {
                ValueAnimator animator = ValueAnimator.ofFloat(mButtonLeft, -marginLeft - buttonWidth);
                animator.setDuration(100);
                animator.addUpdateListener(animation -> {
                    mButtonLeft = (float) animation.getAnimatedValue();
                    mButtonTop = (marginTop + buttonWidth) * mButtonLeft / (marginLeft + buttonWidth);
                    mButtonRight = width - (marginRight + buttonWidth) * mButtonLeft / (marginLeft + buttonWidth);
                    mButtonBottom = height - mButtonLeft * (marginBottom + buttonWidth) / (marginLeft + buttonWidth);
                    invalidate();
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (onRollerListener != null) {
                            onRollerListener.onRollingClose();
                        }
                        reset();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            } else {
                // The rectangle's left edge slides back to width, collapsing it against the right
                // edge before reset.
                ValueAnimator animator = ValueAnimator.ofFloat(mRollerLeft, width);
                animator.setDuration((long) Math.abs(mRollerLeft / 5f));
                animator.addUpdateListener(animation -> {
                    mRollerLeft = (float) animation.getAnimatedValue();
                    invalidate();
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        reset();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        } else if (mode == MOD_BOTTOM) {
            if (mButtonLeft < (-marginLeft / 2f)) {
                ValueAnimator animator = ValueAnimator.ofFloat(mButtonLeft, -marginLeft - buttonWidth);
                animator.setDuration(100);
                animator.addUpdateListener(animation -> {
                    mButtonLeft = (float) animation.getAnimatedValue();
                    mButtonTop = (marginTop + buttonWidth) * mButtonLeft / (marginLeft + buttonWidth);
                    mButtonRight = width - (marginRight + buttonWidth) * mButtonLeft / (marginLeft + buttonWidth);
                    mButtonBottom = height - mButtonLeft * (marginBottom + buttonWidth) / (marginLeft + buttonWidth);
                    invalidate();
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (onRollerListener != null) {
                            onRollerListener.onRollingClose();
                        }
                        reset();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            } else {
                // The rectangle's top edge slides back down to height, collapsing it against the
                // bottom edge before reset.
                ValueAnimator animator = ValueAnimator.ofFloat(mRollerTop, height);
                animator.setDuration((long) Math.abs(mRollerTop / 5f));
                animator.addUpdateListener(animation -> {
                    mRollerTop = (float) animation.getAnimatedValue();
                    invalidate();
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        reset();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Builds a new RectF from the four fields, so callers cannot move the internal rectangle. At
     * rest it is (-100,-100)-(0,0).
     */
    public RectF getRoller() {
        return new RectF(mRollerLeft, mRollerTop, mRollerRight, mRollerBottom);
    }

    /**
     * May stay null; every call site checks it before use.
     */
    private OnRollerListener onRollerListener;

    public void setOnRollerListener(OnRollerListener onRollerListener) {
        this.onRollerListener = onRollerListener;
    }

    /**
     * Inclusive on all four sides, so a touch exactly on a box border counts as a hit.
     */
    private boolean isIn(float x, float y, float left, float top, float right, float bottom) {
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return true;
        }
        return false;
    }

    /**
     * onRollingClose fires only after a completed close animation; onMapChanged fires on each
     * pause of more than 200 ms during a drag.
     */
    public interface OnRollerListener {
        void onRollingClose();
        void onMapChanged();
    }
}
