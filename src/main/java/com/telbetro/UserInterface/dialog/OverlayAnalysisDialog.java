/*
 * Lets the user pick one feature layer and then one of its fields for an overlay analysis, and
 * hands the two ids to a listener on confirm. When the dialog opens, updateData lists the
 * project's layers. If a layer id and a field id are stored in SharedPreferences under keys ending
 * in the project name, it preselects them and scrolls to them. The selection lives in layerIndex
 * and fieldIndex: the adapters read these to highlight rows and write them when a row is tapped.
 * Tapping a layer reloads the field list through updateFieldList and clears the field choice.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class OverlayAnalysisDialog extends Dialog {

    @BindView(R.id.layer_list_view)
    RecyclerView layerListView;
    @BindView(R.id.field_list_view)
    RecyclerView fieldListView;

    Context context;
    LayerAdapter layerAdapter;
    FieldAdapter fieldAdapter;

    /**
     * Positions of the current choice in layerList and fieldList; -1 means nothing is chosen.
     */
    int layerIndex = -1;
    int fieldIndex = -1;

    /**
     * The adapters hold these same list objects, so the code refills them in place and then calls
     * notifyDataSetChanged instead of replacing them.
     */
    List<LayerItem> layerList = new ArrayList<>();
    List<FieldItem> fieldList = new ArrayList<>();

    private OverlayAnalysisDialogListener listener;


    public OverlayAnalysisDialog(Context context, OverlayAnalysisDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); //除去标题
        setContentView(R.layout.dialog_overlay_analysis); //去该Dialog对应的布局
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        layerListView.setLayoutManager(new LinearLayoutManager(context));
        fieldListView.setLayoutManager(new LinearLayoutManager(context));

        layerAdapter = new LayerAdapter(layerList);
        fieldAdapter = new FieldAdapter(fieldList);

        layerListView.setAdapter(layerAdapter);
        fieldListView.setAdapter(fieldAdapter);

        updateData();
    }

    /**
     * Needs both a layer and a field; the ids are read through the indexes. Without a listener the
     * dialog stays open.
     */
    @OnClick(R.id.sure_img)
    public void clickSure() {
        if (layerIndex == -1) {
            ToastUtils.showShort("请选择图层");
        } else if (fieldIndex == -1) {
            ToastUtils.showShort("请选择字段");
        } else {
            if (listener != null) {
                listener.onChoose(layerList.get(layerIndex).id, fieldList.get(fieldIndex).id);
                dismiss();
            }
        }
    }

    @OnClick(R.id.close_img)
    public void clickClose() {
        dismiss();
    }

    /**
     * Replaces the field rows with the main fields of the given layer's database and drops any
     * field choice, since an index from the old layer would point at the wrong row.
     */
    public void updateFieldList(long layerId) {
        fieldList.clear();
        List<MainFieldInfo> mainFieldList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        for (MainFieldInfo mainFieldInfo : mainFieldList) {
            FieldItem item = new FieldItem();
            item.id = mainFieldInfo.id;
            item.name = mainFieldInfo.field_name;
            fieldList.add(item);
        }
        fieldIndex = -1;
        fieldAdapter.notifyDataSetChanged();
    }

    private void updateData() {
        // Each key joins a fixed prefix with the project name, e.g. project P1 reads
        // overlay_layer_id_P1, so each project keeps its own choice; -1 is returned when nothing
        // is stored.
        long layerId = SharedPreferencesUtil.getInstance(context).getLongSP("overlay_layer_id_" + ProjectManager.getCurrentProject().getProjectName(), -1L);
        long fieldId = SharedPreferencesUtil.getInstance(context).getLongSP("overlay_field_id_" + ProjectManager.getCurrentProject().getProjectName(), -1L);
        layerList.clear();
        layerIndex = -1;
        for (FeatureLayerInfo featureLayerInfo : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            LayerItem item = new LayerItem();
            item.name = featureLayerInfo.name;
            item.id = featureLayerInfo.id;
            // If several layers share the stored id, the last one wins. If none matches,
            // layerIndex stays -1 and the field list is left empty.
            if (layerId == item.id) {
                layerIndex = layerList.size();
            }

            layerList.add(item);
        }
        layerAdapter.notifyDataSetChanged();

        // Fields are loaded inline here, instead of through updateFieldList, so the stored field
        // id can be matched while the list is filled.
        if (layerIndex != -1) {
            layerListView.scrollToPosition(layerIndex);
            fieldList.clear();
            fieldIndex = -1;
            List<MainFieldInfo> mainFieldList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
            for (MainFieldInfo mainFieldInfo : mainFieldList) {
                FieldItem item = new FieldItem();
                item.id = mainFieldInfo.id;
                item.name = mainFieldInfo.field_name;
                if (fieldId == item.id) {
                    fieldIndex = fieldList.size();
                }
                fieldList.add(item);
            }
            fieldAdapter.notifyDataSetChanged();

            if (fieldIndex != -1) {
                fieldListView.scrollToPosition(fieldIndex);
            }
        }


    }

    class LayerItem {
        String name;
        long id;
    }

    class FieldItem {
        String name;
        long id;
    }

    class LayerAdapter extends BaseQuickAdapter<LayerItem, BaseViewHolder> {

        public LayerAdapter(@Nullable List<LayerItem> data) {
            super(R.layout.item_text, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LayerItem item) {
            TextView tv = (TextView) helper.itemView;
            tv.setText(item.name);
            // The highlight comes from the shared index on every bind, so changing the index and
            // redrawing moves it.
            if (layerIndex == helper.getBindingAdapterPosition()) {
                tv.setBackgroundColor(Color.parseColor("#C4E7F6"));
            } else {
                tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            tv.setOnClickListener(view -> {
                // The index is set and the fields reloaded before the redraw, so the tapped row is
                // highlighted and the field list already shows the new layer.
                layerIndex = helper.getBindingAdapterPosition();
                updateFieldList(item.id);
                notifyDataSetChanged();
            });
        }
    }

    class FieldAdapter extends BaseQuickAdapter<FieldItem, BaseViewHolder> {

        public FieldAdapter(@Nullable List<FieldItem> data) {
            super(R.layout.item_text, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FieldItem item) {
            TextView tv = (TextView) helper.itemView;
            tv.setText(item.name);
            if (fieldIndex == helper.getBindingAdapterPosition()) {
                tv.setBackgroundColor(Color.parseColor("#C4E7F6"));
            } else {
                tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            tv.setOnClickListener(view -> {
                // Only the index changes; the full redraw repaints every row to move the
                // highlight.
                fieldIndex = helper.getBindingAdapterPosition();
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Receives the chosen layer id and field id; clickSure calls it only once both are chosen.
     */
    public interface OverlayAnalysisDialogListener {
        void onChoose(long layerId, long fieldId);
    }

}
