/*
 * Bottom sheet that lets the user focus one map feature and then finds which other visible feature
 * layers overlap it. Creating the sheet switches the map to single-select and registers the sheet
 * as the map event listener, so foucsFeature and lostFoucsFeature keep the chosen layer id and
 * feature; close undoes both. Pressing finish calls queryLayer, which collects the visible layers
 * and queries them one after another through queryFeature's done-listener chain. The resulting set
 * of overlapping layer ids and the feature go to a new ToolsOverlayAnalysisPopupDialog, and the
 * identifying flag ignores new requests while a chain runs.
 */
package com.telbetro.UserInterface.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.telbetro.Map.LayerControl;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ToolsOverlayAnalysisDialog extends MyBottomSheetView implements MapControl.MapControlEventListener {
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    ToolsOverlayAnalysisDialogListener toolsOverlayAnalysisDialogListener;
    @Override
    protected boolean canExpand() {
        // Expansion is turned off for this sheet, and getExpandSize returns 0 to go with it.
        return false;
    }

    @Override
    protected int getCollapseSize() {
        // Collapsed height is 101 dp on pads and 91 dp otherwise, the same values scrollBarHeight
        // returns.
        return MyApplication.isPad? MyApplication.dip2px(activity,101):
                MyApplication.dip2px(activity,91);
    }

    @Override
    protected void close() {
        // Either listener may be null; each one that is set is told that the sheet closed.
        if(mainChooseProjectDialogViewListener!=null){
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
        if(toolsOverlayAnalysisDialogListener!=null){
            toolsOverlayAnalysisDialogListener.onClosed();
        }

        // Undoes initView: the map returns to no selection, this sheet stops receiving map events,
        // and any pending identify is cancelled.
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        MapControl.getInstance().setMapControlEventListener(null);
        MapControl.getInstance().cancelIdentify();
    }

    @Override
    protected int getExpandSize() {
        return 0;
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity,MyApplication.isPad?101:91);
    }

    @BindView(R.id.tv_finish)
    TextView tvFinish;

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Pads and phones use different layouts, and both must contain tv_finish or the bind below
        // throws.
        View viewChild = inflater.inflate(MyApplication.isPad? R.layout.dia_tools_overlay_analysis: R.layout.dia_tools_overlay_analysis_m, this);
        // Because inflate is given this sheet as root, it attaches the layout and returns the
        // sheet itself, so this bind fills the sheet's tvFinish.
        ButterKnife.bind(viewChild);
        // From here on the map reports focus changes to foucsFeature and lostFoucsFeature.
        MapControl.getInstance().setMapControlEventListener(this);
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.SINGLE_SELECT);

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryLayer();
            }
        });
    }

    public ToolsOverlayAnalysisDialog(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener,ToolsOverlayAnalysisDialogListener toolsOverlayAnalysisDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.toolsOverlayAnalysisDialogListener = toolsOverlayAnalysisDialogListener;
        initView();
    }

    /**
     * Multi-select and clear-selection events need no handling here, because the sheet puts the
     * map in single-select mode.
     */
    @Override
    public void multiSelectFeature(long layerId, Feature feature, boolean multiSelect) {

    }

    @Override
    public void clearSelection() {

    }

    /**
     * A layerId of -1 together with a null feature means nothing is selected; lostFoucsFeature
     * restores this pair.
     */
    long layerId= -1L;
    Feature feature = null;
    @Override
    public boolean foucsFeature(long layerId, Feature feature) {
        // Any focused feature becomes the one to analyse, and its layer id is later used to keep
        // that same layer out of the results.
        this.feature = feature;
        this.layerId = layerId;

        return true;
    }

    @Override
    public boolean longPressFeature(long layerId, Feature feature) {
        return false;
    }

    @Override
    public void lostFoucsFeature() {
        feature = null;
        layerId = -1L;
    }

    /**
     * Set by findFeatures and cleared only when the query chain ends or fails, so finish taps
     * during a query do nothing.
     */
    private boolean identifying = false;
    /**
     * Works through featureLayerList from its end, one layer per call: it removes a layer and
     * queries it asynchronously, and the done listener makes the next call, so only one query runs
     * at a time. For visible layers A, B and C, C is queried first, then B, then A, and the call
     * with the emptied list reports layerIdResult. The list is changed as it goes, so findFeatures
     * passes in a copy of its own.
     */
    private void queryFeature(QueryParameters queryParameters, List<FeatureLayer> featureLayerList, long oldLayerId, Feature feature, Set<Long> layerIdResult){
        if(featureLayerList.isEmpty()){
            identifying = false;
            queryLayerResult( layerIdResult, feature);
            return;
        }

        FeatureLayer layer = featureLayerList.remove(featureLayerList.size() - 1);
        ListenableFuture<FeatureQueryResult> future = layer.getFeatureTable().queryFeaturesAsync(queryParameters);
        future.addDoneListener(() -> {
            try {
                FeatureQueryResult result = future.get();
                for (Feature tmpFeature : result) {
                    // The envelope query only proves that the extents overlap, so each hit is
                    // tested against the selected feature's real geometry, projected into the
                    // hit's spatial reference.
                    Geometry geometry = GeometryEngine.project(feature.getGeometry(), tmpFeature.getGeometry().getSpatialReference());
                    boolean isInside = GeometryEngine.contains(tmpFeature.getGeometry(), geometry);
                    boolean intersect = GeometryEngine.intersects(tmpFeature.getGeometry(),geometry );
                    if (isInside || intersect){
                        long newLayerId = MapControl.getInstance().getLayerControl().getLayerId(layer);
                        // The selected feature's own layer is never reported, and because
                        // layerIdResult is a set, a layer with several hits is stored once.
                        if(oldLayerId != newLayerId){
                            layerIdResult.add(newLayerId);
                        }
                    }
                }
                queryFeature(queryParameters, featureLayerList, oldLayerId,feature, layerIdResult);

            } catch (Exception e) {
                // Any failure ends the chain without reporting partial results; clearing
                // identifying lets the user try again.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                identifying = false;
            }

        });
    }

    public void findFeatures(long layerId, Feature feature)  {
        // Only one analysis runs at a time; one envelope query built from the feature's extent is
        // reused for every layer.
        if(identifying){
            return;
        }
        identifying = true;
        Envelope envelope = feature.getGeometry().getExtent();
        QueryParameters query = new QueryParameters();
        query.setGeometry(envelope);
        LayerControl layerControl = MapControl.getInstance().getLayerControl();
        List<FeatureLayer> featureLayerList1 = layerControl.getFeatureLayerList();
        // A new list that holds only the visible layers, so the removals in queryFeature never
        // touch the LayerControl list.
        List<FeatureLayer> featureLayerList = new ArrayList<>();
        for (FeatureLayer featureLayer : featureLayerList1) {
            if(!layerControl.isVisible(layerControl.getLayerId(featureLayer))){
                continue;
            }
            featureLayerList.add(featureLayer);
        }

        Set<Long> layerIdResult = new HashSet<>();
        queryFeature(query, featureLayerList, layerId, feature, layerIdResult);
    }

    public void queryLayerResult(Set<Long> layerIdResult, Feature feature ){
        // An empty result shows a toast instead of opening the popup.
        if(layerIdResult.size()<=0){
            Toast.makeText(activity, "没有找到叠加图层", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new popup is created for each analysis that finds at least one layer.
        ToolsOverlayAnalysisPopupDialog toolsOverlayAnalysisPopupDialog = new ToolsOverlayAnalysisPopupDialog(activity);
        toolsOverlayAnalysisPopupDialog.show(layerIdResult, feature);
    }

    public void queryLayer(){
        // Without a focused feature, a toast is shown and no query starts.
        if(feature==null){
            Toast.makeText(activity, "请选择分析要素", Toast.LENGTH_SHORT).show();
            return;
        }
        findFeatures(layerId, feature);
    }

    public interface ToolsOverlayAnalysisDialogListener{
        void onClosed();
    }
}
