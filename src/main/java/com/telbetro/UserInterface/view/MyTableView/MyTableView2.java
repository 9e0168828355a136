/*
 * Renders a scrollable table on a canvas: a fixed header row of field labels from showFieldList
 * and one row per ChooseBean, whose cell text is looked up in the bean's feature attributes under
 * the name ST1Database.makeFieldName builds from each field's Long id. setData, addData and
 * updateShowFieldList rebuild the cumulative column edges in cellWidths and the scroll limits, and
 * onDraw uses those edges with offsetX and offsetY to paint only the visible rows and columns.
 * Touch handling tells taps from drags, locks each drag to one axis and flings with a decaying
 * ValueAnimator. It calls OnTableListenr to load more rows, pick a row or react to a header tap.
 */
package com.telbetro.UserInterface.view.MyTableView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.fragment.queryStatistics.QueryStatisticsFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class MyTableView2 extends View {


    private Paint mPaint;
    private int width, height;


    // 总的行数
    private List<QueryStatisticsFragment.ChooseBean> resultList;

    /**
     * Height of the header and of every data row, in pixels; row i of resultList spans
     * cellHeight*(i+1) to cellHeight*(i+2) in content coordinates because the header takes the
     * first band.
     */
    private float cellHeight;
    /**
     * textYP is the text baseline within one row, textXS the horizontal padding added on each side
     * of a column's widest text.
     */
    private float textSize, textYP, textXS;

    /**
     * Scroll offsets in pixels, clamped to between 0 and their maxima wherever they change; the
     * maxima are recomputed by initData and calculateHeight.
     */
    private float offsetX = 0, offsetXMax, offsetY = 0, offsetYMax;
    /**
     * Finger movement in pixels between the last two move events on the locked axis; dealUp hands
     * it to continueToScroll as the first fling step.
     */
    private float speed;

    private static final int D_N = 0;
    private static final int D_H = 1;
    private static final int D_V = 2;

    /**
     * Axis the current gesture is locked to; reset to D_N on each touch down and set to D_H or D_V
     * once the finger has moved 20 px.
     */
    private int moveDirection;

    private List<Pair<String, Long>> showFieldList;

    /**
     * Cumulative column edges: entry 0 is 0 and entry j+1 is the right edge of column j, so the
     * list holds one more entry than showFieldList.
     */
    private List<Float> cellWidths;

    private ValueAnimator scrollAnimator;

    private OnTableListenr onTableListenr;

    /**
     * canLoad reserves an extra row for the loading text and allows loadMore; isLoading blocks
     * repeated loadMore calls until addData or update clears it.
     */
    private boolean canLoad, isLoading;

    /**
     * True from touch down until a move passes 20 px or comes 200 ms after the down, which decides
     * whether dealUp treats the gesture as a tap.
     */
    private boolean isClick;

    /**
     * Time and position of the last handled event; the positions stay at the touch-down point
     * until a drag axis is locked, so the first scroll step covers the whole movement since the
     * down.
     */
    private long currentTime;
    private float currentX, currentY;


    public MyTableView2(Context context) {
        this(context, null);
    }

    public MyTableView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTableView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Reads the style attributes at indexes 0 and 3 of the MyTableView styleable, falling back
        // to 108 px row height and 28 px text size.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyTableView);
        // 默认宽高
        cellHeight = array.getDimensionPixelSize(0, 108);
        textSize = array.getDimensionPixelSize(3, 28);

        init(context);
    }


    private void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(textSize);


        // Puts the baseline halfway down a row plus 40 percent of the text size, which roughly
        // centers the glyphs; with the defaults 54 + 11.2 = 65.2 px.
        textYP = cellHeight * 0.5f + textSize * 0.4f;


        textXS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes whatever the measure mode; initData and calculateHeight read these
        // to derive the scroll limits.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);


        setMeasuredDimension(width, height);
    }


    /**
     * Replaces both lists and scrolls back to the top left; the row list is kept by reference, so
     * addData later appends into the caller's list.
     */
    public void setData(List<Pair<String, Long>> showFieldList, List<QueryStatisticsFragment.ChooseBean> resultList, boolean canLoad) {
        // 全部归零
        offsetX = 0;
        offsetY = 0;

        this.showFieldList = showFieldList;
        this.resultList = resultList;
        this.canLoad = canLoad;

        initData();


        invalidate();
    }


    /**
     * Appends to the list given to setData, which must be non-null, remeasures every column
     * against all rows and clears isLoading so the next near-bottom scroll can request more.
     */
    public void addData(List<QueryStatisticsFragment.ChooseBean> list, boolean canLoad) {
        resultList.addAll(list);
        this.canLoad = canLoad;


        initData();

        isLoading = false;


        invalidate();
    }

    /**
     * Only refreshes canLoad and the vertical limit, keeping column widths and both offsets, then
     * clears isLoading.
     */
    public void update(boolean canLoad) {

        this.canLoad = canLoad;

        calculateHeight();

        isLoading = false;


        invalidate();
    }


    /**
     * Rebuilds the column edges after the shown fields change and resets only the horizontal
     * offset.
     */
    public void updateShowFieldList() {

        offsetX = 0;

        initData();

        invalidate();
    }

    public void setOnTableListenr(OnTableListenr onTableListenr) {
        this.onTableListenr = onTableListenr;
    }

    /**
     * Each column is as wide as the wider of its label and the longest converted value in that
     * column across all rows, plus textXS on both sides; a 60 px label and a widest 90 px value
     * with 8 dp padding at density 2 give 90 + 32 = 122 px. Every call rescans all rows for every
     * column.
     */
    private void initData() {

        if (cellWidths == null) {
            cellWidths = new ArrayList<>();
        } else {
            cellWidths.clear();
        }


        //第一个单元格的left
        cellWidths.add(0f);


        if (showFieldList != null) {
            for (int i = 0; i < showFieldList.size(); i++) {
                Pair<String, Long> pair = showFieldList.get(i);


                // 单元格宽度

                float width = mPaint.measureText(pair.first) + textXS * 2;

                if (resultList != null) {

                    for (QueryStatisticsFragment.ChooseBean tr : resultList) {

                        String filedName = ST1Database.makeFieldName(pair.second);

                        Map<String, Object> stringObjectMap = tr.getFeature().getAttributes();

                        if (stringObjectMap.containsKey(filedName)) {
                            float fWidth = mPaint.measureText(convertFeildValue(stringObjectMap.get(filedName))) + textXS * 2;
                            if (width < fWidth) {
                                width = fWidth;
                            }

                        }
                    }
                }

                // 右边位置
                float right = cellWidths.get(cellWidths.size() - 1) + width;


                cellWidths.add(right);


            }
        }


        // Horizontal limit is total table width minus view width, clamped at 0 so a table narrower
        // than the view cannot scroll.
        offsetXMax = cellWidths.get(cellWidths.size() - 1) - this.width;

        if (offsetXMax < 0) {
            offsetXMax = 0;
        }


        calculateHeight();


    }


    /**
     * Content height is the header plus one band per row, plus one more band for the loading text
     * when canLoad; for 20 rows of 108 px, a 1080 px view and canLoad, offsetYMax = 108*22 - 1080
     * = 1296.
     */
    private void calculateHeight() {


        if (canLoad) {
            offsetYMax = cellHeight * (2 + (resultList == null ? 0 : resultList.size())) - this.height;
        } else {
            offsetYMax = cellHeight * (1 + (resultList == null ? 0 : resultList.size())) - this.height;
        }


        if (offsetYMax < 0) {
            offsetYMax = 0;
        }


    }


    /**
     * 全选
     */
    private void chooseAll() {

        // Toggles selection: if every row is already chosen all are cleared, otherwise all are
        // set; a null or empty list only triggers a redraw.
        if (resultList != null && resultList.size() > 0) {

            if (isAllChoose()) {
                for (QueryStatisticsFragment.ChooseBean bean : resultList) {
                    bean.setChoose(false);
                }
            } else {
                for (QueryStatisticsFragment.ChooseBean bean : resultList) {
                    bean.setChoose(true);
                }
            }
        }
        invalidate();
    }

    /**
     * 是否全部选中
     */
    private boolean isAllChoose() {
        // A null or empty list counts as not all chosen.
        if (resultList == null || resultList.size() == 0) {
            return false;
        }
        for (QueryStatisticsFragment.ChooseBean bean : resultList) {
            if (!bean.isChoose()) {
                return false;
            }
        }

        return true;
    }


    public void reset() {
        offsetX = 0;
        offsetY = 0;
    }


    /**
     * Row to highlight, set by a tap in dealUp; -1 means no highlight.
     */
    int index = -1;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // 需要绘制的行数的范围
        int bottom = 0;
        // top is the row under the header's lower edge and bottom reaches the last band in view;
        // with 108 px rows, a 1080 px view and offsetY 0, top is 0 and bottom is 972/108 + 1 = 10.
        // When bottom is clamped to the last row, isLast tells drawLoad the table is at its end.
        int top = (int) (offsetY / cellHeight);
        bottom = (int) ((offsetY + height - cellHeight) / cellHeight) + 1;


        boolean isLast = false;
        // A null list sets bottom to -1, so the row loops draw nothing.
        if (resultList == null) {
            bottom = -1;
        } else if (bottom >= resultList.size()) {
            bottom = resultList.size() - 1;
            isLast = true;
        }


        // 需要绘制的列的范围
        int left = 0;
        int right = 0;

        if (cellWidths != null) {


            // left is the column containing offsetX, one before the first edge greater than it;
            // with no columns it stays 0.
            for (int i = 0; i < cellWidths.size(); i++) {
                if (cellWidths.get(i) > offsetX) {
                    left = i - 1;
                    break;
                }
            }


            // right is one past the column holding the view's right border; with edges 0, 100,
            // 250, 400, width 200 and offsetX 0 the scan stops at edge 100 and gives 2, which
            // drawTop and drawOthers clamp to the last column.
            for (int i = cellWidths.size() - 1; i >= 0; i--) {
                if (cellWidths.get(i) - width < offsetX) {
                    right = i + 1;
                    break;
                }
            }
        }


        // 绘制剩余单元格
        drawOthers(canvas, left, right, top, bottom);
        // The header is drawn after the rows so its filled background covers any row text scrolled
        // up under it.
        drawLeft(canvas, top, bottom);
        // 绘制表头
        drawTop(canvas, left, right);

        if (canLoad && isLast) {
            drawLoad(canvas);
        }


    }

    private void drawTop(Canvas canvas, int left, int right) {


        mPaint.setColor(Color.parseColor("#eeeeee"));

        RectF rectF = new RectF();
        rectF.set(0, 0, width, cellHeight);

        canvas.drawRect(rectF, mPaint);

        // This black stays on the paint after drawTop returns, so drawLoad draws in it.
        mPaint.setColor(Color.parseColor("#010101"));


        if (showFieldList != null) {
            if (right >= showFieldList.size()) {
                right = showFieldList.size() - 1;
            }

            for (int i = left; i <= right; i++) {
                float l = cellWidths.get(i);
                float r = cellWidths.get(i + 1);
                drawTopCell(canvas, l, r, showFieldList.get(i).first);
            }

        }
    }


    private void drawTopCell(Canvas canvas, float left, float right, String txt) {

        // Centers the label in its column in content coordinates, then shifts by offsetX; no
        // vertical offset applies, so the header stays fixed while rows scroll.
        float x = left + (right - left - mPaint.measureText(txt)) / 2 - offsetX;
        float y = textYP;

        canvas.drawText(txt, x, y, mPaint);
    }

    private void drawLeft(Canvas canvas, int top, int bottom) {

        mPaint.setColor(Color.parseColor("#FFFFFF"));
        RectF rectF = new RectF();
        rectF.set(0, cellHeight, 0, height);

        canvas.drawRect(rectF, mPaint);


        if (resultList == null) {
            return;
        }


        for (int i = top; i <= bottom; i++) {

            boolean isChoose = resultList.get(i).isChoose();

        }


    }

    private void drawOthers(Canvas canvas, int left, int right, int top, int bottom) {

        if (resultList == null) {
            return;
        }


        for (int i = top; i <= bottom; i++) {

            // The tapped row gets a full-width highlight band before its text is drawn.
            if (i == index) {
                mPaint.setColor(Color.parseColor("#E2F5FD"));
                RectF rectF = new RectF();
                rectF.set(0, cellHeight * (i + 1) - offsetY, this.width, cellHeight * (i + 2) - offsetY);
                canvas.drawRect(rectF, mPaint);
            }


            mPaint.setColor(Color.parseColor("#010101"));


            if (showFieldList != null) {

                if (right >= showFieldList.size()) {
                    right = showFieldList.size() - 1;
                }

                for (int j = left; j <= right; j++) {

                    String filedName = ST1Database.makeFieldName(showFieldList.get(j).second);
                    Map<String, Object> stringObjectMap = resultList.get(i).getFeature().getAttributes();
                    // Cells whose field is absent from a row's attributes are left blank.
                    if (stringObjectMap.containsKey(filedName)) {
                        drawCell(canvas, cellWidths.get(j), cellWidths.get(j + 1), i, convertFeildValue(stringObjectMap.get(filedName)));
                    }
                }

            }
        }


    }


    // left、right 为单元格左右边界，row 为数据行号
    private void drawCell(Canvas canvas, float left, float right, int row, String txt) {


        float x = left + (right - left - mPaint.measureText(txt)) / 2 - offsetX;

        // The band top is cellHeight*(row+1) in content space minus offsetY, plus textYP for the
        // baseline; row 2, 108 px rows, offsetY 100: 324 + 65.2 - 100 = 289.2.
        float y = cellHeight * (row + 1) + textYP - offsetY;


        canvas.drawText(txt, x, y, mPaint);
    }


    private void drawLoad(Canvas canvas) {

        String loading = "加载中...";

        float x = (width - mPaint.measureText(loading)) * 0.5f;
        // At offsetY equal to offsetYMax this becomes height - cellHeight + textYP, the baseline
        // of the view's bottom band, which calculateHeight reserved for this text.
        float y = height + offsetYMax - cellHeight + textYP - offsetY;

        canvas.drawText(loading, x, y, mPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            dealDown(event);

        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {

            dealMove(event);

        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            dealUp(event);
        }


        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    private void dealDown(MotionEvent event) {
        // event 禁止它的父类view拦截事件

        getParent().requestDisallowInterceptTouchEvent(true);

        // Ends any running fling so its listener stops moving the offsets during the new gesture.
        stopScroll();

        isClick = true;

        currentTime = System.currentTimeMillis();

        currentX = event.getX();

        currentY = event.getY();

        moveDirection = D_N;

    }

    private void dealMove(MotionEvent event) {


        long nowTime = System.currentTimeMillis();

        if (isClick) {
            // While a tap is possible, a move under 20 px on both axes within 200 ms of touch down
            // is ignored; anything else turns the gesture into a drag.
            if ((nowTime - currentTime < 200) && (!(Math.abs(currentX - event.getX()) >= 20) && !(Math.abs(currentY - event.getY()) >= 20))) {
                return;
            } else {
                isClick = false;
            }
        }


        if (!isClick) {

            // The axis is chosen once per gesture from the larger displacement since touch down;
            // until either axis reaches 20 px nothing scrolls.
            if (moveDirection == D_N) {
                if (Math.abs(currentX - event.getX()) >= 20 || Math.abs(currentY - event.getY()) >= 20) {
                    if (Math.abs(currentX - event.getX()) > Math.abs(currentY - event.getY())) {
                        moveDirection = D_H;
                    } else {
                        moveDirection = D_V;
                    }
                } else {
                    return;
                }
            }


            if (moveDirection == D_H) {

                // A positive step means the finger moved left, which raises offsetX and reveals
                // columns further right.
                speed = currentX - event.getX();

                offsetX += speed;

                if (offsetX > offsetXMax) {
                    offsetX = offsetXMax;
                }

                if (offsetX < 0) {
                    offsetX = 0;
                }

                currentX = event.getX();




            } else if (moveDirection == D_V) {


                //手指向上移动，offsetYMax为正值，speed也为正值，表现为列表向上移动
                speed = currentY - event.getY();
                offsetY = offsetY + speed;

                if (offsetY > offsetYMax) {
                    offsetY = offsetYMax;
                }


                // Requests more rows once the offset is within one row of the bottom limit;
                // isLoading is set only when a listener exists.
                if (canLoad && !isLoading && offsetY > offsetYMax - cellHeight) {

                    if (onTableListenr != null) {
                        isLoading = true;
                        onTableListenr.loadMore();
                    }

                }

                if (offsetY < 0) {
                    offsetY = 0;

                }

                currentY = event.getY();
            }


            currentTime = nowTime;



            invalidate();
        }
    }

    /**
     * Tap distance is measured from the touch-down point, since currentX and currentY are not
     * updated while isClick holds.
     */
    private void dealUp(MotionEvent event) {

        if (isClick) {


            if ((Math.abs(currentX - event.getX()) < 20)
                    && (Math.abs(currentY - event.getY()) < 20)) {


                // A tap in the header band goes to onAllChoose.
                if (currentY <= cellHeight) {
                    if (onTableListenr != null) {
                        onTableListenr.onAllChoose();
                    }

                } else {


                    // Maps the down position to a row: currentY 300, offsetY 100 and 108 px rows
                    // give 400/108 = 3, minus 1 for the header, row 2; currentY above cellHeight
                    // keeps the result at 0 or more.
                    int index1 = (int) (((currentY + offsetY) / cellHeight)) - 1;


                    if (resultList != null && index1 < resultList.size()) {

                        index = index1;


                        if (onTableListenr != null) {
                            onTableListenr.onItemChoose(resultList.get(index1));
                        }


                    }
                    invalidate();
                }


            }
        } else {
            // A finished drag passes its last step to the fling; a gesture that never locked an
            // axis does nothing.
            if (moveDirection == D_V) {
                continueToScroll(speed);
            } else if (moveDirection == D_H) {
                continueToScroll(speed);
            }
        }

    }

    private void stopScroll() {

        //  立即停止惯性滑动，直接转到动画终点，并自动执行结束动画
        if (scrollAnimator != null) {
            scrollAnimator.end();
            scrollAnimator = null;
        }
    }

    /**
     * Each frame adds finalSpeed scaled by the animated value, so the step shrinks linearly from
     * the last drag step to 0; reaching either limit clamps the offset and ends the animation.
     */
    private void continueToScroll(float speed) {

        if (moveDirection == D_N || speed == 0) {
            return;
        }


        final float finalSpeed = speed;

        //1~0的持续动画，速度逐渐衰减
        scrollAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        scrollAnimator.addUpdateListener(animation -> {

            float detalSpeed = finalSpeed * (float) (animation.getAnimatedValue());

            if (moveDirection == D_H) {
                offsetX += detalSpeed;
                if (offsetX > offsetXMax) {
                    offsetX = offsetXMax;
                    stopScroll();
                }
                if (offsetX < 0) {
                    offsetX = 0;
                    stopScroll();
                }
            } else if (moveDirection == D_V) {
                offsetY += detalSpeed;
                if (offsetY > offsetYMax) {
                    offsetY = offsetYMax;
                    stopScroll();
                }

                // Same near-bottom loadMore rule as in dealMove, so a fling can also trigger
                // loading.
                if (canLoad && !isLoading && offsetY > offsetYMax - cellHeight) {

                    if (onTableListenr != null) {
                        isLoading = true;
                        onTableListenr.loadMore();
                    }

                }


                if (offsetY < 0) {
                    offsetY = 0;
                    stopScroll();
                }
            }


            invalidate();
        });
        //动画时长由移动速度绝对值决定
        long a = (long) (50.0f * speed);
        // Duration is 50 ms per pixel of the last step, sign dropped: a step of -12 px gives 600
        // ms.
        scrollAnimator.setDuration(Math.abs(a));
        //惯性滑动动画开始
        scrollAnimator.start();
    }


    /**
     * Animates offsetY to one row above its limit, scrolling the loading band out of view; the
     * duration is 100 ms per row of distance, so starting at offsetYMax takes 100 ms.
     */
    private void springBack() {
        ValueAnimator animator = ValueAnimator.ofFloat(offsetY, offsetYMax - cellHeight);
        animator.addUpdateListener(animation -> {
            offsetY = (float) animation.getAnimatedValue();
            invalidate();
        });
        // 根据当前位置计算动画时长
        animator.setDuration((long) ((offsetY + cellHeight - offsetYMax) / (cellHeight / 100f)));
        animator.start();
    }


    /**
     * Formats attribute values for display: numbers via String.valueOf, Date and GregorianCalendar
     * via DateTool, and any other type or null as the placeholder returned at the end.
     */
    private String convertFeildValue(Object obj) {

        if (obj instanceof Integer) {
            return String.valueOf((Integer) obj);
        } else if (obj instanceof String) {
            return (String) obj;
        } else if (obj instanceof Double) {
            return String.valueOf((Double) obj);
        } else if (obj instanceof Float) {
            return String.valueOf((Float) obj);
        } else if (obj instanceof Long) {
            return String.valueOf((Long) obj);
        } else if (obj instanceof Date) {

            return DateTool.ConverToString((Date) obj);
        } else if (obj instanceof GregorianCalendar) {
            return DateTool.ConverToString(((GregorianCalendar) obj).getTime());
        }


        return "<空>";
    }


    /**
     * Callbacks to the host: loadMore when scrolling nears the end with canLoad set, onItemChoose
     * for a tapped row, onAllChoose for a tap on the header.
     */
    public interface OnTableListenr {

        void loadMore();

        void onCellClick(QueryStatisticsFragment.ChooseBean t, int col);

        void onItemChoose(QueryStatisticsFragment.ChooseBean bean);

        void onAllChoose();
    }
}
