/*
 * Shows a full-screen dialog that lists feature layers and adds one copy of a given geometry as a
 * new feature to each layer the user ticks. Callers open it with show(layerId, geometry): this
 * stores both values and rebuilds dataList before the window appears. The list rows, the
 * select-all toggle and the OK handler all read and write the same dataList entries. OK turns the
 * ticked entries into a queue of (layer id, FeatureLayer) pairs. copyFeature then drains that
 * queue one layer at a time, starting the next add only when the previous asynchronous add
 * finishes.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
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
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.FeatureMeasure;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsBufferToFacingSaveDialog extends Dialog {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.cd_all_choose)
    CheckBox cdAllChoose;
    @BindView(R.id.rel_all_choose)
    RelativeLayout relAllChoose;

    public ToolsBufferToFacingSaveDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ToolsBufferToFacingSaveDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ToolsBufferToFacingSaveDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Shared by all three constructors. ButterKnife.bind must run right after setContentView,
     * because every listener set below uses the bound view fields. The adapter is given the
     * dataList object itself, so updateData refills it in place and only needs to call
     * notifyDataSetChanged.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_tools_buffer_to_facing_save);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // A ColorDrawable with no colour argument is transparent, so only the layout's own
        // background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAdapter(R.layout.item_show_choose_main_title_item, dataList);
        listView.setAdapter(adapter);

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping OK with nothing ticked shows a toast and stops before the copying flag
                // is touched.
                int chooseCount = 0;
                for (ChooseBean chooseBean : dataList) {
                    if (chooseBean.isChoose) {
                        chooseCount++;
                    }
                }
                if (chooseCount == 0) {
                    Toast.makeText(getContext(), "请选择目标图层", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The copying flag stops a second tap from starting another copy run while one is
                // in progress. It is cleared only on full success or on a failed add.
                if (copying) {
                    return;
                }

                copying = true;

                // This new list is the work queue for copyFeature, which empties it as it goes, so
                // dataList itself is left unchanged.
                List<Pair<Long, FeatureLayer>> data = new ArrayList<>();
                for (ChooseBean chooseBean : dataList) {
                    if (chooseBean.isChoose) {
                        FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(chooseBean.layerId);
                        data.add(new Pair<>(chooseBean.layerId, featureLayer));
                    }
                }

                copyFeature(data, geometry);
            }
        });

        relAllChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is flipped first, and its new state is then applied to every row. If
                // some rows were ticked by hand, one tap can untick all of them.
                cdAllChoose.setChecked(!cdAllChoose.isChecked());

                for (ChooseBean chooseBean : dataList) {
                    chooseBean.isChoose = cdAllChoose.isChecked();
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds the geometry to the layer at the head of the queue, then calls itself again from the
     * done listener. Example with two ticked layers A and B: A is removed and added, A's listener
     * runs the call for B, B's listener calls again with an empty list, and that call resets the
     * flag, shows the done toast and dismisses the dialog.
     */
    private void copyFeature(List<Pair<Long, FeatureLayer>> data, Geometry geometry) {
        if (data.isEmpty()) {
            copying = false;
            Toast.makeText(getContext(), "复制完成", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        // Removing the head is what moves the queue forward; without it the same layer would be
        // added to over and over.
        Pair<Long, FeatureLayer> pair = data.remove(0);
        Feature feature = pair.second.getFeatureTable().createFeature();
        feature.setGeometry(geometry);
        //首先添加到备份数据库，然后建立联系
        MapControl.getInstance().getLayerControl().getBackupDatabase(pair.first).addFeatureSync(feature);

        ListenableFuture<Void> future = pair.second.getFeatureTable().addFeatureAsync(feature);
        // future.get() rethrows any error from the add. On failure the remaining layers are
        // skipped, and copying is reset so OK can be pressed again.
        future.addDoneListener(() -> {
            try {
                future.get();
            } catch (Exception e) {
                copying = false;
                Toast.makeText(getContext(), "复制失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The measure update runs only after a successful add, and before the next layer in
            // the queue is started.
            FeatureMeasure.updateMeasure(pair.first, feature);
            copyFeature(data, geometry);
        });
    }

    List<ChooseBean> dataList = new ArrayList<>();
    MyAdapter adapter;
    /**
     * Remains -1 until show(layerId, geometry) sets it.
     */
    long layerId = -1;
    Geometry geometry;
    boolean copying = false;

    /**
     * The layer passed to show is listed first and pre-ticked, but only when its config has
     * geo_type 3. After it come the other layers that have editor 1 and geo_type 3, all unticked.
     */
    private void updateData() {
        dataList.clear();

        FeatureLayerConfig layerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
        if (layerConfig.geo_type == 3) {
            dataList.add(new ChooseBean(layerConfig.name + "(当前图层)", layerId, true));
        }

        //查询工程中的所有图层
        List<FeatureLayerInfo> layerList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();

        for (FeatureLayerInfo layerInfo : layerList) {
            FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerInfo.id).getFeatureLayerConfig();
            //只计算面状态的要素图层
            if (config.editor == 1 && config.geo_type == 3) {
                //当前面状态图层不计算在内
                if (layerInfo.id == layerId) {
                    // The layer passed to show already has its own entry at the top, so skipping
                    // it here keeps it from being listed twice.
                    continue;
                }
                dataList.add(new ChooseBean(layerInfo.name, layerInfo.id, false));
            }
        }

        adapter.notifyDataSetChanged();
    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            helper.setText(R.id.tv_name, item.getName());

            CheckBox checkBox = helper.getView(R.id.cd_choose);
            checkBox.setChecked(item.isChoose);
            if (item.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            RelativeLayout relativeLayout = helper.getView(R.id.rel_choose);
            // The listener is set again on every bind, so it always toggles the item shown in this
            // row. The select-all checkbox is left as it is.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setChoose(!item.isChoose);
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Use this instead of the plain show(), which would skip updateData and leave layerId and
     * geometry at their earlier values.
     */
    public void show(long layerId, Geometry geometry) {
        this.layerId = layerId;
        this.geometry = geometry;
        updateData();
        super.show();
    }

    /**
     * The outer class reads and writes isChoose and layerId directly, without the accessors.
     */
    class ChooseBean {
        private String name;
        private boolean isChoose;
        private long layerId;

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
