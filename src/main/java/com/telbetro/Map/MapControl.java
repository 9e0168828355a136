/*
 * Owns the project's 2D map view and its optional 3D scene view, and routes what the user does on
 * them. The constructor builds the basemap, the scene when 3D is enabled, and the 2D touch
 * listener. init must run next: it restores the saved viewpoint, starts GPS and sensors, and
 * creates the sketch editor, LayerControl and location overlay that the touch handlers and most
 * public methods use. Taps go to point export, feature identification or icon identification, or
 * to MySketchEditor while sketching. GPS and heading callbacks move the location markers and
 * navigation line, and cutGeometry and fillGeometry rewrite overlapping polygons in a feature
 * table and its backup database.
 */
package com.telbetro.Map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.ProximityResult;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.ArcGISTiledElevationSource;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.ElevationSource;
import com.esri.arcgisruntime.mapping.Surface;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.DefaultSceneViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.telbetro.Algorithm.FileTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Platform.GPS;
import com.telbetro.Platform.Sensors;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.IconUtil;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.torravex.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * The constructor stores itself in a static field, so getInstance returns the most recently
 * constructed MapControl. Several methods reach the views through that static reference rather
 * than through this.
 */
public class MapControl {
    private MapView mapView = null;
    private SceneView sceneView = null;
    /**
     * Padding passed to setViewpointGeometryAsync when the four-argument location method fits the
     * map to a rectangle.
     */
    public static final double viewpointPadding = 1700;
    private LayerControl layerControl = null;
    /**
     * When false, 2D taps skip feature identification and fall through to icon identification, and
     * scene taps only reach the default handler.
     */
    private boolean mapTouch = true;
    /**
     * True only while a scene has been built on sceneView and the view is running. setScale,
     * location, pause, resume, reInit and initLocationInfo check it before touching the scene
     * view.
     */
    public boolean showScene = false;

    /**
     * Stores the current centre and scale as JSON in ViewPoint.ini in the project folder, which
     * init reads back. Any failure, including a missing current project or a write error, is
     * silently ignored.
     */
    public void saveParam()
    {
        try {

            Viewpoint currentViewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
            FileTool.writeData(ProjectManager.getCurrentProject().getProjectPath()+"/ViewPoint.ini",
                    currentViewpoint.toJson().getBytes());
        }catch (Exception e)
        {

        }
    }

