/*
 * A full-screen dialog lets the user pick one statistics layer from the current project and hands
 * its id and name to a listener. Each show() refills dataList from the project's feature layers,
 * keeping those whose layer config has geo_type 3, all unselected. Tapping a row clears every flag
 * and marks that row. OK takes the first marked row and calls listener.selectLayer; with no row
 * marked it shows a toast and stays open. The adapter, the row clicks and the OK handler all share
 * the one dataList instance.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class SelectStatisticsLayerDialog extends Dialog {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.list_view)
    RecyclerView listView;
    /**
     * This list is passed to MyAdapter by reference, so updateData must clear and refill it in
     * place rather than assign a new list.
     */
    List<ChooseBean> dataList = new ArrayList<>();
    MyAdapter adapter;
    /**
     * Only the constructor that takes a listener assigns this field; the other two constructors
     * leave it unset.
     */
    SelectStatisticsLayerDialogListener listener;

    public interface SelectStatisticsLayerDialogListener {
        void selectLayer(long layer_id, String layer_name);
    }

    public SelectStatisticsLayerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }


    public SelectStatisticsLayerDialog(@NonNull Context context, SelectStatisticsLayerDialogListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    protected SelectStatisticsLayerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * All three constructors run this setup. setContentView must come before ButterKnife.bind so
     * the annotated fields can be found. The binding must come before the click listeners that use
     * those fields. MyApplication.isPad picks the layout variant.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dia_tools_select_statistics_layer : R.layout.dia_tools_select_statistics_layer_m);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window fills the screen, centered, with decor padding removed. The default
        // ColorDrawable is transparent, so only the layout's own drawing shows.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        Drawable d = new ColorDrawable();
        dialogWindow.setBackgroundDrawable(d);
        // Touches outside the window don't dismiss it; the close button, a successful OK or the
        // back key do.
        setCanceledOnTouchOutside(false);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectStatisticsLayerDialog.this.dismiss();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAdapter(MyApplication.isPad ? R.layout.item_select_statistics_layer_item : R.layout.item_select_statistics_layer_item_m, dataList);
        listView.setAdapter(adapter);
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value -1 means no row is chosen. Row taps keep at most one row chosen, and
                // the loop stops at the first chosen row. Example: rows A (id 7) and B (id 9) with
                // B tapped give layer_id 9 and layer_name "B".
                long layer_id = -1;
                String layer_name = "";
                for (ChooseBean chooseBean : dataList) {
                    if (chooseBean.isChoose) {
                        layer_id = chooseBean.layerId;
                        layer_name = chooseBean.name;
                        break;
                    }
                }
                if (layer_id == -1) {
                    Toast.makeText(getContext(), "请选择统计图层", Toast.LENGTH_SHORT).show();
                    return;
                }
                listener.selectLayer(layer_id, layer_name);
                dismiss();
            }
        });
    }

    /**
     * For each feature layer in the project's config database, this opens that layer's database to
     * read its geo_type, and only layers with the value 3 get a row. Earlier selections are
     * discarded. If no layer matches, the list is empty and OK can only show the toast.
     */
    private void updateData() {
        dataList.clear();
        for (FeatureLayerInfo featureLayerInfo : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            if (ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureLayerInfo.id).getFeatureLayerConfig().geo_type == 3) {
                dataList.add(new ChooseBean(featureLayerInfo.name, featureLayerInfo.id, false));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        // The data is refreshed before super.show(), so every opening reflects the current project
        // and starts with no selection.
        updateData();
        super.show();
    }

    /**
     * This adapter binds each row's name and highlight. Its click handler reaches the outer
     * dataList and adapter directly, so selection state lives in the ChooseBean objects and not in
     * the views.
     */
    class MyAdapter extends BaseQuickAdapter<SelectStatisticsLayerDialog.ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<SelectStatisticsLayerDialog.ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectStatisticsLayerDialog.ChooseBean item) {
            helper.setText(R.id.tv_name, item.getName());
            // The background is set on every bind because rows are recycled. Without the else
            // branch, a reused view could keep an old highlight.
            if (item.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            helper.getView(R.id.lin_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing every flag before setting this row's flag gives single selection.
                    // The full refresh then repaints the old and new highlighted rows.
                    for (SelectStatisticsLayerDialog.ChooseBean chooseBean : dataList) {
                        chooseBean.isChoose = false;
                    }
                    item.setChoose(true);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * A row model holding the layer's display name, its id and the selection flag. The outer class
     * reads these fields directly.
     */
    class ChooseBean {

        private String name;
        private long layerId;
        private boolean isChoose;

        public ChooseBean(String name, long layerId, boolean isChoose) {
            this.name = name;
            this.layerId = layerId;
            this.isChoose = isChoose;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }

}
