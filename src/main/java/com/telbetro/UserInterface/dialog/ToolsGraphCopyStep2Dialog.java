/*
 * A full-screen dialog lets the user pick target layers and copy a set of features into them.
 * show() stores the source features, their geometry type and optionally the source layer id, then
 * updateData() lists every other editable layer with the same geometry code as an unticked row.
 * Confirming collects the ticked rows into id/layer pairs and hands them to copyFeature().
 * copyFeature() works through the layers one at a time: each next layer starts only from the
 * previous layer's add-done callback. The copying flag spans that whole chain so a second confirm
 * cannot start a parallel copy.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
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

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.FeatureMeasure;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureInfo;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.childField.FieldChooseBean;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ToolsGraphCopyStep2Dialog extends Dialog {

    /**
     * Source features to copy. Only the list reference set by show() is kept, and copyFeature()
     * reads it once for each target layer.
     */
    List<FeatureInfo> featureList;
    /**
     * Turned into a layer geometry code by convertType() when the target rows are built.
     */
    GeometryType geometryType;
    /**
     * Layer excluded from the targets. The two-argument show() does not touch it, so it stays 0 or
     * keeps the value from an earlier three-argument call.
     */
    long layerId;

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

    /**
     * The adapter is built over this exact list instance, and updateData() clears and refills it
     * in place. Replacing the reference would leave the adapter showing the old rows.
     */
    List<ChooseBean> dataList = new ArrayList<>();
    MyAdapter adapter;
    /**
     * Set on confirm and cleared only when the copy chain ends, either when the layer list is
     * empty or on a failed add. While it is set, further confirms return at once.
     */
    boolean copying = false;

    public ToolsGraphCopyStep2Dialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ToolsGraphCopyStep2Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ToolsGraphCopyStep2Dialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Runs from every constructor. ButterKnife.bind must follow setContentView, because the bound
     * fields are looked up in that layout and are used by the listeners set below.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_tools_graph_copy_step_2);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Match-parent size, zero decor padding and a no-argument ColorDrawable (transparent) make
        // the dialog fill the window without the default frame.
        lp.height = lp.MATCH_PARENT;
        lp.width = lp.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        // Touching outside does not dismiss, so the dialog closes only through the close button or
        // the end of a copy.
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsGraphCopyStep2Dialog.this.dismiss();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAdapter(R.layout.item_show_choose_main_title_item, dataList);
        listView.setAdapter(adapter);

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts ticked rows. With none ticked, a toast asks for a target layer and no
                // confirmation is shown.
                int chooseNum = 0;
                for (ChooseBean bean : dataList) {
                    if (bean.isChoose) {
                        chooseNum ++;
                    }
                }
                if (chooseNum == 0) {
                    Toast.makeText(getContext(), "请选择目标图层", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogUtils dialogUtils = DialogUtils.getInstance();
                dialogUtils.createTwoBtnDialog(getContext(), "提示", "确定要复制到该图层吗？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        dialogUtils.dismiss();
                        // The confirm button can be pressed again while an asynchronous add is
                        // still running, so this check stops a second chain from starting.
                        if (copying) {
                            return;
                        }
                        copying = true;
                        // Each pair keeps the layer id, used for the field list, backup database
                        // and measures, together with the layer whose feature table receives the
                        // new features.
                        List<Pair<Long, FeatureLayer>> layerList = new ArrayList<>();
                        for (ChooseBean bean : dataList) {
                            if (bean.isChoose) {
                                FeatureLayer layer = MapControl.getInstance().getLayerControl().getFeatureLayer(bean.layerId);
                                layerList.add(new Pair<>(bean.layerId,layer));
                            }
                        }
                        copyFeature(layerList, featureList);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });

        // Flips the header checkbox and copies its new state onto every row. Rows toggled one by
        // one do not change this checkbox.
        relAllChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cdAllChoose.setChecked(!cdAllChoose.isChecked());
                for (ChooseBean bean : dataList) {
                    bean.setChoose(cdAllChoose.isChecked());
                }
                adapter.notifyDataSetChanged();
            }
        });


    }



    /**
     * 将要素逐个复制到选中的图层，全部完成后关闭对话框
     */
    private void copyFeature(List<Pair<Long, FeatureLayer>> layerList, List<FeatureInfo> featureInfoList) {
        // End of the recursion: every layer has been taken off the list, so the flag is cleared, a
        // completion toast is shown and the dialog closes. A first call with an empty list just
        // closes at once.
        if (layerList.isEmpty()) {
            copying = false;
            Toast.makeText(getContext(), "复制完成", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        // Removing the head consumes the caller's list, so each recursive call handles exactly one
        // layer. For example, ticked layers [A, B] become [B] while A is copied, then [] while B
        // is copied, and the next call finishes.
        Pair<Long, FeatureLayer> pair = layerList.remove(0);
        // Field definitions of the target layer, used to carry over only the attributes it also
        // defines.
        List<MainFieldInfo> list = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(pair.first).getMainFieldInfoList();

        List<Feature> addFeatureList = new ArrayList<>();
        for (FeatureInfo featureInfo : featureInfoList) {
            // A new feature is created in the target table for each source feature, with the
            // source geometry set on it.
            Feature feature = pair.second.getFeatureTable().createFeature();
            feature.setGeometry(featureInfo.getFeature().getGeometry());
            // 每个目标字段只取第一个同名同类型的源字段
            fieldLoop:
            for (MainFieldInfo info : list) {
                for (FieldChooseBean bean : featureInfo.getFieldBeans()) {
                    // A source value is used only when both the name and the type code match the
                    // target field.
                    if (bean.name.equals(info.field_name) && bean.fieldType == info.field_type) {
                        // An empty source attribute leaves the target field unset.
                        if (bean.value == null) {
                            continue fieldLoop;
                        }
                        // Grouping by type code: 1 and 4 are parsed as long, 2 and 5 to 8 as
                        // double, and 3 as a date through DateTool. Any other code is stored as
                        // the raw string.
                        try {
                        switch (info.field_type) {
                            case 1:
                            case 4:
                                feature.getAttributes().put(ST1Database.makeFieldName(info.id), Long.parseLong(bean.value));
                                continue fieldLoop;
                            case 2:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                feature.getAttributes().put(ST1Database.makeFieldName(info.id), Double.parseDouble(bean.value));
                                continue fieldLoop;
                            case 3:
                                feature.getAttributes().put(ST1Database.makeFieldName(info.id), DateTool.convertStrToGreCal(bean.value));
                                continue fieldLoop;
                            default:
                                feature.getAttributes().put(ST1Database.makeFieldName(info.id), bean.value);
                                continue fieldLoop;
                        }
                        } catch (NumberFormatException e) {
                            continue fieldLoop;
                        }
                    }
                }
            }
            // The feature is added even when no attribute matched, so every source feature yields
            // one feature per target layer.
            addFeatureList.add(feature);
        }
        // The backup database receives the same features synchronously, before the table add is
        // started.
        MapControl.getInstance().getLayerControl().getBackupDatabase(pair.first).addFeaturesSync(addFeatureList);
        ListenableFuture<Void> future = pair.second.getFeatureTable().addFeaturesAsync(addFeatureList);
        // The callback decides whether the chain goes on. future.get() rethrows a failed add; on
        // success, measures are updated for this layer and the next layer starts.
        future.addDoneListener(() -> {
            try {
                future.get();
                FeatureMeasure.updateMeasures(pair.first, addFeatureList);
                copyFeature(layerList, featureInfoList);
            } catch (ExecutionException | InterruptedException e) {
                // On failure the remaining layers are dropped, the guard is reset, the error
                // message is shown and the dialog closes.
                copying = false;
                ToastUtils.showLong(e.getMessage());
                dismiss();
            }
        });
    }

    /**
     * Maps the geometry type to the code compared with config.geo_type: POINT gives 1, POLYLINE 2,
     * POLYGON 3 and MULTIPOINT 4. Any other type gives 0.
     */
    public int convertType(GeometryType geometryType) {
        int type=0;
        if (geometryType == GeometryType.POINT) {
            type = 1;
        } else if (geometryType == GeometryType.POLYLINE) {
            type = 2;
        } else if (geometryType == GeometryType.POLYGON) {
            type = 3;
        } else if (geometryType == GeometryType.MULTIPOINT) {
            type = 4;
        }
        return type;
    }

    /**
     * 统计可编辑且几何类型相同的图层数，若其大于1则返回true
     */
    public boolean layerTest(GeometryType geometryType) {
        // Unlike updateData(), this does not exclude layerId, so the count can include the source
        // layer itself. Two editable layers of the same code give 2, and the method returns true.
        int type = convertType(geometryType);
        int layerCount = 0;
        for (FeatureLayerInfo info : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getFeatureLayerConfig();
            if (config.editor == 1 && config.geo_type == type) {//可以编辑、几何类型相同的要素图层
                layerCount ++;
            }
        }
        if (layerCount > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the rows from the project's layer list with every row unticked. The header checkbox
     * is not reset here.
     */
    private void updateData() {
        int type = convertType(geometryType);
        dataList.clear();
        for (FeatureLayerInfo info : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getFeatureLayerConfig();
            // A layer is listed only if it is editable (editor == 1), has the same geometry code,
            // and is not the source layer.
            if (config.editor == 1 && config.geo_type == type && info.id != layerId) {//可以编辑、几何类型相同的其他要素图层
                dataList.add(new ChooseBean(info.name, info.id, false));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fields must be set before updateData(), which reads geometryType and layerId to filter the
     * rows.
     */
    public void show(List<FeatureInfo> featureList, GeometryType geometryType) {
        this.featureList = featureList;
        this.geometryType = geometryType;
        updateData();
        super.show();
    }

    public void show(List<FeatureInfo> featureList, GeometryType geometryType, long layerId) {
        this.featureList = featureList;
        this.geometryType = geometryType;
        this.layerId = layerId;
        updateData();
        super.show();
    }

    /**
     * Draws each layer row with its checkbox and a highlight colour for ticked rows.
     */
    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChooseBean item) {
            holder.setText(R.id.tv_name, item.getName());
            CheckBox cdChoose = holder.getView(R.id.cd_choose);
            cdChoose.setChecked(item.isChoose);
            if (item.isChoose) {
                holder.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            RelativeLayout relChoose = holder.getView(R.id.rel_choose);
            // Because the listener is set again on each bind, it always toggles the item currently
            // shown in this recycled row. Refreshing the whole list redraws the checkbox and
            // background.
            relChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.setChoose(!item.isChoose);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * One selectable target layer. The outer class reads layerId and isChoose directly, since
     * layerId has no getter.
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
