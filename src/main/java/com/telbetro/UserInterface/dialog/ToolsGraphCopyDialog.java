/*
 * Bottom-sheet step of a copy tool that collects features picked on the map and hands them to
 * ToolsGraphCopyStep2Dialog. initView makes this sheet the MapControl event listener and switches
 * the map to multi-select. Each multiSelectFeature callback then adds or removes a FeatureInfo in
 * featureMap, reading attribute values through getFeatureField. The finish button checks that
 * there is a selection and a suitable target layer before showing step two. close undoes the
 * listener and selection mode on the shared MapControl.
 */
package com.telbetro.UserInterface.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureData;
import com.telbetro.Struct.FeatureInfo;
import com.telbetro.Struct.childField.FieldChooseBean;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolsGraphCopyDialog extends MyBottomSheetView implements
        MapControl.MapControlEventListener {
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    /**
     * Geometry type shared by every entry in featureMap; it starts as UNKNOWN so that the first
     * selection sets it.
     */
    GeometryType geometryType = GeometryType.UNKNOWN;
    /**
     * Keys join the layer id and feature id with a dash, e.g. layer 3, feature 42 gives 3-42, so
     * equal feature ids in different layers stay apart.
     */
    Map<String, FeatureInfo> featureMap = new HashMap<>();
    long layerId = -1;
    Feature feature = null;
    ToolsGraphCopyStep2Dialog toolsGraphCopyStep2Dialog;

    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    ToolsGraphCopyDialogListener toolsGraphCopyDialogListener;

    public ToolsGraphCopyDialog(
            final BaseActivity activity,
            MainChooseProjectDialogView.MainChooseProjectDialogViewListener
                    mainChooseProjectDialogViewListener,
            ToolsGraphCopyDialogListener toolsGraphCopyDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.toolsGraphCopyDialogListener = toolsGraphCopyDialogListener;
        initView();
    }

    /**
     * The sheet never expands, so only the collapsed height of 91 dp matters, converted to pixels
     * by dip2px.
     */
    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity, 91);
    }

    @Override
    protected int getExpandSize() {
        return 0;
    }

    @Override
    protected void close() {
        if (null != mainChooseProjectDialogViewListener) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }

        if (null != toolsGraphCopyDialogListener) {
            toolsGraphCopyDialogListener.onClosed();
        }

        // The map leaves select mode and drops this listener, so later taps no longer reach
        // multiSelectFeature.
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        MapControl.getInstance().setMapControlEventListener(null);

        MapControl.getInstance().cancelIdentify();

        geometryType = GeometryType.UNKNOWN;
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 91);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate((MyApplication.isPad) ?
                R.layout.dia_tools_graph_copy : R.layout.dia_tools_graph_copy_m, this);

        ButterKnife.bind(view);

        MapControl.getInstance().setMapControlEventListener(this);
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.MULTI_SELECT);

        toolsGraphCopyStep2Dialog = new ToolsGraphCopyStep2Dialog(activity);

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty selection, then asks step two whether any layer accepts
                // geometryType. Only when both checks pass does it get a copied list of the
                // selected entries.
                if (featureMap.size() <= 0) {
                    Toast.makeText(activity, "请选择需要复制的小班", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!toolsGraphCopyStep2Dialog.layerTest(geometryType)) {
                    Toast.makeText(activity, "没有可编辑或同类型图层", Toast.LENGTH_SHORT).show();
                    return;
                }

                toolsGraphCopyStep2Dialog.show(new ArrayList<>(featureMap.values()), geometryType);
            }
        });
    }

    /**
     * Focus events return true and are otherwise ignored; selection state is kept only by
     * multiSelectFeature.
     */
    @Override
    public boolean foucsFeature(long layerId, Feature feature) {
        return true;
    }

    @Override
    public void multiSelectFeature(long layerId, Feature feature, boolean selected) {
        final String fid = layerId + "-" +
                MapControl.getInstance().getFeatureId(feature);

        if (selected) {
            // Picking a feature of another geometry type discards earlier picks and switches the
            // type, so featureMap never mixes types.
            if (geometryType != feature.getGeometry().getGeometryType()) {
                featureMap.clear();

                // 关闭识别可选取列表
                MapControl.getInstance().cancelIdentify();

                geometryType = feature.getGeometry().getGeometryType();
            }

            // Re-selecting a feature replaces its entry with freshly read field values.
            featureMap.put(fid, new FeatureInfo(feature, getFeatureField(layerId, feature)));
        } else {
            featureMap.remove(fid);
        }
    }

    /**
     * Losing focus and clearing the map selection leave featureMap unchanged.
     */
    @Override
    public void lostFoucsFeature() {

    }

    @Override
    public boolean longPressFeature(long layerId, Feature feature) {
        return false;
    }

    @Override
    public void clearSelection() {

    }

    /**
     * Builds one FieldChooseBean per main field of the layer's database, in that list's order,
     * copying id, name and type. The value is read from the feature's stored record under the key
     * from ST1Database.makeFieldName. If the record is missing or has no non-null value for that
     * key, value is left unassigned.
     */
    public List<FieldChooseBean> getFeatureField(long layerId, Feature feature) {
        final long fid = MapControl.getInstance().getFeatureId(feature);

        final List<FieldChooseBean> fieldList = new ArrayList<>();
        final List<MainFieldInfo> mainFieldInfos =
                ProjectManager.getCurrentProject().getST1DBManager()
                        .getDatabase(layerId).getMainFieldInfoList();

        final FeatureData featureData =
                ProjectManager.getCurrentProject().getST1DBManager()
                        .getDatabase(layerId).getFeatureData(fid);

        for (MainFieldInfo mainFieldInfo : mainFieldInfos) {
            final FieldChooseBean fieldChooseBean = new FieldChooseBean();
            fieldChooseBean.fieldId = mainFieldInfo.id;
            fieldChooseBean.name = mainFieldInfo.field_name;

            final String fieldId = ST1Database.makeFieldName(mainFieldInfo.id);
            String value = "";
            if (null != featureData && featureData.values.containsKey(fieldId) &&
                    null != featureData.values.get(fieldId)) {
                value = featureData.values.get(fieldId).toString();

                if (null == value) {
                    value = "";
                }

                fieldChooseBean.value = value;
            }
            fieldChooseBean.fieldType = mainFieldInfo.field_type;

            fieldList.add(fieldChooseBean);
        }

        return fieldList;
    }

    public interface ToolsGraphCopyDialogListener {
        void onClosed();
    }
}
