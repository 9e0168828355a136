/*
 * Hosts one bottom sheet view as its only child, sized and placed from currentHeight measured up
 * from this layout's bottom, and draws four icon buttons and a drag arrow over the area above the
 * sheet. show() adds the sheet and animates it to its collapsed height. Drags in a band starting
 * 44dp above the sheet top flow through onInterceptTouchEvent, onTouchEvent and the nested gesture
 * listener to change currentHeight, and on release dealUp picks a rest height that continueScroll
 * animates to. Each height change calls the overridden invalidate, which also asks the child for a
 * new layout so onMeasure and onLayout apply the height. Button presses and clicks are only
 * recognised while the sheet is hidden, apart from the locate button drawn above a visible sheet.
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

/**
 * 自定义ButtomSheet
 */
public class MyBottomSheetLayout extends ViewGroup {

    /**
     * 处于隐藏状态
     */
    private final static int STATE_HIDE = 0;
    /**
     * 静止状态
     */
    private final static int STATE_NOT_MOVE = 1;
    /**
     * 向上滑动状态
     */
    private final static int STATE_UP = 2;
    /**
     * 向下滑动状态
     */
    private final static int STATE_DOWN = 3;

    //选框模式
    public final static int CHOOSE_MODE_SINGLE = 1;
    /**
     * Any mode other than CHOOSE_MODE_CANCEL or CHOOSE_MODE_SINGLE makes dispatchDraw show the
     * pressed multi-choose icon.
     */
    public final static int CHOOSE_MODE_MULTI = 2;
    public final static int CHOOSE_MODE_CANCEL = 3;

    private Context mContext;

    /**
     * 当前位置的高度
     */
    private int currentHeight = 0;
    /**
     * 中滑动间状态时，顶部的高度
     */
    private int middleHeight;
    /**
     * 完全滑出时，顶部的高度
     */
    private int maxHeight;
    /**
     * 当前状态
     */
    private int moveState = STATE_HIDE;

    /**
     * Drag speed in pixels per millisecond, positive while the sheet grows; dealUp treats more
     * than 2 as a flick upward and -2 or less as a flick downward.
     */
    private float speed;

    /**
     * Time of the previous onScroll callback; it is not reset on a new press, so the first scroll
     * of a gesture measures its gap from the last scroll of the one before.
     */
    private long currentTime;
    /**
     * Animation rate in pixels per millisecond, 2dp converted to pixels, so continueScroll
     * durations scale with distance.
     */
    private int scrollSpeed;

    private int iconWidth;  //地图按钮的大小
    /**
     * Height of the sheet's scroll bar region; touches at or below sheet top plus this height are
     * left to the child.
     */
    private int scrollHeight;  //如果有滑动条的话有滑动条的高度

    /**
     * True when the current press landed in the drag band of a visible sheet; only then do
     * onScroll move the sheet and ACTION_UP run dealUp.
     */
    private boolean isCapture = false;

    private float mDownX;   //按下的坐标
    private float mDownY;

    private Paint mPaint;
    private GestureDetector mDetector;
    private ValueAnimator scrollAnimator;
    private MyBottomSheetView bottomSheetView;

    private Bitmap platArrowBitmap;
    private Bitmap upArrowBitmap;
    private Bitmap downArrowBitmap;
    private Bitmap showAllBitmap, pressedShowAllBitmap;  //显示所有按钮
    private Bitmap locateBitmap, pressedLocateBitmap;     //定位按钮
    private Bitmap singleChooseBitmap, pressedSingleChooseBitmap;    //单个选择按钮
    private Bitmap pressedMultiChooseBitmap;    //多选按钮
    private Bitmap editBitmap, pressedEditBitmap;        //编辑按钮

    /**
     * Pixel sizes converted once in initView; arrow and icon bitmaps are scaled to them so drawing
     * and hit tests share the same boxes.
     */
    private int arrowWidth;
    private int arrowHeight;
    private int platHeight;
    private int dp_6;
    private int dp_8;
    private int dp_11;

    /**
     * Pressed flags only swap the icon that dispatchDraw draws; onTouchEvent clears them on
     * ACTION_UP.
     */
    private boolean locatePressed = false;
    private boolean showAllPressed = false;
    private boolean editPressed = false;
    private boolean bottomButtonVisible = true; //底部按钮是否可见

