/*
 * Shows a popup list of nine field-type labels to the right of an anchor. It reports the tapped
 * label with its position and then dismisses. The constructor picks the pad or phone layouts and
 * height from MyApplication.isPad, sizes the window in dp, and attaches an adapter plus a divider
 * decoration. showPopupWindow places the popup through calculatePopWindowPos, which uses the
 * viewHeight set in the constructor rather than the measured content height.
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
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.Arrays;
import java.util.List;

public class FieldTypeChoosePopupWindow extends PopupWindow {

    private View contentView;
    RecyclerView mListView;
    MyAdapter myAdapter;
    Activity context;
    OnItemChooseListener onItemChooseListener;
    /**
     * The index in this list is the position passed to onItemClick, so callers depend on this
     * order.
     */
    List<String> dataList = Arrays.asList("文本", "整数", "浮点", "日期", "字典", "面积", "长度", "横坐标", "纵坐标");
    int viewWidth, viewHeight;


    public FieldTypeChoosePopupWindow(Activity context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(MyApplication.isPad ? R.layout.pop_choose_field_type : R.layout.pop_choose_field_type_m, null);

        mListView = contentView.findViewById(R.id.list_view);
        setContentView(contentView);

        // The popup is 90 dp wide, and 200 dp tall on pad or 160 dp otherwise; at density 2.0 that
        // is 180 px wide by 400 or 320 px tall.
        viewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, context.getResources().getDisplayMetrics());
        // 设置弹窗的宽高
        this.setWidth(viewWidth);
        viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MyApplication.isPad ? 200f : 160f, context.getResources().getDisplayMetrics());
        this.setHeight(viewHeight);
        // 设置弹窗可点击
        this.setFocusable(true);
        // 设置点击模态窗口外消失
        this.setOutsideTouchable(true);
        this.update();

        //窗口背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // 设置弹窗动画效果
        this.setAnimationStyle(R.style.AnimationLeftBottom);

        mListView.setLayoutManager(new LinearLayoutManager(context));
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_list_pop : R.layout.item_list_pop_m, dataList);
        mListView.addItemDecoration(new SimpleDividerDecoration(context));
        mListView.setAdapter(myAdapter);
    }

    @Override
    public View getContentView() {
        return contentView;
    }


    public void setOnItemChooseListener(OnItemChooseListener onItemChooseListener) {
        this.onItemChooseListener = onItemChooseListener;
    }

    public void showPopupWindow(View view) {
        /*单项选择友好弹窗*/
        int[] location = calculatePopWindowPos(view, getContentView());
        showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    private int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int anchorWidth = anchorView.getWidth();
        // 计算contentView的高宽
        contentView.measure(0, 0);
        // 显示在锚点View的右侧
        windowPos[0] = anchorLoc[0] + anchorWidth;
        // Example: an anchor at y 500 that is 100 tall, with viewHeight 400, gives 500 + 150 - 400
        // = 250. The popup then ends at 650, half an anchor height below the anchor's bottom edge.
        windowPos[1] = (int) (anchorLoc[1] + anchorHeight * 1.5 - viewHeight);
        return windowPos;
    }

    public interface OnItemChooseListener {
        void onItemClick(int position, String chooseItem);
    }


    class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_title, item);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemChooseListener != null) {
                        // getAdapterPosition reads the position at tap time instead of when the
                        // row was bound.
                        onItemChooseListener.onItemClick(helper.getAdapterPosition(), item);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Reserves dividerHeight below every row and paints a grey bar there for each visible child
     * except the last.
     */
    public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
        private Paint dividerPaint;
        private int dividerHeight;

        public SimpleDividerDecoration(Context context) {
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.parseColor("#DDDDDD"));
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The offset applies to every item, including the last, so the last row keeps a gap
            // below it that onDraw leaves unpainted.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // Stops one short of the visible child count; with zero or one visible child, no bar
            // is drawn.
            for (int i = 0; i < childCount-1; i++) {
                View child = parent.getChildAt(i);
                int top = child.getBottom();
                int bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
