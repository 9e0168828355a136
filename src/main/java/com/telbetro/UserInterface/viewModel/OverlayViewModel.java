/*
 * Runs an overlay analysis of a drawn geometry against one chosen feature layer and shows the
 * result in a list. Features are grouped by the value of one chosen field, and each group gets a
 * feature count and a summed geodesic area. The layer and field ids are stored per project in
 * shared preferences, and findFeatures does nothing until both are set. The asynchronous query
 * fills fieldValueMap, then copies its groups into resultList, which backs the adapter. If the
 * layer, database or field cannot be found, turnoffOverlay clears the stored selection and tells
 * the listener.
 */
package com.telbetro.UserInterface.viewModel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OverlayViewModel {
    /**
     * The adapter gets this same list instance in the constructor, so it is only changed in place
     * and then notifyDataSetChanged is called; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<Item> resultList = new ArrayList<>();
    private TextView remindText;
    private LinearLayout titleLayout;
    private OverlayAdapter adapter;
    /**
     * -1 means nothing is chosen; canShow and findFeatures need both ids to be set.
     */
    private long layerId = -1;
    private long fieldId = -1;
    private OverlayListener overlayListener;

    public OverlayViewModel(View root, Context context, OverlayListener listener){
        // Keys end with the project name, so each project keeps its own layer and field choice,
        // with -1 as the default.
        layerId = SharedPreferencesUtil.getInstance(context).getLongSP("overlay_layer_id_"+ProjectManager.getCurrentProject().getProjectName(),-1);
        fieldId = SharedPreferencesUtil.getInstance(context).getLongSP("overlay_field_id_"+ProjectManager.getCurrentProject().getProjectName(),-1);

        RecyclerView recyclerView = root.findViewById(R.id.overlay_list_view);
        remindText = root.findViewById(R.id.overlay_remark_text);
        titleLayout = root.findViewById(R.id.overlay_title_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OverlayAdapter(resultList);
        recyclerView.setAdapter(adapter);

        overlayListener = listener;
    }

    public void clear(){
        resultList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Set just before the query starts and cleared in the done listener or in turnoffOverlay, so a
     * second call made while a query runs only clears the list and shows the progress text.
     */
    private boolean identifying = false;
    public void findFeatures(final Geometry drawGeometry){
        resultList.clear();
        adapter.notifyDataSetChanged();
        titleLayout.setVisibility(View.GONE);
        remindText.setText("叠加分析中...");
        remindText.setVisibility(View.VISIBLE);

        // With no layer or field chosen, the progress text stays visible and no query runs.
        if(layerId == -1 || fieldId == -1){
            return;
        }

        if(identifying)
            return;
        if(drawGeometry == null){
            resultList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        identifying = true;

        // Only the bounding box is queried, so candidates may not touch the drawn shape; the exact
        // test is done per feature in the listener.
        Envelope envelope = drawGeometry.getExtent();

        final QueryParameters query = new QueryParameters();
        query.setGeometry(envelope);

        // A missing layer, database or field definition turns the overlay off in memory and in
        // stored preferences.
        FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);
        if(featureLayer==null){
            turnoffOverlay();
            return;
        }
        ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        if(database==null){
            turnoffOverlay();
            return;
        }
        MainFieldInfo mainFieldInfo = database.getMainFieldInfo(fieldId);
        if(mainFieldInfo==null){
            turnoffOverlay();
            return;
        }

        // Only the first top-level dictionary item is used when codes are translated below.
        final List<DictionaryItem> dictionaryItems = DictionaryItem.parseDictionaryJson(mainFieldInfo.dictionary);//可能为空

        final ListenableFuture<FeatureQueryResult> future = featureLayer.getFeatureTable().queryFeaturesAsync(query);
        future.addDoneListener(()->{
            try {
                FeatureQueryResult result = future.get();
                for (Feature feature : result) {
                    // The drawn geometry is projected into each feature's spatial reference before
                    // the topology tests so both sides share coordinates.
                    Geometry projectedGeometry = GeometryEngine.project(drawGeometry,feature.getGeometry().getSpatialReference());
                    boolean contains = GeometryEngine.contains(feature.getGeometry(), projectedGeometry);
                    boolean intersect = GeometryEngine.intersects(feature.getGeometry(), projectedGeometry);
                    if(contains||intersect) {
                        Map<String,Object> atts = feature.getAttributes();

                        //获取字段值名称
                        String fieldName = ST1Database.makeFieldName(fieldId);
                        boolean hasDictionary = dictionaryItems.size()>0;
                        String fieldValue = "";
                        if(atts.containsKey(fieldName)){
                            fieldValue = atts.get(fieldName) == null ? "" : atts.get(fieldName).toString();
                            if(hasDictionary)
                                fieldValue = getValueName(dictionaryItems.get(0),fieldValue);//根据字典信息，通过代码值获得值名称
                            if(fieldValue == null)
                                fieldValue = "";
                        }
                        Item resultItem;
                        // LinkedHashMap keeps groups in the order they are first seen, which
                        // becomes the row order.
                        if(fieldValueMap.containsKey(fieldValue)) {
                            resultItem = fieldValueMap.get(fieldValue);
                        }else {
                            resultItem = new Item();
                            resultItem.fieldValue = fieldValue;
                            fieldValueMap.put(fieldValue, resultItem);
                        }
                        resultItem.count++;

                        // If the feature fully contains the drawn shape, the whole drawn area is
                        // added. Otherwise only the overlapping pieces are added. For example, a
                        // 2-unit drawn shape half inside a parcel adds about 1 unit.
                        if(contains){
                            projectedGeometry = GeometryEngine.project(projectedGeometry,SpatialReferences.getWebMercator());
                            resultItem.area = resultItem.area+GeometryEngine.areaGeodetic(projectedGeometry,null,GeodeticCurveType.GEODESIC);
                        }else {//求交面积
                            // Each intersection geometry is projected and its geodesic area added
                            // to the group's total.
                            for(Geometry laGeo:GeometryEngine.intersections(projectedGeometry,feature.getGeometry())){
                                laGeo = GeometryEngine.project(laGeo,SpatialReferences.getWebMercator());
                                resultItem.area = resultItem.area+GeometryEngine.areaGeodetic(laGeo,null,GeodeticCurveType.GEODESIC);
                            }
                        }
                    }
                }


                // Copied only after every feature is processed, then the map is cleared, because
                // the map field is reused by every run.
                for(Item item:fieldValueMap.values()){
                    resultList.add(item);
                }
                fieldValueMap.clear();
                adapter.notifyDataSetChanged();
                // With no groups, the title row stays hidden and the reminder text shows the "no
                // results" message.
                if(resultList.size()==0){
                    remindText.setText("范围内未找到叠加的图层");
                }else{
                    titleLayout.setVisibility(View.VISIBLE);
                    remindText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Partial groups are dropped so they do not carry into the next run; resultList
                // stays empty from the start of the call.
                fieldValueMap.clear();
                remindText.setText("叠加分析失败");
            }
            // The catch handles every failure, and this reset comes after it, so the guard is
            // released on success and on failure.
            identifying = false;
        });
    }

    /**
     * Clears the ids and the stored show flag and ids for the current project, and also releases
     * the identifying guard, because the early returns that call it happen after that guard is
     * set.
     */
    private void turnoffOverlay(){
        identifying = false;
        layerId = -1;
        fieldId = -1;
        SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putBooleanSP("overlay_show_"+ProjectManager.getCurrentProject().getProjectName(),false);
        SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putLongSP("overlay_layer_id_"+ProjectManager.getCurrentProject().getProjectName(),-1);
        SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putLongSP("overlay_field_id_"+ProjectManager.getCurrentProject().getProjectName(),-1);
        if(overlayListener!=null)
            overlayListener.turnoff();
    }

    /**
     * Depth-first search: each child's code is compared, then that child's subtree is searched
     * before the next sibling. The root item's own code is never compared, and null is returned
     * when there are no children or no match.
     */
    private static String getValueName(DictionaryItem dictionaryItem, String code){
        List<DictionaryItem> subList = dictionaryItem.getSubItems();
        if(subList==null||subList.size()==0)
            return null;

        for(DictionaryItem sub:subList){
            if(sub.dictionaryInfo.code.equals(code)) {
                return sub.dictionaryInfo.name;
            }else{
                String name = getValueName(sub,code);
                if(name!=null)
                    return name;
            }
        }

        return null;
    }

    /**
     * Both ids are saved under the current project's keys and are used by the next findFeatures
     * call.
     */
    public void setLayerAndField(long layerId,long fieldId){
        this.layerId = layerId;
        SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putLongSP("overlay_layer_id_"+ProjectManager.getCurrentProject().getProjectName(),layerId);
        this.fieldId = fieldId;
        SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putLongSP("overlay_field_id_"+ProjectManager.getCurrentProject().getProjectName(),fieldId);
    }

    public boolean canShow(){
        return (layerId!=-1&& fieldId!=-1);
    }

    public long getLayerId(){
        return this.layerId;
    }

    /**
     * Filled only inside the query listener and emptied at the end of each run.
     */
    Map<String,Item> fieldValueMap = new LinkedHashMap<>();
    /**
     * One row per distinct field value (or dictionary name), with its feature count and summed
     * area.
     */
    class Item{
        public String fieldValue;
        public int count = 0;
        public double area = 0;
    }

    class OverlayAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {

        public OverlayAdapter(@Nullable List<Item> data) {
            super(R.layout.item_tools_overlay_analysis, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Item item) {
            TextView tvKey = holder.getView(R.id.tv_key);
            tvKey.setText(item.fieldValue);

            TextView tvAreaAndCount = holder.getView(R.id.tv_area);
            // The area is formatted by StringTool with the count after it in parentheses, for
            // example "<area>(3)".
            tvAreaAndCount.setText(StringTool.getAreaString(item.area)+"("+item.count+")");
        }
    }

    /**
     * Called only from turnoffOverlay, so the owner can hide the overlay when its layer or field
     * cannot be found.
     */
    public interface OverlayListener{
        void turnoff();
    }
}
