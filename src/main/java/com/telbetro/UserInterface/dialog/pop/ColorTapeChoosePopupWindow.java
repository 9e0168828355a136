/*
 * Shows a fixed list of ten colour tapes in a 180 by 100 dp popup near an anchor view and reports
 * the tapped tape. The constructor inflates a layout whose root is the RecyclerView itself, sizes
 * the window and installs the adapter. showPopupWindow places the popup at the anchor's left edge,
 * raised by two fifths of the anchor's height. Each row is a ColoredTapeView built in code, and
 * taps go to the listener set by setOnItemChooseListener. Picking a tape here does not dismiss the
 * popup.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.coloredTape.ColorTape;
import com.telbetro.UserInterface.view.coloredTape.ColoredTapeView;

public class ColorTapeChoosePopupWindow extends PopupWindow {

    private View contentView;
    RecyclerView mListView;
    MyAdapter myAdapter;
    Context context;
    OnItemChooseListener onItemChooseListener;
    int viewWidth, viewHeight;


    public ColorTapeChoosePopupWindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_choose_color_tape, null);

        // The inflated root is cast directly, so the layout's root element must be a RecyclerView
        // or a ClassCastException is thrown.
        mListView = (RecyclerView) contentView;
        setContentView(contentView);

        // Converts dp to pixels with the display metrics; at density 2.0, 180 dp gives 360 px and
        // 100 dp gives 200 px.
        viewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, context.getResources().getDisplayMetrics());
        // 设置弹窗的宽高
        this.setWidth(viewWidth);
        viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, context.getResources().getDisplayMetrics());
        this.setHeight(viewHeight);
        // 设置弹窗可点击
        this.setFocusable(true);
        // 设置点击模态窗口外消失
        this.setOutsideTouchable(true);
        this.update();


        // 设置弹窗动画效果
        this.setAnimationStyle(R.style.AnimationBottom);

        mListView.setLayoutManager(new LinearLayoutManager(context));
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
    }

    @Override
    public View getContentView() {
        return contentView;
    }


    public void setOnItemChooseListener(OnItemChooseListener onItemChooseListener) {
        this.onItemChooseListener = onItemChooseListener;
    }

    /**
     * NO_GRAVITY makes the two values from calculatePopWindowPos the window's absolute top-left
     * corner on screen.
     */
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
        // 计算contentView的高宽
        contentView.measure(0, 0);
        windowPos[0] = anchorLoc[0];
        // 让pop再往上移动
        windowPos[1] = anchorLoc[1] - anchorHeight * 2 / 5;
        return windowPos;
    }

    public interface OnItemChooseListener {
        void onItemClick(int position, ColorTape colorTape);
    }


    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are 180 dp wide, matching the window, and 18 dp tall, so five full rows fit in
            // the 100 dp height and the rest scroll.
            ColoredTapeView colorTapeView = new ColoredTapeView(context);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            colorTapeView.setLayoutParams(new RecyclerView.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, displayMetrics)
                    , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, displayMetrics)));
            return new ViewHolder(colorTapeView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Each position from 0 to 9 is passed to ColorTape.get to pick the tape for that row.
            holder.coloredTapeView.setColorTape(ColorTape.get(position));
            holder.coloredTapeView.setOnClickListener(view -> {
                if (onItemChooseListener != null) {
                    // Reports the tape stored on the view rather than deriving it again from the
                    // position.
                    onItemChooseListener.onItemClick(position, holder.coloredTapeView.getColorTape());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A fixed count, so the adapter requests only positions 0 through 9.
            return 10;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ColoredTapeView coloredTapeView;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                coloredTapeView = (ColoredTapeView) itemView;
            }
        }
    }
}
