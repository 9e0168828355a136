/*
 * Hosts one bottom sheet child whose visible height, currentHeight, is driven by drags and
 * ValueAnimators, and draws floating buttons and a state arrow just above the sheet's top edge.
 * show() adds the sheet and animates it to its collapsed height. Touches in a band around the
 * sheet's top edge are intercepted and fed to a GestureDetector that changes the height; on
 * release dealUp snaps it to 0, the collapsed or the expanded height by drag speed and position.
 * Every height step goes through changeState before currentHeight is written, so moveState records
 * the direction. It then goes through the overridden invalidate, which re-measures and re-lays out
 * the child at the new height, and taps and long presses on icon slots are reported through
 * OnBottomButtonClickListener.
 */
package com.telbetro.UserInterface.view.myBottomSheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.BitmapUtils;

public class MyBottomSheetLayoutForH extends ViewGroup {

    private MyBottomSheetView bottomSheetView;

    /**
     * moveState values: hidden at height 0, resting, growing, shrinking. A sheet resting at full
     * height is left in STATE_DOWN by continueScroll's end handler, and that state picks the arrow
     * drawn.
     */
    private static final int STATE_HIDE = 0;
    private static final int STATE_NOT_MOVE = 1;
    private static final int STATE_UP = 2;
    private static final int STATE_DOWN = 3;

    public static final int CHOOSE_MODE_SINGLE = 1;
    public static final int CHOOSE_MODE_MULTI = 2;
    public static final int CHOOSE_MODE_CANCEL = 3;

    // 当前高度
    private int currentHeight = 0;
    // 中间高度和最大高度
    private int middleHeight;
    /**
     * Both are set by show(). maxHeight is only updated when the sheet can expand, so otherwise it
     * keeps an earlier sheet's value.
     */
    private int maxHeight;
    // 开始移动的Y坐标
    private float mDownY;
    // 开始移动的X坐标
    private float mDownX;

    // 滚动动画
    private ValueAnimator scrollAnimator;
    private OnBottomButtonClickListener onBottomButtonClickListener;

    // 触摸事件识别器
    private GestureDetector mDetector;

    /**
     * Updated by changeState on every height step and fixed by the animation end handlers; isShow
     * is true in any state but STATE_HIDE.
     */
    private int moveState = STATE_HIDE;

    /**
     * currentTime and speed feed dealUp: speed is the last onScroll step in pixels per
     * millisecond, positive when the finger moves up and the sheet grows. scrollSpeed is 2dp in
     * pixels, used as the px-per-ms rate of continueScroll.
     */
    private long currentTime;
    private float speed;
    private int scrollSpeed;

    /**
     * Depth below the sheet's top edge, taken from scrollBarHeight(), within which
     * onInterceptTouchEvent may take gestures from the child.
     */
    private int scrollHeight;

    private Paint mPaint;

    /**
     * Pixel sizes converted from dp; the bitmaps are scaled to them once in initView.
     */
    private int arrowWidth;
    private int arrowHeight;
    private int platHeight;
    private Bitmap platArrowBitmap;
    private Bitmap upArrowBitmap;
    private Bitmap downArrowBitmap;

    private int dp_6;
    private int dp_8;
    private int dp_11;
    private int iconWidth;
    private Bitmap locateBitmap;
    private Bitmap pressedLocateBitmap;
    private Bitmap pressedEditBitmap;

    private Context mContext;

    /**
     * isCapture means the current gesture began in the drag band of a shown sheet, so scrolling
     * and release move the sheet. The pressed flags select pressed icons and are cleared on
     * ACTION_UP.
     */
    private boolean isCapture = false;
    private boolean locatePressed = false;
    private boolean showAllPressed = false;
    private boolean editPressed = false;

    /**
     * When false, the hidden-state button is not drawn and onDown hit-tests only the right-hand
     * locate button.
     */
    private boolean bottomButtonVisible = true;

    /**
     * Stored by setChoose_mode and returned by getChoose_mode; starts as CHOOSE_MODE_CANCEL.
     */
    private int choose_mode = CHOOSE_MODE_CANCEL;

