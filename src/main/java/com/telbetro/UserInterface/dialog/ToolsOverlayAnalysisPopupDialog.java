/*
 * Full-screen dialog that shows, for one chosen overlapping layer and one of its fields, how many
 * of that layer's features overlap the selected feature, and how much area they cover for each
 * field value. show fills the layer choices from the given ids and stores the feature. Picking a
 * layer in the shared ItemListPopupWindow reloads that layer's fields and resets the field choice,
 * and showPop tells onItemClick which list was open. The query button requires both choices, then
 * doAnalysis clears old results and findFeatures groups overlapping features by field value in
 * fieldValueMap before moving the groups into resultList for MyAdapter.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ToolsOverlayAnalysisPopupDialog extends Dialog implements ItemListPopupWindow.OnItemListPopupWindowListener {
    Context context;

    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.lin_choose_layer)
    LinearLayout linChooseLayer;
    @BindView(R.id.lin_choose_key)
    LinearLayout linChooseKey;
    @BindView(R.id.tv_choose_layer)
    TextView tvChooseLayer;
    @BindView(R.id.tv_choose_key)
    TextView tvChooseKey;
    @BindView(R.id.tv_do_query)
    TextView tvDoQuery;
    @BindView(R.id.tv_field_name)
    TextView tvFieldName;
    @BindView(R.id.lin_data)
    LinearLayout linData;

    /**
     * -1 means no choice yet; the indexes point into the parallel lists layerNameList/layerIdList
     * and fieldNameList/fieldIdList.
     */
    int layerIndex = -1;
    int fieldIndex = -1;
    List<ChooseBean> resultList = new ArrayList<>();
    MyAdapter myAdapter;
    //当前弹出的菜单，1层，2字段
    int showPop;
    ItemListPopupWindow itemListPopupWindow;
    //图层列表
    List<String> layerNameList = new ArrayList<>();
    List<Long> layerIdList = new ArrayList<>();
    List<String> fieldNameList = new ArrayList<>();
    List<Long> fieldIdList = new ArrayList<>();

    /**
     * Drops a findFeatures call while another query is pending; the done listener clears it
     * whether the query worked or not.
     */
    private boolean identifying = false;
    Feature feature;
    /**
     * Keyed by the field value as text; the LinkedHashMap keeps first-seen order, so result rows
     * follow the order in which features were met.
     */
    Map<String, ChooseBean> fieldValueMap = new LinkedHashMap<>();

    private void initView(Context context){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(MyApplication.isPad? R.layout.pop_tools_overlay_analysis: R.layout.pop_tools_overlay_analysis_m);
        ButterKnife.bind(this);

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog fills the screen with no decor padding and a blank background, and tapping
        // outside it does not close it.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;//居中
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));
        // findFeatures fills resultList and then calls notifyDataSetChanged on this adapter.
        myAdapter = new MyAdapter(R.layout.item_tools_overlay_analysis, resultList);
        listView.setAdapter(myAdapter);

        tvDoQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a layer and a field must be chosen; the data panel becomes visible straight
                // away, before the asynchronous result arrives.
                if (layerIndex == -1) {
                    Toast.makeText(getContext(), "请选择分析图层", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(fieldIndex == -1){
                    Toast.makeText(getContext(), "请选择分析字段", Toast.LENGTH_SHORT).show();
                    return;
                }
                doAnalysis();
                linData.setVisibility(View.VISIBLE);
            }
        });


        // context must be an Activity here, or this cast throws a ClassCastException.
        itemListPopupWindow = new ItemListPopupWindow((Activity) context, this);
        linChooseLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPop records which list the shared popup is showing, so onItemClick can tell
                // whether the index picks a layer or a field.
                showPop = 1;
                itemListPopupWindow.setDataList(layerNameList);

                itemListPopupWindow.showPopupWindow(tvChooseLayer);
            }
        });
        linChooseKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop = 2;
                itemListPopupWindow.setDataList(fieldNameList);

                itemListPopupWindow.showPopupWindow(tvChooseKey);
            }
        });
    }

    /**
     * Loads the main fields from the layer's ST1 database into the two parallel field lists. It
     * then clears the field choice, since an index left over from the previous layer would point
     * at a different field.
     */
    public void updateFieldList(long layerId){
        fieldNameList.clear();
        fieldIdList.clear();

        ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        List<MainFieldInfo> mainFieldInfoList = st1Database.getMainFieldInfoList();
        for (MainFieldInfo mainFieldInfo : mainFieldInfoList) {
            fieldNameList.add(mainFieldInfo.field_name);
            // The id is kept so findFeatures can turn the chosen field into an attribute name
            // through ST1Database.makeFieldName.
            fieldIdList.add(Long.valueOf(mainFieldInfo.id));
        }
        tvChooseKey.setText("");
        fieldIndex = -1;
    }

    @Override
    public void onItemClick(int index, String text) {
        // Picking a layer always resets the field choice through updateFieldList, even when the
        // same layer is picked again.
        if(showPop == 1){
            tvChooseLayer.setText(text);
            layerIndex = index;
            updateFieldList(layerIdList.get(layerIndex));
        }else if(showPop == 2){
            tvChooseKey.setText(text);
            fieldIndex = index;
        }
    }


    public ToolsOverlayAnalysisPopupDialog(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }


    private void updateData(Set<Long> layerIds){

        // Rebuilds the layer choices in the set's iteration order and clears the layer choice;
        // each name comes from that layer's FeatureLayerConfig.
        layerNameList.clear();
        layerIdList.clear();
        layerIndex = -1;
        for (Long layerId : layerIds) {
            FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();

            layerNameList.add(featureLayerConfig.name);
            layerIdList.add(layerId);
        }
    }

    public void show(Set<Long> layerIds, Feature feature){
        // Fills the layer list and stores the feature before the dialog appears; a plain
        // Dialog.show() would leave both unchanged.
        updateData(layerIds);
        this.feature = feature;
        super.show();
    }


    //分析结果
    public void findFeatures(long layerId, Feature feature, long keyId)  {
        // A call made while a query is pending is dropped; otherwise the chosen layer is queried
        // with the extent of the selected feature.
        if(identifying){
            return;
        }
        identifying = true;
        Envelope envelope = feature.getGeometry().getExtent();
        QueryParameters query = new QueryParameters();
        query.setGeometry(envelope);
        FeatureLayer layer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);

        ListenableFuture<FeatureQueryResult> future = layer.getFeatureTable().queryFeaturesAsync(query);
        future.addDoneListener(() -> {
            try {
                FeatureQueryResult result = future.get();

                for (Feature itemFeature : result) {
                    // The envelope hit only shows that the extents overlap, so the selected
                    // geometry is projected into the hit's spatial reference and tested properly.
                    Geometry geometry = GeometryEngine.project(feature.getGeometry(), itemFeature.getGeometry().getSpatialReference());
                    // Here contains asks whether the selected feature encloses the hit, which is
                    // the reverse of the test in ToolsOverlayAnalysisDialog.
                    boolean isInside = GeometryEngine.contains(geometry, itemFeature.getGeometry());
                    boolean intersect = GeometryEngine.intersects(itemFeature.getGeometry(),geometry );
                    if (isInside || intersect){
                        Map<String, Object> attributes = itemFeature.getAttributes();
                        // The attribute name comes from the field id; a missing attribute or a
                        // null value puts the feature in the group for the empty string.
                        String fieldname = ST1Database.makeFieldName(keyId);
                        String keyValue = "";
                        if(attributes.containsKey(fieldname)){
                            Object temp = attributes.get(fieldname);
                            if(temp!=null){
                                keyValue = temp.toString();
                            }
                        }
                        ChooseBean bean;
                        // Features with equal values share one bean, which counts them and adds up
                        // their areas.
                        if(fieldValueMap.containsKey(keyValue)){
                            bean = fieldValueMap.get(keyValue);
                        }else {
                            bean = new ChooseBean();
                            bean.fieldValue = keyValue;
                            fieldValueMap.put(keyValue, bean);
                        }

                        bean.count++;

                        // Areas are geodesic, taken after projecting to Web Mercator. An enclosed
                        // hit adds its full area, and a partly overlapping hit adds only its
                        // intersection pieces. Example: two hits with value X, one enclosed with
                        // area 100 and one overlapping by 40, give X a count of 2 and an area of
                        // 140.
                        if(isInside){
                            Geometry project = GeometryEngine.project(itemFeature.getGeometry(), SpatialReferences.getWebMercator());
                            double areaGeodetic = GeometryEngine.areaGeodetic(project, null, GeodeticCurveType.GEODESIC);
                            bean.area += areaGeodetic;
                        }else{
                            List<Geometry> intersections = GeometryEngine.intersections(geometry, itemFeature.getGeometry());
                            for (Geometry intersection : intersections) {
                                Geometry project = GeometryEngine.project(intersection, SpatialReferences.getWebMercator());
                                double areaGeodetic = GeometryEngine.areaGeodetic(project, null, GeodeticCurveType.GEODESIC);
                                bean.area += areaGeodetic;
                            }
                        }
                    }
                }
                // Groups are added to resultList in first-seen order, and the map is emptied for
                // the next run.
                for (ChooseBean value : fieldValueMap.values()) {
                    resultList.add(value);
                }
                fieldValueMap.clear();
                myAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            // Reset after success or failure, so the next query can start.
            identifying = false;
        });
    }



    private void doAnalysis(){
        // Old results are removed before the new query, and tvFieldName shows the chosen field.
        resultList.clear();
        fieldValueMap.clear();
        tvFieldName.setText(fieldNameList.get(fieldIndex));
        // The query button has already checked layerIndex and fieldIndex against -1 before this
        // point.
        Long layerId = layerIdList.get(layerIndex);
        Long fieldId = fieldIdList.get(fieldIndex);
        findFeatures(layerId, feature, fieldId);
    }

    /**
     * One result row: a field value, how many overlapping features carry it, and the sum of their
     * overlap areas.
     */
    class ChooseBean{
        public String fieldValue;
        public int count = 0;
        public double area = 0;
    }


    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            TextView tvKey = helper.getView(R.id.tv_key);
            tvKey.setText(item.fieldValue);

            TextView tvArea = helper.getView(R.id.tv_area);
            String strArea = StringTool.getAreaString(item.area);
            strArea = strArea + "(" + item.count + ")";
            tvArea.setText(strArea);
        }
    }
}
