/*
 * Shows each vertex of a point, multipoint, polyline or polygon as a numbered, checkable marker in
 * its own graphics overlay. A tap toggles the marker it hits, and a tap that hits no marker picks
 * a feature from the map's layers instead. Each marker carries a "number" attribute, its 1-based
 * vertex order, and a "check" attribute of 1 or 0. Two label definitions filter on check, so each
 * marker is labelled by exactly one of them. show must fill the overlay before singleTap or
 * setCheck have markers to act on. Feature picking searches layers one at a time, asynchronously,
 * behind the identifying flag.
 */
package com.telbetro.Map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 将几何的各个顶点显示为可勾选的编号点
 */
public class PointExportTool {

    private MapView mapView;
    private GraphicsOverlay graphicsOverlay;
    /**
     * True while a feature search started by identifyFeatures is running; taps that miss the
     * markers are ignored until queryFeature resets it on a hit, when it runs out of layers, or on
     * an error.
     */
    private boolean identifying;
    /**
     * Layer and feature ids of the feature last focused; a hit on the same pair neither clears the
     * markers nor refires focus, and both are set to 0 when no feature is found.
     */
    private long layerId,featureId;

    public void setOnPointCheckListener(OnPointCheckListener onPointCheckListener) {
        this.onPointCheckListener = onPointCheckListener;
    }

    private OnPointCheckListener onPointCheckListener;

    /**
     * Creates the overlay and adds it to the map view at once, so labels are configured before any
     * marker exists.
     */
    PointExportTool(MapView mapView) {
        this.mapView=mapView;
        init();
    }

    private void init(){
        graphicsOverlay=new GraphicsOverlay();
        // The two definitions differ in their where clause on check, which is what switches a
        // marker's label style when its check value changes.
        graphicsOverlay.getLabelDefinitions().add(LabelDefinition.fromJson(getChoosedLabelDefinition()));
        graphicsOverlay.getLabelDefinitions().add(LabelDefinition.fromJson(getUnChoosedLabelDefinition()));
        graphicsOverlay.setLabelsEnabled(true);
        mapView.getGraphicsOverlays().add(graphicsOverlay);

    }

    /**
     * Clears synchronously but adds asynchronously, so the overlay holds only the latest
     * geometry's vertices, and they appear some time after this returns.
     */
    public void show(Geometry geometry){
        graphicsOverlay.getGraphics().clear();
        addOverlay(geometry);
    }