    /**
     * Starts in cancel mode, which draws the unpressed single-choose icon.
     */
    private int choose_mode = CHOOSE_MODE_CANCEL;    //选择按钮的模式

    private OnBottomButtonClickListener onBottomButtonClickListener;

    /**
     * Short clicks come from onSingleTapUp and long clicks from onLongPress, both only for the
     * button boxes while the sheet is hidden, except the locate click above a visible sheet.
     */
    public interface OnBottomButtonClickListener {       //点击回调接口
        void onShowAllButtonClick();

        void onShowAllButtonLongClick();

        void onLocateButtonClick();

        void onLocateButtonLongClick();

        void onEditButtonClick();

        void onEditButtonLongClick();

        void onChooseButtonClick();

        void onChooseButtonLongClick();
    }

    public MyBottomSheetLayout(Context context) {
        this(context, null);
    }

    public MyBottomSheetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains here, so the bitmaps, paint and gesture detector are always built.
     */
    public MyBottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Takes the gesture from the child only when the press is inside the band from 44dp above the
     * sheet top down to the top of the scroll bar region, and only once the move is mostly
     * vertical.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (moveState == STATE_HIDE || ev.getY() <= getBottom() - currentHeight - MyApplication.dip2px(mContext, 44)
                || ev.getY() >= getBottom() - currentHeight + scrollHeight) {
            return super.onInterceptTouchEvent(ev);
        }

        // A press outside that band or on a hidden sheet returned earlier and keeps the default
        // handling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsScrolling = false;

                mDownX = ev.getX();
                mDownY = ev.getY();

