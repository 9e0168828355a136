/*
 * Connects an ArcGIS MapView to the app's gestures, feature selection, sketch editing and
 * device-driven markers, and shares one controller through a static instance. The constructor
 * builds the map and installs a touch listener. That listener sends taps and drags to the sketch
 * editor first, then to point export, feature identification or graphic identification, depending
 * on selectMode, mapTouch and the export flag. init must run after the constructor: it restores
 * the saved viewpoint, starts GPS and sensors, and creates the sketch editor, layer control and
 * location overlay that the other methods use. A scale lock stored in shared preferences turns
 * zoom gestures into no-ops and makes the location methods keep a fixed or current scale. Feature
 * lookups run asynchronously and chain through done listeners, and the identifying and
 * isIdentifyGraphics flags drop new taps while a lookup is still running.
 */
package com.telbetro.Map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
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
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.ProximityResult;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.telbetro.Algorithm.FileTool;
import com.telbetro.DataEngine.ProjectManager;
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
 * The constructor overwrites the static instance, so getInstance returns the most recently
 * constructed controller, or null before any has been built.
 */
public class MapControlForH {
    /**
     * Padding passed to setViewpointGeometryAsync when location(minx, maxx, miny, maxy) fits a
     * rectangle while the scale is unlocked, so the rectangle's edges stay inside the view.
     */
    public static final double viewpointPadding = 80;
    /**
     * Preference key for the scale lock. Every reader uses -1 as the default, and -1 means
     * unlocked; any other stored int means the scale is locked.
     */
    public static final String SCALE_LOCK = "scale_lock";
    /**
     * Preference key for the float scale used while locked. init and the rectangle form of
     * location read it; other methods keep the view's current scale instead.
     */
    public static final String SCALE_LOCK_SCALE = "scale_lock_scale";
    /**
     * Set by the constructor and read through getInstance, including by this class's own
     * rectangle-location and cut or fill methods.
     */
    private static MapControlForH instance = null;

    /**
     * Decides what a confirmed single tap does when no sketch is being edited and point export is
     * off; a long press identifies only in SINGLE_SELECT.
     */
    public enum SelectMode {
        NO_SELECT, // 无选择
        SINGLE_SELECT, // 单一选择
        MULTI_SELECT // 多要素选择。碰到一个选一个
    }

    private MapView mapView = null; // 地图视图

    private LayerControlForH layerControl = null; // 图层控制器

    /**
     * Receives focus, long-press, multi-select and clear-selection callbacks from queryFeature,
     * selectFeature and cancelIdentify; every call site checks it for null first.
     */
    private MapControlEventListener mapControlEventListener; // 地图控制事件监听器

    /**
     * Told about taps on overlay graphics whose attributes contain MultiMedia or projectPhoto; may
     * be null, in which case such taps are dropped.
     */
    private MultiMediaIconTouchListener mediaIconTouchListener; // 碰到多媒体监听器

    /**
     * When false, taps skip feature identification and fall through to graphic identification, and
     * long presses identify nothing.
     */
    private boolean mapTouch = true; // 地图可触摸

    /**
     * Read on each tap and long press; setSelectMode also stops the sketch editor when this
     * becomes NO_SELECT.
     */
    private SelectMode selectMode = SelectMode.NO_SELECT; // 选择模式


    /**
     * While true and a sketch is being edited, a tap snaps to the nearest feature vertex instead
     * of going to the editor, and scroll and fling skip the editor so the map pans. startEdit
     * resets it to false.
     */
    boolean isCatchVertex = false;

    /**
     * Callbacks fired from the feature lookup chain; the boolean results decide whether the
     * controller also selects the feature on its layer.
     */
    public interface MapControlEventListener {
        /**
         * addSelect is true when the feature has just been added to the layer selection and false
         * when an already selected feature was removed from it.
         */
        void multiSelectFeature(long layerId, Feature feature, boolean addSelect); //多选要素

        /**
         * Returning true makes queryFeature select the tapped feature on its layer; false leaves
         * the selection empty.
         */
        boolean foucsFeature(long layerId, Feature feature); // 聚焦要素

        /**
         * Same contract as foucsFeature, but called for a long press in single-select mode.
         */
        boolean longPressFeature(long layerId, Feature feature); // 长按要素

        void clearSelection(); // 清除选择

        void lostFoucsFeature(); // 失去聚焦
    }

    public interface MultiMediaIconTouchListener {
        /**
         * Called for a tapped graphic that carries a projectPhoto attribute; the id comes from its
         * "id" attribute.
         */
        void selectGraphic(long projectPhotoId); // 选择了点图元，图元属性中包含工程相片id

        /**
         * Called for a tapped graphic that carries a MultiMedia attribute, with ids read from its
         * LayerId and FeatureId attributes.
         */
        void selectGraphic(long layerId, long fid); // 选择了点图元，图元属性中包含层id，矢量要素id
    }

    /**
     * 是否在导出点
     */
    boolean isExportingPoint =false;

    /**
     * Kept so that resumeListener can reattach the same listener after another touch listener has
     * replaced it on the map view.
     */
    private DefaultMapViewOnTouchListener dListener;

    /**
     * Stores the current center and scale as JSON in ViewPoint.ini in the current project folder,
     * the same file init reads. Any failure, such as no open project, is swallowed and nothing is
     * written.
     */
    public void saveParam() {
        try {
            Viewpoint viewpoint2 = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
            FileTool.writeData(ProjectManager.getCurrentProject().getProjectPath() + "/ViewPoint.ini", viewpoint2.toJson().getBytes());
        } catch (Exception e) {

        }
    }

