/*
 * Shows a list of strings in a popup anchored to a view, and reports which row the user tapped.
 * The constructor picks one of two layouts by MyApplication.isPad and sets up a RecyclerView whose
 * MyAdapter reads the shared dataList, with a divider decoration. setDataList refills that list in
 * place and limits the list height when there are more than three rows. showPopupWindow measures
 * the content and places it centred on the anchor, below it or above it when there is no room
 * below. A row tap passes its position and text to the listener, then dismisses the popup.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:item列表弹框
 */
public class ItemListPopupWindow extends PopupWindow {
    Activity context;
    /**
     * MyAdapter is built over this same list object, so setDataList must clear and refill it;
     * assigning a new list would leave the adapter showing the old one.
     */
    List<String> dataList = new ArrayList();
    MyAdapter myAdapter;
    RecyclerView mListView;
    OnItemListPopupWindowListener onItemListPopupWindowListener;
    private View contentView;

    public ItemListPopupWindow(Activity context, OnItemListPopupWindowListener onItemListPopupWindowListener) {
        this.context = context;
        this.onItemListPopupWindowListener = onItemListPopupWindowListener;

        // The layout is inflated with a null parent, so the root's XML layout params are dropped;
        // the WRAP_CONTENT calls below size the popup.
        contentView = LayoutInflater.from(context).inflate(MyApplication.isPad ? R.layout.pop_item_list : R.layout.pop_item_list_m, null);
        mListView = contentView.findViewById(R.id.list_view);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Combined with focusable and outside-touchable, a non-null background lets an outside
        // touch or the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.AnimationPreview);

        mListView.setLayoutManager(new LinearLayoutManager(context));
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_list_pop : R.layout.item_list_pop_m, dataList);

        mListView.addItemDecoration(new SimpleDividerDecoration(context));
        mListView.setAdapter(myAdapter);
    }

    @Override
    public View getContentView() {
        return this.contentView;
    }

    public void showPopupWindow(View view) {
        int[] calculatePopWindowPos = calculatePopWindowPos(view, getContentView());
        showAtLocation(view, Gravity.NO_GRAVITY, calculatePopWindowPos[0], calculatePopWindowPos[1]);
    }

    /**
     * Returns {x, y} screen coordinates for showAtLocation. Example: anchor at (100, 1500),
     * 200x80, screen height 1920, popup 300x500; the space below is 1920-1500-80 = 340, which is
     * less than 500, so y = 1500-500 = 1000 and x = 100+100-150 = 50.
     */
    private int[] calculatePopWindowPos(View view, View popView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        view.getLocationOnScreen(anchorLoc);
        int height = view.getHeight();
        int width = view.getWidth();
        int screenHeight = view.getContext().getResources().getDisplayMetrics().heightPixels;
        int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
        // Both specs are 0, which is UNSPECIFIED, so the result is the content's natural size,
        // including any list height set by setDataList; call setDataList before showing for a
        // correct fit.
        popView.measure(0, 0);
        int measuredHeight = popView.getMeasuredHeight();
        int measuredWidth = popView.getMeasuredWidth();
        boolean isNeedShowUp = screenHeight - anchorLoc[1] - height < measuredHeight;
        boolean isNeedWidth = measuredWidth < width;
        int offsetX = 0;
        if (isNeedWidth) {
            offsetX = 0;
        }
        windowPos[0] = (anchorLoc[0] + (width / 2)) - (measuredWidth / 2) + offsetX;
        if (isNeedShowUp) {
            windowPos[1] = anchorLoc[1] - measuredHeight;
        } else {
            windowPos[1] = anchorLoc[1] + height;
        }

        return windowPos;
    }

    /**
     * A null list leaves the current rows and height unchanged.
     */
    public void setDataList(List<String> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            myAdapter.notifyDataSetChanged();

            // 用具体的数字设置height要注意，要用屏幕的分辨率去适配，XML则不用
            if (dataList.size() <= 3) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mListView.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        MyApplication.dip2px(context, MyApplication.isPad ? 240 : 180));
                mListView.setLayoutParams(params);
            }
        }
    }

    public interface OnItemListPopupWindowListener {
        void onItemClick(int index, String name);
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
                public void onClick(View v) {
                    if (onItemListPopupWindowListener != null) {
                        // The position is read at click time, not bind time, so it matches the
                        // row's current place in the adapter.
                        onItemListPopupWindowListener.onItemClick(helper.getAdapterPosition(), item);
                    }

                    // Dismisses after every tap, even when no listener is set.
                    dismiss();
                }
            });
        }
    }

    public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
        private Paint dividerPaint = new Paint();
        private int dividerHeight;

        public SimpleDividerDecoration(Context context) {
            dividerPaint.setColor(Color.parseColor("#DDDDDD"));
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves dividerHeight of space under every row, including the last; onDraw fills
            // that gap only between rows.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // The loop stops one child short, so the gap under the last visible child stays empty.
            // Each bar spans from a child's bottom to bottom + dividerHeight, between the parent's
            // paddings.
            for (int i = 0; i < childCount - 1; i++) { // 最后一项不显示
                View child = parent.getChildAt(i);
                int bottom = child.getBottom();
                int top = bottom + dividerHeight;
                c.drawRect(left, bottom, right, top, dividerPaint);
            }
        }
    }
}
