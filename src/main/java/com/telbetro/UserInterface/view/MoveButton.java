/*
 * Draws a draggable icon inside its measured area and treats a short, still tap as a click. The
 * icon's rectangle is held in mLeft, mTop, mRight and mBottom, which are set on the first measure
 * to initTop below the top and padding in from the right. A down touch within 10 px of the icon
 * claims the gesture. Moving more than 20 px, or after 200 ms, turns the gesture into a drag
 * clamped to the view's bounds. On release the view either calls OnMoveButtonListener.onClick or
 * animates the icon toward its nearest edge.
 */
package com.telbetro.UserInterface.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.utils.BitmapUtils;

public class MoveButton extends View {

  /**
   * A value of -1 means the edge is not yet placed. onMeasure fills in any edge still at -1.
   */
  private float mLeft = -1;
  private float mTop = -1;
  private float mRight = -1;
  private float mBottom = -1;

  /**
   * These hold the last touch position and time. While dragging they move with the finger, so each
   * step uses only the latest delta.
   */
  private long currentTime ;
  private float currentX ;
  private float currentY ;

  private float buttonWidth ;//按钮的宽度
  private float initTop ;//初始上边距
  private float padding ;

  private float width ;//控件的宽度
  private float height ;//控件的高度

  private boolean isPressIcon ;//点到了悬浮窗
  /**
   * This stays true from the down event until the first move that goes too far or too late, and
   * dealUp needs it to fire onClick.
   */
  private boolean isClick ;//按下到离开时间比较短，判断为点击事件

  private Paint mPaint;

  private Bitmap splitBitmap;

  private OnMoveButtonListener onMoveButtonListener;

  public MoveButton(@NonNull Context context) {
    this(context, null);
  }