    /**
     * Sets the runtime license, builds a map on the basemap from OnlineMap.createMap(0), makes
     * point, line and polygon feature layers load in static rendering mode, adds a global referer
     * header, and installs the gesture listener. The map view then shows only the basemap until
     * init adds the layer control and overlays.
     */
    @SuppressLint("ClickableViewAccessibility")
    public MapControlForH(MapView mapview, Context pContext) {
        context = pContext;
        instance = this;
        this.mapView = mapview;
        // 设置esri的key
        ArcGISRuntimeEnvironment.setLicense("YOUR_ARCGIS_RUNTIME_LICENSE_KEY");

        ArcGISMap map = new ArcGISMap(new Basemap(OnlineMap.createMap(0)));

        // 设置要素preferredPointFeatureRenderingMode为静态
        map.getLoadSettings().setPreferredPointFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);
        // 设置要素preferredPolylineFeatureRenderingMode为静态
        map.getLoadSettings().setPreferredPolylineFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);
        // 设置要素preferredPolygonFeatureRenderingMode为静态
        map.getLoadSettings().setPreferredPolygonFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);

        // 设置全局请求的referer
        RequestConfiguration RC = RequestConfiguration.getGlobalRequestConfiguration();

        // The global request configuration gets a header map holding only the referer entry, and
        // is installed again so every later request made through the global configuration carries
        // it.
        Map<String, String> headerInfo = new HashMap<String, String>();
        headerInfo.put("referer", "https://androidapp");
        RC.setHeaders(headerInfo);
        RequestConfiguration.setGlobalRequestConfiguration(RC);

        // set the map to be displayed in this view
        mapView.setMap(map);

        //默认的mapview触摸
        dListener = new DefaultMapViewOnTouchListener(pContext, mapView) {
            // When vertex catching is on, the editor is skipped and the map pans. Otherwise, if
            // the editor consumes the scroll (returns true), the default pan is suppressed by
            // returning false.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isCatchVertex) {
                } else if (mySketchEditor.onScroll(e1, e2, distanceX, distanceY)) {
                    return false;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // Same routing as onScroll: a fling the editor consumes does not move the map, unless
            // vertex catching is on.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (isCatchVertex) {
                } else if (mySketchEditor.onFling(e1, e2, velocityX, velocityY)) {
                    return false;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            // While editing, the editor's result is returned and the default down handling is
            // skipped, so the editor decides whether the gesture continues.
            @Override
            public boolean onDown(MotionEvent event) {
                if (mySketchEditor.isEditing()) {
                    return mySketchEditor.onDown(event);
                } else {
                    return super.onDown(event);

                }
            }

            // 当点击地图时
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Editing takes priority over every other tap behavior. The tap either snaps to a
                // vertex or goes to the editor, and returns true without default tap handling.
                if (mySketchEditor.isEditing()) {

                    if (isCatchVertex) {
                        catchVertex(event);
                    } else {
                        mySketchEditor.onSingleTapConfirmed(event);
                    }
                    return true;
                }

                // With no sketch being edited, the tap goes in order to point export, then single
                // or multi feature selection, then graphic identification. For example,
                // MULTI_SELECT with mapTouch true calls identifyFeatures(event, true, false),
                // while NO_SELECT or mapTouch false always identifies graphics.
                Point point = new Point(Math.round(event.getX()), Math.round(event.getY()));                // 定位点。
                if (isExportingPoint) {
                    getPointExportTool().singleTap(point);
                } else if (mapTouch && selectMode == SelectMode.SINGLE_SELECT) {
                    identifyFeatures(event, false, false);
                } else if (mapTouch && selectMode == SelectMode.MULTI_SELECT) {
                    identifyFeatures(event, true, false);
                } else {
                    identifyGraphics(event);
                }
                // Default tap handling still runs after whichever branch was taken above.
                return super.onSingleTapConfirmed(event);
            }

            // 当长按地图时
            @Override
            public void onLongPress(MotionEvent event) {
                // Long presses are ignored while editing. Only SINGLE_SELECT with mapTouch
                // identifies, using isPressForLong so the listener's longPressFeature is called;
                // in MULTI_SELECT a long press identifies nothing.
                if (mySketchEditor.isEditing()) {

                } else if (mapTouch && selectMode == SelectMode.SINGLE_SELECT) {
                    identifyFeatures(event, false, true);
                }
                super.onLongPress(event);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The lock is re-read from preferences on every gesture, so changing it takes
                // effect without rebuilding the listener. When locked, returning true without
                // calling super keeps the pinch from starting a zoom.
                int lock = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
                if (lock == -1) {
                    return super.onScaleBegin(detector);
                } else {//锁定了
                    return true;
                }
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // While locked, the pinch is reported as handled without calling super, so the
                // scale stays unchanged.
                int lock = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
                if (lock == -1) {
                    return super.onScale(detector);
                } else {//锁定了
                    return true;
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // While locked, double-tap zoom is suppressed in the same way.
                int lock = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
                if (lock == -1) {
                    return super.onDoubleTap(event);

                } else {//锁定了
                    return true;
                }
            }

            @Override
            public boolean onMultiPointerTap(MotionEvent event) {
                // While locked, the multi-pointer tap zoom is suppressed in the same way.
                int lock = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
                if (lock == -1) {
                    return super.onMultiPointerTap(event);
                } else {//锁定了
                    return true;
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Returns false without default handling; taps are handled in onSingleTapConfirmed
                // instead.
                return false;
            }
        };
        dListener.setPinchToZoomGestureDetector(null);

        // The listener becomes active only here, after all its overrides are defined;
        // resumeListener reinstalls this same object.
        mapView.setOnTouchListener(dListener);

        mapView.setAttributionTextVisible(false);
    }

    /**
     * Returns null until a controller has been constructed.
     */
    public static MapControlForH getInstance() {
        return instance;
    }

    public LayerControlForH getLayerControl() {
        return layerControl;
    }

    /**
     * Needs initSketchEditor to have run, because NO_SELECT stops the sketch editor immediately.
     */
    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;

        if (selectMode == SelectMode.NO_SELECT) {
            mySketchEditor.stop();
        }
    }

    public void setMapControlEventListener(MapControlEventListener mapControlEventListener) {
        this.mapControlEventListener = mapControlEventListener;
    }

    public MapControlEventListener getMapControlEventListener() {
        return mapControlEventListener;
    }

    public void setMultiMediaIconTouchListener(MultiMediaIconTouchListener mediaIconTouchListener) {
        this.mediaIconTouchListener = mediaIconTouchListener;
    }

    /**
     * Clamps the scale to the range from 10 to OnlineMap.SCALES[0] and keeps the current screen
     * center. For example, 5 becomes 10, and any value above SCALES[0] becomes SCALES[0]. The
     * scale lock is not checked here.
     */
    public void setScale(double scale) {
        if (scale < 10) {
            scale = 10.0;
        }

        if (scale > OnlineMap.SCALES[0]) {
            scale = OnlineMap.SCALES[0];
        }

        // The screen center in pixels is converted to a map location so that only the scale
        // changes, not the position.
        int pointX = (int) (mapView.getWidth() * 0.5);
        int pointY = (int) (mapView.getHeight() * 0.5);

        Point startPoint = new Point(pointX, pointY);
        com.esri.arcgisruntime.geometry.Point mapCentralPoint = mapView.screenToLocation(startPoint);

        mapView.setViewpointCenterAsync(mapCentralPoint, scale);
    }

    //缓存的viewpoint
    Viewpoint viewPoint = null;

    /**
     * 地图初始化——移动到缓存的视角或其他默认视角
     */
    public void init(Context context, boolean isExportSketchForms) {
        // The saved viewpoint file is re-read on every init. On the first call, with no cached
        // viewpoint, the parsed or default viewpoint, adjusted for a scale lock, also becomes the
        // map's initial viewpoint. On later calls the cached viewpoint is replaced only when the
        // file parses, and the lock is not applied.
        byte[] allData = FileTool.readData(ProjectManager.getCurrentProject().getProjectPath() + "/ViewPoint.ini");

        //第一次启动该地图，移动到上次保存的视角处
        if (viewPoint == null) {
            //如果读到了就使用
            if (allData != null) {
                try {
                    // A parse failure is swallowed and leaves viewPoint null, so the default below
                    // is used.
                    viewPoint = Viewpoint.fromJson(new String(allData));
                } catch (Exception e0) {

                }
            }
            //如果没有读到就使用默认视角
            if (viewPoint == null) {
                com.esri.arcgisruntime.geometry.Point starting = new com.esri.arcgisruntime.geometry.Point(0, 0, SpatialReferences.getWgs84());
                // The default is the point (0, 0) in WGS84 at the first and largest entry of
                // OnlineMap.SCALES.
                viewPoint = new Viewpoint(starting, OnlineMap.SCALES[0]);
            }

            //判断一下是不是锁定了
            int lock = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
            if (lock != -1) {
                // A locked scale keeps the center of the target geometry's extent and swaps in the
                // stored lock scale. Taking the extent's center works whether the saved viewpoint
                // was stored as center and scale or as an extent.
                viewPoint = new Viewpoint(viewPoint.getTargetGeometry().getExtent().getCenter(), SharedPreferencesUtil.getInstance(context).getFloatSP(SCALE_LOCK_SCALE));
            }

            // Only the first init sets the initial viewpoint; later calls move the view below
            // without changing it.
            mapView.getMap().setInitialViewpoint(viewPoint);
        } else {//非第一次启动，直接移动到上次
            //如果读到了就使用
            if (allData != null) {
                try {
                    // A failed read or parse here keeps the previously cached viewpoint, so reInit
                    // returns to where the map was before rather than to the default.
                    viewPoint = Viewpoint.fromJson(new String(allData));
                } catch (Exception e0) {

                }
            }
            if (viewPoint == null) {
                com.esri.arcgisruntime.geometry.Point starting = new com.esri.arcgisruntime.geometry.Point(0, 0, SpatialReferences.getWgs84());
                viewPoint = new Viewpoint(starting, OnlineMap.SCALES[0]);
            }
        }
        // Applied right away in both branches, before devices and layers are set up.
        mapView.setViewpoint(viewPoint);

        // Order matters: devices start first, the sketch editor exists before the layer control,
        // and initLocationInfo comes last because it adds the location overlay and creates the
        // track tool.
        initDevices();
        initSketchEditor();
        layerControl = new LayerControlForH(context, mapView, isExportSketchForms);
        initLocationInfo(context);
    }

    /**
     * Delegates to the layer control, which stays null until init has run.
     */
    public void reFreshMarker() {
        layerControl.reFreshLayer();
    }

    /**
     * Marker moved and rotated by addFlyMarker. It stays null until the asynchronous symbol from
     * initFlyLoction is ready, and reInit clears it.
     */
    Graphic flyLocation;
    /**
     * Location marker added when initLocationInfo's symbol future completes. GPS updates move it,
     * sensor updates rotate it, and handlers skip it while it is still null.
     */
    Graphic locationGraphic;

    /**
     * While no marker exists, the call only starts building it at a fixed start point, and this
     * call's position and angle are not applied. Later calls move the marker to the WGS84
     * longitude and latitude and set its angle in degrees.
     */
    public void addFlyMarker(double lng, double lat, double angle) {
        if (flyLocation == null) {
            initFlyLoction();
        } else {
            com.esri.arcgisruntime.geometry.Point point = new com.esri.arcgisruntime.geometry.Point(
                    lng,
                    lat,
                    SpatialReferences.getWgs84());
            if (flyLocation != null) {
                // The cast relies on initFlyLoction having given the graphic a
                // PictureMarkerSymbol; the angle is relative to the map because of the MAP
                // alignment set there.
                PictureMarkerSymbol pms = (PictureMarkerSymbol) flyLocation.getSymbol();

                pms.setAngle((float) angle);
            }
            flyLocation.setGeometry(point);
        }
    }

    /**
     * 完全地重新创建
     */
    public void reInit(Context context, boolean isExportSketchForms) {
        // Teardown runs before init rebuilds everything. The layer control and track tool are
        // reset and dropped, GPS and sensors stop, all overlays are cleared, the marker graphics
        // are dropped, the editor is reset, and touch, mode and flags return to their defaults.
        // The cached viewPoint survives, so init takes its non-first branch.
        layerControl.reset();
        layerControl = null;
        // trackTool was created through getTrackTool in initLocationInfo, so it exists after any
        // init; the next init creates a new one.
        trackTool.reset();
        trackTool = null;
        GPS.unInit();
        Sensors.unInit();
        // Clearing every overlay is why locationGraphic and flyLocation must be nulled: the new
        // overlay from initLocationInfo gets fresh graphics.
        mapView.getGraphicsOverlays().clear();
        locationGraphic = null;
        flyLocation = null;
        mySketchEditor.reset();
        mapTouch = true;
        selectMode = SelectMode.NO_SELECT;
        isCatchVertex = false;
        // Cleared here so that a feature lookup interrupted by the reset does not leave later taps
        // ignored.
        identifying = false;
        init(context, isExportSketchForms);
    }

    /**
     * Created anew in each initLocationInfo and holds the location and fly markers; null before
     * init.
     */
    GraphicsOverlay overlay;

    public GraphicsOverlay getGraphicsOverlay() {
        return overlay;
    }

    /**
     * The icon index comes from the location_icon_index preference and selects a drawable from
     * IconUtil.location_icons, so the stored index must be within that array.
     */
    private void initLocationInfo(Context context) {
        overlay = new GraphicsOverlay();
        mapView.getGraphicsOverlays().add(overlay);

        int icon = SharedPreferencesUtil.getInstance(context)
                .getIntSP("location_icon_index");

        Resources res = context.getResources();

        Bitmap bitmap = BitmapFactory.decodeResource(res, IconUtil.location_icons[icon]);
        // The symbol is built asynchronously, and the graphic is added only when the future
        // resolves. Until then locationGraphic stays null and the GPS and sensor listeners do
        // nothing.
        ListenableFuture<PictureMarkerSymbol> futureSymbol = PictureMarkerSymbol.createAsync(new BitmapDrawable(res, bitmap));
        futureSymbol.addDoneListener(() -> {
            try {
                PictureMarkerSymbol symbol = futureSymbol.get();
                symbol.setHeight(22);
                symbol.setWidth(22);
                symbol.setAngle(0);
                // MAP alignment makes the angle count from map north, so the marker keeps its
                // heading when the map rotates.
                symbol.setAngleAlignment(MarkerSymbol.AngleAlignment.MAP);

                // Placed at a fixed WGS84 start point until the first GPS fix moves it.
                com.esri.arcgisruntime.geometry.Point point = new com.esri.arcgisruntime.geometry.Point(
                        104.063357106063,
                        30.659885091678,
                        SpatialReferences.getWgs84());
                locationGraphic = new Graphic(point, symbol);
                overlay.getGraphics().add(locationGraphic);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        // Creates the track tool on this map view if it does not exist yet.
        getTrackTool();
    }

    /**
     * Builds the fly marker from the feiji_img drawable and adds it to the overlay when the
     * asynchronous creation completes. The listener checks flyLocation again, so a second pending
     * creation finishing later adds no second graphic. Errors while decoding are swallowed.
     */
    private void initFlyLoction() {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext().getResources(), R.mipmap.feiji_img);
            BitmapDrawable bmpd = new BitmapDrawable(MyApplication.getInstance().getApplicationContext().getResources(), bitmap);
            PictureMarkerSymbol.createAsync(new BitmapDrawable(MyApplication.getInstance().getApplicationContext().getResources(), bitmap)).addDoneListener(() -> {

                if (flyLocation != null) {
                    return;
                }
                PictureMarkerSymbol symbol = new PictureMarkerSymbol(bmpd);
                symbol.setHeight(22);
                symbol.setWidth(22);
                symbol.setAngle(0);
                symbol.setAngleAlignment(MarkerSymbol.AngleAlignment.MAP);

                com.esri.arcgisruntime.geometry.Point point = new com.esri.arcgisruntime.geometry.Point(
                        104.063357106063,
                        30.659885091678,
                        SpatialReferences.getWgs84());
                flyLocation = new Graphic(point, symbol);
                // Requires the overlay from initLocationInfo, so init must have run before
                // addFlyMarker is first called.
                overlay.getGraphics().add(flyLocation);
            });
        } catch (Exception e) {

        }
    }

    /**
     * Re-reads the icon preference and swaps a new 22 by 22 symbol onto the existing location
     * marker once it is built. When the marker does not exist yet, nothing changes, and the next
     * sensor change sets the new symbol's angle.
     */
    public void changeLocationIcon() {
        MyApplication myApplication = MyApplication.getInstance();
        Context context = myApplication.getApplicationContext();
        Resources res = context.getResources();
        res.getDisplayMetrics();
        int icon = SharedPreferencesUtil.getInstance(myApplication.getApplicationContext()).getIntSP("location_icon_index");
        Bitmap bitmap = BitmapFactory.decodeResource(res, IconUtil.location_icons[icon]);
        ListenableFuture<PictureMarkerSymbol> futureSymbol = PictureMarkerSymbol.createAsync(new BitmapDrawable(res, bitmap));
        futureSymbol.addDoneListener(() -> {
            try {
                if (locationGraphic != null) {
                    PictureMarkerSymbol symbol = futureSymbol.get();
                    symbol.setHeight(22);
                    symbol.setWidth(22);
                    locationGraphic.setSymbol(symbol);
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

    /**
     * 销毁map
     */
    public void destroy() {
        // After dispose the map view cannot be used again; building a new controller is the only
        // way back.
        mapView.dispose();
    }

    /**
     * 暂停map
     */
    public void pause() {
        mapView.pause();
    }

    /**
     * 恢复map
     */
    public void resume() {
        mapView.resume();
    }

    /**
     * Changes only what later taps and long presses do; current selections stay as they are.
     */
    public void setMapTouch(boolean mapTouch) {
        this.mapTouch = mapTouch;
    }

    /**
     * 中心移动到某一个点（未考虑锁定情况）
     *
     * @param x 经度
     * @param y 纬度
     */
    public void location(double x, double y) {
        // Keeps the current scale, so the scale lock needs no check. A runtime exception from the
        // move shows a short failure toast on the current activity.
        try {
            mapView.setViewpointCenterAsync(
                    new com.esri.arcgisruntime.geometry.Point(x, y, SpatialReferences.getWgs84()),
                    mapView.getMapScale());
        } catch (ArcGISRuntimeException e) {
            ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(), "定位失败");
        }
    }

    /**
     * 移动到某一点，并切换地图级别（锁定时保持当前比例尺）
     *
     * @param x     经度
     * @param y     纬度
     * @param level 地图级别号（从1开始）
     */
    public void location(double x, double y, int level) {
        // The level is clamped to 1 through 19 and used as SCALES[level - 1]. For example, 0
        // becomes 1 and uses SCALES[0], and 25 becomes 19 and uses SCALES[18]. When locked, the
        // current scale is kept instead of the stored lock scale.
        if (level < 1) {
            level = 1;
        }
        if (level > 19) {
            level = 19;
        }
        int lock = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
        if (lock == -1) {
            mapView.setViewpointCenterAsync(
                    new com.esri.arcgisruntime.geometry.Point(x, y, SpatialReferences.getWgs84()),
                    OnlineMap.SCALES[level - 1]);
        } else {//锁定
            mapView.setViewpointCenterAsync(
                    new com.esri.arcgisruntime.geometry.Point(x, y, SpatialReferences.getWgs84()),
                    mapView.getMapScale());
        }
    }

    /**
     * 移动到指定的范围内
     */
    public void location(double minx, double maxx, double miny, double maxy) {
        // Ring built from the four corners in WGS84, starting at the top-left (minx, maxy) and
        // going clockwise.
        PointCollection pointCollection = new PointCollection(SpatialReferences.getWgs84());
        pointCollection.add(minx, maxy);
        pointCollection.add(maxx, maxy);
        pointCollection.add(maxx, miny);
        pointCollection.add(minx, miny);
        Polygon polygon = new Polygon(pointCollection);
        int lock = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
        // Unlocked: the whole rectangle is fitted with viewpointPadding. Locked: the view centers
        // on the rectangle's center at the stored lock scale, so part of the rectangle may fall
        // outside the view.
        if (lock == -1) {
            MapControlForH.getInstance().getMapView().setViewpointGeometryAsync(polygon,
                    viewpointPadding);
        } else {//锁定了比例尺
            MapControlForH.getInstance().getMapView().setViewpointCenterAsync(
                    polygon.getExtent().getCenter(),
                    SharedPreferencesUtil.getInstance(context).getFloatSP(SCALE_LOCK_SCALE));
        }
    }

    public void setLine() {
    }

    /**
     * Pairs a layer with its layer id so that queryFeature can pass the id to the listener without
     * looking it up again.
     */
    class FeatureLayerBean {
        FeatureLayer featureLayer;

        long layerId;
    }

    /**
     * Created by initSketchEditor during init; every sketch method and the touch listener
     * dereference it.
     */
    MySketchEditor mySketchEditor;

    public MySketchEditor getMySketchEditor() {
        return mySketchEditor;
    }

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
     * Takes effect on the next tap or drag while editing; startEdit turns it back off.
     */
    public void setSketchEditorCatchVertex(boolean isCatchVertex) {
        this.isCatchVertex = isCatchVertex;
    }

    public void setSketchEditorTouch(boolean touch) {
        mySketchEditor.setTouch(touch);
    }

    public void startEdit(int geometryType) {
        startEdit(geometryType, false);
    }

    /**
     * Every start, whether it appends or not, turns vertex catching off.
     */
    public void startEdit(int geometryType, boolean append) {
        mySketchEditor.start(geometryType, append);
        isCatchVertex = false;
    }

    /**
     * Only while editing. The point is projected to Web Mercator before it is appended, whatever
     * spatial reference it came in.
     */
    public void addEditPoint(com.esri.arcgisruntime.geometry.Point mappoint) {
        if (mySketchEditor.isEditing()) {
            com.esri.arcgisruntime.geometry.Point point = (com.esri.arcgisruntime.geometry.Point) GeometryEngine
                    .project(
                            mappoint,
                            SpatialReferences.getWebMercator());
            mySketchEditor.append(point);
        }
    }

    /**
     * Appends the map location under the screen center, in the map view's spatial reference; does
     * nothing when no sketch is active.
     */
    public void addCrossPoint() {
        if (mySketchEditor.isEditing()) {
            int point1 = (int) (mapView.getWidth() * 0.5f);
            int point2 = (int) (mapView.getHeight() * 0.5f);
            Point startPoint = new Point(point1, point2);
            com.esri.arcgisruntime.geometry.Point cpoint = mapView.screenToLocation(startPoint);
            mySketchEditor.append(cpoint);
        }
    }

    /**
     * Uses the current fix and falls back to the last known location. The fix is projected to the
     * map view's spatial reference, appended, and the view recenters at level 18 (or at the
     * current scale when locked). Returns false when not editing or when no location exists.
     */
    public Boolean addGPSPoint() {
        if (mySketchEditor.isEditing()) {
            Location location = null;
            if (GPS.getLocation() != null) {
                location = GPS.getLocation();
            } else if (GPS.getLastKnownLocation() != null) {
                location = GPS.getLastKnownLocation();
            }
            if (location != null) {
                com.esri.arcgisruntime.geometry.Point mappoint = new com.esri.arcgisruntime.geometry.Point(
                        location.getLongitude(),
                        location.getLatitude(),
                        SpatialReferences.getWgs84());
                com.esri.arcgisruntime.geometry.Point cpoint = (com.esri.arcgisruntime.geometry.Point) GeometryEngine
                        .project(
                                mappoint,
                                mapView.getSpatialReference());
                mySketchEditor.append(cpoint);
                location(location.getLongitude(), location.getLatitude(), 18);
                return true;
            }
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

    /**
     * Each call registers new GPS and sensor listeners; reInit calls unInit on both before init
     * runs this again.
     */
    public void initDevices() {
        GPS.init();
        GPS.addGPSStatusChangeListener(new GPSStatusChangeListener());
        GPS.start();

        Sensors.init();
        Sensors.addListener(new SensorChangeListener());
    }

    /**
     * Only location changes are acted on; the other GPS status callbacks do nothing.
     */
    class GPSStatusChangeListener implements GPS.GPSStatusChangeListener {

        @Override
        public void onGPSEnabled() {

        }

        @Override
        public void onGPSDisabled() {

        }

        @Override
        public void onLocationChanged() {
            // Uses only the current fix, not the last known one; the marker moves only after
            // initLocationInfo has created it.
            android.location.Location location = GPS.getLocation();
            if (location != null) {
                if (locationGraphic != null) {
                    com.esri.arcgisruntime.geometry.Point point = new com.esri.arcgisruntime.geometry.Point(
                            location.getLongitude(),
                            location.getLatitude(),
                            SpatialReferences.getWgs84());
                    locationGraphic.setGeometry(point);
                }
            }
        }

        @Override
        public void onSatelliteCountChanged() {

        }
    }

    /**
     * Rotates the location marker by changing the angle of its existing symbol in place; dgree
     * counts from map north because of the MAP alignment.
     */
    class SensorChangeListener implements Sensors.SensorChangeListener {

        @Override
        public void onChanged(float dgree) {
            if (locationGraphic != null) {
                PictureMarkerSymbol symbol = (PictureMarkerSymbol) locationGraphic.getSymbol();
                symbol.setAngle(dgree);
            }
        }
    }

    /**
     * Returns the fid attribute when it is present and holds a Long. A missing key gives -1, and
     * so does a null value or a different numeric type, because the cast or unboxing throws and
     * the exception is swallowed.
     */
    public long getFeatureId(Feature feature) {
        if (feature.getAttributes().containsKey("fid")) {
            try {
                return (long) feature.getAttributes().get("fid");
            } catch (Exception e2) {

            }
        }
        return -1;
    }


    /**
     * Writes scale, rotation, center x and y, and the center's wkid as JSON indented by one space.
     * The Longitude and Latitude keys hold coordinates in the map view's spatial reference, which
     * setMapStatus rebuilds through the wkid. Returns an empty string when JSON rejects a value,
     * for example a NaN scale.
     */
    public String getMapStatus() {
        double scale = mapView.getMapScale();
        double angel = mapView.getMapRotation();

        int pointX = (int) (mapView.getWidth() * 0.5);
        int pointY = (int) (mapView.getHeight() * 0.5);

        Point startPoint = new Point(pointX, pointY);
        com.esri.arcgisruntime.geometry.Point mapCentralPoint = mapView.screenToLocation(startPoint);
        double x = mapCentralPoint.getX(), y = mapCentralPoint.getY();
        int wkid = mapCentralPoint.getSpatialReference().getWkid();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MapScale", scale);
            jsonObject.put("MapRotate", angel);
            jsonObject.put("Longitude", x);
            jsonObject.put("Latitude", y);
            jsonObject.put("Wkid", wkid);
        } catch (Exception e) {
            return "";
        }

        try {
            return jsonObject.toString(1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses every field before acting, so malformed JSON changes nothing. Rotation is always
     * applied; the saved scale is used only when unlocked, and the current scale otherwise.
     */
    public void setMapStatus(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);

            double scale = jsonObject.getDouble("MapScale");
            double angel = jsonObject.getDouble("MapRotate");
            double x1 = jsonObject.getDouble("Longitude");
            double y1 = jsonObject.getDouble("Latitude");
            int wkid1 = jsonObject.getInt("Wkid");

            com.esri.arcgisruntime.geometry.Point mapCentralPoint =
                    new com.esri.arcgisruntime.geometry.Point(x1, y1, SpatialReference.create(wkid1));

            mapView.setViewpointRotationAsync(angel);
            int lock = SharedPreferencesUtil.getInstance(context).getIntSP(SCALE_LOCK, -1);
            if (lock == -1) {
                mapView.setViewpointCenterAsync(mapCentralPoint, scale);
            } else {//锁定了
                mapView.setViewpointCenterAsync(mapCentralPoint, mapView.getMapScale());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears the selection on every layer the layer control lists, then tells the listener, if one
     * is set.
     */
    public void cancelIdentify() {
        List<FeatureLayer> layers = layerControl.getFeatureLayerList();
        for (FeatureLayer layer : layers) {
            layer.clearSelection();
        }
        if (mapControlEventListener != null) {
            mapControlEventListener.clearSelection();
        }
    }

    // 依次从与新要素相交的要素中切掉新要素的图形，最后添加新要素
    private void cutGeometry2(Iterator<Feature> iterator, Geometry geometry, FeatureTable featureTable, Feature newFeature, long layerId, Runnable runnable) {
        // Takes one feature per step and waits for its asynchronous delete or update before
        // recursing, so edits to the table never overlap. Each change goes to the backup database
        // synchronously before the table edit starts. When the iterator runs out, the new feature
        // is added and runnable runs after that add completes.
        if (iterator.hasNext()) {
            Feature feature = iterator.next();
            Geometry featureGeometry = feature.getGeometry();
            Logger.getInstance().debug(getFeatureId(feature) + "");
            // A feature is cut when it contains or intersects the new geometry; others are skipped
            // unchanged.
            if (GeometryEngine.contains(featureGeometry, geometry) || GeometryEngine.intersects(featureGeometry, geometry)) {
                // Subtracts the new shape's area from the existing feature. An empty result means
                // the new shape covered it completely, so the feature is deleted instead of
                // updated.
                Geometry geometry0 = GeometryEngine.difference(featureGeometry, geometry);
                feature.setGeometry(geometry0);
                if (geometry0.isEmpty()) {
                    getInstance().getLayerControl().getBackupDatabase(layerId).deleteFeatureSync(feature);
                    featureTable.deleteFeatureAsync(feature).addDoneListener(() -> {
                        cutGeometry2(iterator, geometry, featureTable, newFeature, layerId, runnable);
                    });
                } else {
                    getInstance().getLayerControl().getBackupDatabase(layerId).updateFeatureSync(feature);
                    featureTable.updateFeatureAsync(feature).addDoneListener(() -> {
                        // The measure is recomputed only after the table update has finished, so
                        // it reflects the cut geometry.
                        FeatureMeasure.updateMeasure(layerId, feature);
                        cutGeometry2(iterator, geometry, featureTable, newFeature, layerId, runnable);
                    });
                }
            } else {
                cutGeometry2(iterator, geometry, featureTable, newFeature, layerId, runnable);
            }
        } else {
            getInstance().getLayerControl().getBackupDatabase(layerId).addFeatureSync(newFeature);
            featureTable.addFeatureAsync(newFeature).addDoneListener(runnable);
            Logger.getInstance().debug("finished");
        }
    }

    /**
     * Candidates come from a query on the envelope of the new geometry, and the exact overlap test
     * happens in cutGeometry2. The new geometry is projected to the table's spatial reference for
     * the differences. Failures while reading the query result are swallowed and runnable is not
     * called.
     */
    public void cutGeometry(FeatureTable featureTable, Feature feature, long layerId, Runnable runnable) {
        Geometry geometry = feature.getGeometry();
        Envelope envelope = geometry.getExtent();
        QueryParameters query = new QueryParameters();
        query.setGeometry(envelope);
        ListenableFuture<FeatureQueryResult> result = featureTable.queryFeaturesAsync(query);
        result.addDoneListener(() -> {
            try {
                Iterator<Feature> iterator = result.get().iterator();
                Geometry geometry0 = GeometryEngine.project(geometry, featureTable.getSpatialReference());
                // Sets the feature's own geometry again, so the stored new feature keeps its
                // original shape rather than the projected copy used for cutting.
                feature.setGeometry(geometry);
                cutGeometry2(iterator, geometry0, featureTable, feature, layerId, runnable);
            } catch (Exception e) {

            }
        });
    }

    private void fillGeometry2(Iterator<Geometry> iterator, FeatureTable featureTable, Feature newFeature, long layerId, Runnable runnable) {
        if (!iterator.hasNext()) {
            Logger.getInstance().debug("finished");
        }
    }

    /**
     * Subtracts every queried polygon from the new geometry and keeps pieces that are not empty
     * and not inside that polygon. The first remaining piece is stored as the feature. For
     * example, a square half covered by one existing polygon is saved as its uncovered half. When
     * nothing remains, nothing is added and runnable is not called.
     */
    public void fillGeometry(FeatureTable featureTable, Feature feature, long layerId, Runnable runnable) {
        Geometry geometry = feature.getGeometry();
        Envelope envelope = geometry.getExtent();
        QueryParameters query = new QueryParameters();
        query.setGeometry(envelope);
        ListenableFuture<FeatureQueryResult> result = featureTable.queryFeaturesAsync(query);
        result.addDoneListener(() -> {
            try {
                Iterator<Feature> iterator = result.get().iterator();
                Geometry geometry0 = GeometryEngine.project(geometry, featureTable.getSpatialReference());
                List<Geometry> geometryList = new ArrayList<>();
                geometryList.add(geometry0);
                while (iterator.hasNext()) {
                    // Queried features must be polygons; any other geometry type throws here, the
                    // exception is swallowed below, and nothing is added.
                    Polygon polygon2 = (Polygon) iterator.next().getGeometry();
                    polygon2.toPolyline();
                    List<Geometry> list2 = new ArrayList<>();
                    for (Geometry geometry2 : geometryList) {
                        List<Geometry> list3 = new ArrayList<>();
                        list3.add(GeometryEngine.difference(geometry2, polygon2));
                        int size3 = list3.size();
                        //处理每一个次生对象
                        for (Geometry geometry3 : list3) {
                            if (!geometry3.isEmpty() && !GeometryEngine.contains(polygon2, geometry3)) {
                                list2.add(geometry3);
                            }
                        }
                        if (size3 <= 0) {
                            list2.add(geometry2);
                        }
                    }
                    // Each existing polygon reduces the list of remaining pieces before the next
                    // one is subtracted.
                    geometryList = list2;
                }
                Logger.getInstance().debug("geometryList " + geometryList.size());
                Iterator<Geometry> geometryIterator = geometryList.iterator();
                if (geometryIterator.hasNext()) {
                    // Only the first remaining piece is saved: to the backup database first, then
                    // to the table, and runnable runs when the add completes.
                    feature.setGeometry(geometryIterator.next());
                    getInstance().getLayerControl().getBackupDatabase(layerId).addFeatureSync(feature);
                    featureTable.addFeatureAsync(feature).addDoneListener(runnable);
                }
            } catch (Exception e) {

            }
        });
    }

    /**
     * 选择要素
     *
     * @param featureLayer
     * @param feature
     */
    public void selectFeature(FeatureLayer featureLayer, Feature feature) {
        // Toggles membership in the layer's selection. When a selected feature has the same fid as
        // the given one, the given feature is unselected and reported with false; otherwise it is
        // reported with true and selected. Because matching uses getFeatureId, two features both
        // without a fid (-1) count as the same.
        ListenableFuture<FeatureQueryResult> future = featureLayer.getSelectedFeaturesAsync();
        future.addDoneListener(() -> {
            try {
                long layerId = layerControl.getLayerId(featureLayer);
                FeatureQueryResult result = future.get();
                for (Feature feature1 : result) {
                    if (getFeatureId(feature1) == getFeatureId(feature)) {
                        featureLayer.unselectFeature(feature);
                        if (mapControlEventListener != null) {
                            mapControlEventListener.multiSelectFeature(layerId, feature, false);// 回调取消一下
                        }
                        return;
                    }
                }
                if (mapControlEventListener != null) {
                    mapControlEventListener.multiSelectFeature(layerId, feature, true); // 多选要素
                }
                featureLayer.selectFeature(feature);
            } catch (Exception e) {

            }
        });
    }

    /**
     * Set by identifyFeatures and cleared on every end path of queryFeature; while true, new
     * feature-identify taps are ignored.
     */
    private boolean identifying = false;

    /**
     * 递归查要素
     *
     * @param layers
     * @param envelope
     * @param multiSelect
     * @param isPressForLong
     */
    private void queryFeature(List<FeatureLayerBean> layers, Envelope envelope, boolean multiSelect, boolean isPressForLong) {
        // Searches the layers from the end of the list backward, one query at a time, and stops at
        // the first feature found under the tap. An empty list means nothing was hit, and in
        // single-select mode the listener is told focus was lost.
        if (layers.isEmpty()) {
            if (!multiSelect) {// 非多选的情况下
                if (mapControlEventListener != null) {
                    mapControlEventListener.lostFoucsFeature();
                }
            }
            identifying = false;
            return;
        }
        // Removing from the caller's list is how progress carries across the recursive calls.
        FeatureLayerBean layerBean = layers.remove(layers.size() - 1);
        QueryParameters queryParameters = new QueryParameters();
        queryParameters.setGeometry(envelope);
        ListenableFuture<FeatureQueryResult> future = layerBean.featureLayer.getFeatureTable().queryFeaturesAsync(queryParameters);
        future.addDoneListener(() -> {
            try {
                FeatureQueryResult result = future.get();
                Iterator<Feature> features = result.iterator();
                while (features.hasNext()) {
                    Feature feature = features.next();
                    // The envelope is in the map's spatial reference, so it is projected into each
                    // feature's own reference before the exact contains or intersects test on the
                    // query results.
                    Geometry envelope2 = GeometryEngine.project(envelope, feature.getGeometry().getSpatialReference());
                    boolean rs1 = GeometryEngine.contains(feature.getGeometry(), envelope2);
                    boolean rs2 = GeometryEngine.intersects(feature.getGeometry(), envelope2);
                    // The first hit ends the whole search in both modes, so multi-select adds or
                    // removes one feature per tap.
                    if (rs1 || rs2) { // 找到一个就行了
                        if (multiSelect) {
                            selectFeature(layerBean.featureLayer, feature);
                        } else {
                            if (mapControlEventListener != null) {
                                long layerId = layerBean.layerId;
                                feature.getAttributes();
                                // The listener's result decides whether the feature is selected.
                                // With no listener, nothing is selected, but the search still ends
                                // here.
                                if (isPressForLong) {
                                    boolean ok = mapControlEventListener.longPressFeature(layerId, feature); // 长按要素
                                    if (ok) {// 要素和相关菜单都被触发了
                                        layerBean.featureLayer.selectFeature(feature);
                                    }
                                } else {
                                    boolean ok = mapControlEventListener.foucsFeature(layerId, feature); // 聚焦要素
                                    if (ok) {// 要素和相关菜单都被触发了
                                        layerBean.featureLayer.selectFeature(feature);
                                    }
                                }
                            }
                        }
                        identifying = false;
                        return;
                    }
                }
                // No hit in this layer, so the search continues with the remaining layers.
                queryFeature(layers, envelope, multiSelect, isPressForLong);
            } catch (Exception e) {
                // An error ends the search and clears the flag; the remaining layers are not
                // queried and lostFoucsFeature is not called.
                identifying = false;
            }
        });
    }

    /**
     * 找要素
     *
     * @param e
     * @param multiSelect
     * @param isPressForLong
     */
    public void identifyFeatures(MotionEvent e, boolean multiSelect, boolean isPressForLong) {
        // The tolerance is 10 density-independent pixels converted to map units, so the envelope
        // is a square 20 dp wide centered on the tap. For example, at 2 map units per dp it spans
        // 40 by 40 units.
        if (identifying) {
            return;
        }
        identifying = true;
        Point point = new Point(Math.round(e.getX()), Math.round(e.getY())); // 定位点
        com.esri.arcgisruntime.geometry.Point mapPoint = mapView.screenToLocation(point);

        double layerToMapUnits = 10 * mapView.getUnitsPerDensityIndependentPixel(); // 容差10像素
        double mapTolerance = layerToMapUnits;
        Envelope envelope = new Envelope(mapPoint.getX() - mapTolerance, mapPoint.getY() - mapTolerance,
                mapPoint.getX() + mapTolerance, mapPoint.getY() + mapTolerance, mapView.getMap().getSpatialReference());

        // In single-select mode every layer's selection is cleared, including layers skipped
        // afterwards. Only layers the layer control marks as selectable and not locked are
        // searched.
        List<FeatureLayer> layers = layerControl.getFeatureLayerList();
        List<FeatureLayerBean> layerBeans = new ArrayList<>();
        for (FeatureLayer featureLayer : layers) {
            if (!multiSelect) {
                featureLayer.clearSelection();
            }
            FeatureLayerBean fl = new FeatureLayerBean();
            fl.layerId = layerControl.getLayerId(featureLayer);
            if (!layerControl.isSelect(fl.layerId)) {
                continue;
            }
            if (layerControl.isLock(fl.layerId)) {
                continue;
            }
            fl.featureLayer = featureLayer;
            layerBeans.add(fl);
        }

        queryFeature(layerBeans, envelope, multiSelect, isPressForLong);
    }

    /**
     * Snaps the sketch to the nearest vertex of any feature under the tap in the selectable,
     * unlocked layers. Each layer is queried asynchronously, and the last query to finish picks
     * the closest candidate from all layers.
     */
    public void catchVertex(MotionEvent e2) {
        // Keeps the candidate vertex with the feature and layer it came from until every query has
        // finished.
        final class Node {
            FeatureLayer featureLayer;
            Feature feature;
            ProximityResult proximityResult;

            Node(FeatureLayer featureLayer, Feature feature, ProximityResult proximityResult) {
                this.featureLayer = featureLayer;
                this.feature = feature;
                this.proximityResult = proximityResult;
            }
        }
        final Point point = new Point(Math.round(e2.getX()), Math.round(e2.getY())); // 定位点
        final com.esri.arcgisruntime.geometry.Point mapPoint = mapView.screenToLocation(point);

        double layerToMapUnits = 10 * mapView.getUnitsPerDensityIndependentPixel(); // 容差10像素
        double mapTolerance = layerToMapUnits;
        final Envelope envelope = new Envelope(mapPoint.getX() - mapTolerance, mapPoint.getY() - mapTolerance,
                mapPoint.getX() + mapTolerance, mapPoint.getY() + mapTolerance, mapView.getMap().getSpatialReference());

        QueryParameters queryParameters = new QueryParameters();
        queryParameters.setGeometry(envelope);

        List<FeatureLayer> layers = this.layerControl.getFeatureLayerList();

        // The counter and the candidate list are shared by all done listeners; arrays let the
        // lambdas change the count. The first pass counts layers with the same filter as the query
        // loop, so the count reaches zero exactly when the last listener runs.
        final int[] count = new int[1];
        count[0] = 0;
        for (FeatureLayer featureLayer : layers) {// 图层控制
            boolean s = this.layerControl.isSelect(this.layerControl.getLayerId(featureLayer));
            if (!s) {
                continue;
            }
            boolean loc = this.layerControl.isLock(this.layerControl.getLayerId(featureLayer));
            if (loc) {
                continue;
            }
            count[0]++;
        }

        final List<Node> list = new ArrayList<>();
        final boolean loaded[] = new boolean[1];
        loaded[0] = false;
        for (final FeatureLayer featureLayer : layers) {// 图层控制
            boolean s = this.layerControl.isSelect(this.layerControl.getLayerId(featureLayer));
            if (!s) {
                continue;
            }
            boolean loc = this.layerControl.isLock(this.layerControl.getLayerId(featureLayer));
            if (loc) {
                continue;
            }
            final ListenableFuture<FeatureQueryResult> future = featureLayer.getFeatureTable()
                    .queryFeaturesAsync(queryParameters);
            future.addDoneListener(() -> {
                count[0]--;
                // The limit of 10 applies to nearestVertex distances, which are in the units of
                // each feature's spatial reference, not in pixels.
                double dis = 10;
                try {
                    FeatureQueryResult result = future.get();
                    for (Feature feature : result) {
                        Geometry envelope2 = GeometryEngine.project(envelope,
                                feature.getGeometry().getSpatialReference());
                        boolean rs1 = GeometryEngine.contains(feature.getGeometry(), envelope2);
                        boolean rs2 = GeometryEngine.intersects(feature.getGeometry(), envelope2);
                        com.esri.arcgisruntime.geometry.Point pnt = (com.esri.arcgisruntime.geometry.Point) GeometryEngine.project(mapPoint, feature.getGeometry().getSpatialReference());
                        if (rs1 || rs2) { // 符合要求
                            ProximityResult proximityResult =
                                    GeometryEngine.nearestVertex(feature.getGeometry(), pnt);
                            // Candidates from every layer collect in the shared list until the
                            // final listener chooses among them.
                            if (proximityResult.getDistance() < dis) {
                                list.add(new Node(featureLayer, feature, proximityResult));
                            }
                        }
                    }
                } catch (Exception e3) {

                }
                // 所有图层都查询完后，捕捉最近的顶点
                if (count[0] <= 0) {
                    // Picks the smallest distance below 10. For example, candidates at 4 and 7
                    // select the one at 4. With no candidates, the index stays -1 and nothing is
                    // appended.
                    int size = list.size();
                    int index = -1;
                    for (int ii = 0; ii < size; ii++) {
                        if (dis > list.get(ii).proximityResult.getDistance()) {
                            dis = list.get(ii).proximityResult.getDistance();
                            index = ii;
                        }
                    }
                    if (index == -1) {
                    } else {
                        // The chosen vertex is projected back to the map's spatial reference
                        // before appendLastPoint.
                        com.esri.arcgisruntime.geometry.Point pnt = (com.esri.arcgisruntime.geometry.Point) GeometryEngine.project(list.get(index).proximityResult.getCoordinate(), mapView.getMap().getSpatialReference());
                        mySketchEditor.appendLastPoint(pnt);
                    }
                }
            });
        }
    }

    public boolean fullView() {
        return false;
    }

    public CordinateTool getCordinateTool() {
        if (cordinateTool == null) {
            cordinateTool = new CordinateTool(mapView);
        }
        return cordinateTool;
    }

    private CordinateTool cordinateTool;

    /**
     * Created on first use; taps go to it while point export is on.
     */
    public PointExportTool getPointExportTool() {
        if (pointExportTool == null) {
            pointExportTool = new PointExportTool(mapView);
        }
        return pointExportTool;
    }

    private PointExportTool pointExportTool;

    /**
     * Created lazily with no second argument; reInit nulls it so the next init creates a new one.
     */
    public TrackTool getTrackTool() {
        if (trackTool == null) {
            trackTool = new TrackTool(mapView, null);
        }
        return trackTool;
    }

    private TrackTool trackTool;

    /**
     * The constructor's context, used for preference reads in the gesture handlers and the
     * location methods.
     */
    private Context context;

    /**
     * Guards identifyGraphics so that a tap arriving during an identify is ignored; every exit
     * path resets it.
     */
    private boolean isIdentifyGraphics = false;

    /**
     * Identifies at most 2 graphics per overlay within 10 dp of the tap, without popups, and skips
     * hidden overlays. The first graphic with a MultiMedia attribute goes to
     * selectGraphic(layerId, fid); one with projectPhoto goes to selectGraphic(id), and MultiMedia
     * wins when both are present. The id attributes must hold Long values for the casts to pass.
     */
    private void identifyGraphics(MotionEvent event) {
        if (isIdentifyGraphics) {
            return;
        }
        isIdentifyGraphics = true;
        Point p = new Point((int) event.getX(), (int) event.getY());
        final ListenableFuture<List<IdentifyGraphicsOverlayResult>>[] identifyGraphic = new ListenableFuture[]{null};
        try {
            identifyGraphic[0] = mapView.identifyGraphicsOverlaysAsync(p, 10.0, false, 2);
            identifyGraphic[0].addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IdentifyGraphicsOverlayResult> graphics = identifyGraphic[0].get();
                        for (IdentifyGraphicsOverlayResult graphicsOverlayResult : graphics) {
                            // 未显示图层 不用点击
                            if (!graphicsOverlayResult.getGraphicsOverlay().isVisible()) {
                                continue;
                            }
                            List<Graphic> graphicList = graphicsOverlayResult.getGraphics();
                            for (Graphic graphic : graphicList) {
                                boolean isMultiMedia = graphic.getAttributes().containsKey("MultiMedia");
                                boolean isProjectPhoto = graphic.getAttributes().containsKey("projectPhoto");
                                if (isMultiMedia) {
                                    long layerId = (long) graphic.getAttributes().get("LayerId");
                                    long featureId = (long) graphic.getAttributes().get("FeatureId");
                                    if (mediaIconTouchListener != null) {
                                        mediaIconTouchListener.selectGraphic(layerId, featureId);
                                    }
                                    isIdentifyGraphics = false;
                                    return;
                                } else if (isProjectPhoto) {
                                    long id = (long) graphic.getAttributes().get("id");
                                    if (mediaIconTouchListener != null) {
                                        mediaIconTouchListener.selectGraphic(id);
                                    }
                                    isIdentifyGraphics = false;
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Errors, including failed casts of the attribute ids, are shown as a
                        // short toast of the exception message, and the flag is still cleared
                        // below.
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    isIdentifyGraphics = false;
                }
            });
        } catch (ArcGISRuntimeException ex) {
            // A failure to start the identify clears the guard at once, because no done listener
            // will run.
            isIdentifyGraphics = false;
        }
    }
    /**
     * When true, taps go to the point export tool before any selection handling; an active sketch
     * still takes priority.
     */
    public void setExportingPoint(boolean value){
        isExportingPoint=value;
    }

    /**
     * Reattaches the constructor's gesture listener, restoring all the routing above after another
     * touch listener has been used.
     */
    public void resumeListener(){
        mapView.setOnTouchListener(dListener);
    }
}
