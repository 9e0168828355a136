/*
 * Shows a fixed-size scrolling list of ChildFieldTable entries beside an anchor view and reports
 * which one the user taps. The constructor picks a pad or phone layout, sizes the window in dp and
 * binds the list through MyAdapter with a divider decoration. Callers set an OnItemChooseListener
 * and then call showPopupWindow. That places the window to the right of the anchor, with its
 * bottom half an anchor height below the anchor's bottom. Tapping an entry reports its position
 * and item, then closes the popup.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Struct.childField.ChildFieldTable;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.List;

public class TableChoosePopupWindow extends PopupWindow {
    public View getContentView() {
        return contentView;
    }

    /**
     * The same list reference passed to the constructor and handed to the adapter.
     */
    List<ChildFieldTable> dataList;
    private View contentView;
    RecyclerView mListView;
    /**
     * May be null; the adapter's click handler checks it and dismisses either way.
     */
    OnItemChooseListener onItemChooseListener;
    /**
     * Kept as a field, so the adapter stays reachable after construction.
     */
    MyAdapter myAdapter;
    int viewWidth;
    /**
     * Pixel sizes set once in the constructor; viewHeight also drives the vertical placement in
     * calculatePopWindowPos.
     */
    int viewHeight;

    Activity context;

    public TableChoosePopupWindow(final Activity context, List<ChildFieldTable> dataList) {
        this.dataList = dataList;
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(MyApplication.isPad ? R.layout.pop_choose_field_type : R.layout.pop_choose_field_type_m, null);
        mListView = contentView.findViewById(R.id.list_view);
        setContentView(contentView);
        // 设置弹出窗体的宽度
        viewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
        setWidth(viewWidth);
        // 设置弹出窗体的高度
        viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MyApplication.isPad ? 200 : 160, context.getResources().getDisplayMetrics());
        setHeight(viewHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationLeftBottom);
        mListView.setLayoutManager(new LinearLayoutManager(context));

        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_list_pop : R.layout.item_list_pop_m, dataList);

        mListView.addItemDecoration(new SimpleDividerDecoration(context));

        mListView.setAdapter(myAdapter);
    }

    public void setOnItemChooseListener(OnItemChooseListener onItemChooseListener) {
        this.onItemChooseListener = onItemChooseListener;
    }

    class MyAdapter extends BaseQuickAdapter<ChildFieldTable, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<ChildFieldTable> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChildFieldTable item) {
            // Each bind writes the table's getName() into tv_title and sets a fresh click listener
            // for that holder.
            helper.setText(R.id.tv_title, item.getName());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChooseListener != null) {
                        // The position is read at click time, so it follows later moves in the
                        // list and can be RecyclerView.NO_POSITION if the holder is no longer
                        // bound.
                        onItemChooseListener.onItemClick(helper.getAdapterPosition(), item);
                    }
                    dismiss();
                }
            });
        }
    }


    public void showPopupWindow(View view) {
        int[] popWindowPos = calculatePopWindowPos(view, getContentView());
        showAtLocation(view, Gravity.NO_GRAVITY, popWindowPos[0], popWindowPos[1]);
    }

    /**
     * PopupWindow(TableChoosePopupWindow)
     * 位置计算
     *
     * @param anchorView  依赖的视图
     * @param contentView popupWindow的布局 xml
     * @return 位置
     */

    private int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);

        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();

        contentView.measure(0, 0);
        // x is the anchor's right edge, and y puts the window's bottom half an anchor height below
        // the anchor's bottom. Example: an anchor at (50, 1000), 120 wide and 60 high, with
        // viewHeight 480, gives x = 170 and y = 1000 + 90 - 480 = 610.
        windowPos[0] = anchorLoc[0] + anchorWidth;
        windowPos[1] = (int) ((anchorLoc[1] + anchorHeight * 1.5) - viewHeight);

        return windowPos;
    }


    /**
     * Draws thin grey separators between list rows, using the gap reserved by getItemOffsets.
     */
    public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
        private Paint dividerPaint;
        private int dividerHeight;

        public SimpleDividerDecoration(Context ctx) {
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.parseColor("#DDDDDD"));
            // The height comes from the divider_height dimension, converted to whole pixels.
            dividerHeight = ctx.getResources().getDimensionPixelSize(R.dimen.divider_height);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every row, including the last, gets dividerHeight px of blank space below it.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int mChildren = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // Stops one short of the child count, so n visible rows get n - 1 bars and the last
            // row's gap stays empty; zero or one row draws nothing.
            for (int i = 0; i < mChildren - 1; i++) {
                View view = parent.getChildAt(i);
                int top = view.getBottom();
                int bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    public interface OnItemChooseListener {
        /**
         * pos is the adapter position at the moment of the tap, and item is the bound
         * ChildFieldTable from the constructor's list.
         */
        void onItemClick(int pos, ChildFieldTable item);


    }
}
