/*
 * Shows a popup grid of tool shortcuts, three per row, that the user can reorder by dragging. Each
 * ToolsBean holds a fixed tool id, a label and an icon, and tapping a cell passes that id to the
 * listener and closes the popup. The id travels with the entry, so the listener still gets the
 * right tool after a drag. show refreshes the icon of the entry with id 5 from a caller flag, then
 * places the popup near the top end of the window.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.telbetro.UserInterface.R;

import java.util.ArrayList;
import java.util.List;

public class MainToolsMenuPopupWindow extends PopupWindow {
    private View contentView;
    RecyclerView listView;
    /**
     * The same list is given to the adapter and read by getItemCount and show.
     */
    List<ToolsBean> toolsList = new ArrayList<>();
    MyAdapter myAdapter;
    /**
     * May be null, and in that case cell taps do nothing and the popup stays open.
     */
    MainToolsMenuPopupListener mainToolsMenuPopupListener;

    public MainToolsMenuPopupWindow(Activity activity, MainToolsMenuPopupListener mainToolsMenuPopupListener) {
        super();
        this.mainToolsMenuPopupListener = mainToolsMenuPopupListener;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_main_tools_menu, null);
        setContentView(contentView);
        listView = contentView.findViewById(R.id.list_view);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationRightFade);

        // The first constructor argument is a fixed tool id, not a list index: id 7 is never used
        // here, so the last three entries sit at indexes 7 to 9 while carrying ids 8 to 10.
        toolsList.add(new ToolsBean(0, "测量", R.mipmap.icon_tool_measure));
        toolsList.add(new ToolsBean(1, "叠加分析", R.mipmap.icon_tools_btn_3));
        toolsList.add(new ToolsBean(2, "节点导出", R.mipmap.icon_tools_btn_4));
        toolsList.add(new ToolsBean(3, "图形复制", R.mipmap.icon_tools_btn_5));
        toolsList.add(new ToolsBean(4, "缓冲面", R.mipmap.icon_tools_btn_6));
        toolsList.add(new ToolsBean(5, "卷帘", R.mipmap.icon_tools_btn_7));
        toolsList.add(new ToolsBean(6, "图层分屏", R.mipmap.icon_tools_btn_9));
        toolsList.add(new ToolsBean(8, "坐标定位", R.mipmap.icon_tools_btn_11));
        toolsList.add(new ToolsBean(9, "屏幕截图", R.mipmap.icon_tools_btn_12));
        toolsList.add(new ToolsBean(10, "书签", R.mipmap.icon_tools_btn_13));


        // Three columns in vertical order, so the ten entries fill four rows with a single cell in
        // the last row.
        GridLayoutManager manager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        myAdapter = new MyAdapter(R.layout.item_main_tools_menu_pop, toolsList);
        listView.setAdapter(myAdapter);

        // The callback reports drag gestures to the adapter, and enableDragItem then lets a long
        // press move cells; without attaching the helper to the RecyclerView no drag would start.
        ItemDragAndSwipeCallback mCallback = new ItemDragAndSwipeCallback(myAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(listView);
        //开启拖拽
        myAdapter.enableDragItem(mItemTouchHelper);
        // All three callbacks are empty, so a finished drag changes only the on-screen order and
        // nothing about it is saved.
        myAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {

            }
        });


    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Returns the content's natural height measured with no limits, rather than the WRAP_CONTENT
     * value of -2 set in the constructor.
     */
    public int getHeight() {
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(wSpec, hSpec);
        contentView.getMeasuredHeight();
        return contentView.getMeasuredHeight();
    }

    /**
     * isOn selects the on or off icon for the entry with id 5, wherever it now sits in the list.
     */
    public void show(View parent, boolean isOn) {
        // 卷帘按钮的开关状态图标
        for (ToolsBean bean : toolsList) {
            // The search is by id, not by index, because a drag can move the entry with id 5 to
            // any cell.
            if (bean.getPosition() != 5) {
                continue;
            }
            if (isOn) {
                bean.imgRes = R.mipmap.icon_tools_btn_7_on;
            } else {
                bean.imgRes = R.mipmap.icon_tools_btn_7;
            }
        }
        // Rebinds every cell so the changed icon shows even when the entry is already on screen.
        myAdapter.notifyDataSetChanged();
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Anchors at the top end of the window, 15 pixels in from the end edge, with the popup's
        // top at the parent's y coordinate taken from getLocationInWindow.
        showAtLocation(parent, Gravity.TOP | Gravity.END, 15, location[1]);
    }

    /**
     * Binds each ToolsBean to one cell and adds drag support from the base adapter.
     */
    class MyAdapter extends BaseItemDraggableAdapter<ToolsBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ToolsBean> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, ToolsBean item) {

            helper.setText(R.id.tv_name, item.getName());
            ImageView img_icon = (ImageView) helper.getView(R.id.img_icon);
            img_icon.setImageResource(item.getImgRes());
            // The tap handler is attached on each bind and reads the bound item, so it reports the
            // id of whatever entry the cell shows after reordering.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss is called only when a listener is present, after it has received the
                    // tool id.
                    if (mainToolsMenuPopupListener != null) {
                        mainToolsMenuPopupListener.onChooseToolsItemClick(item.getPosition());
                        dismiss();
                    }

                }
            });
        }

        /**
         * Counts from toolsList, the list this popup created and updates in show.
         */
        @Override
        public int getItemCount() {
            return toolsList.size();
        }
    }

    /**
     * A tool entry; imgRes can change later in show, while position is the fixed tool id, not its
     * place in the grid.
     */
    class ToolsBean {
        private String name;
        private int imgRes;
        private int position;

        public ToolsBean(int position, String name, int imgRes) {
            this.position = position;
            this.name = name;
            this.imgRes = imgRes;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImgRes() {
            return imgRes;
        }

        public void setImgRes(int imgRes) {
            this.imgRes = imgRes;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Receives the tool id of the tapped entry, from 0 to 10 without 7, whatever cell it has been
     * dragged to.
     */
    public interface MainToolsMenuPopupListener {
        public void onChooseToolsItemClick(final int type);
    }
}