    /**
     * Builds the same scene the constructor builds, for a scene view that the constructor left
     * paused, then loads scene layers and resumes the view. The showScene check makes a second
     * call do nothing until closeThreeDimensionMode runs.
     */
    public void openThreeDimensionMode()
    {
            if (sceneView != null && showScene == false) {
                final ArcGISScene scene = new ArcGISScene(new Basemap(OnlineMap.createMap(0)));
                ArcGISTiledElevationSource elevationSource = new ArcGISTiledElevationSource(
                        "https://elevation3d.arcgis.com/arcgis/rest/services/WorldElevation3D/Terrain3D/ImageServer");
                List<ElevationSource> arrayList = new ArrayList<ElevationSource>();
                arrayList.add(elevationSource);
                Surface surface = new Surface(arrayList);
                scene.setBaseSurface(surface);
                sceneView.setScene(scene);
                sceneView.setOnTouchListener(new DefaultSceneViewOnTouchListener(sceneView){
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // While the 2D view is active, scene taps are consumed and nothing is
                        // identified.
                        if (MapControl.this.getDimension() == 2)
                            return true;
                        android.graphics.Point screenCoord = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
                        // The base-surface hit is projected to Web Mercator so that
                        // identifyFeatures can pad its x and y by map units, as it does for 2D
                        // taps.
                        Point point = (Point) GeometryEngine.project(sceneView.screenToBaseSurface(screenCoord), SpatialReferences.getWebMercator());

                        if (isExportingPoint) {
                            getPointExportTool().singleTap(screenCoord);
                        } else if (mapTouch && selectMode == SelectMode.SINGLE_SELECT) {
                            identifyFeatures(point, false, false);

                        } else if (mapTouch && selectMode == SelectMode.MULTI_SELECT) {
                            identifyFeatures(point, true, false);
                        }

                        return super.onSingleTapConfirmed(e);
                    }
                });
                // Scene layers come from LayerControl, so init must have run before this call or
                // layerControl is still null.
                layerControl.initSceneLayer();
                sceneView.resume();
                showScene = true;
            }
    }
    /**
     * Only pauses the view and clears the flag. The scene stays attached, and a later
     * openThreeDimensionMode replaces it with a new one.
     */
    public void closeThreeDimensionMode()
    {
        if(sceneView != null&& showScene == true) {
            sceneView.pause();
            showScene = false;
        }
    }


    /**
     * Kept so that resumeListener can reattach it after another touch listener has replaced it on
     * the map view.
     */
    private DefaultMapViewOnTouchListener dListener;

    /**
     * Registers the runtime license, builds the scene when 3D is enabled, then the 2D map, the
     * global request headers and the touch listener. Project data is not loaded here; that is left
     * to init.
     */
    @SuppressLint("ClickableViewAccessibility")
    public MapControl(MapView mapView,final SceneView sceneView, Context context) {
        this.context = context;
        instance = this;
        this.mapView = mapView;
        this.sceneView = sceneView;
        //注册AP证书
        ArcGISRuntimeEnvironment.setLicense("YOUR_ARCGIS_LICENSE_KEY");

        // The scene is set up only when three-dimensional display is enabled in the settings.
        // Otherwise the scene view is paused and showScene stays false, so pause and resume
        // leave it alone.
        if(sceneView != null)
        {
            //判断是否开启三维
            if(SystemManager.getShowThreeDimension()) {
                sceneView.setVisibility(View.VISIBLE);
                sceneView.setAttributionTextVisible(false);
                // The scene uses the same online basemap as the 2D map, plus a tiled world
                // elevation source as its base surface.
                final ArcGISScene scene = new ArcGISScene(new Basemap(OnlineMap.createMap(0)));
                ArcGISTiledElevationSource elevationSource = new ArcGISTiledElevationSource(
                        "https://elevation3d.arcgis.com/arcgis/rest/services/WorldElevation3D/Terrain3D/ImageServer");
                List<ElevationSource> arrayList = new ArrayList<ElevationSource>();
                arrayList.add(elevationSource);
                Surface surface = new Surface(arrayList);
                scene.setBaseSurface(surface);
                sceneView.setScene(scene);
                sceneView.setOnTouchListener(new DefaultSceneViewOnTouchListener(sceneView){
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (MapControl.this.getDimension() == 2)
                            return true;
                        android.graphics.Point screenCoord = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
                        Point point = (Point) GeometryEngine.project(sceneView.screenToBaseSurface(screenCoord), SpatialReferences.getWebMercator());

                        if (isExportingPoint) {
                            getPointExportTool().singleTap(screenCoord);
                        } else if (mapTouch && selectMode == SelectMode.SINGLE_SELECT) {
                            identifyFeatures(point, false, false);

                        } else if (mapTouch && selectMode == SelectMode.MULTI_SELECT) {
                            identifyFeatures(point, true, false);
                        }

                        return super.onSingleTapConfirmed(e);
                    }
                });
                showScene = true;
            }
            else
            {
                sceneView.pause();
            }
        }

        // Static rendering mode is set for point, polyline and polygon feature layers on the load
        // settings before the map is attached to the view.
        ArcGISMap map = new ArcGISMap(new Basemap(OnlineMap.createMap(0)));
        map.getLoadSettings().setPreferredPointFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);
        map.getLoadSettings().setPreferredPolylineFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);
        map.getLoadSettings().setPreferredPolygonFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);

        // A referer header is placed on the global request configuration, so every later runtime
        // request made by the app carries it.
        RequestConfiguration requestConfiguration = RequestConfiguration.getGlobalRequestConfiguration();
        Map<String,String> requestHeaders = new HashMap();
        requestHeaders.put("referer", "https://androidapp");
        requestConfiguration.setHeaders(requestHeaders);
        //set global request configuration
        RequestConfiguration.setGlobalRequestConfiguration(requestConfiguration);

        mapView.setMap(map);

        //如果开启了三维，2D 视图设置固定点后，3D视图自动更新
        if(showScene)
        {
            // Registered only when the scene was built in this constructor; each 2D viewpoint
            // change is copied to the scene view. A scene enabled later through
            // openThreeDimensionMode gets no such listener.
            mapView.addViewpointChangedListener(v ->{
                Viewpoint viewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
                if(viewpoint!=null)
                    sceneView.setViewpoint(viewpoint);
            });
        }

        // Every gesture is ignored while dimension is 3. Sketch editing and vertex catching take
        // precedence over navigation and selection, and the scale lock preference can block zoom
        // gestures.
        dListener = new DefaultMapViewOnTouchListener(context, mapView) {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if(getDimension() == 3)
                    return false;
                // When not catching vertices, the sketch editor gets the drag first. If it
                // consumes the drag, for example to move a vertex, the map does not pan.
                if (!isCatchVertex && mySketchEditor.onScroll(e1, e2, distanceX, distanceY)) {
                    return false;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if(getDimension() == 3)
                    return false;
                if (!isCatchVertex && mySketchEditor.onFling(e1, e2, velocityX, velocityY)) {
                    return false;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                if(getDimension() == 3)
                    return true;
                // While sketching, down events go to the editor so that it can begin vertex drags.
                if (mySketchEditor.isEditing()) {
                    return mySketchEditor.onDown(e);
                } else {
                    return super.onDown(e);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if(getDimension() == 3)
                    return true;
                // While sketching, a tap either snaps to a nearby existing vertex in catch mode or
                // is handled by the editor. Selection is never attempted then.
                if (mySketchEditor.isEditing()) {
                    if (isCatchVertex)
                        catchVertex(e);
                    else
                        mySketchEditor.onSingleTapConfirmed(e);
                    return true;
                } else {

                    android.graphics.Point screenCoord = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
                    Point point = mapView.screenToLocation(screenCoord);

                    // Order of precedence: point export first, then single or multi feature
                    // selection when map touch is on, and otherwise graphic icons such as photos
                    // or multimedia.
                    if (isExportingPoint) {
                        getPointExportTool().singleTap(screenCoord);
                    } else if (mapTouch && selectMode == SelectMode.SINGLE_SELECT) {
                        identifyFeatures(point, false, false);

                    } else if (mapTouch && selectMode == SelectMode.MULTI_SELECT) {
                        identifyFeatures(point, true, false);
                    } else {
                        // 识别 图标
                        identifyGraphics(e);
                    }


                    return super.onSingleTapConfirmed(e);
                }
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if(getDimension() == 3)
                    return;
                // Long press only identifies in single-select mode outside sketching. It passes
                // isLongPress so that the listener's longPressFeature decides whether the feature
                // is selected.
                if (!mySketchEditor.isEditing()) {
                    if (mapTouch && selectMode == SelectMode.SINGLE_SELECT) {
                        android.graphics.Point screenCoord = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
                        Point point = mapView.screenToLocation(screenCoord);
                        identifyFeatures(point, false, true);
                    }
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if(getDimension() == 3)
                    return true;
                // Any stored scale_lock value other than -1 consumes the gesture. This blocks
                // pinch zoom here and in onScale, and also double-tap and two-finger-tap zoom.
                final int value = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
                if (value == -1) {
                    return super.onScaleBegin(detector);
                } else {
                    return true;
                }
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if(getDimension() == 3)
                    return true;
                final int value = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
                if (value == -1) {
                    return super.onScale(detector);
                } else {
                    return true;
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if(getDimension() == 3)
                    return true;
                final int value = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
                if (value == -1) {
                    return super.onDoubleTap(e);
                } else {
                    return true;
                }
            }

            @Override
            public boolean onMultiPointerTap(MotionEvent e) {
                if(getDimension() == 3)
                    return true;
                final int value = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
                if (value == -1) {
                    return super.onMultiPointerTap(e);
                } else {
                    return true;
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning false leaves single taps to onSingleTapConfirmed.
                return false;
            }
        };
        dListener.setPinchToZoomGestureDetector(null);
        mapView.setOnTouchListener(dListener);
        mapView.setAttributionTextVisible(false);
    }


    /**
     * Holds 2 or 3 and is set only by switch2D3D. Every 2D gesture handler and both scene tap
     * handlers check it.
     */
    private int dimension = 2;//2代表2D，3代表3D

    /**
     * Set by the constructor and never cleared.
     */
    private static MapControl instance = null;

    public static MapControl getInstance() {
        return instance;
    }

    public LayerControl getLayerControl() {
        return layerControl;
    }

    public enum SelectMode {
        NO_SELECT, SINGLE_SELECT, MULTI_SELECT;
    }

    /**
     * Preference keys. An absent or -1 scale_lock value means unlocked; any other value locks the
     * scale. scale_lock_scale then holds the scale to keep.
     */
    public static final String SCALE_LOCK = "scale_lock";
    public static final String SCALE_LOCK_SCALE = "scale_lock_scale";

    private SelectMode selectMode = SelectMode.NO_SELECT;

    /**
     * Switching to NO_SELECT also stops the sketch editor, so init must have created it before
     * this is called.
     */
    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
        if (selectMode == SelectMode.NO_SELECT) {
            mySketchEditor.stop();
        }
    }

    /**
     * Identification callbacks. foucsFeature and longPressFeature return whether the hit feature
     * should be selected on its layer. multiSelectFeature reports each toggle. lostFoucsFeature
     * fires when a single-select tap hits nothing, and clearSelection fires from cancelIdentify.
     */
    public interface MapControlEventListener {
        boolean foucsFeature(long layerId, Feature feature);

        boolean longPressFeature(long layerId, Feature feature);

        void lostFoucsFeature();

        void clearSelection();

        void multiSelectFeature(long layerId, Feature feature, boolean selected);
    }

    private MapControlEventListener mapControlEventListener;

    public void setMapControlEventListener(MapControlEventListener mapControlEventListener) {
        this.mapControlEventListener = mapControlEventListener;
    }

    public MapControlEventListener getMapControlEventListener() {
        return mapControlEventListener;
    }

    /**
     * Icon tap callbacks. The one-argument form receives project photo ids; the two-argument form
     * receives layer and feature ids of multimedia graphics.
     */
    public interface MultiMediaIconTouchListener {

        void selectGraphic(long multiMediaId);

        void selectGraphic(long layerId, long multiMediaId);
    }

    private MultiMediaIconTouchListener mediaIconTouchListener;

    public void setMultiMediaIconTouchListener(MultiMediaIconTouchListener mediaIconTouchListener) {
        this.mediaIconTouchListener = mediaIconTouchListener;
    }

    /**
     * Pairs a feature layer with its LayerControl id for the layer-by-layer query chain in
     * queryFeature.
     */
    class FeatureLayerBean {
        FeatureLayer featureLayer;
        long layerId;
    }

    class GPSStatusChangeListener implements GPS.GPSStatusChangeListener {
        @Override
        public void onLocationChanged() {

            // Both location markers move to each new fix, as WGS84 with altitude. A marker that is
            // still null because its symbol is loading is skipped.
            final Location location = GPS.getLocation();
            if (location != null) {
                Point point = null;

                point = new Point(location.getLongitude(), location.getLatitude(), location.getAltitude(), SpatialReferences.getWgs84());
                if (locationGraphic != null){
                    locationGraphic.setGeometry(point);
                }
                if (sceneLocationGraphic != null){
                    sceneLocationGraphic.setGeometry(point);
                }
                // During navigation the line is rebuilt from the new fix to destPoint, so it
                // follows the user.
                if (isNavi){
                    PointCollection pts = new PointCollection(SpatialReferences.getWgs84());
                    pts.add(point);
                    pts.add(MapControl.this.destPoint);
                    if (naviGraphic != null){
                        naviGraphic.setGeometry(new Polyline(pts));
                    }

                }
            }
        }

        @Override
        public void onGPSDisabled() {

        }

        @Override
        public void onGPSEnabled() {

        }

        @Override
        public void onSatelliteCountChanged() {

        }
    }

    class SensorChangeListener implements Sensors.SensorChangeListener {
        @Override
        public void onChanged(float heading) {
            // Rotates both markers to the compass heading. Their symbols use MAP angle alignment,
            // set in initLocationInfo, so the angle stays tied to the map when the map rotates.
            if (locationGraphic != null) {
                PictureMarkerSymbol s = (PictureMarkerSymbol) locationGraphic.getSymbol();
                s.setAngle(heading);
            }
            if (sceneLocationGraphic != null){
                PictureMarkerSymbol s = (PictureMarkerSymbol) sceneLocationGraphic.getSymbol();
                s.setAngle(heading);
            }
        }
    }

    /**
     * Clamps the scale to the range from 10 to OnlineMap.SCALES[0]; for example, 5 becomes 10. The
     * map is recentred on the location under its current screen centre. A shown scene keeps its
     * camera heading, pitch and roll, and takes its distance from the height of the 2D viewpoint
     * extent.
     */
    public void setScale(double scale) {
        double min_scale = 10;
        double max_scale = OnlineMap.SCALES[0];
        if (scale < min_scale)
            scale = min_scale;
        if (scale > max_scale)
            scale = max_scale;
        int x = (int) (0.5f * mapView.getWidth());
        int y = (int) (0.5f * mapView.getHeight());
        android.graphics.Point screenCoord = new android.graphics.Point(x, y);
        Point point = mapView.screenToLocation(screenCoord);
        mapView.setViewpointCenterAsync(point, scale);
        if (showScene){
            Viewpoint viewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
            Envelope env = viewpoint.getTargetGeometry().getExtent();
            Camera camera = MapControl.getInstance().getSceneView().getCurrentViewpointCamera();
            double heading = camera.getHeading();//水平方向偏移
            double pitch = camera.getPitch();//俯仰角度
            double roll = camera.getRoll();//横向旋转角度
            Camera camMercator = new Camera(point, env.getHeight(), heading, pitch, roll);
            sceneView.setViewpointCameraAsync(camMercator);
        }
    }

    /**
     * Null until the first init. Whether it is null decides if init sets the map's initial
     * viewpoint and applies the scale lock.
     */
    Viewpoint viewPoint = null;

    /**
     * Must run after the constructor and before any user interaction, because it creates the
     * sketch editor and LayerControl that the touch handlers call.
     */
    public void init(Context context, boolean isOffline) {
        byte[] bytes = FileTool.readData(ProjectManager.getCurrentProject().getProjectPath()+"/ViewPoint.ini");
        // First init: use the viewpoint saved in ViewPoint.ini, or else (0,0) in WGS84 at
        // OnlineMap.SCALES[0], the largest scale setScale allows. A scale lock keeps the centre
        // but replaces the scale with the stored lock scale.
        if (viewPoint == null) {
            try {
                if (bytes != null)
                     viewPoint = Viewpoint.fromJson(new String(bytes));
            } catch (Exception ignored) {
            }

            if (viewPoint == null) {
                Point p = new Point(0, 0, SpatialReferences.getWgs84());
                viewPoint = new Viewpoint(p, OnlineMap.SCALES[0]);
            }
            int value = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
            if (value != -1) {
                double scale = SharedPreferencesUtil.getInstance(context).getFloatSP(SCALE_LOCK_SCALE);
                Point p = viewPoint.getTargetGeometry().getExtent().getCenter();
                viewPoint = new Viewpoint(p, (float) (scale));
            }
            mapView.getMap().setInitialViewpoint(viewPoint);
        }
        else
        {
            // On reInit the field is already set. A readable file replaces it; otherwise the
            // previous viewpoint is reused, and the scale lock and initial viewpoint are not
            // reapplied.
            try {
                if (bytes != null)
                    viewPoint = Viewpoint.fromJson(new String(bytes));
            } catch (Exception ignored) {
            }

            if (viewPoint == null) {
                Point p = new Point(0, 0, SpatialReferences.getWgs84());
                viewPoint = new Viewpoint(p, OnlineMap.SCALES[0]);
            }
        }
        mapView.setViewpoint(viewPoint);

        initDevices();

        initSketchEditor();


        // LayerControl is built after the sketch editor and before initLocationInfo. The overlay
        // that initLocationInfo creates is the one initFlyLoction and startNavi later draw into.
        layerControl = new LayerControl(context, mapView, sceneView, isOffline);

        initLocationInfo(context);
    }

    public void reFreshMarker() {
        layerControl.reFreshLayer();
    }

    /**
     * The first call only starts loading a marker at a fixed point. The coordinates and angle
     * given take effect from the first call after that symbol has loaded. The first two arguments
     * are used as x and y of a WGS84 point.
     */
    public void addFlyMarker(double jd, double wd,double angle)
    {
        if(flyLocation == null)
        {
            initFlyLoction();
        }
        else
        {
            Point pt = new Point(jd,wd,SpatialReferences.getWgs84());
            if(flyLocation!=null)
            {
                PictureMarkerSymbol s = (PictureMarkerSymbol) flyLocation.getSymbol();
                s.setAngle((float)angle);
            }
            flyLocation.setGeometry(pt);
        }
    }

    /**
     * Tears down the project state before init builds it again. Overlays are cleared and the
     * graphic fields nulled, so the GPS, heading and navigation code skip them until new symbols
     * load. Touch, selection, catch and identify flags return to their defaults.
     */
    public void reInit(Context context, boolean isOffline) {
        layerControl.reset();
        layerControl = null;
        trackTool.reset();
        trackTool = null;
        Sensors.unInit();
        mapView.getGraphicsOverlays().clear();
        if(showScene)
            sceneView.getGraphicsOverlays().clear();
        locationGraphic = null;
        sceneLocationGraphic = null;
        naviGraphic = null;
        desGraphic = null;
        flyLocation = null;
        mapTouch = true;
        selectMode = SelectMode.NO_SELECT;
        mySketchEditor.reset();
        isCatchVertex = false;
        isIdentifying = false;
        init(context, isOffline);
    }

    public GraphicsOverlay getGraphicsOverlay(){
        return overlay;
    }
    /**
     * The 2D overlay created in initLocationInfo. It holds the location, flight, destination and
     * navigation graphics.
     */
    GraphicsOverlay overlay;
    Graphic flyLocation;
    Graphic locationGraphic;
    GraphicsOverlay sceneLocationOverlay;
    Graphic sceneLocationGraphic;
    /**
     * The symbol loads asynchronously, so locationGraphic stays null until it resolves and GPS
     * fixes before then are dropped. The marker starts at a fixed WGS84 point until the first fix
     * moves it.
     */
    private void initLocationInfo(Context context) {

        // 添加 自定义的地理图层
        overlay = new GraphicsOverlay();
        mapView.getGraphicsOverlays().add(overlay);

        // location_icon_index picks the bitmap from IconUtil.location_icons; changeLocationIcon
        // reads the same key.
        int locationIocnIndex = SharedPreferencesUtil.getInstance(context).getIntSP("location_icon_index");
        Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, IconUtil.location_icons[locationIocnIndex]);
        ListenableFuture<PictureMarkerSymbol> future = PictureMarkerSymbol.createAsync(new BitmapDrawable(res, bitmap));
        future.addDoneListener(()->{
            try {
                PictureMarkerSymbol s = future.get();
                s.setHeight(22);
                s.setWidth(22);
                s.setAngle(0.0f);
                s.setAngleAlignment(MarkerSymbol.AngleAlignment.MAP);
                Point p = new Point(104.063357106063,30.659885091678, SpatialReferences.getWgs84());
                locationGraphic = new Graphic(p, s);
                overlay.getGraphics().add(locationGraphic);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        // The scene gets its own symbol, graphic and overlay, since graphics are not shared
        // between views.
        if (showScene){
            sceneLocationOverlay = new GraphicsOverlay();
            sceneView.getGraphicsOverlays().add(sceneLocationOverlay);
            ListenableFuture<PictureMarkerSymbol> future2 = PictureMarkerSymbol.createAsync(new BitmapDrawable(res, bitmap));
            future2.addDoneListener(()->{
                try {
                    PictureMarkerSymbol s2 = future2.get();
                    s2.setHeight(22);
                    s2.setWidth(22);
                    s2.setAngle(0.0f);
                    s2.setAngleAlignment(MarkerSymbol.AngleAlignment.MAP);
                    Point p2 = new Point(104.063357106063,30.659885091678, SpatialReferences.getWgs84());
                    sceneLocationGraphic = new Graphic(p2, s2);
                    sceneLocationOverlay.getGraphics().add(sceneLocationGraphic);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
        }


        // Creates the TrackTool for this project. reInit nulls it so that it is rebuilt here.
        getTrackTool();
    }
    /**
     * The null check inside the done listener stops a second marker being added when addFlyMarker
     * calls this again before the first symbol has resolved.
     */
    private void initFlyLoction()
    {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext().getResources(), R.mipmap.feiji_img);
            BitmapDrawable drawable = new BitmapDrawable(MyApplication.getInstance().getApplicationContext().getResources(),bitmap);
            ListenableFuture<PictureMarkerSymbol> future = PictureMarkerSymbol.createAsync(new BitmapDrawable(MyApplication.getInstance().getApplicationContext().getResources(), bitmap));
            future.addDoneListener(()->{
                if (flyLocation != null) {
                    return;
                }
                PictureMarkerSymbol s = new PictureMarkerSymbol(drawable);
                s.setHeight(22);
                s.setWidth(22);
                s.setAngle(0.0f);
                s.setAngleAlignment(MarkerSymbol.AngleAlignment.MAP);
                Point p = new Point(104.063357106063,30.659885091678, SpatialReferences.getWgs84());
                flyLocation = new Graphic(p, s);
                overlay.getGraphics().add(flyLocation);
            });

        }catch (Exception e)
        {

        }
    }


    /**
     * Swaps the marker symbol for the icon now chosen in preferences. Both markers receive the
     * same resolved symbol object, sized 22 by 22.
     */
    public void changeLocationIcon() {
        Context context = MyApplication.getInstance().getApplicationContext();
        final Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int locationIocnIndex = SharedPreferencesUtil.getInstance(context).getIntSP("location_icon_index");
        Bitmap bitmap = BitmapFactory.decodeResource(res, IconUtil.location_icons[locationIocnIndex]);
        ListenableFuture<PictureMarkerSymbol> future = PictureMarkerSymbol.createAsync(new BitmapDrawable(res, bitmap));
        future.addDoneListener(()->{
            try {
                if (locationGraphic != null) {
                    PictureMarkerSymbol s = future.get();
                    s.setHeight(22);
                    s.setWidth(22);
                    locationGraphic.setSymbol(s);
                }
                if (sceneLocationGraphic != null){
                    PictureMarkerSymbol s = future.get();
                    s.setHeight(22);
                    s.setWidth(22);
                    sceneLocationGraphic.setSymbol(s);
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    public MapView getMapView() {
        return mapView;
    }

    public SceneView getSceneView(){
        return sceneView;
    }

    /**
     * Disposes the map view, and the scene view whenever one was passed in, even if its scene was
     * never shown.
     */
    public void destroy() {
        mapView.dispose();
        if (sceneView != null)
            sceneView.dispose();
    }

    /**
     * The scene view is paused and resumed only while showScene is true, so a scene view that the
     * constructor left paused stays paused.
     */
    public void pause() {
        mapView.pause();
        if (showScene)
            sceneView.pause();
    }

    public void resume() {
        mapView.resume();
        if (showScene)
            sceneView.resume();
    }

    public void setMapTouch(boolean mapTouch) {
        this.mapTouch = mapTouch;
    }

    /**
     * In 2D the map recentres at its current scale. In 3D with a shown scene, the camera looks at
     * the point from 10000 metres with heading 0 and pitch 75. Runtime errors show a short toast
     * instead of propagating.
     */
    public void location(double jd, double wd, double h) {
        try {
            Point point = new Point(jd, wd, h, SpatialReferences.getWgs84());
            if(dimension == 2)
                mapView.setViewpointCenterAsync(point, mapView.getMapScale());
            else if(showScene) {
                Camera camera2 = new Camera(point, 10000, 0, 75,0.0);
                sceneView.setViewpointCameraAsync(camera2);
            }
        } catch (ArcGISRuntimeException e) {
            ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(), "定位失败");

        }
    }

    /**
     * The level is clamped to 1..19 and mapped to OnlineMap.SCALES[level - 1]; for example, level
     * 25 becomes 19 and uses SCALES[18]. With a scale lock the map only recentres.
     */
    public void location(double x, double y, int level) {
        if (level < 1) {
            level = 1;
        }
        if (level > 19) {
            level = 19;
        }

        int value = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
        if (value == -1) {
            mapView.setViewpointCenterAsync(new Point(x, y, SpatialReferences.getWgs84()), OnlineMap.SCALES[level - 1]);
        } else {
            mapView.setViewpointCenterAsync(new Point(x, y, SpatialReferences.getWgs84()), mapView.getMapScale());
        }
    }

    private Context context;

    /**
     * Builds a WGS84 rectangle spanning x1..x2 and y1..y2 and fits the map to it with
     * viewpointPadding. With a scale lock it only centres on the rectangle at the stored lock
     * scale.
     */
    public void location(double x1, double x2, double y1, double y2) {
        PointCollection pc = new PointCollection(SpatialReferences.getWgs84());
        pc.add(x1, y2);
        pc.add(x2, y2);
        pc.add(x2, y1);
        pc.add(x1, y1);
        Polygon geometry = new Polygon(pc);
        int value = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
        if (value == -1) {
            MapControl.getInstance().getMapView().setViewpointGeometryAsync(geometry, viewpointPadding);
        } else {
            MapControl.getInstance().getMapView().setViewpointCenterAsync(geometry.getExtent().getCenter(), SharedPreferencesUtil.getInstance(context).getFloatSP(SCALE_LOCK_SCALE));
        }

    }

    public MySketchEditor getMySketchEditor() {
        return mySketchEditor;
    }

    MySketchEditor mySketchEditor;

    /**
     * Called by every init, so a reference from getMySketchEditor taken before reInit no longer
     * points at the live editor.
     */
    public void initSketchEditor() {
        mySketchEditor = new MySketchEditor(mapView);
    }


    public boolean isSketchEditing() {
        return mySketchEditor.isEditing();
    }

    public boolean isSketchValid() {
        return mySketchEditor.isGeometryValid();
    }

    /**
     * When true, sketch taps snap through catchVertex, and sketch drags are not offered to the
     * editor, so the map pans instead.
     */
    boolean isCatchVertex = false;

    public void setSketchEditorCatchVertex(boolean isCatchVertex) {
        this.isCatchVertex = isCatchVertex;
    }

    public void setSketchEditorTouch(boolean isTouch) {
        mySketchEditor.setTouch(isTouch);
    }

    public void startEdit(int editMode) {
        startEdit(editMode, false);
    }

    public void startEdit(int editMode, boolean isContinue) {
        mySketchEditor.start(editMode,isContinue);
        // Starting an edit always leaves vertex-catch mode.
        isCatchVertex = false;
    }

    // 传入的点内部转为墨卡托后追加
    public void addEditPoint(Point point) {
        // Ignored unless a sketch is active.
        if (mySketchEditor.isEditing()) {
            Point temp = (Point) GeometryEngine.project(point, SpatialReferences.getWebMercator());
            mySketchEditor.append(temp);
        }
    }

    /**
     * Appends the map location at the view's centre pixel. Nothing happens unless a sketch is
     * active.
     */
    public void addCrossPoint() {
        if (mySketchEditor.isEditing()) {
            int x = (int) (0.5f * mapView.getWidth());
            int y = (int) (0.5f * mapView.getHeight());
            Point point = mapView.screenToLocation(new android.graphics.Point(x, y));
            mySketchEditor.append(point);
        }
    }

    /**
     * Uses the current fix, falling back to the last known one. Returns false when no sketch is
     * active or no location exists.
     */
    public Boolean addGPSPoint() {
        if (mySketchEditor.isEditing()) {
            Location locaction = null;
            if (GPS.getLocation() != null) {
                locaction = GPS.getLocation();
            } else if (GPS.getLastKnownLocation() != null) {
                locaction = GPS.getLastKnownLocation();
            }
            return addGPSPoint(locaction);
        }
        return false;
    }

    /** Appends the given fix; the GPS stream passes its own, which GPS may not have received yet. */
    public Boolean addGPSPoint(Location locaction) {
        if (mySketchEditor.isEditing() && locaction != null) {
            // The fix is projected into the map view's spatial reference before it is appended.
            // The map then recentres on it at level 18, which is SCALES[17], unless the scale is
            // locked.
            Point point = (Point) GeometryEngine.project(new Point(locaction.getLongitude(), locaction.getLatitude(), SpatialReferences.getWgs84()), mapView.getSpatialReference());
            mySketchEditor.append(point);
            //自动定位
            location(locaction.getLongitude(), locaction.getLatitude(), 18);
            return true;
        }
        return false;
    }

    public void upsideDown() {
        mySketchEditor.reverse();
    }

    public void stopEdit() {
        mySketchEditor.stop();
    }

    public void undoEdit() {
        mySketchEditor.undo();
    }

    public void redoEdit() {
        mySketchEditor.redo();
    }

    public void resetEdit() {
        mySketchEditor.reset();
    }

    public Geometry getGeometry() {
        return mySketchEditor.getGeometry();
    }

    public Point getDestPoint(){
        return mySketchEditor.getFinalDrawPoint();
    }


    /**
     * GPS is started before its listener can receive fixes. Both listeners write into the marker
     * fields, which stay null until initLocationInfo's symbols load.
     */
    public void initDevices() {
        GPS.init();
        GPS.addGPSStatusChangeListener(new GPSStatusChangeListener());
        GPS.start();

        Sensors.init();
        Sensors.addListener(new SensorChangeListener());
    }

    /**
     * Returns the fid attribute when it is stored as a Long. A missing attribute, or another type
     * that makes the cast throw, gives -1.
     */
    public long getFeatureId(Feature feature) {
        if (feature.getAttributes().containsKey("fid")) {
            try {
                long fid = (long) feature.getAttributes().get("fid");
                return fid;
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    /**
     * Serialises the scale, the rotation and the map location of the centre pixel. The Longitude
     * and Latitude keys hold x and y in the map's spatial reference, whose wkid is saved alongside
     * so setMapStatus can rebuild the point. Returns an empty string if building the JSON fails.
     */
    public String getMapStatus() {
        double scale = mapView.getMapScale();
        double rotate = mapView.getMapRotation();

        int x = (int) (0.5f * mapView.getWidth());
        int y = (int) (0.5f * mapView.getHeight());
        Point point = mapView.screenToLocation(new android.graphics.Point(x, y));
        double longitude = point.getX();
        double latitude = point.getY();
        int wkid = point.getSpatialReference().getWkid();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MapScale", scale);
            jsonObject.put("MapRotate", rotate);
            jsonObject.put("Longitude", longitude);
            jsonObject.put("Latitude", latitude);
            jsonObject.put("Wkid", wkid);

            return jsonObject.toString(1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rotation is always applied; the scale is applied only without a scale lock. Malformed JSON
     * or a missing key throws during parsing, before any view change, and is ignored.
     */
    public void setMapStatus(String status) {
        try {
            JSONObject jsonObject = new JSONObject(status);
            double scale = jsonObject.getDouble("MapScale");
            double rotate = jsonObject.getDouble("MapRotate");
            double longitude = jsonObject.getDouble("Longitude");
            double latitude = jsonObject.getDouble("Latitude");
            int wkid = jsonObject.getInt("Wkid");

            Point point = new Point(longitude, latitude, SpatialReference.create(wkid));

            mapView.setViewpointRotationAsync(rotate);

            int value = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
            if (value == -1) {
                mapView.setViewpointCenterAsync(point, scale);
            } else {
                mapView.setViewpointCenterAsync(point, mapView.getMapScale());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears the selection on every feature layer, whatever its select or lock state, then tells
     * the listener.
     */
    public void cancelIdentify() {
        for (FeatureLayer featureLayer : layerControl.getFeatureLayerList()) {
            featureLayer.clearSelection();
        }

        if (mapControlEventListener != null) {
            mapControlEventListener.clearSelection();
        }
    }

    /**
     * Walks the query results one feature at a time. The next step starts only from the done
     * listener of the current update or delete, so table edits never overlap. Features that do not
     * touch the cutting geometry are skipped. The others keep only their difference with it and
     * are deleted when nothing remains. Each change goes to the backup database synchronously
     * before the table. After the last result, the new feature is added, and doneLoadingAction
     * runs once that add completes.
     */
    private void cutGeometry2(Iterator<Feature> iterator, Geometry geometry, FeatureTable featureTable, Feature feature, long layerId, Runnable doneLoadingAction) {
        if (iterator.hasNext()) {
            Feature tempFeature = iterator.next();
            Geometry targetFeatureGeometry = tempFeature.getGeometry();

            Logger.getInstance().debug(getFeatureId(tempFeature) + "");

            // For example, an existing square spanning x 0..10, cut by a square spanning x 5..15
            // over the same y range, keeps the strip from 0 to 5.
            if (!GeometryEngine.contains(targetFeatureGeometry, geometry) && !GeometryEngine.intersects(targetFeatureGeometry, geometry)) {
                cutGeometry2(iterator, geometry, featureTable, feature, layerId, doneLoadingAction);
            } else {

                // 获取 原要素与 裁切 要素 的差集
                Geometry cutResultGeometry = GeometryEngine.difference(targetFeatureGeometry, geometry);
                tempFeature.setGeometry(cutResultGeometry);

                if (!cutResultGeometry.isEmpty()) {
                    // 更新数据
                    MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).updateFeatureSync(tempFeature);

                    com.esri.arcgisruntime.concurrent.ListenableFuture<?> updateFeature = featureTable.updateFeatureAsync(tempFeature);
                    updateFeature.addDoneListener(() -> {
                        // Measurements are refreshed for the trimmed feature before the walk moves
                        // on.
                        FeatureMeasure.updateMeasure(layerId,tempFeature);
                        cutGeometry2(iterator, geometry, featureTable, feature, layerId, doneLoadingAction);
                    });
                } else {

                    // 删除
                    MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).deleteFeatureSync(tempFeature);
                    com.esri.arcgisruntime.concurrent.ListenableFuture<?> deleteFeature = featureTable.deleteFeatureAsync(tempFeature);
                    deleteFeature.addDoneListener(() -> {
                        cutGeometry2(iterator, geometry, featureTable, feature, layerId, doneLoadingAction);
                    });
                }
            }
        } else {

            MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).addFeatureSync(feature);
            com.esri.arcgisruntime.concurrent.ListenableFuture<?> addFeatureAsync = featureTable.addFeatureAsync(feature);
            addFeatureAsync.addDoneListener(doneLoadingAction);
            // get() waits for the add to finish and logs the error message if it failed.
            try {
                addFeatureAsync.get();
            } catch (Exception e) {
                Log.e("addFeature", e.getMessage());
            }

            Logger.getInstance().debug("finished");
        }
    }

    /**
     * Queries features that meet the extent of the new feature's geometry. The geometry is
     * projected into the table's spatial reference for the overlap tests and handed to
     * cutGeometry2. A failed query is swallowed, and doneLoadingAction then never runs.
     */
    public void cutGeometry(FeatureTable featureTable, Feature feature, long layerId, Runnable doneLoadingAction) {

        Geometry geometry = feature.getGeometry();
        Envelope envelope = geometry.getExtent();

        QueryParameters query = new QueryParameters();
        query.setGeometry(envelope);

        com.esri.arcgisruntime.concurrent.ListenableFuture<FeatureQueryResult> listenableFuture = featureTable.queryFeaturesAsync(query);
        listenableFuture.addDoneListener(() -> {

            try {
                FeatureQueryResult result = listenableFuture.get();
                Iterator<Feature> iterator = result.iterator();

                Geometry geometry1 = GeometryEngine.project(geometry, featureTable.getSpatialReference());
                feature.setGeometry(geometry);
                cutGeometry2(iterator, geometry1, featureTable, feature, layerId, doneLoadingAction);
            } catch (Exception e) {

            }
        });
    }

    private void fillGeometry2(Iterator<Geometry> iterator, FeatureTable featureTable, Feature feature, long layerId, Runnable doneLoadingAction) {
        if (iterator.hasNext()) {



        } else {
            Logger.getInstance().debug("finished");
        }
    }

    /**
     * Trims the new feature instead of the existing ones: its geometry is reduced by every polygon
     * found within its extent, and the existing features are left untouched.
     */
    public void fillGeometry(FeatureTable featureTable, Feature feature, long layerId, Runnable doneLoadingAction) {

        Geometry geometry = feature.getGeometry();
        Envelope envelope = geometry.getExtent();

        QueryParameters query = new QueryParameters();
        query.setGeometry(envelope);

        com.esri.arcgisruntime.concurrent.ListenableFuture<FeatureQueryResult> listenableFuture = featureTable.queryFeaturesAsync(query);
        listenableFuture.addDoneListener(() -> {

            try {
                FeatureQueryResult result = listenableFuture.get();
                Iterator<Feature> iterator = result.iterator();

                Geometry geometry1 = GeometryEngine.project(geometry, featureTable.getSpatialReference());
                List<Geometry> geometryList = new ArrayList<>();
                geometryList.add(geometry1);

                // Each existing polygon replaces every remaining piece with its difference from
                // that polygon, dropping pieces that are empty or lie inside it. For example, a
                // new square 0..10 overlapping an existing square 5..15 becomes the strip 0..5. A
                // new square wholly inside an existing one leaves no piece.
                while (iterator.hasNext()) {
                    Feature tempFeature = iterator.next();
                    // Features are cast to Polygon, so a table with other geometry types throws,
                    // and the catch below swallows it.
                    Polygon geometry2 = (Polygon) tempFeature.getGeometry();
                    Polyline geometry3 = geometry2.toPolyline();

                    int size = geometryList.size();

                    List<Geometry> newGeometryList = new ArrayList<>();
                    for (Geometry g : geometryList) {

                        List<Geometry> geometries = new ArrayList<>();
                        geometries.add(GeometryEngine.difference(g, geometry2));

                        int subSize = geometries.size();
                        for (Geometry g2 : geometries) {
                            if(g2.isEmpty() || GeometryEngine.contains(geometry2, g2)) {
                                continue;
                            }
                            newGeometryList.add(g2);
                        }

                        if(subSize <= 0) {
                            newGeometryList.add(g);
                        }
                    }

                    geometryList = newGeometryList;
                }

                Logger.getInstance().debug("geometryList " + geometryList.size());
                // Only the first remaining piece is written, to the backup database and then the
                // table, with doneLoadingAction attached. If no piece remains, nothing is added
                // and the action never runs.
                for (Geometry g : geometryList) {
                    feature.setGeometry(g);
                    MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).addFeatureSync(feature);
                    com.esri.arcgisruntime.concurrent.ListenableFuture<?> addFeatureAsync = featureTable.addFeatureAsync(feature);
                    addFeatureAsync.addDoneListener(doneLoadingAction);
                    break;
                }
            } catch (Exception e) {

            }
        });
    }

    /**
     * Toggles tempFeature by comparing fid values with the layer's current selection. A match
     * unselects it and reports false; otherwise it reports true and selects it.
     */
    public void selectFeature(FeatureLayer featureLayer, Feature tempFeature) {

        com.esri.arcgisruntime.concurrent.ListenableFuture<FeatureQueryResult> selectedFeatures = featureLayer.getSelectedFeaturesAsync();
        selectedFeatures.addDoneListener(() -> {
            try {

                long layerId = layerControl.getLayerId(featureLayer);

                FeatureQueryResult result = selectedFeatures.get();
                Iterator<Feature> iterator = result.iterator();
                while (iterator.hasNext()) {
                    Feature feature = iterator.next();
                    long id1 = getFeatureId(feature);
                    long id2 = getFeatureId(tempFeature);

                    if (id1 == id2) {
                        // 如果之前 已经选中的 就取消选中

                        featureLayer.unselectFeature(tempFeature);

                        if (mapControlEventListener != null) {
                            mapControlEventListener.multiSelectFeature(layerId, tempFeature, false);
                        }
                        return;
                    }
                }

                if (mapControlEventListener != null) {
                    mapControlEventListener.multiSelectFeature(layerId, tempFeature, true);
                }
                featureLayer.selectFeature(tempFeature);

            } catch (Exception e) {

            }
        });
    }

    /**
     * Makes identifyFeatures ignore a new tap until the current layer chain ends. Each exit of
     * queryFeature resets it.
     */
    private boolean isIdentifying = false;

    /**
     * Queries one layer at a time, recursing from the done listener, and stops at the first
     * feature whose geometry contains or intersects the tap envelope. When the list runs out with
     * no hit, single select reports lost focus to the listener.
     */
    private void queryFeature(List<FeatureLayerBean> featureLayerList, Envelope envelope, boolean multiSelect, boolean isLongPress) {

        if (featureLayerList.isEmpty()) {
            if (!multiSelect) {
                if (mapControlEventListener != null) {
                    mapControlEventListener.lostFoucsFeature();
                }
            }
            isIdentifying = false;
            return;
        }


        // Taking layers from the end mutates the caller's list, so the last layer in
        // LayerControl's order is queried first. identifyFeatures builds a fresh list for each
        // tap.
        FeatureLayerBean featureLayerBean = featureLayerList.remove(featureLayerList.size() - 1);
        QueryParameters query = new QueryParameters();
        query.setGeometry(envelope);

        long featureCount = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureLayerBean.layerId).getFeatureCount();

        // For layers with more than 5 features and a non-null getRandomValue result, a where
        // clause limits the fids queried. With 20 features and value 7, (fid+7)%20<5 keeps fids 13
        // to 17, and others 20 apart. Above 50 features, only fids whose last digit equals
        // value%10 pass.
        if (featureCount > 5) {
            Integer value = layerControl.getRandomValue(featureLayerBean.layerId);
            if (value != null) {
                if (featureCount <= 50) {
                    query.setWhereClause("(fid+" + value + ")%" + featureCount + "<5");
                } else {
                    query.setWhereClause("fid%10 = " + (value % 10));
                }
            }
        }


        com.esri.arcgisruntime.concurrent.ListenableFuture<FeatureQueryResult> selectedFeatures = featureLayerBean.featureLayer.getFeatureTable().queryFeaturesAsync(query);
        selectedFeatures.addDoneListener(() -> {
            try {
                FeatureQueryResult result = selectedFeatures.get();
                Iterator<Feature> iterator = result.iterator();
                while (iterator.hasNext()) {
                    Feature feature = iterator.next();
                    // The envelope is projected into each feature's spatial reference before the
                    // contains and intersects tests.
                    Geometry geometry = GeometryEngine.project(envelope, feature.getGeometry().getSpatialReference());
                    boolean contains = GeometryEngine.contains(feature.getGeometry(), geometry);
                    boolean intersects = GeometryEngine.intersects(feature.getGeometry(), geometry);
                    if (contains || intersects) {

                        // Multi select toggles the hit. Single select selects it only when the
                        // focus or long-press callback returns true; with no listener set, nothing
                        // is selected.
                        if (multiSelect) {
                            selectFeature(featureLayerBean.featureLayer, feature);

                        } else {
                            if (mapControlEventListener != null) {

                                long layerId = featureLayerBean.layerId;
                                Map<String, Object> attributes = feature.getAttributes();

                                if (isLongPress) {
                                    if (mapControlEventListener.longPressFeature(layerId, feature)) {
                                        featureLayerBean.featureLayer.selectFeature(feature);
                                    }
                                } else {
                                    if (mapControlEventListener.foucsFeature(layerId, feature)) {
                                        featureLayerBean.featureLayer.selectFeature(feature);
                                    }
                                }
                            }
                        }

                        isIdentifying = false;
                        return;
                    }
                }

                queryFeature(featureLayerList, envelope, multiSelect, isLongPress);
            } catch (Exception e) {
                // A failed query ends the chain without reporting lost focus.
                isIdentifying = false;
            }
        });
    }

    /**
     * Builds a square reaching 10 density-independent pixels on each side of the point, in map
     * units; at 2.5 units per dp it spans 50 by 50. In single-select mode every layer's selection
     * is cleared first, even on layers skipped below. Only layers where isSelect is true and
     * isLock is false are queried.
     */
    public void identifyFeatures(Point point, boolean multiSelect, boolean isLongPress) {
        if (isIdentifying)
            return;
        isIdentifying = true;
        double v = 10 * mapView.getUnitsPerDensityIndependentPixel();
        Envelope envelope = new Envelope(point.getX() - v, point.getY() - v, point.getX() + v, point.getY() + v, mapView.getMap().getSpatialReference());

        List<FeatureLayer> featureLayerList = layerControl.getFeatureLayerList();
        List<FeatureLayerBean> list = new ArrayList<>();

        for (FeatureLayer featureLayer : featureLayerList) {

            if (!multiSelect) {
                featureLayer.clearSelection();
            }

            FeatureLayerBean featureLayerBean = new FeatureLayerBean();
            featureLayerBean.layerId = layerControl.getLayerId(featureLayer);
            if (!layerControl.isSelect(featureLayerBean.layerId)) {
                continue;
            }
            if (layerControl.isLock(featureLayerBean.layerId)) {
                continue;
            }
            featureLayerBean.featureLayer = featureLayer;
            list.add(featureLayerBean);
        }

        queryFeature(list, envelope, multiSelect, isLongPress);
    }

    /**
     * Snaps the sketch to the nearest vertex of features in selectable, unlocked layers near the
     * tap, passing it to appendLastPoint. All layers are queried at once. Only vertices nearer
     * than 10 units of the feature's spatial reference qualify; when none qualifies the sketch is
     * unchanged.
     */
    public void catchVertex(MotionEvent e) {
        class Node {
            public FeatureLayer layer;
            public Feature feature;
            public ProximityResult result;

            Node(FeatureLayer layer, Feature feature, ProximityResult result) {
                this.layer = layer;
                this.feature = feature;
                this.result = result;
            }
        }

        android.graphics.Point screenCoord = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
        Point point = mapView.screenToLocation(screenCoord);
        double v = 10 * mapView.getUnitsPerDensityIndependentPixel();
        Envelope envelope = new Envelope(point.getX() - v, point.getY() - v, point.getX() + v, point.getY() + v, mapView.getMap().getSpatialReference());

        QueryParameters query = new QueryParameters();
        query.setGeometry(envelope);

        List<FeatureLayer> featureLayerList = layerControl.getFeatureLayerList();
        // Counted first, so each done listener can tell whether it is the last to finish. Only the
        // listener that brings the count to zero picks from the shared nodes list.
        final int[] countBox = {0};
        for (FeatureLayer featureLayer : featureLayerList) {
            if (!layerControl.isSelect(layerControl.getLayerId(featureLayer))) {
                continue;
            }

            if (layerControl.isLock(layerControl.getLayerId(featureLayer))) {
                continue;
            }

            countBox[0] = countBox[0] + 1;
        }

        List<Node> nodes = new ArrayList<>();
        boolean[] stop = {false};
        for (FeatureLayer featureLayer : featureLayerList) {
            if (!layerControl.isSelect(layerControl.getLayerId(featureLayer))) {
                continue;
            }

            if (layerControl.isLock(layerControl.getLayerId(featureLayer))) {
                continue;
            }

            com.esri.arcgisruntime.concurrent.ListenableFuture<FeatureQueryResult> selectedFeatures = featureLayer.getFeatureTable().queryFeaturesAsync(query);
            selectedFeatures.addDoneListener(() -> {
                countBox[0] = countBox[0] - 1;
                // The nearest-candidate search below starts from the same 10-unit limit used to
                // collect candidates.
                double minDistance = 10;
                int item = -1;
                try {
                    FeatureQueryResult result = selectedFeatures.get();
                    Iterator<Feature> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        Feature feature = iterator.next();
                        Geometry geometry = GeometryEngine.project(envelope, feature.getGeometry().getSpatialReference());
                        boolean contains = GeometryEngine.contains(feature.getGeometry(), geometry);
                        boolean intersects = GeometryEngine.intersects(feature.getGeometry(), geometry);

                        Point point1 = (Point) GeometryEngine.project(point, feature.getGeometry().getSpatialReference());

                        if (contains || intersects) {

                            ProximityResult proximityResult = GeometryEngine.nearestVertex(feature.getGeometry(), point1);
                            if (proximityResult.getDistance() < 10) {
                                Node node = new Node(featureLayer, feature, proximityResult);
                                nodes.add(node);
                            }
                        }
                    }

                } catch (Exception ignored) {
                }

                // 等待所有图层查询完成后再选取最近的顶点
                if (countBox[0] > 0) {
                    return;
                }

                for (int j = 0; j < nodes.size(); j++) {
                    Node node = nodes.get(j);
                    if (minDistance > node.result.getDistance()) {
                        minDistance = node.result.getDistance();
                        item = j;
                    }
                }

                if (item != -1) {
                    // The chosen vertex is projected back to the map's spatial reference before it
                    // reaches the sketch editor.
                    Point point1 = (Point) GeometryEngine.project(nodes.get(item).result.getCoordinate(), mapView.getMap().getSpatialReference());
                    mySketchEditor.appendLastPoint(point1);
                    return;
                }
            });
        }
    }

    private CordinateTool cordinateTool;

    /**
     * Created on first request and kept for the life of this MapControl; the same holds for the
     * point export tool below.
     */
    public CordinateTool getCordinateTool() {
        if (cordinateTool == null) {
            cordinateTool = new CordinateTool(mapView);
        }

        return cordinateTool;
    }

    private PointExportTool pointExportTool;

    public PointExportTool getPointExportTool() {
        if (pointExportTool == null) {
            pointExportTool = new PointExportTool(mapView);
        }
        return pointExportTool;
    }

    private TrackTool trackTool;

    /**
     * First called from initLocationInfo. reInit resets and nulls it so the next init builds a
     * fresh one.
     */
    public TrackTool getTrackTool() {
        if (trackTool == null) {
            trackTool = new TrackTool(mapView,sceneView);
        }

        return trackTool;
    }

    private boolean isIdentifyGraphics = false;

    /**
     * Identifies up to 2 graphics per overlay within 10 dp of the tap, skipping hidden overlays,
     * and reports the first multimedia or project-photo graphic. The flag drops new taps while a
     * query runs and is cleared on every path: a match, no match, a failed result (shown as a
     * toast) or a runtime error when starting.
     */
    private void identifyGraphics(MotionEvent e) {
        if (isIdentifyGraphics) {
            return;
        }

        isIdentifyGraphics = true;

        android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(), (int) e.getY());
        try {
            final ListenableFuture<List<IdentifyGraphicsOverlayResult>> listenableFuture = mapView.identifyGraphicsOverlaysAsync(screenPoint, 10.0D, false, 2);
            listenableFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IdentifyGraphicsOverlayResult> resultList = listenableFuture.get();
                        for (IdentifyGraphicsOverlayResult result : resultList) {
                            if (!result.getGraphicsOverlay().isVisible()) {
                                continue;
                            }
                            for (Graphic graphic : result.getGraphics()) {
                                boolean isMultiMedia = graphic.getAttributes().containsKey("MultiMedia");
                                boolean isProjectPhotos = graphic.getAttributes().containsKey("projectPhoto"); // 项目照片标记 id字段
                                if (isMultiMedia) {
                                    // Multimedia graphics must carry LayerId and FeatureId as Long
                                    // values; another type throws and ends in the error toast.
                                    long layerId = (long) graphic.getAttributes().get("LayerId");
                                    long featureId = (long) graphic.getAttributes().get("FeatureId");


                                    if (mediaIconTouchListener != null) {
                                        mediaIconTouchListener.selectGraphic(layerId, featureId);
                                    }

                                    isIdentifyGraphics = false;
                                    return;

                                } else if (isProjectPhotos) { // 兼容 项目照片的 触发

                                    long photoId = (long) graphic.getAttributes().get("id");
                                    if (mediaIconTouchListener != null) {
                                        mediaIconTouchListener.selectGraphic(photoId);
                                    }

                                    isIdentifyGraphics = false;
                                    return;
                                }

                            }
                        }

                    } catch (Exception e) {
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    isIdentifyGraphics = false;
                }
            });
        } catch (ArcGISRuntimeException e2) {
            isIdentifyGraphics = false;
        }
    }

    /**
     * While true, taps in both views go to PointExportTool ahead of any selection.
     */
    boolean isExportingPoint = false;

    public void setExportingPoint(boolean isExportingPoint) {
        this.isExportingPoint = isExportingPoint;
    }

    /**
     * Reattaches the stored 2D listener with its sketching, selection and scale lock handling.
     */
    public void resumeListener() {
        mapView.setOnTouchListener(dListener);
    }

    /**
     * Requires a scene view. Switching to 2 copies the scene's centre and scale to the map and
     * shows it. Switching to 3 hides the map and orbits the current scene camera about the 2D
     * centre to a 75 degree pitch, keeping heading and roll.
     */
    public void switch2D3D(int i)
    {
        dimension = i;
        if(i == 2) {
            //2d视角
            Viewpoint vp =  sceneView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
            mapView.setViewpoint(vp);
            mapView.setVisibility(View.VISIBLE);

        }
        else {
            //3d视角
            mapView.setVisibility(View.GONE);
            Point pt = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry().getExtent().getCenter();
            Camera camera1 = sceneView.getCurrentViewpointCamera();
            camera1= camera1.rotateAround(pt,camera1.getHeading(),75.0,camera1.getRoll());
            sceneView.setViewpointCameraAsync(camera1);
        }
    }
    public boolean fullView(){
        return false;
    }

    public int getDimension() {
        return dimension;
    }
    /**
     * While true, each GPS fix redraws naviGraphic from the fix to destPoint; desGraphic marks
     * destPoint.
     */
    boolean isNavi = false;
    Graphic naviGraphic;
    Point destPoint = null;
    Graphic desGraphic = null;
    /**
     * The destination marker is created asynchronously on the first call and inserted at index 0
     * of the overlay's graphics; if stopNavi runs before it loads, it is added hidden. Later calls
     * move and show the existing marker. The line starts at the current fix when there is one;
     * otherwise it holds only destPoint until the next fix arrives.
     */
    public void startNavi(Point pointDest){
        destPoint = pointDest;
        isNavi = true;
        if (desGraphic == null){
            Resources res = context.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.icon_navi_locate);
            ListenableFuture<PictureMarkerSymbol> future = PictureMarkerSymbol.createAsync(new BitmapDrawable(res, bitmap));
            future.addDoneListener(()->{
                try {
                    PictureMarkerSymbol s2 = future.get();
                    desGraphic = new Graphic(destPoint, s2);
                    getGraphicsOverlay().getGraphics().add(0,desGraphic);
                    if (!isNavi){
                        desGraphic.setVisible(false);
                    }

                } catch (ExecutionException | InterruptedException e) {
                    // A failed symbol load is rethrown from the done listener as an unchecked
                    // exception.
                    throw new RuntimeException(e);
                }
            });
        }
        else {
            desGraphic.setGeometry(destPoint);
            desGraphic.setVisible(true);
        }
        Location locaction = GPS.getLocation();
        PointCollection pts = new PointCollection(SpatialReferences.getWgs84());
        if (locaction != null){
            pts.add(new Point(locaction.getLongitude(),locaction.getLatitude(),locaction.getAltitude(),SpatialReferences.getWgs84()));
        }

        pts.add(destPoint);
        if (naviGraphic == null){
            SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, SystemManager.getTrackRecordLineColor(), SystemManager.getTrackRecordLineWidth());
            Polyline polyline = new Polyline(pts);
            naviGraphic = new Graphic(polyline, simpleLineSymbol);
            getGraphicsOverlay().getGraphics().add(0,naviGraphic);
        }
        else {
            Polyline polyline = new Polyline(pts);
            naviGraphic.setGeometry(polyline);
            naviGraphic.setVisible(true);
        }

    }
    /**
     * Hides rather than removes the graphics so the next startNavi reuses them. Clearing isNavi
     * stops GPS fixes from redrawing the line.
     */
    public void stopNavi(){
        isNavi = false;
        destPoint = null;
        if (desGraphic != null){
            desGraphic.setVisible(false);
        }
        if (naviGraphic != null){
            naviGraphic.setVisible(false);
        }

    }
}
