/*
 * A spreadsheet-like view that draws rows of feature attributes, with a fixed header row on top
 * and a fixed checkbox column on the left, while the rest scrolls in both directions. setData or
 * addData supply the header fields and the rows, and initData turns them into cached column edges
 * and scroll limits. onDraw uses the scroll offsets to pick the visible rows and columns, draws
 * the body first and then paints the fixed parts over it. Touch handling tells taps from drags,
 * locks a drag to one axis, flings with an animator, and reports taps, selection changes and
 * requests for more rows through OnTableListenr.
 */
package com.telbetro.UserInterface.view.MyTableView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.blankj.utilcode.util.ToastUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;

import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.fragment.queryStatistics.QueryStatisticsFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * 左侧和顶部都固定的表格
 */
public class MyTableView extends View {

    /**
     * Drag direction states: none is chosen yet, horizontal, or vertical. A gesture keeps the
     * first axis it locks onto.
     */
    private static final int D_N = 0;
    private static final int D_H = 1;
    private static final int D_V = 2;

    private int width;
    private int height;
    //手势移动方向
    private int moveDirection;

    /**
     * Horizontal padding on each side of a cell's text, 8dp, set in init.
     */
    private float textXS;
    /**
     * Text baseline measured from the top of a row. Cell text and the loading text use it.
     */
    private float textYP;
    /**
     * Scroll offsets in pixels. Drag and fling clamp them to 0..offsetXMax and 0..offsetYMax.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * Width of the fixed checkbox column, 60dp. It is also the content x where the first field
     * column starts.
     */
    private float firstWidth;
    /**
     * Touch position. It stays at the down point while the gesture is still a tap, and follows the
     * finger once a drag starts.
     */
    private float currentX;
    private float currentY;
    private float offsetXMax;
    private float offsetYMax;
    private float cellHeight, textSize, bitmapWidth, bitmapHeight;

    /**
     * isClick marks a gesture that is still a tap. isLoading blocks repeat loadMore calls until
     * addData or update clears it. canLoad reserves one extra row at the bottom for the loading
     * text.
     */
    private boolean isClick, isLoading, canLoad;
    //上次触摸事件的时间
    private long currentTime;
    //惯性滚动速度系数
    private float speed;
    //缓存表格宽度
    private List<Float> cellWidths;
    //画笔
    private Paint mPaint;
    //惯性滚动动画
    private ValueAnimator scrollAnimator;

    //缓存列表表头
    private List<Pair<String, Long>> showFieldList;
    /**
     * Row data. Each bean has a feature whose attribute map is read by the key that
     * ST1Database.makeFieldName builds from a header's second value.
     */
    private List<QueryStatisticsFragment.ChooseBean> resultList;
    private Bitmap checkBitmap, unCheckBitmap;
    private OnTableListenr onTableListenr;


    public MyTableView(Context context) {
        this(context, null);
    }