    public MyBottomSheetLayoutForH(Context context) {
        this(context, null);
    }

    public MyBottomSheetLayoutForH(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBottomSheetLayoutForH(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors chain here, so initView decodes and scales every bitmap exactly
     * once per instance.
     */
    public MyBottomSheetLayoutForH(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        Resources res = context.getResources();
        arrowWidth = MyApplication.dip2px(mContext, 60);
        arrowHeight = MyApplication.dip2px(mContext, 32);
        platHeight = MyApplication.dip2px(mContext, 23);
        iconWidth = MyApplication.dip2px(mContext, 64);
        dp_6 = MyApplication.dip2px(mContext, 6);
        dp_8 = MyApplication.dip2px(mContext, 8);
        dp_11 = MyApplication.dip2px(mContext, 11);
        scrollSpeed = MyApplication.dip2px(mContext, 2);
        platArrowBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(res, R.mipmap.bottom_sheet_plat_arrow), arrowWidth, platHeight);
        upArrowBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(res, R.mipmap.bottom_sheet_up_arrow), arrowWidth, arrowHeight);
        downArrowBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(res, R.mipmap.bottom_sheet_down_arrow), arrowWidth, arrowHeight);
        locateBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(res, R.mipmap.icon_locate), iconWidth, iconWidth);
        pressedLocateBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(res, R.mipmap.icon_locate_pressed), iconWidth, iconWidth);
        pressedEditBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(res, R.mipmap.icon_edit_pressed), iconWidth, iconWidth);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        OnGestureListener gestureListener = new OnGestureListener();
        // The listener is an inner class, so its callbacks read and write this layout's height,
        // state and flags directly.
        mDetector = new GestureDetector(mContext, gestureListener);
    }

    /**
     * 测量视图尺寸的方法
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes the size its parent offers. The child gets the parent's width spec and
        // exactly currentHeight, so a height change takes effect only after a new measure pass,
        // which the overridden invalidate requests.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // bottomSheetView is set by show(), the only place in this class that adds a child.
        if (getChildCount() > 0) {
            bottomSheetView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY));
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            // The child is bottom-aligned, with its top at b - t - currentHeight.
            bottomSheetView.layout(0, b - t - currentHeight, r - l, b - t);
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        // The child is drawn first. The clip then limits buttons and arrow to the area above the
        // sheet's top edge, so they never cover the sheet.
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.clipRect(new RectF(getLeft(), getTop(), getRight(), getBottom() - currentHeight));
        // When hidden with buttons visible, the locate icon sits in the lower-left slot, 11dp from
        // the left and 8dp above the bottom. Otherwise, if the sheet asks for it, the icon sits
        // 6dp from the right edge with its bottom on the sheet's top.
        if (moveState == STATE_HIDE && bottomButtonVisible) {
            canvas.drawBitmap(locatePressed ? pressedLocateBitmap : locateBitmap, dp_11,
                    getBottom() - dp_8 - iconWidth, mPaint);
        } else if (bottomSheetView != null && bottomSheetView.showLocateButton()) {
            canvas.drawBitmap(locatePressed ? pressedLocateBitmap : locateBitmap, getRight() - dp_6 - iconWidth,
                    getBottom() - currentHeight - iconWidth, mPaint);
        }
        // 当前方向下的屏幕宽度
        int left;
        // MyApplication.mWidth in portrait, and mHeight otherwise, is the width the arrow is
        // centred on.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            left = MyApplication.mWidth;
        } else {
            left = MyApplication.mHeight;
        }
        // Flat arrow at rest, up arrow while growing, down arrow while shrinking or at rest at
        // full height; each has its bottom on the sheet's top. Nothing is drawn while hidden.
        if (moveState == STATE_NOT_MOVE) {
            canvas.drawBitmap(platArrowBitmap, left / 2f - arrowWidth / 2f, getBottom() - currentHeight - platHeight, mPaint);
        } else if (moveState == STATE_UP) {
            canvas.drawBitmap(upArrowBitmap, left / 2f - arrowWidth / 2f, getBottom() - currentHeight - arrowHeight, mPaint);
        } else if (moveState == STATE_DOWN) {
            canvas.drawBitmap(downArrowBitmap, left / 2f - arrowWidth / 2f, getBottom() - currentHeight - arrowHeight, mPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A captured drag is snapped before the pressed icons are reset. super.invalidate redraws
        // the icons without laying out the child again.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            if (isCapture) {
                dealUp(event);
            }
            if (locatePressed) {
                locatePressed = false;
                super.invalidate();
            }
            if (editPressed) {
                editPressed = false;
                super.invalidate();
            }
            if (showAllPressed) {
                showAllPressed = false;
                super.invalidate();
            }
        }
        // Every event, ACTION_UP included, still reaches the detector so it can report taps and
        // long presses.
        return mDetector.onTouchEvent(event);
    }

    class OnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // When onTouchEvent returns false for a down, Android sends the view no more of that
            // gesture, so touches that miss every button and the drag band pass through.
            isCapture = false;
            // Above the collapsed height, or with buttons hidden, only the right-hand locate
            // button is hit-tested. Otherwise four iconWidth-square slots, two at the left and two
            // at the right, are stacked upward from 8dp above the sheet's top.
            if (currentHeight > middleHeight || !bottomButtonVisible) {
                if (bottomSheetView != null && bottomSheetView.showLocateButton() &&
                        e.getX() >= getRight() - dp_6 - iconWidth && e.getX() <= getRight() - dp_6 &&
                        e.getY() >= getBottom() - currentHeight - iconWidth &&
                        e.getY() <= getBottom() - currentHeight) {
                    locatePressed = true;
                    MyBottomSheetLayoutForH.super.invalidate();
                    return true;
                }
            } else {
                // Example with iconWidth 192, dp_8 24, getBottom 2000 and currentHeight 0: the
                // lower slot spans y 1784 to 1976 and the upper one 1592 to 1784. y 1784 lies on
                // both edges and matches the lower slot because it is tested first.
                if (e.getX() >= dp_11 && e.getX() <= dp_11 + iconWidth &&
                        e.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && e.getY() <= getBottom() - currentHeight - dp_8) {
                    showAllPressed = true;
                    MyBottomSheetLayoutForH.super.invalidate();
                    return true;
                } else if (e.getX() >= dp_11 && e.getX() <= dp_11 + iconWidth &&
                        e.getY() >= getBottom() - currentHeight - dp_8 - iconWidth * 2 && e.getY() <= getBottom() - currentHeight - dp_8 - iconWidth) {
                    locatePressed = true;
                    MyBottomSheetLayoutForH.super.invalidate();
                    return true;
                } else if (e.getX() >= getRight() - dp_11 - iconWidth && e.getX() <= getRight() - dp_11 &&
                        e.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && e.getY() <= getBottom() - currentHeight - dp_8) {
                    editPressed = true;
                    MyBottomSheetLayoutForH.super.invalidate();
                    return true;
                } else if (e.getX() >= getRight() - dp_11 - iconWidth && e.getX() <= getRight() - dp_11 &&
                        e.getY() >= getBottom() - currentHeight - dp_8 - iconWidth * 2 && e.getY() <= getBottom() - currentHeight - dp_8 - iconWidth) {
                    // The upper-right slot consumes the down without setting a pressed flag.
                    return true;
                }
            }
            // A shown sheet captures touches from 44dp above its top edge downward. Capturing ends
            // any running snap at its target, so a sheet that was closing closes at once.
            if (moveState != STATE_HIDE) {
                isCapture = e.getY() >= getBottom() - currentHeight -
                        MyApplication.dip2px(mContext, 44);
                if (isCapture) {
                    // 停止动画
                    stopScroll();
                }
            } else {
                // While hidden, isCapture is still false here, so the down is not consumed.
                return isCapture;
            }
            return isCapture;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps follow what dispatchDraw shows: while hidden, the locate button in the lower-left
            // slot; while shown, the locate button on the sheet's top edge at the right.
            if (moveState == STATE_HIDE && bottomButtonVisible) {
                if (e.getX() >= dp_11 && e.getX() <= dp_11 + iconWidth &&
                        e.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && e.getY() <= getBottom() - currentHeight - dp_8) {
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onLocateButtonClick();
                    }
                }
            } else if (bottomSheetView != null && bottomSheetView.showLocateButton() &&
                    e.getX() >= getRight() - dp_6 - iconWidth && e.getX() <= getRight() - dp_6 &&
                    e.getY() >= getBottom() - currentHeight - iconWidth &&
                    e.getY() <= getBottom() - currentHeight) {
                if (onBottomButtonClickListener != null) {
                    onBottomButtonClickListener.onLocateButtonClick();
                }
            }
            // A tap in the drag band of an expandable sheet toggles between the collapsed and
            // expanded heights; at any other height it does nothing.
            if (moveState != STATE_HIDE && isCapture && !mIsScrolling && bottomSheetView.canExpand()) {
                if (currentHeight == middleHeight) {
                    continueScroll(maxHeight);
                } else if (currentHeight == maxHeight) {
                    continueScroll(middleHeight);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mIsScrolling = true;
            if (isCapture) {
                // distanceY is the previous y minus the current one, so an upward drag gives
                // positive values that grow the sheet. currentTime is only written here, so the
                // first step of a drag is timed from the previous drag's last step. Two steps in
                // the same millisecond divide by zero and give an infinite or NaN speed.
                speed = (distanceY / (System.currentTimeMillis() - currentTime));
                currentTime = System.currentTimeMillis();
                // changeState must run before currentHeight changes because it compares the new
                // height with the old one.
                changeState(currentHeight + (int) distanceY);
                currentHeight = (int) (currentHeight + distanceY);
                // Clamped to 0..maxHeight, or to 0..middleHeight when the sheet cannot expand.
                // Example on a fixed sheet with middle 400: current 390 and distanceY 25 give 415,
                // which is clamped to 400.
                if (bottomSheetView.canExpand()) {
                    if (currentHeight < 0) currentHeight = 0;
                    else if (currentHeight > maxHeight) currentHeight = maxHeight;
                } else {
                    if (currentHeight < 0) currentHeight = 0;
                    else if (currentHeight > middleHeight) currentHeight = middleHeight;
                }
                // The overridden invalidate also makes the child lay out again at the new height.
                invalidate();
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long presses act only while hidden, on the same four slots as onDown: lower-left
            // show-all, upper-left locate, lower-right edit, upper-right choose.
            if (moveState == STATE_HIDE) {
                if (e.getX() >= dp_11 && e.getX() <= dp_11 + iconWidth &&
                        e.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && e.getY() <= getBottom() - currentHeight - dp_8) {
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onShowAllButtonLongClick();
                    }
                } else if (e.getX() >= dp_11 && e.getX() <= dp_11 + iconWidth &&
                        e.getY() >= getBottom() - currentHeight - dp_8 - iconWidth * 2 && e.getY() <= getBottom() - currentHeight - dp_8 - iconWidth) {
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onLocateButtonLongClick();
                    }
                } else if (e.getX() >= getRight() - dp_11 - iconWidth && e.getX() <= getRight() - dp_11 &&
                        e.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && e.getY() <= getBottom() - currentHeight - dp_8) {
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onEditButtonLongClick();
                    }
                } else if (e.getX() >= getRight() - dp_11 - iconWidth && e.getX() <= getRight() - dp_11 &&
                        e.getY() >= getBottom() - currentHeight - dp_8 - iconWidth * 2 && e.getY() <= getBottom() - currentHeight - dp_8 - iconWidth) {
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onChooseButtonLongClick();
                    }
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are consumed and ignored; dealUp handles release from the speed that onScroll
            // recorded.
            return true;
        }

    }

    /**
     * Set once a drag is recognised, here or in onScroll, and reset on each intercepted
     * ACTION_DOWN. onSingleTapUp and dealUp read it to tell taps from drags.
     */
    private boolean mIsScrolling = false;

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception applies only while shown, and only for y strictly between 44dp above the
        // sheet's top and scrollHeight below it. Example with the top at 1600, 44dp = 132 and
        // scrollHeight 60: y must lie strictly between 1468 and 1660.
        if (moveState != STATE_HIDE && !(event.getY() <= getBottom() - currentHeight - MyApplication.dip2px(mContext, 44)) &&
                !(event.getY() >= getBottom() - currentHeight + scrollHeight)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsScrolling = false;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    // The down is passed to onTouchEvent by hand, so the GestureDetector has seen
                    // it and onDown has set isCapture before later moves are intercepted and
                    // routed to onTouchEvent.
                    onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mIsScrolling) {
                        return true;
                    }
                    float dx = Math.abs(event.getX() - mDownX);
                    float dy = Math.abs(event.getY() - mDownY);
                    // A move takes the gesture once it is more than 20 pixels vertical or more
                    // vertical than horizontal. Later moves and the release then stay with this
                    // layout.
                    if (dy > 20 || dy > dx) {
                        mIsScrolling = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mIsScrolling) {
                        return true;
                    }
            }
            return super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Snaps a released drag by speed in px/ms. Above 2 it goes to the next height up, at -2 or
     * below it goes down, and in between the nearer height wins. Example with middle 400, max 1000
     * and speed 0.5: height 300 is at least 200, so it goes to 400; height 600 is below 200 + 500,
     * so it also goes to 400.
     */
    private void dealUp(MotionEvent event) {
        if (isCapture) {
            if (mIsScrolling) {
                if (bottomSheetView.canExpand()) {
                    if (currentHeight >= 0 && currentHeight < middleHeight) {
                        if (speed > 2) { //快速上拉
                            continueScroll(middleHeight);
                        } else {
                            if (speed > -2) {
                                if (currentHeight < middleHeight / 2) {
                                    continueScroll(0);
                                } else {
                                    continueScroll(middleHeight);
                                }
                            } else {
                                continueScroll(0);
                            }
                        }
                    } else if (currentHeight <= maxHeight) {
                        // This branch covers heights from middleHeight to maxHeight; the midpoint
                        // is summed from two halves, each rounded down.
                        if (speed > 2) {
                            continueScroll(maxHeight);
                        } else {
                            if (speed > -2) {
                                if (currentHeight < middleHeight / 2 + maxHeight / 2) {
                                    continueScroll(middleHeight);
                                } else {
                                    continueScroll(maxHeight);
                                }
                            } else {
                                continueScroll(middleHeight);
                            }
                        }
                    }
                } else {
                    // A sheet that cannot expand snaps between 0 and middleHeight at any height.
                    if (speed > 2) {
                        continueScroll(middleHeight);
                    } else {
                        if (speed > -2) {
                            if (currentHeight < middleHeight / 2) {
                                continueScroll(0);
                            } else {
                                continueScroll(middleHeight);
                            }
                        } else {
                            continueScroll(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据当前位置滚动,手势滑动结束后
     */
    private void continueScroll(int endY) {
        // The duration is the distance divided by scrollSpeed, a fixed px-per-ms rate: with
        // scrollSpeed 6, moving 600 pixels takes 100 ms. An animation already at endY gets zero
        // duration.
        scrollAnimator = ValueAnimator.ofInt(currentHeight, endY);
        scrollAnimator.setDuration(Math.abs(endY - currentHeight) / scrollSpeed).setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(animation -> {
            int newHeight = (int) animation.getAnimatedValue();
            // Each frame goes through changeState before currentHeight is written, so moveState
            // follows the direction of travel.
            changeState(newHeight);
            currentHeight = newHeight;
            invalidate();
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end state is chosen by exact height: 0 closes the sheet and hides it,
                // middleHeight rests, and maxHeight leaves STATE_DOWN. Any other height keeps the
                // last direction.
                if (currentHeight == 0) {
                    if (bottomSheetView != null) {
                        bottomSheetView.close();
                    }
                    moveState = STATE_HIDE;
                } else if (currentHeight == middleHeight) {
                    moveState = STATE_NOT_MOVE;
                } else if (currentHeight == maxHeight) {
                    moveState = STATE_DOWN;
                }
                // Clearing the field lets stopScroll and show tell that no animation is running.
                scrollAnimator = null;
            }
        });
        scrollAnimator.start();
    }

    /**
     * 停止滚动
     */
    private void stopScroll() {
        if (scrollAnimator != null) {
            // end(), unlike cancel(), jumps to the target height and runs the end handler.
            scrollAnimator.end();
            scrollAnimator = null;
        }
    }

    public void show(MyBottomSheetView bottomSheetView) {
        // Replaces any earlier sheet; this layout holds at most one child.
        // An earlier animation stops without its end handler, which would close the new sheet.
        if (scrollAnimator != null) {
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        this.bottomSheetView = bottomSheetView;
        addView(bottomSheetView);

        // If the new sheet cannot expand, maxHeight keeps its old value; onScroll and dealUp then
        // use middleHeight as the ceiling.
        if (this.bottomSheetView.canExpand()) {
            maxHeight = bottomSheetView.getExpandSize();
        }
        middleHeight = bottomSheetView.getCollapseSize();
        scrollHeight = bottomSheetView.scrollBarHeight();
        // The animation opens from the current height, so replacing a shown sheet moves from the
        // old sheet's height to the new collapsed height over 200 ms. moveState becomes
        // STATE_NOT_MOVE at the end.
        scrollAnimator = ValueAnimator.ofInt(currentHeight, middleHeight);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(animation -> {
            int newHeight = (int) animation.getAnimatedValue();
            changeState(newHeight);
            currentHeight = newHeight;
            invalidate();
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                moveState = STATE_NOT_MOVE;
                scrollAnimator = null;
            }
        });
        scrollAnimator.setDuration(200);
        scrollAnimator.start();
        // The sheet's show() is called as the animation starts, not after it ends.
        bottomSheetView.show();
    }

    /**
     * 根据高度改变状态
     */
    private void changeState(int height) {
        //隐藏
        if (height == 0) {
            // Reaching height 0 hides the sheet whatever the direction.
            moveState = STATE_HIDE;
        } else {
            //下滑
            if (currentHeight > height) {
                // Direction comes from the old currentHeight, so callers pass the new height
                // before storing it: 300 to 320 gives STATE_UP, 320 to 300 gives STATE_DOWN, and
                // equal heights give STATE_NOT_MOVE.
                moveState = STATE_DOWN;
            } else if (currentHeight == height) {
                //不动
                moveState = STATE_NOT_MOVE;
            } else {
                //上滑
                moveState = STATE_UP;
            }
        }
    }

    public void dismiss() {
        // Finishes any running animation at its target, then animates from there to 0, where the
        // end handler closes the sheet. Does nothing when already hidden.
        if (isShow()) {
            stopScroll();
            continueScroll(0);
        }
    }

    @Override
    public void invalidate() {
        // Besides redrawing, this asks the child to lay out again, so onMeasure and onLayout apply
        // the new currentHeight. Calls that only change icons use super.invalidate to skip this.
        super.invalidate();
        View child = getChildAt(0);
        if (child != null) {
            child.requestLayout();
        }
    }

    public void setOnBottomButtonClickListener(OnBottomButtonClickListener onBottomButtonClickListener) {
        this.onBottomButtonClickListener = onBottomButtonClickListener;
    }

    public void setChoose_mode(int choose_mode) {
        // Stores the mode and redraws without laying out the child again.
        this.choose_mode = choose_mode;
        super.invalidate();
    }

    public int getChoose_mode() {
        return choose_mode;
    }

    /**
     * The layout itself calls onLocateButtonClick on taps and the four long-click methods on long
     * presses while hidden.
     */
    public interface OnBottomButtonClickListener {

        void onLocateButtonClick();

        void onEditButtonClick();

        void onShowAllButtonClick();

        void onChooseButtonClick();

        void onLocateButtonLongClick();

        void onEditButtonLongClick();

        void onShowAllButtonLongClick();

        void onChooseButtonLongClick();

    }

    public boolean isShow() {
        // True from the first non-zero frame of an opening animation until a frame reaches height
        // 0.
        return moveState != STATE_HIDE;

    }

    public void setBottomButtonVisible(boolean visible) {
        // Uses the overridden invalidate, so the child is also laid out again. The flag changes
        // both drawing and onDown's hit-testing.
        bottomButtonVisible = visible;
        invalidate();
    }

}
