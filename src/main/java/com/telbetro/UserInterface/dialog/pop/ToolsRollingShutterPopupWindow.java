/*
 * Builds a popup that lists the current project's visible basemaps and feature layers, so the user
 * can pick one layer for the rolling-shutter view. The list is filled once, in the constructor,
 * and handed to a row adapter. Tapping a row opens a two-button confirmation dialog. On confirm,
 * that layer's type and id go to the listener as a one-element list, and the popup closes.
 * MyApplication.isPad picks the tablet or phone layouts for both the popup and its rows.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.BasemapInfo;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolsRollingShutterPopupWindow extends PopupWindow {
    /**
     * This may be null: onSure then skips the callback but still dismisses the popup.
     */
    OnRollingShutterListener onRollingShutterListener;
    private View contentView;
    /**
     * The adapter shows this same list. Basemaps come first, then feature layers, each in the
     * order the config database returns them.
     */
    private List<ChooseBean> dataList = new ArrayList<>();

    public ToolsRollingShutterPopupWindow(Activity context, OnRollingShutterListener onRollingShutterListener) {
        this.onRollingShutterListener = onRollingShutterListener;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both the tablet and phone layouts must contain R.id.list_view, or the next line returns
        // null and setLayoutManager fails.
        contentView = inflater.inflate(MyApplication.isPad ? R.layout.pop_tools_rolling_shutter : R.layout.pop_tools_rolling_shutter_m, null);
        RecyclerView rv = contentView.findViewById(R.id.list_view);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with the background set below, lets a touch
        // outside or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);
        //菜单的动画效果
        setAnimationStyle(R.style.AnimationPreview);

        rv.setLayoutManager(new LinearLayoutManager(context));

        // Only basemaps whose visible field equals 1 are listed. A basemap with visible 0 gets no
        // row. Rows get type 1 and a label prefix that marks them apart from feature layers.
        for (BasemapInfo basemapInfo : ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList()) {
            if (basemapInfo.visible == 1)
                dataList.add(new ChooseBean(1, basemapInfo.id, "(栅格)" + basemapInfo.name));
        }
        for (FeatureLayerInfo fl : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            // Feature-layer visibility is read from each layer's own database config, looked up by
            // fl.id, not from FeatureLayerInfo. Every listed layer therefore needs a database in
            // the ST1 manager.
            if (ProjectManager.getCurrentProject().getST1DBManager().getDatabase(fl.id).getFeatureLayerConfig().visible == 1)
                dataList.add(new ChooseBean(2, fl.id, "(矢量)" + fl.name));
        }
        rv.setAdapter(new MyAdapter(MyApplication.isPad ? R.layout.item_tools_rolling_shutter : R.layout.item_tools_rolling_shutter_m, dataList));
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public interface OnRollingShutterListener {
        /**
         * Each Pair holds (type, id), with type 1 for a basemap and 2 for a feature layer. This
         * popup always sends exactly one pair.
         */
        void onRollingOpen(List<Pair<Integer, Long>> dataList);
    }

    public class ChooseBean {
        public String name;
        public int type;//1 栅格, 2 矢量
        public long id;

        public ChooseBean(int type, long id, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {
        private int choosedIndex = -1;

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ChooseBean item) {

            helper.setText(R.id.tv_title, item.name);
            // The listener is set again each time a row is bound, so a recycled row always acts on
            // the item it currently shows.
            helper.itemView.setOnClickListener(l -> {
                DialogUtils instance = DialogUtils.getInstance();
                instance.createTwoBtnDialog(mContext, item.name, "要选择当前图层为卷帘图层吗？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        // The confirmation dialog is closed first. The callback then runs, and the
                        // popup is dismissed last, whether or not a listener exists.
                        instance.dismiss();
                        if (onRollingShutterListener != null) {
                            List<Pair<Integer, Long>> clist = new ArrayList<>();
                            // For example, confirming a feature layer with id 7 sends a list
                            // holding the pair (2, 7).
                            clist.add(new Pair(item.type, item.id));
                            onRollingShutterListener.onRollingOpen(clist);
                        }
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        instance.dismiss();
                    }
                }).show();

            });
        }

    }
}