    private void addOverlay(Geometry geometry) {
        Resources resources= MyApplication.getInstance().getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Every new marker starts with the checked icon, scaled to 20 dp square; at a display
        // density of 2.0 that is 40 by 40 px.
        Bitmap   bitmap   = BitmapFactory.decodeResource(resources, R.mipmap.icon_checkbox_login_ed);
        bitmap= BitmapUtils.zoomImage(bitmap,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, dm),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, dm));

        // Graphics are added only inside the done listener, once the symbol exists; all markers
        // share this one symbol until setCheck or chooseAll replaces it.
        final ListenableFuture<PictureMarkerSymbol> future = PictureMarkerSymbol.createAsync(new BitmapDrawable(resources, bitmap));
        future.addDoneListener(() -> {


            try {
                PictureMarkerSymbol symbol = future.get();
                if(GeometryType.POINT==geometry.getGeometryType()){
                    Graphic graphic=new Graphic(geometry,symbol);
                    // A lone point becomes a single marker numbered 1 and checked.
                    graphic.getAttributes().put("number",1);
                    graphic.getAttributes().put("check",1);
                    graphicsOverlay.getGraphics().add(graphic);
                }else if(GeometryType.MULTIPOINT==geometry.getGeometryType()){
                    int number=0;
                    Multipoint multipoint= (Multipoint) geometry;
                    for(Point point:multipoint.getPoints()){
                        Graphic graphic=new Graphic(point,symbol);
                        // Pre-increment numbers vertices from 1, so three points are labelled 1,
                        // 2, 3.
                        graphic.getAttributes().put("number",++number);
                        graphic.getAttributes().put("check",1);
                        graphicsOverlay.getGraphics().add(graphic);
                    }
                }else if(GeometryType.POLYLINE==geometry.getGeometryType()){
                    int number=0;
                    Polyline polyline= (Polyline) geometry;
                    // Numbering runs on across parts rather than restarting, so after a first part
                    // of three vertices, a second part's two vertices get 4 and 5.
                    for(ImmutablePart immutablePart:polyline.getParts()){
                        for(Point point:immutablePart.getPoints()){
                            Graphic graphic=new Graphic(point,symbol);
                            graphic.getAttributes().put("number",++number);
                            graphic.getAttributes().put("check",1);
                            graphicsOverlay.getGraphics().add(graphic);
                        }
                    }
                }else if(GeometryType.POLYGON==geometry.getGeometryType()) {
                    int number=0;
                    // Numbered the same way as the polyline branch; any other geometry type adds
                    // no markers at all.
                    Polygon polygon= (Polygon) geometry;
                    for(ImmutablePart immutablePart:polygon.getParts()){
                        for(Point point:immutablePart.getPoints()){
                            Graphic graphic=new Graphic(point,symbol);
                            graphic.getAttributes().put("number",++number);
                            graphic.getAttributes().put("check",1);
                            graphicsOverlay.getGraphics().add(graphic);
                        }
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                // If the symbol cannot be created, the overlay stays empty and the error is only
                // printed.
                e.printStackTrace();
            }
        });
    }


    void singleTap(android.graphics.Point screenPoint) {
        // Looks for at most one graphic within 10 dp of the tap, including non-popup graphics, and
        // only in this tool's overlay.
        ListenableFuture<IdentifyGraphicsOverlayResult> identify = mapView.identifyGraphicsOverlayAsync(graphicsOverlay,  screenPoint,  10,  false,  1);

        identify.addDoneListener(() -> {
            try {
                IdentifyGraphicsOverlayResult result = identify.get();
                if(result.getGraphics()==null||result.getGraphics().size()==0){
                    identifyFeatures(screenPoint);
                }else{
                    Graphic graphic=result.getGraphics().get(0);
                    // The marker's position in the overlay list is the index that setCheck and the
                    // listener receive, matching the order addOverlay added markers.
                    int index=graphicsOverlay.getGraphics().indexOf(graphic);
                    // isCheck is the new state: a marker with check 0 becomes checked, and one
                    // with check 1 becomes unchecked.
                    boolean isCheck=(int)graphic.getAttributes().get("check")==0;
                    setCheck(index,isCheck);
                    // The listener hears of the change at once, before setCheck's asynchronous
                    // symbol swap has finished.
                    if(onPointCheckListener!=null)
                        onPointCheckListener.onPointCheckChange(index,isCheck);
                }
            } catch (Exception e) {
                // Any failure, such as a graphic without a check attribute, is shown as a toast
                // and then handled like a tap that hit no marker.
                Toast.makeText(MyApplication.getInstance().getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                identifyFeatures(screenPoint);
            }
        });
    }

    /**
     * Gives every marker now in the overlay one shared symbol and the same check value; the
     * listener is not notified.
     */
    public void chooseAll(boolean isChoose){
        Resources resources= MyApplication.getInstance().getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int resId=isChoose?R.mipmap.icon_checkbox_login_ed:R.mipmap.icon_checkbox_login_un;
        Bitmap   bitmap   = BitmapFactory.decodeResource(resources, resId);
        bitmap= BitmapUtils.zoomImage(bitmap, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, dm), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, dm));

        ListenableFuture<PictureMarkerSymbol> future = PictureMarkerSymbol.createAsync(new BitmapDrawable(resources, bitmap));
        future.addDoneListener(() -> {
            try {
                PictureMarkerSymbol symbol = future.get();
                for(Graphic graphic:graphicsOverlay.getGraphics()){
                    graphic.setSymbol(symbol);
                    graphic.getAttributes().put("check",isChoose?1:0);
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        });

    }

    public void setCheck(int index,  boolean isCheck) {

        // The graphic is fetched before the symbol is built, so an index outside the overlay list
        // throws here; the symbol and check value change together later, in the done listener.
        Graphic graphic=graphicsOverlay.getGraphics().get(index);
        Resources resources= MyApplication.getInstance().getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int resId=isCheck?R.mipmap.icon_checkbox_login_ed:R.mipmap.icon_checkbox_login_un;
        Bitmap bitmap   = BitmapFactory.decodeResource(resources, resId);
        bitmap= BitmapUtils.zoomImage(bitmap, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, dm), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, dm));

        ListenableFuture<PictureMarkerSymbol> future = PictureMarkerSymbol.createAsync(new BitmapDrawable(resources, bitmap));
        future.addDoneListener(() -> {
            try {
                PictureMarkerSymbol symbol = future.get();
                graphic.setSymbol(symbol);
                graphic.getAttributes().put("check",isCheck?1:0);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        });
    }



    private void identifyFeatures(android.graphics.Point screenPoint) {
        // Taps arriving while a search is still running are dropped rather than queued.
        if(identifying)
            return;
        identifying=true;
        // 将屏幕坐标转换为地图坐标
        Point mapPoint = mapView.screenToLocation(screenPoint);
        // 找到用户点击的要素
        double mapTolerance = 10 * mapView.getUnitsPerDensityIndependentPixel();
        Envelope queryEnvelope = new Envelope(mapPoint.getX() - mapTolerance, mapPoint.getY() - mapTolerance, mapPoint.getX() + mapTolerance, mapPoint.getY() + mapTolerance, mapView.getMap().getSpatialReference());
        QueryParameters query = new QueryParameters();
        query.setGeometry(queryEnvelope);

        LayerControl layerControl= MapControl.getInstance().getLayerControl();
        List<FeatureLayer> featureLayerList=layerControl.getFeatureLayerList();
        List<FeatureLayer> queryLayers=new ArrayList<>();
        for(FeatureLayer layer:featureLayerList){
            // Every layer's selection is cleared, including layers that will not be searched.
            layer.clearSelection();
            // Only layers the layer control marks as selected and not locked are searched.
            if(layerControl.isSelect(layerControl.getLayerId(layer))&&!layerControl.isLock(layerControl.getLayerId(layer))){
                queryLayers.add(layer);
            }
        }
        queryFeature(query,queryLayers,queryEnvelope);

    }

    /**
     * Takes the last remaining layer and queries it; if no feature qualifies it calls itself with
     * the shortened list, so layers are searched from the end of featureLayerList backwards and
     * the first match wins.
     */
    private void queryFeature(QueryParameters query, List<FeatureLayer> queryLayers,Envelope queryEnvelope){
        // An empty list means no layer matched: markers are cleared, the stored ids reset to 0,
        // the listener is told focus was lost, and the guard is released.
        if(queryLayers.isEmpty()){
            clearPoints();
            layerId=0;
            featureId=0;
            if(MapControl.getInstance().getMapControlEventListener()!=null)
                MapControl.getInstance().getMapControlEventListener().lostFoucsFeature();
            identifying=false;
            return;
        }
        final FeatureLayer layer=queryLayers.remove(queryLayers.size()-1);
        ListenableFuture<FeatureQueryResult> future = layer.getFeatureTable().queryFeaturesAsync(query);
        // 检查返回的要素是否满足选择条件
        future.addDoneListener(() -> {
            try {
                FeatureQueryResult result = future.get();
                for (Feature feature : result) {

                    // The envelope was built in the map's spatial reference, so it is projected
                    // into each feature's reference before the tests.
                    Geometry selectEnvelope = GeometryEngine.project(queryEnvelope, feature.getGeometry().getSpatialReference());
                    boolean contain = GeometryEngine.contains(feature.getGeometry(), selectEnvelope);
                    boolean intersect = GeometryEngine.intersects(feature.getGeometry(), selectEnvelope);


                    // A feature that contains the envelope also intersects it, so any feature
                    // touching the envelope passes.
                    if (!(contain || intersect))
                        continue;

                    long currentLayerId = MapControl.getInstance().getLayerControl().getLayerId(layer);
                    long featureId=MapControl.getInstance().getFeatureId(feature);
                    // Only a different layer or feature clears the markers and asks the listener
                    // to focus it; the feature is selected on its layer only when foucsFeature
                    // returns true.
                    if (currentLayerId != layerId || featureId != this.featureId) {
                        layerId = currentLayerId;
                        this.featureId=featureId;
                        clearPoints();
                        if(MapControl.getInstance().getMapControlEventListener()!=null&&MapControl.getInstance().getMapControlEventListener().foucsFeature(layerId, feature)){
                            layer.selectFeature(feature);
                        }
                    }
                    // The first qualifying feature ends the search, even when it is the feature
                    // already focused.
                    identifying=false;
                    return ;
                }
                queryFeature(query,queryLayers,queryEnvelope);
            } catch (Exception e1) {
                identifying=false;
            }
        });
    }

    public void clearPoints(){
        // Removes the markers but keeps the overlay and its label definitions, so show can refill
        // it.
        graphicsOverlay.getGraphics().clear();
    }

    private String getChoosedLabelDefinition(){
        // Label for checked markers: the number attribute in bold blue, placed below the marker
        // and drawn even when it overlaps other labels.
        return "{" +
                "\"allowOverrun\": true," +
                "\"deconflictionStrategy\": \"none\"," +
                "\"labelExpressionInfo\": { \"expression\": \"$feature.number\"},\n" +
                "\"priority\": 0," +
                "\"labelPlacement\": \"esriServerPointLabelPlacementBelowCenter\"," +
                "\"symbol\": {" +
                "\"color\": [0,0,255,255]," +
                "\"font\": {\"size\": 12, \"weight\": \"bold\"}," +
                "\"type\": \"esriTS\"}," +
                "\"where\": \"check = 1\"" +
                "}";
    }

    private String getUnChoosedLabelDefinition(){
        // Label for unchecked markers: same placement and overlap rules, but white regular text,
        // with the number taken through a bracketed label expression.
        return "{" +
                "\"allowOverrun\": true," +
                "\"deconflictionStrategy\": \"none\"," +
                "\"labelExpression\": \"[number]\"," +
                "\"priority\": 0," +
                "\"labelPlacement\": \"esriServerPointLabelPlacementBelowCenter\"," +
                "\"symbol\": {" +
                "\"color\": [255,255,255,255]," +
                "\"font\": {\"size\": 12}," +
                "\"type\": \"esriTS\"}," +
                "\"where\": \"check = 0\"" +
                "}";
    }
    /**
     * Called with the overlay index and new state after a tap toggles a marker.
     */
    public interface OnPointCheckListener{
        void onPointCheckChange(int index,boolean isCheck);
    }
}