                // The gesture detector is fed the down here because once a later move is
                // intercepted, onTouchEvent receives only the events after it, and onScroll needs
                // the down event as its origin.
                onTouchEvent(ev);   //上报给自己处理
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsScrolling) {
                    return true;    //滑动状态
                }

                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);

                // The drag is claimed when the vertical move exceeds 20 pixels or exceeds the
                // horizontal move; for dx 5 and dy 6 it is claimed, for dx 30 and dy 10 it is not.
                if (dy > 20 || dy > dx) {
                    mIsScrolling = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Once claimed, the release is intercepted too so onTouchEvent sees ACTION_UP and
                // can settle the sheet.
                if (mIsScrolling) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Decodes each icon resource and scales it to its dp size once, so drawing reuses the same
     * bitmaps every frame.
     */
    private void initView(Context context) {
        mContext = context;
        Resources resources = mContext.getResources();

        arrowWidth = MyApplication.dip2px(mContext, 60);
        arrowHeight = MyApplication.dip2px(mContext, 32);
        platHeight = MyApplication.dip2px(mContext, 23);
        iconWidth = MyApplication.dip2px(mContext, 64);
        dp_6 = MyApplication.dip2px(mContext, 6);
        dp_8 = MyApplication.dip2px(mContext, 8);
        dp_11 = MyApplication.dip2px(mContext, 11);
        scrollSpeed = MyApplication.dip2px(mContext, 2);

        platArrowBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.bottom_sheet_plat_arrow), arrowWidth, platHeight);
        upArrowBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.bottom_sheet_up_arrow), arrowWidth, arrowHeight);
        downArrowBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.bottom_sheet_down_arrow), arrowWidth, arrowHeight);

        locateBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.icon_locate), iconWidth, iconWidth);
        pressedLocateBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.icon_locate_pressed), iconWidth, iconWidth);
        singleChooseBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.icon_single_choose), iconWidth, iconWidth);
        pressedSingleChooseBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.icon_single_choose_pressed), iconWidth, iconWidth);
        pressedMultiChooseBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.icon_multi_choose_pressed), iconWidth, iconWidth);
        showAllBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.icon_show_all), iconWidth, iconWidth);
        pressedShowAllBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.icon_show_all_pressed), iconWidth, iconWidth);
        editBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.icon_edit), iconWidth, iconWidth);
        pressedEditBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(resources, R.mipmap.icon_edit_pressed), iconWidth, iconWidth);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        OnGestureListener listener = new OnGestureListener();
        mDetector = new GestureDetector(mContext, listener);
    }

    /**
     * The layout takes its default size, while the child is measured with the parent's width spec
     * and an exact height of currentHeight, so a drag resizes the sheet instead of moving it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        );

        // Measuring uses the bottomSheetView field, which show() sets as the only child.
        if (getChildCount() > 0) {
            bottomSheetView.measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY)
            );
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            // The child fills the layout width and sits flush with its bottom; for a 1200px tall
            // layout and currentHeight 400 it spans y 800 to 1200.
            bottomSheetView.layout(
                    0,
                    b - t - currentHeight,
                    r - l,
                    b - t
            );
        }
    }

    /**
     * Children draw first, then buttons and arrow are drawn on top but clipped to end at the sheet
     * top so they never cover the sheet.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();

        RectF rect = new RectF(getLeft(), getTop(), getRight(), getBottom() - currentHeight);
        canvas.clipRect(rect);      //相当于画布的局限区域，超出该rect中的区域不会被显示出来

        // While hidden the four buttons form a 2x2 grid at the bottom corners: locate upper left,
        // choose upper right, show all lower left and edit lower right, with the lower row's
        // bottom 8dp above the layout bottom.
        if (moveState == STATE_HIDE && bottomButtonVisible) {
            float bottom = getBottom();
            canvas.drawBitmap(locatePressed ? pressedLocateBitmap : locateBitmap, dp_11, bottom - dp_8 - 2 * iconWidth, mPaint);
            // Cancel mode shows the unpressed single icon, single mode the pressed single icon,
            // and any other mode the pressed multi icon.
            Bitmap chooseBitmap = (choose_mode == CHOOSE_MODE_CANCEL) ? singleChooseBitmap : ((choose_mode == CHOOSE_MODE_SINGLE) ? pressedSingleChooseBitmap : pressedMultiChooseBitmap);
            canvas.drawBitmap(chooseBitmap, getRight() - dp_11 - iconWidth, bottom - dp_8 - 2 * iconWidth, mPaint);
            canvas.drawBitmap(showAllPressed ? pressedShowAllBitmap : showAllBitmap, dp_11, bottom - dp_8 - iconWidth, mPaint);
            canvas.drawBitmap(editPressed ? pressedEditBitmap : editBitmap, getRight() - dp_11 - iconWidth, bottom - dp_8 - iconWidth, mPaint);
        } else if (bottomSheetView != null && bottomSheetView.showLocateButton()) {
            canvas.drawBitmap(locatePressed ? pressedLocateBitmap : locateBitmap, getRight() - dp_6 - iconWidth, getBottom() - currentHeight - iconWidth, mPaint);
        }

        // The arrow is centred on half of MyApplication.mWidth in portrait or
        // MyApplication.mHeight otherwise, not on this view's own width.
        int centerX;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            centerX = MyApplication.mWidth;
        } else {
            centerX = MyApplication.mHeight;
        }

        // The arrow sits on the sheet top: a flat arrow at rest, an up arrow while growing, and a
        // down arrow while shrinking or at full expansion; a hidden sheet gets none.
        if (moveState == STATE_NOT_MOVE) {
            canvas.drawBitmap(platArrowBitmap, centerX / 2f - arrowWidth / 2f, getBottom() - currentHeight - platHeight, mPaint);
        } else if (moveState == STATE_UP) {
            canvas.drawBitmap(upArrowBitmap, centerX / 2f - arrowWidth / 2f, getBottom() - currentHeight - arrowHeight, mPaint);
        } else if (moveState == STATE_DOWN) {
            canvas.drawBitmap(downArrowBitmap, centerX / 2f - arrowWidth / 2f, getBottom() - currentHeight - arrowHeight, mPaint);
        }

        canvas.restore();
    }

    /**
     * On release the sheet is settled first, then pressed flags are cleared with super.invalidate,
     * which redraws without asking the child for a new layout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
        // The detector's result is returned, so for a down event it is the value of onDown, and a
        // press that hits no button and no drag band is not claimed.
        return mDetector.onTouchEvent(event);
    }

    /**
     * Cleared only in onInterceptTouchEvent's down branch and set by its move branch or by
     * onScroll; a tap without it set can toggle the sheet in onSingleTapUp.
     */
    private boolean mIsScrolling = false;

    /**
     * Picks a rest height from the release height and speed: a fast upward move goes to the next
     * higher stop, a fast downward move to the next lower one, and a slow release to the nearer
     * stop.
     */
    private void dealUp(MotionEvent event) {
        if (isCapture && mIsScrolling) {
            if (bottomSheetView.canExpand()) {
                // Lower band, between hidden and collapsed; with middleHeight 400, a slow release
                // at 150 is below 200 and closes, while at 250 it returns to 400.
                if (currentHeight >= 0 && currentHeight < middleHeight) {
                    if (speed > 2) {
                        continueScroll(middleHeight);
                    } else if (speed > -2) {
                        if (currentHeight < middleHeight / 2) {
                            continueScroll(0);
                        } else {
                            continueScroll(middleHeight);
                        }
                    } else {
                        continueScroll(0);
                    }
                } else if (currentHeight <= maxHeight) {
                    if (speed > 2) {
                        continueScroll(maxHeight);
                    } else if (speed > -2) {
                        if (currentHeight < maxHeight / 2 + middleHeight / 2) {
                            continueScroll(middleHeight);
                        } else {
                            continueScroll(maxHeight);
                        }
                    } else {
                        continueScroll(middleHeight);
                    }
                }
            } else {
                if (speed > 2) {
                    continueScroll(middleHeight);
                } else if (speed > -2) {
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

    /**
     * Animates linearly to destHeight, and the end listener turns the final height into a rest
     * state; the sheet view is closed only when it ends at 0.
     */
    private void continueScroll(int destHeight) {
        scrollAnimator = ValueAnimator.ofInt(currentHeight, destHeight);
        // Duration in milliseconds is distance over scrollSpeed with integer division; with
        // scrollSpeed 6 pixels, moving 600 pixels takes 100ms, and no distance gives 0.
        scrollAnimator.setDuration(Math.abs(destHeight - currentHeight) / scrollSpeed);
        scrollAnimator.setInterpolator(//设置插值器，该插值器主要是插值。就是当前的数值百分比跟时间的百分比的一次对应
                new LinearInterpolator()
        );
        scrollAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            // changeState runs before currentHeight is updated because it compares the old height
            // with the new one to pick the arrow direction.
            changeState(animatedValue);
            currentHeight = animatedValue;
            // The overridden invalidate also requests a layout of the child, so each frame resizes
            // the sheet.
            invalidate();
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentHeight == 0) {
                    if (bottomSheetView != null) {
                        bottomSheetView.close();
                    }
                    moveState = STATE_HIDE;
                } else if (currentHeight == middleHeight) {
                    moveState = STATE_NOT_MOVE;
                } else if (currentHeight == maxHeight) {
                    // A fully expanded sheet rests in the down state so the down arrow hints that
                    // it can be pushed back.
                    moveState = STATE_DOWN;
                }
                scrollAnimator = null;
            }
        });
        scrollAnimator.start();
    }

    /**
     * end() jumps the animation to its target and runs its end listener, so the sheet reaches that
     * stop and its rest state before anything else moves it.
     */
    private void stopScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.end();
            scrollAnimator = null;
        }
    }

    public void show(MyBottomSheetView view) {
        // An earlier animation stops without its end handler, which would close the new sheet.
        if (scrollAnimator != null) {
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
        }
        // Any previous sheet is dropped, keeping the new view as child 0 that onMeasure, onLayout
        // and invalidate rely on.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        bottomSheetView = view;
        addView(bottomSheetView);

        // maxHeight is only refreshed for a sheet that can expand; the other paths read it only
        // when canExpand is true.
        if (bottomSheetView.canExpand()) {
            this.maxHeight = view.getExpandSize();
        }
        this.middleHeight = view.getCollapseSize();
        scrollHeight = view.scrollBarHeight();

        // Opens from wherever the current height is to the collapsed height over a fixed 200ms, so
        // showing again over an open sheet moves from its present height.
        scrollAnimator = ValueAnimator.ofInt(currentHeight, middleHeight);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            changeState(animatedValue);
            currentHeight = animatedValue;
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
        view.show();
    }

    /**
     * Derives moveState from the target height versus the still-unchanged currentHeight; a target
     * of 0 is always hidden, and for current 300 a target of 320 is up, 280 is down and 300 is at
     * rest.
     */
    private void changeState(int targetHeight) {
        if (targetHeight == 0) {
            moveState = STATE_HIDE;
        } else {
            if (currentHeight > targetHeight) {
                moveState = STATE_DOWN;
            } else if (currentHeight == targetHeight) {
                moveState = STATE_NOT_MOVE;
            } else {
                moveState = STATE_UP;
            }
        }
    }

    /**
     * Any running animation is first ended at its target, then the sheet animates from that height
     * to 0, where the end listener closes the sheet view.
     */
    public void dismiss() {
        if (isShow()) {
            stopScroll();
            continueScroll(0);
        }
    }

    /**
     * Every redraw through this override also asks the child for a new layout, so height changes
     * reach onMeasure and onLayout; calls that only change icons use super.invalidate to skip
     * this.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        View view = this.getChildAt(0);
        if (view != null) {   //这一步保证了scrollView大小正确
            view.requestLayout();
        }
    }

    public void setOnBottomButtonClickListener(OnBottomButtonClickListener onBottomButtonClickListener) {
        this.onBottomButtonClickListener = onBottomButtonClickListener;
    }

    /**
     * Only changes which choose icon is drawn; the value is not checked against the mode
     * constants.
     */
    public void setChoose_mode(int choose_mode) {
        this.choose_mode = choose_mode;
        super.invalidate();
    }

    public int getChoose_mode() {
        return choose_mode;
    }

    class OnGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {    ////这个可以捕获到事件意味着功能手势检测能够对该手势进行识别，捕获或拦截并不影响继续识别
            isCapture = false;
            if (moveState == STATE_HIDE && bottomButtonVisible) {
                // These boxes mirror the grid drawn in dispatchDraw; when hidden, currentHeight is
                // normally 0, so they line up with the drawn icons.
                if (event.getX() >= dp_11 && event.getX() <= dp_11 + iconWidth &&
                        event.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && event.getY() <= getBottom() - currentHeight - dp_8) {   //显示所有
                    showAllPressed = true;
                    MyBottomSheetLayout.super.invalidate();
                    return true;
                } else if (event.getX() >= dp_11 && event.getX() <= dp_11 + iconWidth &&
                        event.getY() >= getBottom() - currentHeight - dp_8 - 2 * iconWidth && event.getY() <= getBottom() - currentHeight - dp_8 - iconWidth) {   //定位
                    locatePressed = true;
                    MyBottomSheetLayout.super.invalidate();
                    return true;
                } else if (event.getX() >= getRight() - dp_11 - iconWidth && event.getX() <= getRight() - dp_11
                        && event.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && event.getY() <= getBottom() - currentHeight - dp_8) { //编辑
                    editPressed = true;
                    MyBottomSheetLayout.super.invalidate();
                    return true;
                } else if (event.getX() >= getRight() - dp_11 - iconWidth && event.getX() <= getRight() - dp_11
                        && event.getY() >= getBottom() - currentHeight - dp_8 - 2 * iconWidth && event.getY() <= getBottom() - currentHeight - dp_8 - iconWidth) {  //选择
                    // The choose box is claimed without a pressed flag because its look comes from
                    // choose_mode.
                    return true;
                }
            } else {
                if (bottomSheetView != null && bottomSheetView.showLocateButton() && event.getX() >= getRight() - dp_6 - iconWidth && event.getX() <= getRight() - dp_6
                        && event.getY() >= getBottom() - currentHeight - iconWidth && event.getY() <= getBottom() - currentHeight) {
                    locatePressed = true;
                    MyBottomSheetLayout.super.invalidate();
                    return true;
                }
            }

            // A press from 44dp above the sheet top downward counts as a drag, and any running
            // animation is ended so the drag starts from a settled height.
            if (moveState != STATE_HIDE) {
                isCapture = event.getY() >= getBottom() - currentHeight - MyApplication.dip2px(mContext, 44);
                if (isCapture) {
                    stopScroll();
                }
            }
            return isCapture;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {   //手指抬起
            // Uses the same boxes as onDown to deliver the click callbacks, each only when a
            // listener is set.
            if (moveState == STATE_HIDE && bottomButtonVisible) {
                if (event.getX() >= dp_11 && event.getX() <= dp_11 + iconWidth &&
                        event.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && event.getY() <= getBottom() - currentHeight - dp_8) {   //显示所有
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onShowAllButtonClick();
                    }
                } else if (event.getX() >= dp_11 && event.getX() <= dp_11 + iconWidth &&
                        event.getY() >= getBottom() - currentHeight - dp_8 - 2 * iconWidth && event.getY() <= getBottom() - currentHeight - dp_8 - iconWidth) {   //定位
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onLocateButtonClick();
                    }
                } else if (event.getX() >= getRight() - dp_11 - iconWidth && event.getX() <= getRight() - dp_11 &&
                        event.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && event.getY() <= getBottom() - currentHeight - dp_8) {//编辑
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onEditButtonClick();
                    }
                } else if (event.getX() >= getRight() - dp_11 - iconWidth && event.getX() <= getRight() - dp_11 &&
                        event.getY() >= getBottom() - currentHeight - dp_8 - 2 * iconWidth && event.getY() <= getBottom() - currentHeight - dp_8 - iconWidth) { //选择

                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onChooseButtonClick();
                    }
                }
            } else if (bottomSheetView != null && bottomSheetView.showLocateButton() && event.getX() >= getRight() - dp_6 - iconWidth && event.getX() <= getRight() - dp_6
                    && event.getY() >= getBottom() - currentHeight - iconWidth && event.getY() <= getBottom() - currentHeight) {
                if (onBottomButtonClickListener != null) {
                    onBottomButtonClickListener.onLocateButtonClick();
                }
            }

            // A tap on the drag band of an expandable sheet toggles between the collapsed and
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
            //这里的distanceX 和 distanceY是两次回调之间移动的距离，有正负值
            mIsScrolling = true;
            if (isCapture) {
                // distanceY is the previous y minus the current y, so it is positive when the
                // finger moves up and the sheet grows; dividing by the milliseconds since the last
                // callback gives speed, and a zero gap gives an infinite speed that dealUp reads
                // as a flick.
                speed = distanceY / (System.currentTimeMillis() - currentTime);
                currentTime = System.currentTimeMillis();

                // The arrow direction is set from the proposed height before clamping.
                changeState(currentHeight + (int) distanceY);
                // Compound assignment truncates the float distance back into the int height.
                currentHeight += distanceY;

                // The height is kept between 0 and the highest stop, which is maxHeight for an
                // expandable sheet and middleHeight otherwise.
                if (bottomSheetView.canExpand()) {
                    if (currentHeight < 0) {
                        currentHeight = 0;
                    } else if (currentHeight > maxHeight) {
                        currentHeight = maxHeight;
                    }
                } else {
                    if (currentHeight < 0) {
                        currentHeight = 0;
                    } else if (currentHeight > middleHeight) {
                        currentHeight = middleHeight;
                    }
                }

                invalidate();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onLongPress(MotionEvent event) {   //长按事件
            // Long clicks are only recognised for the four grid buttons on a hidden sheet, not for
            // the locate button above a visible one.
            if (moveState == STATE_HIDE && bottomButtonVisible) {
                if (event.getX() >= dp_11 && event.getX() <= dp_11 + iconWidth &&
                        event.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && event.getY() <= getBottom() - currentHeight - dp_8) {   //显示所有
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onShowAllButtonLongClick();
                    }
                } else if (event.getX() >= dp_11 && event.getX() <= dp_11 + iconWidth &&
                        event.getY() >= getBottom() - currentHeight - dp_8 - 2 * iconWidth && event.getY() <= getBottom() - currentHeight - dp_8 - iconWidth) {   //定位
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onLocateButtonLongClick();
                    }
                } else if (event.getX() >= getRight() - dp_11 - iconWidth && event.getX() <= getRight() - dp_11 &&
                        event.getY() >= getBottom() - currentHeight - dp_8 - iconWidth && event.getY() <= getBottom() - currentHeight - dp_8) {//编辑
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onEditButtonLongClick();
                    }
                } else if (event.getX() >= getRight() - dp_11 - iconWidth && event.getX() <= getRight() - dp_11 &&
                        event.getY() >= getBottom() - currentHeight - dp_8 - 2 * iconWidth && event.getY() <= getBottom() - currentHeight - dp_8 - iconWidth) { //选择
                    if (onBottomButtonClickListener != null) {
                        onBottomButtonClickListener.onChooseButtonLongClick();
                    }
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    /**
     * Every state except hidden counts as shown, including the moving states during an animation
     * or drag.
     */
    public boolean isShow() {
        return moveState != STATE_HIDE;
    }

    public void setBottomButtonVisible(boolean bottomButtonVisible) {
        this.bottomButtonVisible = bottomButtonVisible;
        // Uses the overridden invalidate, so the child is also asked for a new layout.
        invalidate();
    }
}