    public MyTableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The indices 0 to 3 pick attributes in the order R.styleable.MyTableView declares them.
        // The fallbacks are raw pixels: 108 for the row height and 28 for the text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTableView);
        cellHeight = typedArray.getDimensionPixelSize(0, 108);
        textSize = typedArray.getDimensionPixelSize(3, 28);
        bitmapWidth = typedArray.getDimensionPixelSize(2, 0);
        bitmapHeight = typedArray.getDimensionPixelSize(1, 0);
        init(context);
    }

    /**
     * Prepares the shared paint, decodes both checkbox bitmaps and derives the pixel constants. A
     * bitmap size of 0 in either dimension means the checked bitmap's own size is used.
     */
    private void init(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(textSize);
        checkBitmap = BitmapFactory.decodeResource(resources, R.mipmap.table_checkbox_ed);
        unCheckBitmap = BitmapFactory.decodeResource(resources, R.mipmap.table_checkbox_un);
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            bitmapWidth = checkBitmap.getWidth();
            bitmapHeight = checkBitmap.getHeight();
        }
        // Puts the baseline near the vertical centre of a row. For a row height of 108 and text
        // size 28 this gives 54 + 11.2 = 65.2.
        textYP = cellHeight * 0.5f + textSize * 0.4f;
        textXS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        firstWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
    }

    /**
     * Takes the spec sizes as they are, whatever the measure mode, so the view fills whatever size
     * it is offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Recomputes the scroll limits for the new size, then pulls the offsets back inside them. A
     * view that grows cannot stay scrolled past the end of its content.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        initData();
        offsetX = Math.min(offsetX, offsetXMax);
        offsetY = Math.min(offsetY, offsetYMax);
    }

    /**
     * Keeps references to the caller's lists rather than copies, and scrolls back to the top-left.
     * addData later appends into this same resultList.
     */
    public void setData(List<Pair<String, Long>> showFieldList, List<QueryStatisticsFragment.ChooseBean> resultList, boolean canLoad) {
        offsetX = 0;
        offsetY = 0;
        this.showFieldList = showFieldList;
        this.resultList = resultList;
        this.canLoad = canLoad;
        initData();
        invalidate();
    }

    /**
     * The appended rows go into the list passed to setData, so setData must have run first. Column
     * widths and both limits are recomputed for the new rows. Clearing isLoading lets loadMore
     * fire again.
     */
    public void addData(List<QueryStatisticsFragment.ChooseBean> resultList, boolean canLoad) {
        this.resultList.addAll(resultList);
        this.canLoad = canLoad;
        initData();
        isLoading = false;
        invalidate();
    }

    /**
     * Only the row-count limit is recomputed here, not the column widths. Use it when canLoad
     * changes but the cell texts do not.
     */
    public void update(boolean isLoad) {
        this.canLoad = isLoad;
        calculateHeight();
        isLoading = false;
        invalidate();
    }

    /**
     * Re-measures every column after headers or attribute values change. It resets the horizontal
     * scroll but keeps the vertical one.
     */
    public void updateShowFieldList() {
        offsetX = 0;
        initData();
        invalidate();
    }

    /**
     * Watches a row's field update. If the feature table rejects it, the old value goes back into
     * the feature, the table is redrawn and the error is shown.
     */
    public void checkUpdate(ListenableFuture<Void> future, Feature feature, String fieldName, Object oldValue) {
        future.addDoneListener(() -> {
            try {
                // get() throws when the update failed, and that failure is what starts the
                // restore.
                future.get();
            } catch (Exception e) {
                feature.getAttributes().put(fieldName, oldValue);
                updateShowFieldList();
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    public void setOnTableListenr(OnTableListenr listener) {
        onTableListenr = listener;
    }

    /**
     * Builds cellWidths as cumulative column edges. Index 0 is firstWidth, and index i+1 is the
     * right edge of field column i, so column i spans get(i) to get(i+1) in content coordinates.
     * Each column is as wide as its widest text, header or value, plus padding. Example:
     * firstWidth 180 and columns of 200 and 300 give [180, 380, 680], and with a width of 500
     * offsetXMax becomes 180.
     */
    private void initData() {
        if (cellWidths == null) {
            cellWidths = new ArrayList<>();
        } else {
            cellWidths.clear();
        }
        cellWidths.add(firstWidth);
        if (showFieldList != null) {
            for (int i = 0; i < showFieldList.size(); i++) {
                Pair<String, Long> pair = showFieldList.get(i);
                float cellWidth = mPaint.measureText(pair.first) + textXS * 2;
                if (resultList != null) {
                    for (QueryStatisticsFragment.ChooseBean resultBean : resultList) {
                        String key = ST1Database.makeFieldName(pair.second);
                        Map<String, Object> map = resultBean.getFeature().getAttributes();
                        // Rows that lack the attribute add nothing to the width, and their cell is
                        // left blank when drawn.
                        if (map.containsKey(key)) {
                            float valueW = mPaint.measureText(convertFeildValue(map.get(key))) + textXS * 2;
                            if (cellWidth < valueW) {
                                cellWidth = valueW;
                            }
                        }
                    }
                }
                float cellRight = cellWidths.get(cellWidths.size() - 1) + cellWidth;
                cellWidths.add(cellRight);
            }
        }
        offsetXMax = cellWidths.get(cellWidths.size() - 1) - width;
        if (offsetXMax < 0) {
            offsetXMax = 0;
        }
        calculateHeight();
    }

    /**
     * Content height counts the header row, every data row and, when canLoad is set, one loading
     * row. Example: row height 108, 20 rows, canLoad and a height of 1000 give 108 × 22 − 1000 =
     * 1376.
     */
    private void calculateHeight() {
        if (canLoad) {
            offsetYMax = cellHeight * (2 + (resultList == null ? 0 : resultList.size())) - height;
        } else {
            offsetYMax = cellHeight * (1 + (resultList == null ? 0 : resultList.size())) - height;
        }
        if (offsetYMax < 0) {
            offsetYMax = 0;
        }
    }

    /**
     * Toggles selection as a whole. If every row is already selected, all are cleared; otherwise
     * all are selected. An empty or null list changes nothing but still redraws.
     */
    private void chooseAll() {
        if (resultList != null && resultList.size() > 0) {
            if (isAllChoose()) {
                for (QueryStatisticsFragment.ChooseBean resultBean : resultList) {
                    resultBean.setChoose(false);
                }
            } else {
                for (QueryStatisticsFragment.ChooseBean resultBean : resultList) {
                    resultBean.setChoose(true);
                }
            }
        }
        invalidate();
    }

    /**
     * An empty list reports false, so the corner checkbox shows as unchecked.
     */
    private boolean isAllChoose() {
        if (resultList == null || resultList.size() == 0) {
            return false;
        }
        for (QueryStatisticsFragment.ChooseBean resultBean : resultList) {
            if (!resultBean.isChoose()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the offsets change; no redraw is requested here.
     */
    public void reset(){
        offsetX=0;
        offsetY=0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //第一个完成显示的列
        int firstFullColumn = 0;
        //最后一个完成显示的列
        int lastFullColumn = 0;
        int loadFlag = 0;
        // Visible row range. Example: offsetY 250, height 1000, row height 108 gives first = 2 and
        // last = 1142/108 + 1 = 11. Row i's top sits at cellHeight × (i+1) − offsetY, just below
        // the header.
        int firstFullRow = (int) (offsetY / cellHeight);
        int lastFullRow = (int) ((offsetY + height - cellHeight) / cellHeight) + 1;
        if (resultList == null) {
            loadFlag = 0;
            lastFullRow = -1;
        } else if (lastFullRow >= resultList.size()) {
            loadFlag = 1;
            lastFullRow = resultList.size() - 1;
        }
        if (cellWidths != null) {
            for (int i = 0; i < cellWidths.size(); i++) {
                // Finds the first edge whose screen x lies right of the fixed column; the column
                // just before it is the first one partly visible. Edge 0 never qualifies because
                // offsetX is at least 0.
                if (cellWidths.get(i) - firstWidth > offsetX) {
                    firstFullColumn = i - 1;
                    break;
                }
            }
            for (int i = cellWidths.size() - 1; i >= 0; i--) {
                // Scans from the right for the last edge still left of the view's right side. The
                // column that starts there is the last one visible; drawTop and drawOthers clamp
                // it to the field count.
                if (cellWidths.get(i) - width < offsetX) {
                    lastFullColumn = i + 1;
                    break;
                }
            }
        }
        // The order matters. The body is drawn first, then the left column, the header and the
        // corner paint over it, which keeps them fixed above scrolled content.
        drawOthers(canvas, firstFullColumn, lastFullColumn, firstFullRow, lastFullRow);
        drawLeft(canvas, firstFullRow, lastFullRow);
        drawTop(canvas, firstFullColumn, lastFullColumn);
        drawLeftTop(canvas);
        if (canLoad && loadFlag != 0) {
            drawLoad(canvas);
        }
    }

    private void drawLeftTop(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawRect(new RectF(0, 0, firstWidth, cellHeight), mPaint);
        // These locals shadow the scroll fields and only centre the bitmap inside the corner cell.
        float offsetX = (firstWidth - bitmapWidth) / 2;
        float offsetY = (cellHeight - bitmapHeight) / 2;
        canvas.drawBitmap(isAllChoose() ? checkBitmap : unCheckBitmap, offsetX, offsetY, mPaint);
    }

    private void drawTop(Canvas canvas, int firstFullColumn, int lastFullColumn) {
        mPaint.setColor(Color.parseColor("#eeeeee"));
        // The grey band covers body rows scrolled up under the header before the header texts are
        // drawn.
        canvas.drawRect(new RectF(firstWidth, 0, width, cellHeight), mPaint);
        mPaint.setColor(Color.parseColor("#010101"));
        if (showFieldList != null) {
            if (lastFullColumn >= showFieldList.size()) {
                lastFullColumn = showFieldList.size() - 1;
            }
            for (int i = firstFullColumn; i <= lastFullColumn; i++) {
                float left = cellWidths.get(i);
                float right = cellWidths.get(i + 1);
                String text = showFieldList.get(i).first;
                drawTopCell(canvas, left, right, text);
            }
        }
    }

    /**
     * Centres the text inside its column, then shifts it by the horizontal scroll.
     */
    private void drawTopCell(Canvas canvas, float left, float right, String text) {
        float diffX = (right - left - mPaint.measureText(text)) / 2;
        canvas.drawText(text, left + diffX - offsetX, textYP, mPaint);
    }

    private void drawLeft(Canvas canvas, int firstFullRow, int lastFullRow) {
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        // The white fill hides body content that has scrolled left under the checkbox column.
        canvas.drawRect(new RectF(0, cellHeight, firstWidth, height), mPaint);
        if (resultList == null) {
            return;
        }
        for (int i = firstFullRow; i <= lastFullRow; i++) {
            drawLeftCell(canvas, i, resultList.get(i).isChoose());
        }
    }

    /**
     * A selected row gets a tinted background, and the matching checked or unchecked bitmap is
     * centred in the row's checkbox cell.
     */
    private void drawLeftCell(Canvas canvas, int row, boolean choose) {
        if (choose) {
            mPaint.setColor(Color.parseColor("#E2F5FD"));
            canvas.drawRect(new RectF(0, cellHeight * (row + 1) - offsetY, firstWidth, cellHeight * (row + 2) - offsetY), mPaint);
        }
        float offsetX = (firstWidth - bitmapWidth) / 2;
        float offsetY = cellHeight * (row + 1) + (cellHeight - bitmapHeight) / 2 - this.offsetY;
        canvas.drawBitmap(choose ? checkBitmap : unCheckBitmap, offsetX, offsetY, mPaint);
    }

    /**
     * Draws each visible row: a tint across the scrolling area when the row is selected, then the
     * value of each visible column that the row's attributes contain.
     */
    private void drawOthers(Canvas canvas, int firstFullColumn, int lastFullColumn, int firstFullRow, int lastFullRow) {
        if (resultList == null) {
            return;
        }
        for (int i = firstFullRow; i <= lastFullRow; i++) {
            if (resultList.get(i).isChoose()) {
                mPaint.setColor(Color.parseColor("#E2F5FD"));
                canvas.drawRect(new RectF(firstWidth, cellHeight * (i + 1) - offsetY, width, cellHeight * (i + 2) - offsetY), mPaint);
            }
            mPaint.setColor(Color.parseColor("#010101"));
            if (showFieldList != null) {
                if (lastFullColumn >= showFieldList.size()) {
                    lastFullColumn = showFieldList.size() - 1;
                }
                for (int j = firstFullColumn; j <= lastFullColumn; j++) {
                    String key = ST1Database.makeFieldName(showFieldList.get(j).second);
                    Map<String, Object> map = resultList.get(i).getFeature().getAttributes();
                    if (map.containsKey(key)) {
                        float left = cellWidths.get(j);
                        float right = cellWidths.get(j + 1);
                        String text = convertFeildValue(map.get(key));
                        drawCell(canvas, left, right, i, text);
                    }
                }
            }
        }
    }

    private void drawCell(Canvas canvas, float left, float right, int row, String text) {
        float diffX = (right - left - mPaint.measureText(text)) / 2;
        canvas.drawText(text, left + diffX - offsetX, cellHeight * (row + 1) + textYP - offsetY, mPaint);
    }

    /**
     * Height plus offsetYMax equals the content height once content is taller than the view, so
     * the text lands in the reserved last row and moves with the vertical scroll.
     */
    private void drawLoad(Canvas canvas) {
        canvas.drawText("加载中...", (width - mPaint.measureText("加载中...")) * 0.5f, height + offsetYMax - cellHeight + textYP - offsetY, mPaint);
    }

    /**
     * Returning true for every action keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//点击时取消滚动并初始化点击数据
            dealDown(event);
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {//滑动时处理滑动
            dealMove(event);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {//松开时处理滑动
            dealUp(event);
        }
        return true;
    }

    /**
     * 按下方法
     *
     * @param event
     */
    private void dealDown(MotionEvent event) {
        // Stops the parent from taking the gesture, and cancels any fling so a touch catches a
        // moving table.
        getParent().requestDisallowInterceptTouchEvent(true);
        stopScroll();
        isClick = true;
        currentTime = System.currentTimeMillis();
        currentX = event.getX();
        currentY = event.getY();
        moveDirection = D_N;
    }

    /**
     * A move within 200 ms and under 20 px on both axes still counts as a tap. Past either limit
     * the gesture becomes a drag. The axis locks once the finger has moved 20 px on either axis,
     * choosing whichever moved further.
     */
    private void dealMove(MotionEvent event) {
        long nowTime = System.currentTimeMillis();
        if (isClick) {
            if (nowTime - currentTime < 200 && !(Math.abs(currentX - event.getX()) >= 20) && !(Math.abs(currentY - event.getY()) >= 20)) {
                return;
            }
            isClick = false;
        }
        if (!isClick) {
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
                // speed keeps only the latest step in pixels, and that step becomes the fling
                // velocity on release.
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
                speed = currentY - event.getY();
                offsetY += speed;
                if (offsetY > offsetYMax) {
                    offsetY = offsetYMax;
                }
                // Fires loadMore once the loading row starts to show, that is within one row
                // height of the bottom. isLoading blocks further calls until new data arrives.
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

    private void dealUp(MotionEvent event) {
        // Taps are judged from the down point, which currentX and currentY still hold because a
        // tap never updates them.
        if (isClick && Math.abs(currentX - event.getX()) < 20 && Math.abs(currentY - event.getY()) < 20) {
            //点击事件
            int chooseIndex;
            if (currentX <= firstWidth) {
                if (currentY <= cellHeight) {
                    chooseAll();
                    if (onTableListenr != null) {
                        onTableListenr.onAllChoose();
                    }
                } else {
                    // Maps the tap to a data row index. Example: y 300 with offsetY 250 and row
                    // height 108 gives 550/108 − 1 = 4. Taps on the loading row give an index past
                    // the end and are ignored.
                    chooseIndex = (int) ((currentY + offsetY) / cellHeight - 1);
                    if (resultList != null && chooseIndex < resultList.size()) {
                        resultList.get(chooseIndex).setChoose(!resultList.get(chooseIndex).isChoose());
                        if (onTableListenr != null) {
                            onTableListenr.onItemChoose(resultList.get(chooseIndex));
                        }
                    }
                    invalidate();
                }
            } else {
                if (currentY <= cellHeight) {
                    // Converts the tap to content x and finds the first column edge at or right of
                    // it; edge i closes column i − 1. A tap beyond the last edge matches nothing
                    // and reports nothing.
                    float newX = currentX + offsetX;
                    if (cellWidths != null) {
                        for (int i = 0; i < cellWidths.size(); i++) {
                            if (newX <= cellWidths.get(i)) {
                                if (onTableListenr != null) {
                                    onTableListenr.onCellClick(null, i - 1);
                                }
                                return;
                            }
                        }
                    }
                } else {
                    chooseIndex = (int) ((currentY + offsetY) / cellHeight - 1);
                    float newX = currentX + offsetX;
                    if (cellWidths != null) {
                        for (int i = 0; i < cellWidths.size(); i++) {
                            if (newX <= cellWidths.get(i)) {
                                if (resultList != null && chooseIndex < resultList.size() && onTableListenr != null) {
                                    onTableListenr.onCellClick(resultList.get(chooseIndex), i - 1);
                                }
                                break;
                            }
                        }
                    }
                    if (resultList == null || chooseIndex >= resultList.size()) {
                    }
                }
            }
        } else if (!isClick) {
            // A drag that locked an axis is continued as a fling with its last step speed.
            if (moveDirection == D_V) {
                continueToScroll(speed);
            } else if (moveDirection == D_H) {
                continueToScroll(speed);
            }
        }
    }

    /**
     * 停止滑动
     */
    private void stopScroll() {
        // end() jumps the animator to its final value of 0, which adds no more distance.
        if (scrollAnimator != null) {
            scrollAnimator.end();
            scrollAnimator = null;
        }
    }

    /**
     * 开始惯性滚动
     */
    private void continueToScroll(final float speed) {
        // Runs a fling as an animator from 1 to 0. Each frame adds speed times the current
        // fraction, so steps shrink toward zero and the total distance depends on how many frames
        // run. Duration is 50 ms per pixel of speed, so a speed of 30 gives 1500 ms. Hitting
        // either limit clamps the offset and stops the fling.
        if (moveDirection == D_N || speed == 0) {
            return;
        }
        scrollAnimator = ValueAnimator.ofFloat(1, 0);
        scrollAnimator.addUpdateListener((ValueAnimator animation) -> {
            float value = speed * (Float) animation.getAnimatedValue();
            if (moveDirection == D_H) {
                offsetX += value;
                if (offsetX > offsetXMax) {
                    offsetX = offsetXMax;
                    stopScroll();
                }
                if (offsetX < 0) {
                    offsetX = 0;
                    stopScroll();
                }
            } else if (moveDirection == D_V) {
                offsetY += value;
                if (offsetY > offsetYMax) {
                    offsetY = offsetYMax;
                    stopScroll();
                }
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
        long distance = Math.abs((long) (speed * 50));
        scrollAnimator.setDuration(distance);
        scrollAnimator.start();
    }

    /**
     * 回弹到正常位置
     */
    private void springBack() {
        // Animates offsetY to one row above its limit, which scrolls the loading row out of view.
        // The duration is 100 ms per row height of distance, so a full row takes 100 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(offsetY, offsetYMax-cellHeight);
        animator.addUpdateListener((ValueAnimator animation) -> {
            offsetY = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.setDuration((long) ((offsetY + cellHeight - offsetYMax) / (cellHeight / 100)));
        animator.start();
    }

    /**
     * Turns an attribute value into cell text. Numbers and strings use String.valueOf, and both
     * date types go through DateTool. Anything else, including null, gets the placeholder text.
     */
    private String convertFeildValue(Object value) {
        if (value instanceof Integer) {
            return String.valueOf((int) value);
        } else if (value instanceof String) {
            return String.valueOf(value);
        } else if (value instanceof Double) {
            return String.valueOf((double) (value));
        } else if (value instanceof Float) {
            return String.valueOf((float) (value));
        } else if (value instanceof Long) {
            return String.valueOf((long) value);
        } else if (value instanceof Date) {//DateTime类型
            return DateTool.ConverToString((Date) value);
        } else if (value instanceof GregorianCalendar) {
            return DateTool.ConverToString(((GregorianCalendar) value).getTime());
        }
        return "<空>";
    }

    /**
     * onCellClick receives a null bean for header taps, and a column index that counts from 0 over
     * showFieldList. onItemChoose is called after the row's selection has already been toggled.
     */
    public interface OnTableListenr {
        void onCellClick(QueryStatisticsFragment.ChooseBean bean, int column);

        void onItemChoose(QueryStatisticsFragment.ChooseBean bean);

        void onAllChoose();

        void loadMore();
    }
}