  public MoveButton(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MoveButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * 悬浮窗初始化
   */
  private void init(Context context) {
    Resources resources = context.getResources();
    DisplayMetrics dm = resources.getDisplayMetrics();

    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. At density 2.0, 34dp becomes 68 px and padding
    // becomes 20 px.
    buttonWidth = TypedValue.applyDimension(1, 34, dm);
    padding = TypedValue.applyDimension(1, 10, dm);

    initTop = TypedValue.applyDimension(1, 80, dm);//上边距

    Bitmap decodeResource = BitmapFactory.decodeResource(resources, R.mipmap.icon_split_min);
    // The bitmap is scaled to buttonWidth square, so the drawn icon matches the rectangle used for
    // hit tests and clamping.
    splitBitmap = BitmapUtils.zoomImage(decodeResource,buttonWidth,buttonWidth);

    mPaint = new Paint();
    mPaint.setAntiAlias(true);

  }

  /**
   * 重置到初始位置
   */
  public void reset() {
    // Before the first measure, width is 0, which would put the icon at a negative left edge, so
    // reset waits.
    if (isFirstTime){
      return;
    }
    // With width 1080, buttonWidth 68 and padding 20, the icon spans 992 to 1060 horizontally.
    mLeft = width - buttonWidth - padding;
    mTop = initTop;
    mRight = width - padding;
    mBottom = initTop + buttonWidth;
  }

  //是否还未测量过
  private boolean isFirstTime = true;

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The spec size is used whatever the mode, so the view fills all the space it is offered.
    width = View.MeasureSpec.getSize(widthMeasureSpec);
    height = View.MeasureSpec.getSize(heightMeasureSpec);

    // Only edges still at -1 are set, so a re-measure keeps a position the user dragged to.
    if (mLeft == -1) {
      mLeft = width - buttonWidth - padding;//最右边
    }

    if (mTop == -1) {
      mTop = initTop;//最上面
    }

    if (mRight == -1) {
      mRight = width - padding;
    }

    if (mBottom == -1) {
      mBottom = initTop + buttonWidth;
    }
    setMeasuredDimension((int) width, (int) height);
    isFirstTime = false;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawBitmap(splitBitmap, mLeft, mTop, mPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A down event handled by dealDown decides whether this gesture belongs to the icon. Moves and
    // ups act only while isPressIcon is true.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      return dealDown(event);
    } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
      if (!isPressIcon){
        return super.onTouchEvent(event);
      }
      dealMove(event);
    } else if (MotionEvent.ACTION_UP == event.getAction()) {
      if (!isPressIcon){
        return super.onTouchEvent(event);
      }
      dealUp(event);
    }
    return super.onTouchEvent(event);
  }

  /**
   * 按下事件
   * @param event
   */
  private boolean dealDown(MotionEvent event) {
    currentX = event.getX();
    currentY = event.getY();

    // There is a 10 px margin around the icon, so near misses still start a drag or click.
    if (currentX < mLeft - 10 || currentX > mRight + 10//没点到icon
        || currentY < mTop - 10 || currentY > mBottom + 10
    ) {
      isPressIcon = false;
      return super.onTouchEvent(event);
    }
    isPressIcon = true;
    // This stops a scrolling parent from taking over the drag.
    getParent().requestDisallowInterceptTouchEvent(true);

    isClick = true;
    currentTime = System.currentTimeMillis();

    return true;
  }

  /**
   * 移动事件
   * @param event
   */
  private void dealMove(MotionEvent event) {
    long tempTime = System.currentTimeMillis();
    if (isClick){
      // The gesture stays a click while it is under 200 ms and within 20 px of the down point. The
      // first move that breaks either rule turns it into a drag for the rest of the gesture.
      if ( ((tempTime - currentTime) < 200)//单击
          && (Math.abs(currentX - event.getX()) < 20)
          && (Math.abs(currentY - event.getY()) < 20)){
        return;
      }else{
        isClick = false;
      }
    }

    // 移动
    if (!isClick){
      // All four edges shift by the same finger delta, which keeps the icon's size. A finger
      // moving from x=500 to 480 moves the icon 20 px left.
      mLeft = mLeft - (currentX  - event.getX());
      mRight = mRight - (currentX  - event.getX());
      mTop = mTop - (currentY - event.getY());
      mBottom = mBottom - (currentY - event.getY());

      // Each clamp moves the opposite edge too. A left edge of -5 becomes 0 and the right edge
      // gains 5.
      if (mLeft < 0 ){
        mRight = mRight - (mLeft);
        mLeft = 0;
      }

      if (mRight > width ){
        mLeft = mLeft - (mRight - width);
        mRight = width;
      }

      if (mTop < 0){
        mBottom = mBottom - mTop;
        mTop = 0;
      }

      if (mBottom > height){
        mTop = mTop - (mBottom - height);
        mBottom = height;
      }

      // The reference point is reset so the next move adds only its own delta.
      currentY = event.getY();
      currentX = event.getX();

      currentTime = tempTime;

      // 重新绘制
      invalidate();
    }
  }

  /**
   * 抬起事件
   * @param event
   */
  private void dealUp(MotionEvent event) {
    // While the gesture is still a click, currentX and currentY are the down point. Lifting within
    // 20 px of it calls onClick; otherwise the icon snaps to an edge.
    if (isClick
        && (Math.abs(currentX  - event.getX()) < 20)
        && (Math.abs(currentY - event.getY()) < 20)){
      if (onMoveButtonListener != null){
        onMoveButtonListener.onClick();
      }
    }else{
      scrollToSide();
    }
  }

  /**
   * 划到四周 距左上右下padding位置，谁的距离近 那么就划到四周哪条边
   */
  private void scrollToSide() {
    // The gaps to the top, left, right and bottom, each less padding, are compared, and the
    // smallest wins. On a tie the earlier side wins, with top checked first. For example, mTop 300
    // and mLeft 50 with padding 20 give 280 against 30, so the icon goes left.
    float min = mTop - padding;
    int move = 0;
    if (mLeft - padding < min){
      min = mLeft - padding;//距离左边
      move  = 1;
    }
    if (width - padding - mRight < min){
      min = width - padding - mRight;//距离右边
      move  = 2;
    }
    if (height - padding - mBottom < min){
      min = height - padding - mBottom;//距离下面
      move  = 3;
    }

    if (move == 0){
      // 距顶部最近 移到顶部
      final float xStart = mTop;
      final float xEnd = padding ;
      final float yStart = mBottom;
      final float yEnd = mBottom - min;

      ValueAnimator vat = ValueAnimator.ofFloat(0, 1);
      // Duration is the distance over the view width, in seconds. A distance of 540 with width
      // 1080 gives 500 ms, and this same width is used for vertical moves too.
      long duration = (long) Math.abs(min * 1000 / width);
      vat.setDuration(duration);
      vat.addUpdateListener(animation -> {
        Float value = (Float) animation.getAnimatedValue();

        mTop = xStart + (xEnd - xStart) * value;
        mBottom = yStart + (yEnd - yStart) * value;
        // 重新绘制
        invalidate();
      });
      vat.start();
    }else if (move == 1){
      // 距左边最近 移到左边
      final float xStart = mLeft;
      // The left edge goes to padding and the right edge shifts left by min, so the width is
      // unchanged.
      final float xEnd = padding;
      final float yStart = mRight ;
      final float yEnd = mRight - min;
      ValueAnimator vat = ValueAnimator.ofFloat(0, 1);
      long duration = (long) Math.abs(min * 1000 / width);
      vat.setDuration(duration);
      vat.addUpdateListener(animation -> {
        Float value = (Float) animation.getAnimatedValue();
        mLeft = xStart + (xEnd - xStart) * value;
        mRight = yStart + (yEnd - yStart) * value;

        // 重新绘制
        invalidate();
      });
      vat.start();
    }else if (move == 2){
      // 距右边最近 移到右边
      final float xStart = mLeft;
      // Moving right, min is the gap, so the left edge moves by min while the right edge ends at
      // width - padding.
      final float xEnd = mLeft + min;
      final float yStart = mRight ;
      final float yEnd = width - padding;
      ValueAnimator vat = ValueAnimator.ofFloat(0, 1);
      long duration = (long) Math.abs(min * 1000 / width);
      vat.setDuration(duration);
      vat.addUpdateListener(animation -> {
        Float value = (Float) animation.getAnimatedValue();
        mLeft = xStart + (xEnd - xStart) * value;
        mRight = yStart + (yEnd - yStart) * value;

        // 重新绘制
        invalidate();
      });
      vat.start();
    }else if (move == 3){
      // 距底部最近 移到底部
      final float xStart = mTop ;
      // Moving down, the top edge moves by min while the bottom edge ends at height - padding.
      final float xEnd = mTop + min;
      final float yStart = mBottom;
      final float yEnd = height - padding;
      ValueAnimator vat = ValueAnimator.ofFloat(0, 1);
      long duration = (long) Math.abs(min * 1000 / width);
      vat.setDuration(duration);
      vat.addUpdateListener(animation -> {
        Float value = (Float) animation.getAnimatedValue();
        mTop = xStart + (xEnd - xStart) * value;
        mBottom = yStart + (yEnd - yStart) * value;

        // 重新绘制
        invalidate();
      });
      vat.start();
    }
  }

  /**
   * This is called only when a gesture ends as a click, never after a drag.
   */
  public interface OnMoveButtonListener{
    void onClick();
  }

  /**
   * 设置监听器
   * @param onMoveButtonListener
   */
  public void setOnMoveButtonListener(OnMoveButtonListener onMoveButtonListener) {
    // Passing null turns clicks off, since dealUp checks for null.
    this.onMoveButtonListener = onMoveButtonListener;
  }
}
