/*
 * Lets the user select map features, drag copies of them across the map, and write the moved
 * shapes back to their feature tables. While the panel is open it is registered with the
 * MapControl singleton in multi-select mode, and multiSelectFeature keeps featureMap and counter
 * in step with the selection. The finish button works in two phases: moveFeatures draws each
 * selected feature as a graphic on a private overlay and installs MapViewTouchListener, whose drag
 * offsets every graphic; a second tap runs finishPan to copy the graphics back onto their
 * features, then close undoes the listener, selection mode and touch changes.
 */
package com.telbetro.UserInterface.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.util.ListenableList;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ToolsMoveFeatureDialog extends MyBottomSheetView implements MapControl.MapControlEventListener {
    // 按钮完成
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    /**
     * Either listener may be null; close checks each one before notifying it.
     */
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    ToolsMoveFeatureDialogListener toolsMoveFeatureDialogListener;

    // 选择的 要素集合
    Map<Long, Map<Long, com.esri.arcgisruntime.data.Feature>> featureMap = new HashMap<>();
    // 平移用的图形图层
    private GraphicsOverlay graphicsOverlay;
    /**
     * The touch listener the map view had before this panel existed; finishPan and close put it
     * back so normal map gestures return.
     */
    private View.OnTouchListener listener1;
    /**
     * Installed only for the pan phase, between moveFeatures and finishPan or close.
     */
    private MapViewTouchListener listener2;
    /**
     * True only after moveFeatures succeeds and until finishPan or close resets it; it decides
     * which phase a tap on the finish button runs.
     */
    private boolean paning = false;
    // 多选
    private int counter = 0;
    // 单个符号
    SimpleMarkerSymbol simpleMarkerSymbol;
    // 线符号
    SimpleLineSymbol simpleLineSymbol;
    // 多边形符号
    SimpleFillSymbol simpleFillSymbol;


    public ToolsMoveFeatureDialog(BaseActivity context, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, ToolsMoveFeatureDialogListener toolsMoveFeatureDialogListener) {
        super(context);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.toolsMoveFeatureDialogListener = toolsMoveFeatureDialogListener;
        initView();
    }

    @Override
    protected int getCollapseSize() {
        // The collapsed height and the scroll bar height are both 91 dp in pixels, and canExpand
        // is false, so the sheet stays at this one size.
        return MyApplication.dip2px(activity, 91);
    }

    @Override
    protected int getExpandSize() {
        return 0;
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 91);
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected void close() {
        if (mainChooseProjectDialogViewListener!= null)
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();

        if (toolsMoveFeatureDialogListener!=null){
            toolsMoveFeatureDialogListener.onClosed();
        }
        // Selection mode, this listener and any pending identify are reset first, so the closed
        // panel gets no more selection callbacks.
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        // 移除事件监听
        MapControl.getInstance().setMapControlEventListener(null);
        // 取消识别
        MapControl.getInstance().cancelIdentify();
        // 清除符号
        graphicsOverlay.getGraphics().clear();
        // 恢复触摸监听
        MapControl.getInstance().getMapView().setOnTouchListener(listener1);
        // 重置判断
        paning = false;
    }

    private void initView() {
        // Picks the tablet or the phone layout and binds its views into this panel.
        ButterKnife.bind(LayoutInflater.from(activity).inflate(MyApplication.isPad ? R.layout.dia_tools_move_feature : R.layout.dia_tools_move_feature_m, this));

        // From here on MapControl reports selections to multiSelectFeature, which fills
        // featureMap.
        MapControl.getInstance().setMapControlEventListener(this);
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.MULTI_SELECT);

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 平移模式状态
                if (paning) {
                    finishPan();
                    tvFinish.setText("平移");
                    close();
                    return;
                }
                // The pan phase starts only when moveFeatures returns true, meaning at least one
                // feature is selected; otherwise the panel stays in selection mode.
                if (moveFeatures()) {
                    paning = true;
                    tvFinish.setText("完成");
                }
            }
        });

        // 平移时使用的符号
        simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 12);
        simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FF0000"), 2.0f);
        SimpleLineSymbol fillSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#1E90FF"), 2.0f);
        // The line symbol passed here is only the outline of the polygon fill.
        simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#3F6495ED"), fillSymbol);

        // 添加平移用的图形图层
        graphicsOverlay = new GraphicsOverlay();
        // This overlay holds only the movable copies; the real features are changed only when
        // finishPan runs.
        MapControl.getInstance().getMapView().getGraphicsOverlays().add(graphicsOverlay);

        // 获取当前地图触摸事件
        listener1 = MapControl.getInstance().getMapView().getOnTouchListener();
        // 新地图触摸事件配置
        listener2 = new MapViewTouchListener(activity, MapControl.getInstance().getMapView());
    }

    /**
     * Only multiSelectFeature does any work; the other MapControl callbacks return fixed values or
     * do nothing.
     */
    @Override
    public boolean longPressFeature(long layerId, com.esri.arcgisruntime.data.Feature feature) {
        return false;
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public boolean foucsFeature(long layerId, com.esri.arcgisruntime.data.Feature feature) {
        return true;
    }

    @Override
    public void lostFoucsFeature() {
    }

    @Override
    public void multiSelectFeature(long layerId, com.esri.arcgisruntime.data.Feature feature, boolean isSelection) {
        // The per-layer map is created even on a deselect; the pruning loop below removes it again
        // if it stays empty.
        if (!featureMap.containsKey(layerId)) {
            featureMap.put(layerId, new HashMap<>());
        }

        Map<Long, com.esri.arcgisruntime.data.Feature> features = featureMap.get(layerId);

        // This id is the inner key, and moveFeatures and finishPan use the same getFeatureId value
        // to find the feature again.
        long layerAndFeatureId = MapControl.getInstance().getFeatureId(feature);

        if (isSelection) {
            features.put(layerAndFeatureId, feature);
        } else {
            // The break right after the remove stops the iteration over a map that has just been
            // changed.
            for (com.esri.arcgisruntime.data.Feature f : features.values()) {
                long featureId = MapControl.getInstance().getFeatureId(f);
                if (layerAndFeatureId == featureId) {
                    features.remove(layerAndFeatureId);
                    break;
                }
            }

            // 移除时删除方便判断
            Iterator<Long> layers = featureMap.keySet().iterator();
            // Removing through the iterator allows the map to be changed while it is walked, and
            // it leaves featureMap holding only layers that still have features.
            while (layers.hasNext()) {
                Long layer = layers.next();
                // 移除没有要素的图层
                if (featureMap.containsKey(layer) && featureMap.get(layer).size() == 0) {
                    layers.remove();
                }
            }
        }

        // The counter tracks net selections and is clamped at zero; for example, two selects and
        // one deselect give 1, and a further two deselects give 0, not -1.
        counter += isSelection ? 1 : -1;
        if (counter < 0) counter = 0;
    }


    /**
     * 将平移后的几何写回要素
     */
    private void finishPan() {

        // Each graphic carries the LayerId and FeatureId attributes set in moveFeatures, and these
        // lead back to the stored feature.
        for (com.esri.arcgisruntime.mapping.view.Graphic mGraphic : graphicsOverlay.getGraphics()) {
            long layerId = (long) mGraphic.getAttributes().get("LayerId");
            long featureId = (long) mGraphic.getAttributes().get("FeatureId");
            // Graphics whose feature is no longer in featureMap are skipped.
            if (featureMap.containsKey(layerId) && featureMap.get(layerId).containsKey(featureId)) {
                com.esri.arcgisruntime.data.Feature feature = featureMap.get(layerId).get(featureId);
                // The graphic's geometry is projected back into the feature's own spatial
                // reference before it replaces the feature's shape.
                Geometry geometry = GeometryEngine.project(mGraphic.getGeometry(), feature.getGeometry().getSpatialReference());
                feature.setGeometry(geometry);
                // The backup database is updated synchronously, then the feature table update is
                // started and its future is not awaited here.
                MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).updateFeatureSync(feature);
                feature.getFeatureTable().updateFeatureAsync(feature);
            }
        }

        // 移除移动指标
        graphicsOverlay.getGraphics().clear();
        // 恢复原触摸监听
        MapControl.getInstance().getMapView().setOnTouchListener(listener1);
        paning = false;
    }

    /**
     * 添加图层要素到指标地图中
     */
    private boolean moveFeatures() {
        // With nothing selected, the user gets a toast and the touch listener stays unchanged.
        if (counter == 0) {
            Toast.makeText(activity, "没有选择任何对象", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 设置触摸移动事件
        MapControl.getInstance().getMapView().setOnTouchListener(listener2);
        // 清除 2d移动指标
        graphicsOverlay.getGraphics().clear();

        // One graphic is built for each selected feature across all layers; the overlay was
        // cleared just before, so a retry does not duplicate them.
        for (Map.Entry<Long, Map<Long, com.esri.arcgisruntime.data.Feature>> entry : featureMap.entrySet()) {
            // 图层 ID
            long layerId = entry.getKey();
            // 迭代要素
            for (com.esri.arcgisruntime.data.Feature feature : entry.getValue().values()) {
                // 要素 ID
                long featureId = MapControl.getInstance().getFeatureId(feature);
                // 附加到 属性
                Map<String, Object> attres = new HashMap<>();
                attres.put("LayerId", layerId);
                attres.put("FeatureId", featureId);

                // 要素几何
                Geometry geometry1 = feature.getGeometry();
                // Working in Web Mercator lets the drag offsets, which are computed in that
                // projection, be added straight to the coordinates.
                Geometry geometry2 = GeometryEngine.project(geometry1, SpatialReferences.getWebMercator());
                com.esri.arcgisruntime.mapping.view.Graphic mGraphic = new com.esri.arcgisruntime.mapping.view.Graphic(geometry2, attres);
                // Selecting the graphic makes the overlay show it highlighted.
                mGraphic.setSelected(true);
                // 设置符号
                if (geometry1.getGeometryType() == GeometryType.POLYLINE) {
                    mGraphic.setSymbol(simpleLineSymbol);
                } else if (geometry1.getGeometryType() == GeometryType.POLYGON) {
                    mGraphic.setSymbol(simpleFillSymbol);
                } else {
                    mGraphic.setSymbol(simpleMarkerSymbol);
                }
                graphicsOverlay.getGraphics().add(mGraphic);
            }
        }
        return true;
    }

    /**
     * Changes the default map gestures for the pan phase. A press that hits a movable graphic arms
     * the move flag, a one-finger drag then shifts every graphic by the map distance under the
     * finger, and a release disarms it; drags that start elsewhere still pan the map.
     */
    public class MapViewTouchListener extends DefaultMapViewOnTouchListener {

        /**
         * Set by the identify callback in takeGraphic and cleared on finger up.
         */
        private boolean move = false;

        public MapViewTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        /**
         * Returning false without calling super turns off fling and rotate while panning graphics.
         */
        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onRotate(MotionEvent motionEvent, double degrees) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drags with more than one finger always fall through to the default handling.
            int count1 = e1.getPointerCount();
            int count2 = e2.getPointerCount();

            // distanceX and distanceY are the previous position minus the current one; for
            // example, e2 at (100,200) with distances (5,-3) gives a previous point of (105,197).
            if (move && count1 == 1 && count2 == 1) {

                // 源屏幕点（上一次滚动的位置）
                android.graphics.Point screen1 = new android.graphics.Point((int) (e2.getX() + distanceX), (int) (e2.getY() + distanceY));
                // 目标屏幕点
                android.graphics.Point screen2 = new android.graphics.Point((int) e2.getX(), (int) e2.getY());

                // 源位置
                Point loc1 = MapControl.getInstance().getMapView().screenToLocation(screen1);
                // 目标位置
                Point loc2 = MapControl.getInstance().getMapView().screenToLocation(screen2);

                // 偏移位置
                double dx = loc2.getX() - loc1.getX();
                // The offset is in map units, so graphics follow the finger at any zoom level.
                double dy = loc2.getY() - loc1.getY();

                // 图像迭代
                ListenableList<com.esri.arcgisruntime.mapping.view.Graphic> graphics = graphicsOverlay.getGraphics();

                int count = graphics.size();

                for (int i = 0; i < count; i++) {
                    moveGraphic(graphics.get(i), dx, dy);
                }
                // Returning false after moving the graphics skips super, so the map does not pan
                // during the drag.
                return false;
            }
            // Without an armed move, the default scroll handling pans the map.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * Rebuilds the geometry with every vertex shifted by (dx,dy) in Web Mercator.
         */
        private void moveGraphic(com.esri.arcgisruntime.mapping.view.Graphic graphic, double dx, double dy) {

            Geometry geom1 = GeometryEngine.project(graphic.getGeometry(), SpatialReferences.getWebMercator());

            if (geom1.getGeometryType() == GeometryType.POLYLINE) {

                Polyline polyline = ((Polyline) geom1);

                PartCollection partCollection = new PartCollection(SpatialReferences.getWebMercator());

                ImmutablePartCollection collection = polyline.getParts();
                int count = collection.size();
                for (int i = 0; i < count; i++) {
                    ImmutablePart part = collection.get(i);
                    Part part2 = new Part(SpatialReferences.getWebMercator());
                    int count2 = part.getPointCount();
                    for (int j = 0; j < count2; j++) {
                        Point pt = part.getPoint(j);
                        part2.addPoint(new Point(pt.getX() + dx, pt.getY() + dy, SpatialReferences.getWebMercator()));
                    }
                    partCollection.add(part2);
                }

                Polyline temp = new Polyline(partCollection);
                // Since polyline is the Web Mercator projection, projecting back to its spatial
                // reference leaves the result in Web Mercator.
                graphic.setGeometry((Polyline) GeometryEngine.project(temp, polyline.getSpatialReference()));
            } else if (geom1.getGeometryType() == GeometryType.POLYGON) {
                Polygon polygon = ((Polygon) geom1);

                PartCollection partCollection = new PartCollection(SpatialReferences.getWebMercator());

                ImmutablePartCollection collection = polygon.getParts();
                int count = collection.size();
                for (int i = 0; i < count; i++) {
                    ImmutablePart part = collection.get(i);
                    Part part2 = new Part(SpatialReferences.getWebMercator());
                    int count2 = part.getPointCount();
                    for (int j = 0; j < count2; j++) {
                        Point pt = part.getPoint(j);
                        part2.addPoint(new Point(pt.getX() + dx, pt.getY() + dy, SpatialReferences.getWebMercator()));
                    }
                    partCollection.add(part2);
                }

                Polygon temp = new Polygon(partCollection);
                graphic.setGeometry((Polygon) GeometryEngine.project(temp, polygon.getSpatialReference()));

            } else if (geom1.getGeometryType() == GeometryType.MULTIPOINT) {
                PointCollection points = new PointCollection(SpatialReferences.getWebMercator());
                for (Point pt : ((Multipoint) geom1).getPoints()) {
                    points.add(new Point(pt.getX() + dx, pt.getY() + dy, SpatialReferences.getWebMercator()));
                }
                // Multipoint, envelope and point results are stored straight in Web Mercator
                // without a final projection.
                graphic.setGeometry(new Multipoint(points));
            } else if (geom1.getGeometryType() == GeometryType.ENVELOPE) {
                Envelope env = (Envelope) geom1;
                graphic.setGeometry(new Envelope(env.getXMin() + dx, env.getYMin() + dy, env.getXMax() + dx, env.getYMax() + dy, SpatialReferences.getWebMercator()));
            } else {
                // Any type not matched above is cast to Point.
                Point pt = ((Point) geom1);
                graphic.setGeometry(new Point(pt.getX() + dx, pt.getY() + dy, SpatialReferences.getWebMercator()));
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // If takeGraphic reports the tap as handled, default press handling is skipped.
            if (takeGraphic(e)) return false;
            return super.onDown(e);
        }

        @Override
        public boolean onUp(MotionEvent e) {
            // Clearing the flag means each new drag must start on a graphic to move anything.
            move = false;
            return super.onUp(e);
        }

        private boolean takeGraphic(MotionEvent e) {
            android.graphics.Point point = new android.graphics.Point((int) e.getX(), (int) e.getY());
            // This looks for at most 2 graphics within a 10-pixel tolerance of the touch, on this
            // overlay only.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, point, 10, false, 2);
            // The result arrives later, so move is set only after the identify finishes; scroll
            // events before that still pan the map.
            identifyGraphic.addDoneListener(new Runnable() {
                public void run() {
                    try {
                        IdentifyGraphicsOverlayResult result = identifyGraphic.get();
                        if (!result.getGraphics().isEmpty()) {
                            move = true;
                        }
                    } catch (Exception e) {

                    }
                }
            });
            // The return value comes from the default single-tap handling, not from the identify
            // result.
            return super.onSingleTapConfirmed(e);
        }
    }


    /**
     * Lets the owner react when the panel closes, whether or not the moves were saved.
     */
    public interface ToolsMoveFeatureDialogListener {
        void onClosed();
    }
}
