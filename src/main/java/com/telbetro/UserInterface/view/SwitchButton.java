/*
 * Draws a two-state toggle as a rounded track with a round, shadowed thumb, and flips its state
 * when tapped. A short tap calls change(), which asks the listener for permission, flips isChecked
 * and schedules a Timer task. The task posts messages every 10 ms to checkHandler or
 * unCheckHandler, which move shift one step and redraw until the thumb reaches an end. onDraw
 * reads shift and isChecked on each frame, while setChecked jumps straight to an end position
 * without animating.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class SwitchButton extends View{
    /**
     * shift is the thumb's offset in pixels from its left rest position and stays within
     * 0..maxShift, reaching 0 when unchecked and maxShift when checked.
     */
    private float oneDp, thumbWidth/*滑块宽度*/, thumbCorner, shift/*滑块位移*/,
            maxShift/*滑块最大移动距离*/, trackWidth, trackHeight/*背景轨道宽高*/, trackCorner, speed = 0;
    private int viewHeight, viewWidth;//控件宽高
    private Paint mPaint;//绘制画笔

    private Timer timer;
    private MyTimerTask mTask;//定时器
    private long downTime;//Down事件产生的时间
    private float downX, downY;//Down事件产生的位置

    /**
     * isChanging is set by change() and cleared only by a handler when the thumb reaches an end,
     * so taps are ignored while an animation runs.
     */
    private boolean isChecked = false, isChanging = false;//是否处于改变位置的过程中
    private OnCheckedChangeListener onCheckedChangeListener;

    //选择过程中的滑块向右不断移动的方法
    Handler checkHandler = new Handler() {
        // Runs on the thread that built the view, once per timer tick, and moves the thumb right
        // while speeding up by 0.5 px per tick before the midpoint and slowing down after it.
        public void handleMessage(Message msg) {
            //模拟先加速后减速的过程
            if (shift < maxShift / 2) {
                speed += 0.5;
            } else {
                speed -= 0.5;
            }
            // When slowing down would stop the thumb short of maxShift, speed is held at 0.5 px so
            // the thumb always arrives.
            if (speed <= 0) {
                speed = 0.5f;
            }
            shift += speed;
            // Clamping to maxShift and cancelling the task ends the animation and allows the next
            // tap.
            if (shift >= maxShift) {//已经抵达最大移动距离
                shift = maxShift;
                speed = 0;
                if (mTask != null) {//关闭定时器
                    isChanging = false;
                    mTask.cancel();
                    mTask = null;
                }
            }
            invalidate();
        };
    };

    //非选择过程中的滑块向左不断移动的方法
    Handler unCheckHandler = new Handler() {
        // Mirror of checkHandler that moves the thumb left toward 0, speeding up while it is right
        // of the midpoint.
        public void handleMessage(Message msg) {
            //模拟先加速后减速的过程
            if (shift > maxShift / 2) {
                speed += 0.5;
            } else {
                speed -= 0.5;
            }
            // Keeps a minimum step of 0.5 px so the thumb cannot stall before reaching 0.
            if (speed < 0) {
                speed = 0.5f;
            }
            shift -= speed;
            if (shift <= 0) {//已经抵达位置最小距离
                shift = 0;
                speed = 0;
                if (mTask != null) {//关闭定时器
                    isChanging = false;
                    mTask.cancel();
                    mTask = null;
                }
            }
            invalidate();
        };
    };

    //定时向Handler发送消息，驱动滑块动画
    class MyTimerTask extends TimerTask {
        Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // run() executes on the Timer's background thread, so it only posts a message and the
            // handler changes shift and redraws.
            handler.sendMessage(handler.obtainMessage());
        }
    };

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // One Timer is shared by every animation, and change() cancels the old task before
        // scheduling a new one.
        timer=new Timer();
        Resources res = getResources();
        //默认尺寸
        oneDp=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics());
        trackWidth=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, res.getDisplayMetrics());
        trackHeight=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, res.getDisplayMetrics());
        trackCorner=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, res.getDisplayMetrics());
        viewWidth=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, res.getDisplayMetrics());
        viewHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, res.getDisplayMetrics());
        thumbWidth=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, res.getDisplayMetrics());
        thumbCorner=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.5f, res.getDisplayMetrics());

        // This leaves a 1 dp gap at each end of the track; at 3x density it gives 99 - 51 - 6 = 42
        // px of travel.
        maxShift=trackWidth-thumbWidth-oneDp*2;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb pass leaves a shadow layer on the shared paint, so it must be cleared before
        // the track is painted.
        mPaint.clearShadowLayer();//清除轨道阴影，防止影响背景
        //绘制轨道背景
        if(isChecked()){
            mPaint.setColor(Color.parseColor("#5E89F9"));
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The track is centred in the view: with the 55x50 dp view and 33x18 dp track, it
            // spans 11..44 dp across and 16..34 dp down.
            canvas.drawRoundRect(new RectF((viewWidth-trackWidth)*0.5f, (viewHeight-trackHeight)*0.5f,
                    (viewWidth+trackWidth)*0.5f, (viewHeight+trackHeight)*0.5f), trackCorner, trackCorner, mPaint);
        }else{
            mPaint.setColor(Color.parseColor("#F0F0F0"));
            mPaint.setStrokeWidth(oneDp);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//绘制实心圆角矩形
            canvas.drawRoundRect(new RectF((viewWidth-trackWidth)*0.5f, (viewHeight-trackHeight)*0.5f,
                    (viewWidth+trackWidth)*0.5f, (viewHeight+trackHeight)*0.5f), trackCorner, trackCorner, mPaint);
        }
        //设置阴影
        if(getLayerType()!= View.LAYER_TYPE_SOFTWARE){
            // Shadow layers on shapes are not rendered by hardware acceleration on older platform
            // versions, so the view moves to a software layer before the first shadowed draw.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //绘制滑块阴影
        mPaint.setColor(Color.parseColor("#9ec1c1c1"));
        // The first thumb pass draws the shadow, and the white pass below covers all of it except
        // the blurred halo.
        mPaint.setShadowLayer(oneDp*9, 0, 0, Color.parseColor("#9ec1c1c1"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//绘制实心椭圆
        canvas.drawOval(new RectF((viewWidth-trackWidth)*0.5f+oneDp+shift,(viewHeight-trackHeight)*0.5f+oneDp*0.5f,(viewWidth-trackWidth)*0.5f+oneDp+shift+thumbWidth,(viewHeight-trackHeight)*0.5f+oneDp*0.5f+thumbWidth),mPaint);
        //绘制滑块
        mPaint.setColor(Color.WHITE);
        mPaint.clearShadowLayer();
        // The thumb is a 17 dp circle placed 1 dp from the track's left edge plus shift and 0.5 dp
        // below its top; at shift = maxShift its right edge sits 1 dp inside the track's right
        // end.
        canvas.drawOval(new RectF((viewWidth-trackWidth)*0.5f+oneDp+shift,(viewHeight-trackHeight)*0.5f+oneDp*0.5f,(viewWidth-trackWidth)*0.5f+oneDp+shift+thumbWidth,(viewHeight-trackHeight)*0.5f+oneDp*0.5f+thumbWidth),mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored, so the view always measures exactly 55x50 dp.
        int measuredWidth = MeasureSpec.makeMeasureSpec(this.viewWidth, MeasureSpec.EXACTLY);
        int measuredHeight = MeasureSpec.makeMeasureSpec(this.viewHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(measuredWidth, measuredHeight);
        super.onMeasure(measuredWidth, measuredHeight);
    }

    /**
     * Scales the bitmap by w/width and h/height; for example, a 100x40 bitmap with w = 50 and h =
     * 20 is scaled by 0.5 on both axes.
     */
    private Bitmap getUsefulBitmap(Bitmap bitmap, float w, float h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = w / width;
        float scaleHeight = h / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap usefulBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return usefulBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up matter: down records the time and position, and up decides whether the
        // gesture was a tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            // A tap is an up event within 200 ms of the down that has moved less than 20 px on
            // each axis while no animation is running.
            case MotionEvent.ACTION_UP:

                //判断是否满足click规则,满足条件且不处于开关转变之间，改变开关和滑块的位置
                if (System.currentTimeMillis() - downTime < 200 && Math.abs(event.getX() - downX) < 20
                        && Math.abs(event.getY() - downY) < 20 && !isChanging) {
                    change();
                }

                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view, so the up event
        // arrives.
        return true;
    }

    /**
     * Veto check, state flip, listener notice and animation start happen in this order, so the
     * listener sees the new state before the thumb moves.
     */
    private void change() {
        //监听器拒绝切换时，不改变状态
        if (onCheckedChangeListener != null
                && !onCheckedChangeListener.onCheckedPreChange()) {
            return;
        }
        isChanging = true;
        isChecked = !isChecked;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChange(isChecked);
        }
        //安卓UI状态改变
        if (mTask != null) {//如果前一次UI切换还没有完成，则强行关闭Task，切换到指定位置
            // Any earlier task is cancelled first so two handlers never move shift at once; the
            // new animation starts from the current shift.
            mTask.cancel();
            mTask = null;
        }
        if (isChecked()) {//向右移动
            mTask = new MyTimerTask(checkHandler);
        } else {//向左移动
            mTask = new MyTimerTask(unCheckHandler);
        }
        // Zero delay with a 10 ms period drives the handler at roughly 100 steps per second.
        timer.schedule(mTask, 0, 10);
    }

    public boolean isChecked() {
        return isChecked;
    }
    /**
     * 对外提供状态切换设置方法
     *
     */
    public void setChecked(boolean isCheck) {
        // Sets the state and snaps the thumb to the matching end with no animation, and does not
        // call the listener.
        this.isChecked = isCheck;
        if (isChecked) {
            shift = maxShift;
        } else {
            shift = 0;
        }
        invalidate();
    }

    /**
     * 当前状态改变回调函数
     */
    public interface OnCheckedChangeListener {
        /**
         * 在点击切换状态之前调用
         * @return true允许切换，false取消切换
         */
        boolean onCheckedPreChange();

        /**
         * Called after isChecked has flipped, with the new value, and before the thumb starts
         * moving.
         */
        void onCheckedChange(boolean newChoice);
    }

    /**
     * 对外提供的公共接口，当控件状态发生变化时通过接口向外界发送信息，
     * 并可通过onCheckedPreChange的返回值阻止状态切换
     * @param onCheckedChangeListener  当前状态改变回调函数
     */
    public void setOnCheckedChangeListener(
            OnCheckedChangeListener onCheckedChangeListener) {
        // Passing null removes the listener, and taps then toggle without any veto.
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
