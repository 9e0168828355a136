/*
 * Builds and keeps the layer stack of a 2D map view and, when three-dimensional display is on, a
 * scene view. The stack holds online maps, offline basemaps read from raster, GeoPackage and
 * tile-package files, and project feature layers read from GeoPackage tables, plus graphics
 * overlays for media markers, album photos and a moving aircraft icon. Each kind sits in its own
 * GroupLayer, added to the operational layers as online maps, then basemaps, then features, so
 * later groups draw above earlier ones. Per-layer state lives in mapLayerList and sceneLayerList
 * keyed by layer id and in offlineMapInfos keyed by basemap id; the lock, visibility, selection,
 * edit and label setters write the project database before updating the record and the live layer.
 * Loading is asynchronous: every GeoPackage and feature-layer load reports to checkLoadAll or
 * checkSceneLoadAll, whose countdown puts the layers into the configured order once all have
 * reported.
 */
package com.telbetro.Map;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.GeoPackage;
import com.esri.arcgisruntime.data.GeoPackageFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.labeling.LabelOverlapStrategy;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.raster.GeoPackageRaster;
import com.esri.arcgisruntime.raster.MinMaxStretchParameters;
import com.esri.arcgisruntime.raster.RGBRenderer;
import com.esri.arcgisruntime.raster.Raster;
import com.esri.arcgisruntime.raster.RasterFunction;
import com.esri.arcgisruntime.raster.RasterFunctionArguments;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Platform.Devices;
import com.telbetro.Struct.BasemapInfo;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.LayerStatusInfo;
import com.telbetro.Struct.NetworkMapInfo;
import com.telbetro.Struct.OfflineMapInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.bean.custommap.CustomMap;
import com.telbetro.UserInterface.utils.LabelUtil;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.authority.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * 管理数据图层
 */

public class LayerControl {
    public static final int MAX_FREE_FEATURE_LAYER_NUM = 3;

    private Context context;
    private MapView mapView = null;
    /**
     * May be null; the constructor and album methods check it, while scene layer setup depends on
     * SystemManager.getShowThreeDimension() and expects a scene view whenever that flag is on.
     */
    private SceneView sceneView = null;
    /**
     * When true, the constructor builds no icon symbols or album overlays, initSceneLayer and the
     * scene half of reloads do nothing, and each feature layer gets a media overlay that is never
     * added to the map view or filled.
     */
    private boolean simplyDisplay = false;

    /**
     * Icon for the per-layer media-marker overlays, drawn at every feature that has attached
     * media; set only when simplyDisplay is false.
     */
    private PictureMarkerSymbol multiIconSymbol = null;
    /**
     * Smaller icon rendered by both album overlays for project photos placed on the map.
     */
    private PictureMarkerSymbol multiIconPointSymbol = null;
    private PictureMarkerSymbol flyIconSymbol = null;
    /**
     * Null until the first updateFlyLayer call creates it on its own overlay; later calls only
     * move its geometry.
     */
    public Graphic flyGraphic;

    /**
     * Holds the online map layers in the same order as mapInfo; created in initNetworkMap before
     * any other group, so it draws beneath basemaps and features.
     */
    private GroupLayer mapNetworkMapGroupLayer = null;
    /**
     * Scene counterpart with no custom maps; stays null unless initSceneNetworkMap runs.
     */
    private GroupLayer sceneNetworkMapGroupLayer = null;
    /**
     * Offline basemap layers of the map view, kept in configured order by adjustBasemapOrder.
     */
    private GroupLayer mapBasemapGroupLayer = null;
    /**
     * Scene basemaps, kept in load-completion order; null when the scene is not set up.
     */
    private GroupLayer sceneBasemapGroupLayer = null;
    /**
     * Feature layers of the map view, rebuilt in configured order by adjustFeatureLayerOrder.
     */
    private GroupLayer mapFeatureGroupLayer = null;
    /**
     * Scene feature layers; created in initSceneLayer and cleared by reloads only when
     * three-dimensional display is on.
     */
    private GroupLayer sceneFeatureGroupLayer = null;

    /**
     * Album photo overlays, each rendered with multiIconPointSymbol; the map one exists only
     * without simplyDisplay and the scene one also needs a scene view.
     */
    GraphicsOverlay mapAlbumGraphicsOverlay,sceneAlbumGraphicsOverlay;



    /**
     * Entries for the map view's online layers only; the scene's online layers have none.
     * initNetworkMap and updateNetworkMap refill it together with the group.
     */
    private List<NetworkMapInfo> mapInfo = new ArrayList<>();
    /**
     * Basemap records for the map view keyed by BasemapInfo id. Raster types are recorded at once;
     * GeoPackage and tile-package types only after their asynchronous load succeeds, so a lookup
     * made earlier finds no entry.
     */
    public HashMap<Long, OfflineMapInfo> offlineMapInfos = new HashMap<>();
    /**
     * Feature-layer records of the map view. Insertion follows load completion, not configuration,
     * so iteration order is not drawing order; adjustFeatureLayerOrder reads the configured list
     * to set the group order.
     */
    private LinkedHashMap<Long, LayerStatusInfo> mapLayerList = new LinkedHashMap<Long, LayerStatusInfo>();
    /**
     * Scene records built by loadFeatureLayerOnScene, with the same flags read from each layer's
     * config.
     */
    private LinkedHashMap<Long, LayerStatusInfo> sceneLayerList = new LinkedHashMap<Long, LayerStatusInfo>();
    private HashMap<Long, Integer> randomMap = new HashMap<>();

    /**
     * Returns the live list itself, so callers see the entries that updateNetworkMap clears and
     * refills in place.
     */
    public List<NetworkMapInfo> getNetworkMapInfo() {
        return mapInfo;
    }

    /**
     * Reports the basemap's coordinate system name by taking the text between the first two double
     * quotes of its WKT, where WKT places the system name. For WKT beginning
     * PROJCS["WGS_1984_Web_Mercator",GEOGCS[... the quotes bound WGS_1984_Web_Mercator. The fixed
     * fallback text is returned for an unknown id, a layer with no spatial reference, empty WKT,
     * or WKT without a closing quote.
     */
    public String getBasemapSpatialReference(long basemapId) {
        if (!this.offlineMapInfos.containsKey(basemapId))
            return "未知投影";
        // Only recorded basemaps reach this line, so the map lookup returns a record.
        SpatialReference spatialReference = this.offlineMapInfos.get(basemapId).layer.getSpatialReference();
        if (spatialReference == null) return "未知投影";
        String wkText = spatialReference.getWKText();
        if (wkText == null || wkText.isEmpty()) return "未知投影";
        // a is the first double quote and b the next one after it; the name is the text strictly
        // between them.
        int a = wkText.indexOf("\"");
        if (a < 0) return "未知投影";
        int b = wkText.indexOf("\"", a + 1);
        if (b < 0) return "未知投影";

        return wkText.substring(a + 1, b);
    }

    /**
     * Collects the FeatureLayer of every record for the current view: the map list when the
     * dimension is 2, the scene list for any other value. The order is load-completion order, not
     * the drawing order set by adjustFeatureLayerOrder.
     */
    public List<FeatureLayer> getFeatureLayerList() {
        Collection<LayerStatusInfo> layers = MapControl.getInstance().getDimension() == 2 ? mapLayerList.values() : sceneLayerList.values();

        List<FeatureLayer> re = new ArrayList<>();
        for (LayerStatusInfo layer : layers) {
            re.add(layer.layer);
        }
        return re;
    }

    /**
     * Returns null when the id has not finished loading in the current view's list, for example
     * during a reload after the records were cleared.
     */
    public FeatureLayer getFeatureLayer(long layerId) {
        LinkedHashMap<Long, LayerStatusInfo> layers = (MapControl.getInstance().getDimension() == 2) ? mapLayerList : sceneLayerList;

        if (layers.containsKey(layerId)) {
            return layers.get(layerId).layer;
        }

        return null;
    }

    /**
     * Same view choice as getFeatureLayer; null for an id that is not loaded in that view.
     */
    public BackupDatabase getBackupDatabase(long layerId) {
        LinkedHashMap<Long, LayerStatusInfo> layers = (MapControl.getInstance().getDimension() == 2) ? mapLayerList : sceneLayerList;
        if (layers.containsKey(layerId)) {
            return layers.get(layerId).database;
        }
        return null;
    }

    /**
     * Shows or hides the whole online group of the map view without persisting the choice; the
     * scene's online group keeps its own visibility.
     */
    public void setOnlineMapSwitch(boolean onlineMapSwitch) {
        mapNetworkMapGroupLayer.setVisible(onlineMapSwitch);
    }

    /**
     * The build order is fixed: symbols and album overlays first, then the online, basemap and
     * feature groups of the map, then the scene groups, then feature and album loading. Each group
     * is appended to the operational layers as it is created, so the order of these calls decides
     * which group draws on top.
     */
    public LayerControl(Context context, MapView mapView, SceneView sceneView, boolean simplyDisplay) {
        this.context = context;
        this.mapView = mapView;
        this.sceneView = sceneView;
        this.simplyDisplay = simplyDisplay;
        // The icon symbols must exist before loadFeatureLayer runs, because each media overlay
        // takes multiIconSymbol as its renderer symbol.
        if (!simplyDisplay) {
            initMultiIconSymbol();
            initMultiIconPointSymbol();
            initFlyIconSymbol();
            // The album overlay is added to the map view right away, so album points loaded later
            // show without further setup.
            mapAlbumGraphicsOverlay = new GraphicsOverlay();
            SimpleRenderer PointrenderMap = new SimpleRenderer();
            PointrenderMap.setSymbol(multiIconPointSymbol);
            mapAlbumGraphicsOverlay.setRenderer(PointrenderMap);
            mapView.getGraphicsOverlays().add(mapAlbumGraphicsOverlay);
            // The scene album overlay depends only on a scene view existing, not on the
            // three-dimensional display setting.
            if(sceneView!=null){
                sceneAlbumGraphicsOverlay = new GraphicsOverlay();
                SimpleRenderer PointrenderScene = new SimpleRenderer();
                PointrenderScene.setSymbol(multiIconPointSymbol);
                sceneAlbumGraphicsOverlay.setRenderer(PointrenderScene);
                sceneView.getGraphicsOverlays().add(sceneAlbumGraphicsOverlay);
            }

        }
        // Added first among the operational layers, so online maps draw beneath offline basemaps
        // and feature layers.
        initNetworkMap();

        // Second group: offline basemaps above online maps. loadBasemapLayer fills it and records
        // each basemap.
        mapBasemapGroupLayer = new GroupLayer();
        mapView.getMap().getOperationalLayers().add(mapBasemapGroupLayer);
        loadBasemapLayer();

        // Third and topmost group, for feature layers. It is created before loading because the
        // layer callbacks append to it.
        mapFeatureGroupLayer = new GroupLayer();
        mapView.getMap().getOperationalLayers().add(mapFeatureGroupLayer);
        // The scene's groups exist before any feature layer reports its load, since
        // adjustFeatureLayerOrder fills both.
        initSceneLayer();
        // Starts the asynchronous map load; layers appear as their loads finish and take their
        // final order when the countdown ends.
        loadFeatureLayer();
        // Album points are read synchronously from the media database.
        loadAlbum();
    }

    /**
     * Builds the scene's online, basemap and feature groups in that drawing order and starts their
     * loads, but only when simplyDisplay is false and three-dimensional display is on; sceneView
     * must then be non-null. Each call appends fresh groups to the scene, and the group fields
     * then point at the newest ones.
     */
    public void initSceneLayer() {
        if (!simplyDisplay && SystemManager.getShowThreeDimension()) {

            initSceneNetworkMap();

            sceneBasemapGroupLayer = new GroupLayer();
            sceneView.getScene().getOperationalLayers().add(sceneBasemapGroupLayer);
            loadBasemapLayerOnScene();

            sceneFeatureGroupLayer = new GroupLayer();
            sceneView.getScene().getOperationalLayers().add(sceneFeatureGroupLayer);
            loadFeatureLayerOnScene();
            loadMapAlbumOnScene();
        }
    }

    /**
     * Reloads feature layers and their media markers, then album photos; the album reload is
     * skipped under simplyDisplay because the album overlays were never created.
     */
    public void reFreshLayer(){
        reloadLayer();
        if (!simplyDisplay){
            reloadAlbum();
        }
    }

    /**
     * lon and lat are WGS84 coordinates. The first call creates the graphic and its overlay; later
     * calls move that same graphic. Calling with (116.4, 39.9) and then (116.5, 39.9) adds one
     * overlay and moves its single graphic once.
     */
    public void updateFlyLayer(double lon,double lat) {
        if (flyGraphic != null){
            // Moving the existing graphic keeps one aircraft icon on the map instead of adding
            // another on each update.
            Point point = new Point(lon,lat,SpatialReferences.getWgs84());
            flyGraphic.setGeometry(point);
        }else {
            loadFlyLayerForMap(lon,lat);
        }
    }

    /**
     * Builds the aircraft icon from a bitmap resource, sized in dp and converted to pixels so it
     * keeps its size across screen densities; screen angle alignment keeps its angle relative to
     * the screen rather than to the map.
     */
    private void initFlyIconSymbol() {
        BitmapDrawable drawableFlyIcon = (BitmapDrawable) ContextCompat.getDrawable(MyApplication.getInstance().getApplicationContext(), R.mipmap.feiji_img);
        flyIconSymbol = new PictureMarkerSymbol(drawableFlyIcon);
        flyIconSymbol.setWidth(Devices.dip2px(MyApplication.getInstance().getApplicationContext(),9.45f));
        flyIconSymbol.setHeight(Devices.dip2px(MyApplication.getInstance().getApplicationContext(),12.06f));
        flyIconSymbol.setAngle(0);
        flyIconSymbol.setOffsetY(4.77f);
        flyIconSymbol.setOffsetY(11.07f);
        flyIconSymbol.setAngleAlignment(MarkerSymbol.AngleAlignment.SCREEN);
    }

    /**
     * Icon for media markers, built the same way and at the same 9.45 by 12.06 dp size as the
     * aircraft icon.
     */
    private void initMultiIconSymbol() {
        BitmapDrawable drawableMultiIcon = (BitmapDrawable) ContextCompat.getDrawable(MyApplication.getInstance().getApplicationContext(), R.mipmap.icon_point_for_image);
        multiIconSymbol = new PictureMarkerSymbol(drawableMultiIcon);
        multiIconSymbol.setWidth(Devices.dip2px(MyApplication.getInstance().getApplicationContext(),9.45f));
        multiIconSymbol.setHeight(Devices.dip2px(MyApplication.getInstance().getApplicationContext(),12.06f));
        multiIconSymbol.setAngle(0);
        multiIconSymbol.setOffsetY(4.77f);
        multiIconSymbol.setOffsetY(11.07f);
        multiIconSymbol.setAngleAlignment(MarkerSymbol.AngleAlignment.SCREEN);
    }

    /**
     * Album photo icon at 5.45 by 7.06 dp, smaller than the media-marker icon.
     */
    private void initMultiIconPointSymbol() {
        BitmapDrawable drawableMultiIcon = (BitmapDrawable) ContextCompat.getDrawable(MyApplication.getInstance().getApplicationContext(), R.mipmap.album_map_photo_img);
        multiIconPointSymbol = new PictureMarkerSymbol(drawableMultiIcon);
        multiIconPointSymbol.setWidth(Devices.dip2px(MyApplication.getInstance().getApplicationContext(),5.45f));
        multiIconPointSymbol.setHeight(Devices.dip2px(MyApplication.getInstance().getApplicationContext(),7.06f));
        multiIconPointSymbol.setAngle(0);
        multiIconPointSymbol.setOffsetY(4.77f);
        multiIconPointSymbol.setOffsetY(11.07f);
        multiIconPointSymbol.setAngleAlignment(MarkerSymbol.AngleAlignment.SCREEN);
    }

    /**
     * Adds each configured basemap to the map in configured order, skipping any whose file is
     * missing; a skipped basemap gets no record, so the basemap getters and setters treat its id
     * as unknown.
     */
    private void loadBasemapLayer() {

        List<BasemapInfo> infoList = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList();
        for (BasemapInfo info : infoList) {
            File file = new File(info.path);
            // Missing files are skipped without any message, leaving no record for that id.
            if (!file.exists()) continue;
            addBasemap(info);
        }
    }

    /**
     * Scene version that adds layers only, so scene basemaps have no records and none of the
     * basemap setters reach them.
     */
    private void loadBasemapLayerOnScene() {

        List<BasemapInfo> infoList = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList();
        for (BasemapInfo info : infoList) {
            File file = new File(info.path);
            if (!file.exists()) continue;
            addBasemapOnScene(info);
        }
    }

    /**
     * Rebuilds the feature groups so their children follow the configured layer list; ids without
     * a loaded record are skipped. With configured order [7, 3, 9] and loaded map ids {3, 9}, the
     * map group becomes [3, 9], and layer 9, added later, draws above layer 3.
     */
    public void adjustFeatureLayerOrder() {

        // Clearing first keeps a layer from being added twice, since the load callbacks have
        // already appended each loaded layer.
        mapFeatureGroupLayer.getLayers().clear();
        List<FeatureLayerInfo> featureLayerInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        for (FeatureLayerInfo info : featureLayerInfoList) {
            if (mapLayerList.containsKey(info.id)) {
                // Each loaded layer is appended in configured order, so later entries draw above
                // earlier ones.
                mapFeatureGroupLayer.getLayers().add(mapLayerList.get(info.id).layer);
            }
        }

        // The scene group is reordered only when a scene view exists and MapControl reports the
        // scene as shown.
        if (sceneView != null && MapControl.getInstance().showScene) {
            sceneFeatureGroupLayer.getLayers().clear();
            for (FeatureLayerInfo info : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
                if (sceneLayerList.containsKey(info.id)) {
                    sceneFeatureGroupLayer.getLayers().add(sceneLayerList.get(info.id).layer);
                }
            }
        }
    }

    /**
     * Rebuilds the map basemap group in configured order from the recorded layers. addBasemap
     * calls it after each basemap is added, so a slow tile package that finishes last still lands
     * in its configured position.
     */
    public void adjustBasemapOrder() {

        mapBasemapGroupLayer.getLayers().clear();
        List<BasemapInfo> basemapInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList();
        for (BasemapInfo info : basemapInfoList) {
            if (offlineMapInfos.containsKey(info.id)) {
                mapBasemapGroupLayer.getLayers().add(offlineMapInfos.get(info.id).layer);
            }
        }
    }

    /**
     * Rebuilds the map's online group and mapInfo from stored settings, including the custom map
     * list. The scene's online group is left as it is, and the group's own visibility is not
     * reapplied here.
     */
    public void updateNetworkMap() {
        mapInfo.clear();
        mapNetworkMapGroupLayer.getLayers().clear();
        Layer onlineMapLayer = OnlineMap.createMap(0);
        mapNetworkMapGroupLayer.getLayers().add(onlineMapLayer);
        // Visibility comes from stored preferences, and only this first layer defaults to visible.
        // The NetworkMapInfo entries are added in the same order as the group layers, and each
        // entry's list index and type are its OnlineMap index.
        onlineMapLayer.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("tianditu_yingxiang", true));
        mapInfo.add(new NetworkMapInfo("天地图影像地图", onlineMapLayer.isVisible(), R.mipmap.map2, onlineMapLayer, 0));
        Layer map3 = OnlineMap.createMap(1);
        mapNetworkMapGroupLayer.getLayers().add(map3);
        map3.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("osmdixingtu_yingxiang", false));
        mapInfo.add(new NetworkMapInfo("OSM地形图", map3.isVisible(), R.mipmap.map3, map3, 1));
        Layer map4 = OnlineMap.createMap(2);
        mapNetworkMapGroupLayer.getLayers().add(map4);
        map4.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("gaode_yingxiang", false));
        mapInfo.add(new NetworkMapInfo("高德影像地图", map4.isVisible(), R.mipmap.map4, map4, 2));

        // Custom maps are stored as a JSON list; the i-th entry uses OnlineMap index i + 3, after
        // the three built-in maps, and its visibility preference key is the map's id.
        String maps = SPUtils.getInstance().getString("maps");
        if (!TextUtils.isEmpty(maps)) {
            // Gson turns the stored JSON into CustomMap objects; only the name and id of each are
            // read here.
            List<CustomMap> customMaps = new Gson().fromJson(maps, new TypeToken<List<CustomMap>>(){}.getType());
            for (int i=0;i<customMaps.size();i++){
                Layer map = OnlineMap.createMap(i+3);
                mapNetworkMapGroupLayer.getLayers().add(map);
                map.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP(customMaps.get(i).getMapId(), false));
                mapInfo.add(new NetworkMapInfo(customMaps.get(i).getMapName(), map.isVisible(), R.mipmap.map5, map, i+3));
            }
        }

        // The label layer's index is 3 plus OnlineMap's custom map count. With two custom maps,
        // the built-in maps take 0 to 2, the custom maps 3 and 4, and the label layer 5; it is
        // added last, so it draws above every other online layer.
        Layer map7 = OnlineMap.createMap(3+OnlineMap.getCustomMaps().size());
        mapNetworkMapGroupLayer.getLayers().add(map7);
        map7.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("tianditu_biaoqian", false));
        mapInfo.add(new NetworkMapInfo("天地图影像地图标签", map7.isVisible(), R.mipmap.map5, map7, 3+OnlineMap.getCustomMaps().size()));
    }

    /**
     * First-time setup of the map's online group. Apart from hiding the map's own basemap and
     * setting the group's visibility, it builds the same layers and mapInfo entries as
     * updateNetworkMap.
     */
    private void initNetworkMap() {

        // The map's own basemap layers are hidden so that only the layers managed here are drawn.
        for (Layer baseMap : mapView.getMap().getBasemap().getBaseLayers()) {
            baseMap.setVisible(false);
        }
        // The group is created and added before its children, so it is the lowest operational
        // group.
        mapNetworkMapGroupLayer = new GroupLayer();
        mapView.getMap().getOperationalLayers().add(mapNetworkMapGroupLayer);
        Layer onlineMapLayer = OnlineMap.createMap(0);
        mapNetworkMapGroupLayer.getLayers().add(onlineMapLayer);
        onlineMapLayer.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("tianditu_yingxiang", true));
        mapInfo.add(new NetworkMapInfo("天地图影像地图", onlineMapLayer.isVisible(), R.mipmap.map2, onlineMapLayer, 0));
        Layer map3 = OnlineMap.createMap(1);
        mapNetworkMapGroupLayer.getLayers().add(map3);
        map3.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("osmdixingtu_yingxiang", false));
        mapInfo.add(new NetworkMapInfo("OSM地形图", map3.isVisible(), R.mipmap.map3, map3, 1));
        Layer map4 = OnlineMap.createMap(2);
        mapNetworkMapGroupLayer.getLayers().add(map4);
        map4.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("gaode_yingxiang", false));
        mapInfo.add(new NetworkMapInfo("高德影像地图", map4.isVisible(), R.mipmap.map4, map4, 2));


        // Same custom-map parsing as updateNetworkMap; each entry's OnlineMap index is i + 3.
        String maps = SPUtils.getInstance().getString("maps");
        if (!TextUtils.isEmpty(maps)) {
            List<CustomMap> customMaps = new Gson().fromJson(maps, new TypeToken<List<CustomMap>>(){}.getType());
            for (int i=0;i<customMaps.size();i++){
                Layer map = OnlineMap.createMap(i+3);
                mapNetworkMapGroupLayer.getLayers().add(map);
                map.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP(customMaps.get(i).getMapId(), false));
                mapInfo.add(new NetworkMapInfo(customMaps.get(i).getMapName(), map.isVisible(), R.mipmap.map5, map, i+3));
            }
        }

        // The label layer goes last so it draws above the imagery layers of the group.
        Layer map7 = OnlineMap.createMap(3+OnlineMap.getCustomMaps().size());
        mapNetworkMapGroupLayer.getLayers().add(map7);
        map7.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("tianditu_biaoqian", false));
        mapInfo.add(new NetworkMapInfo("天地图影像地图标签", map7.isVisible(), R.mipmap.map5, map7, 3+OnlineMap.getCustomMaps().size()));

        // The whole group's visibility comes from SystemManager's online-map switch, on top of
        // each layer's own flag.
        mapNetworkMapGroupLayer.setVisible(SystemManager.getOnlineMapSwicth());
    }

    /**
     * Builds the scene's online group with the same preference keys as the map, so each stored
     * visibility applies to both views at startup. No mapInfo entries are made, so the online-map
     * list describes the map view only.
     */
    private void initSceneNetworkMap() {
        if (!simplyDisplay && SystemManager.getShowThreeDimension()) {
            sceneNetworkMapGroupLayer = new GroupLayer();
            sceneView.getScene().getOperationalLayers().add(sceneNetworkMapGroupLayer);
            Layer onlineSceneLayer = OnlineMap.createMap(0);
            sceneNetworkMapGroupLayer.getLayers().add(onlineSceneLayer);
            // The first online layer defaults to visible and the others to hidden, as on the map.
            onlineSceneLayer.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("tianditu_yingxiang", true));
            Layer map2 = OnlineMap.createMap(1);
            sceneNetworkMapGroupLayer.getLayers().add(map2);
            map2.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("osmdixingtu_yingxiang", false));
            // The scene shows the built-in maps and the label layer, with no custom maps.
            Layer map3 = OnlineMap.createMap(2);
            sceneNetworkMapGroupLayer.getLayers().add(map3);
            map3.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("gaode_yingxiang", false));
            // Uses the same label index as the map, including the custom map count, even though no
            // custom layers are added to the scene.
            Layer map4 = OnlineMap.createMap(3+OnlineMap.getCustomMaps().size());
            sceneNetworkMapGroupLayer.getLayers().add(map4);
            map4.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("tianditu_biaoqian", false));
            sceneNetworkMapGroupLayer.setVisible(SystemManager.getOnlineMapSwicth());
        }
    }

    /**
     * Reads the map record only, whatever the current dimension; false for an id that is not
     * loaded.
     */
    public boolean isLock(long layerId) {

        if (mapLayerList.containsKey(layerId)) {
            return mapLayerList.get(layerId).lock;
        }
        return false;
    }

    /**
     * Persists the lock through the layer's ST1Database first, then mirrors it into the map
     * record; the scene record is not changed. The project must have a database for layerId, since
     * the result is used without a null check.
     */
    public void setLock(long layerId, boolean lock) {
        ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        st1Database.setLock(lock);
        if (mapLayerList.containsKey(layerId)) {
            mapLayerList.get(layerId).lock = lock;
        }
    }

    /**
     * Updates only the in-memory map record without writing the database, for use when the stored
     * value is already set.
     */
    public void sychLock(long layerId, boolean lock) {
        if (mapLayerList.containsKey(layerId)) {
            mapLayerList.get(layerId).lock = lock;
        }
    }

    /**
     * The map record's visible flag; false for an unknown id.
     */
    public boolean isVisible(long layerId) {
        LayerStatusInfo layerStatusInfo = mapLayerList.get(layerId);
        if (layerStatusInfo != null) {
            return layerStatusInfo.visible;
        }
        return false;
    }

    /**
     * Persists the flag, then shows or hides the layer and its media overlay together. Labels are
     * enabled only if the layer is visible and its label flag is set: with showLabel true, hiding
     * the layer turns labels off, and showing it again turns them back on through isShowLabel.
     */
    public void setVisible(long layerId, boolean visible) {
        ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        st1Database.setVisible(visible);

        LayerStatusInfo layerStatusInfo = mapLayerList.get(layerId);
        if (layerStatusInfo != null) {
            layerStatusInfo.visible = visible;
            layerStatusInfo.layer.setVisible(visible);
            // The media markers follow the layer, so a hidden layer leaves no icons behind.
            layerStatusInfo.overlay.setVisible(visible);
            if (visible) {
                layerStatusInfo.layer.setLabelsEnabled(isShowLabel(layerId));
            } else {
                layerStatusInfo.layer.setLabelsEnabled(false);
            }
        }
    }

    /**
     * The map record's canSelect flag; false for an unknown id.
     */
    public boolean isSelect(long layerId) {
        LayerStatusInfo layerStatusInfo = mapLayerList.get(layerId);
        if (layerStatusInfo != null) {
            return layerStatusInfo.canSelect;
        }
        return false;
    }

    /**
     * Persists selectability first, then mirrors it into the map record.
     */
    public void setSelect(long layerId, boolean canSelect) {
        ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        st1Database.setCanSelect(canSelect);
        if (mapLayerList.containsKey(layerId)) {
            mapLayerList.get(layerId).canSelect = canSelect;
        }
    }

    /**
     * The map record's canEdit flag; false for an unknown id.
     */
    public boolean isEdit(long layerId) {
        if (mapLayerList.containsKey(layerId)) {
            return mapLayerList.get(layerId).canEdit;
        }
        return false;
    }

    /**
     * Persists editability through setCanEditor, then mirrors it into the map record.
     */
    public void setEdit(long layerId, boolean canEdit) {
        ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        st1Database.setCanEditor(canEdit);
        if (mapLayerList.containsKey(layerId)) {
            mapLayerList.get(layerId).canEdit = canEdit;
        }
    }

    /**
     * The map record's label flag; false for an unknown id.
     */
    public boolean isShowLabel(long layerId) {
        if (mapLayerList.containsKey(layerId)) {
            return mapLayerList.get(layerId).showLabel;
        }
        return false;
    }

    /**
     * Persists the label flag and stores it even when the layer is hidden, but enables labels only
     * on a visible layer. With the layer hidden, setShowLabel(id, true) keeps labels off while
     * recording true, so a later setVisible(id, true) turns them on.
     */
    public void setShowLabel(long layerId, boolean showLabel) {
        ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        st1Database.setLabelVisible(showLabel);
        if (mapLayerList.containsKey(layerId)) {
            mapLayerList.get(layerId).showLabel = showLabel;
            if (showLabel) {
                // isVisible reads the map record, whose visible flag comes from setVisible or from
                // the config at load.
                mapLayerList.get(layerId).layer.setLabelsEnabled(showLabel && isVisible(layerId));
            } else {
                mapLayerList.get(layerId).layer.setLabelsEnabled(showLabel);
            }
        }
    }

    /**
     * Depth-first search of a dictionary tree for the name of the item with the given code. Each
     * child's code is checked before its own subtree, so a match in an earlier branch wins.
     * Searching "0101" under root → A ("01") → A1 ("0101") checks A, recurses into A and returns
     * A1's name. Null for a node with no children or when nothing matches.
     */
    private String getValueName(DictionaryItem parentTree, String code) {
        List<DictionaryItem> infoList = parentTree.getSubItems();
        if (infoList == null || infoList.size() == 0) return null;
        for (DictionaryItem info : infoList) {
            if (info.dictionaryInfo.code.equals(code)) {
                return info.dictionaryInfo.name;
            }
            String value = getValueName(info, code);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Null for any id without an entry in randomMap.
     */
    public Integer getRandomValue(long layerId) {
        return randomMap.get(layerId);
    }

    /**
     * Turns a loaded feature layer into a map record. It copies the status flags from the config,
     * builds a renderer from the table's geometry type and the render JSON, applies labels,
     * filter, opacity and scale range, registers the record and appends the layer to the map
     * group. It then opens the layer's backup database and, unless simplyDisplay is set, shows the
     * media overlay and starts filling it.
     */
    private void loadFeatureLayer(FeatureLayer featureLayer, long layerId, FeatureLayerConfig config, GeoPackageFeatureTable geoPackageFeatureTable) {
        LayerStatusInfo layerStatusInfo = new LayerStatusInfo();
        layerStatusInfo.id = layerId;
        layerStatusInfo.layer = featureLayer;
        layerStatusInfo.overlay = new GraphicsOverlay();
        layerStatusInfo.database = new BackupDatabase();
        layerStatusInfo.lock = config.isLock();
        layerStatusInfo.visible = config.isVisible();
        layerStatusInfo.canSelect = config.canSelect();
        layerStatusInfo.canEdit = config.canEdit();
        layerStatusInfo.showLabel = config.showLabel();
        layerStatusInfo.name = config.name;

        FeatureLayerConfig.Render renderConfig = new FeatureLayerConfig.Render();
        // The render JSON from the config supplies renderType, the colors, the border width, the
        // field composition and the color table used below.
        renderConfig.fromJson(config.renderer);

        Renderer renderer = null;
        if (geoPackageFeatureTable.getGeometryType() == GeometryType.POLYGON) {
            // Polygons: type 1 fills with fillColor; types 2 and 3 color by attribute values but
            // require the AMLRMUTIPLE authority; every other case, including 2 or 3 without that
            // authority, draws the outline only with a NULL-style fill.
            if (renderConfig.renderType == 1) {
                renderer = new SimpleRenderer();
                // The border line is built once and used as the fill symbol's outline.
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                ((SimpleRenderer) renderer).setSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, renderConfig.fillColor, simpleLineSymbol));
            } else if (renderConfig.renderType == 2 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                // Features that match no color-table row fall back to this outline-only default.
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, renderConfig.fillColor, simpleLineSymbol);

                renderer = new UniqueValueRenderer();
                UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                uniqueValueRenderer.setDefaultSymbol(symbol);
                List<String> fields = new ArrayList<>();
                // Field ids from the field composition become column names through
                // ST1Database.makeFieldName; their order must match the value order in each
                // color-table row.
                for (Long fieldId : renderConfig.parseFieldCompose().keySet()) {
                    fields.add(ST1Database.makeFieldName(fieldId));
                }
                uniqueValueRenderer.getFieldNames().addAll(fields);

                // Each color-table row holds one value per field followed by an ARGB color. With
                // two fields, a row ["A", "B", 0xFFFF0000] matches features whose first field is
                // "A" and second is "B", and fills them red.
                for (List<Object> infos : renderConfig.parseColorTable()) {
                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < infos.size() - 1; i++) {
                        values.add(infos.get(i));
                    }
                    // The last element must be an Integer, or the cast throws ClassCastException.
                    int c = (Integer) infos.get(infos.size() - 1);
                    simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                    // Each row gets its own outline and fill, all sharing borderColor and
                    // borderWidth.
                    symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, c, simpleLineSymbol);
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                }
            } else if (renderConfig.renderType == 3 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                // Type 3 colors by a single field: features whose value is "1" or "完成" get a solid
                // fillColor fill, and all others keep this outline-only default.
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, renderConfig.fillColor, simpleLineSymbol);


                renderer = new UniqueValueRenderer();
                UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                uniqueValueRenderer.setDefaultSymbol(symbol);

                // Here fieldCompose is used as a field name; when no main field has that name, the
                // renderer gets no field and no values, so every feature is drawn with the default
                // symbol.
                MainFieldInfo info = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoByName(renderConfig.fieldCompose);
                if (info != null) {
                    String fieldName = ST1Database.makeFieldName(info.id);
                    uniqueValueRenderer.getFieldNames().add(fieldName);
                    simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                    // One symbol object serves both matched values.
                    symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, renderConfig.fillColor, simpleLineSymbol);
                    List<Object> values = new ArrayList<>();
                    values.add("1");
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                    values = new ArrayList<>();
                    values.add("完成");
                    uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                }
            } else {
                renderer = new SimpleRenderer();
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                ((SimpleRenderer) renderer).setSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, renderConfig.fillColor, simpleLineSymbol));
            }
        } else if (geoPackageFeatureTable.getGeometryType() == GeometryType.POLYLINE) {

            // Lines: type 2 gives each color-table row its own line color, type 3 draws matched
            // features in fillColor, and any other type draws every line in borderColor.
            if (renderConfig.renderType == 2) {
                SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                renderer = new UniqueValueRenderer();
                UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                uniqueValueRenderer.setDefaultSymbol(symbol);
                List<String> fields = new ArrayList<>();
                for (Long fieldId : renderConfig.parseFieldCompose().keySet()) {
                    fields.add(ST1Database.makeFieldName(fieldId));
                }
                uniqueValueRenderer.getFieldNames().addAll(fields);
                for (List<Object> infos : renderConfig.parseColorTable()) {
                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < infos.size() - 1; i++) {
                        values.add(infos.get(i));
                    }
                    // Only the line color varies per row; the width stays borderWidth.
                    int c = (Integer) infos.get(infos.size() - 1);
                    symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, c, renderConfig.borderWidth);
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                }
            } else if (renderConfig.renderType == 3) {
                // The default line uses borderColor, and matches on "1" or "完成" switch to
                // fillColor at the same width.
                SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                renderer = new UniqueValueRenderer();
                UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                uniqueValueRenderer.setDefaultSymbol(symbol);
                MainFieldInfo info = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoByName(renderConfig.fieldCompose);
                if (info != null) {
                    String fieldName = ST1Database.makeFieldName(info.id);
                    uniqueValueRenderer.getFieldNames().add(fieldName);
                    symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.fillColor, renderConfig.borderWidth);
                    List<Object> values = new ArrayList<>();
                    values.add("1");
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                    values = new ArrayList<>();
                    values.add("完成");
                    uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                }
            } else {
                renderer = new SimpleRenderer();
                ((SimpleRenderer) renderer).setSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
            }
        } else {
            // Points and any other geometry: every symbol is a 4 dp circle outlined with
            // borderColor and borderWidth.
            if (renderConfig.renderType == 2) {
                SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, renderConfig.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));

                renderer = new UniqueValueRenderer();
                UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                uniqueValueRenderer.setDefaultSymbol(symbol);
                List<String> fields = new ArrayList<>();
                for (Long fieldId : renderConfig.parseFieldCompose().keySet()) {
                    fields.add(ST1Database.makeFieldName(fieldId));
                }
                uniqueValueRenderer.getFieldNames().addAll(fields);
                for (List<Object> infos : renderConfig.parseColorTable()) {
                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < infos.size() - 1; i++) {
                        values.add(infos.get(i));
                    }
                    int c = (Integer) infos.get(infos.size() - 1);
                    // Each row's color fills the circle, while the outline stays borderColor.
                    symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, c, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                    symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                }
            } else if (renderConfig.renderType == 3) {
                // The default circle's fill color is 0, fully transparent in ARGB, so points that
                // match neither value show only their outline.
                SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));

                renderer = new UniqueValueRenderer();
                UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                uniqueValueRenderer.setDefaultSymbol(symbol);
                MainFieldInfo info = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoByName(renderConfig.fieldCompose);
                if (info != null) {
                    String fieldName = ST1Database.makeFieldName(info.id);
                    uniqueValueRenderer.getFieldNames().add(fieldName);
                    symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, renderConfig.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                    symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                    List<Object> values = new ArrayList<>();
                    values.add("1");
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                    values = new ArrayList<>();
                    values.add("完成");
                    uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                }
            } else {
                renderer = new SimpleRenderer();
                SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, renderConfig.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                ((SimpleRenderer) renderer).setSymbol(symbol);
            }
        }

        // Visibility and labels come from the config; labels are enabled only when the layer is
        // both visible and set to show them.
        featureLayer.setRenderer(renderer);
        featureLayer.setVisible(layerStatusInfo.visible);
        featureLayer.setLabelsEnabled(layerStatusInfo.showLabel && layerStatusInfo.visible);

        // LabelUtil builds the label JSON from the stored label setting and the geometry type.
        LabelDefinition definition = LabelDefinition.fromJson(LabelUtil.getLabelStyle(layerId, config.label_name, geoPackageFeatureTable.getGeometryType()));

        featureLayer.getLabelDefinitions().add(definition);

        // The definition expression filters which features draw, taken from the layer's stored
        // filter condition; the min and max scales limit the zoom range in which the layer shows.
        featureLayer.setDefinitionExpression(config.getFilterCondition(layerId));
        featureLayer.setOpacity(config.getOpacity());
        featureLayer.setMinScale(config.min_display_scale);
        featureLayer.setMaxScale(config.max_display_scale);
        // Registered and appended as each layer finishes; adjustFeatureLayerOrder later puts the
        // group into configured order.
        mapLayerList.put(layerId, layerStatusInfo);
        mapFeatureGroupLayer.getLayers().add(featureLayer);

        // The backup database file is the layer's database path with .txt appended, opened for
        // this table's name.
        String databasePath = ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(config.name);
        layerStatusInfo.database.open(databasePath + ".txt", geoPackageFeatureTable.getTableName());


        // The media overlay takes the layer's visibility and scale range, so its markers appear
        // and vanish with the features; setVisible, setMinScale and setMaxScale keep both in step
        // afterwards.
        layerStatusInfo.overlay.setVisible(layerStatusInfo.visible);
        layerStatusInfo.overlay.setMinScale(config.min_display_scale);
        layerStatusInfo.overlay.setMaxScale(config.max_display_scale);

        // Under simplyDisplay the overlay stays in the record but is never added to the view or
        // filled.
        if (!simplyDisplay) {
            SimpleRenderer sceneRenderer = new SimpleRenderer();
            sceneRenderer.setSymbol(multiIconSymbol);
            layerStatusInfo.overlay.setRenderer(sceneRenderer);
            mapView.getGraphicsOverlays().add(layerStatusInfo.overlay);
            // Markers are queried from the layer's own feature table, so their fids match the
            // features drawn.
            loadMultiInfo(layerId, layerStatusInfo.layer.getFeatureTable(), layerStatusInfo.overlay);
        }
    }

    /**
     * Places one marker per feature that has any audio, photo, sketch or video in the media
     * database. It merges the four id lists, queries those features from the layer's table by fid,
     * and on a background thread adds a graphic carrying the marker attributes at a point derived
     * from each geometry.
     */
    private void loadMultiInfo(long layerId, FeatureTable featureTable, GraphicsOverlay graphicsOverlay) {
        List<Long> fids1 = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureIdByAudio(layerId);
        List<Long> fids2 = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureIdByPhoto(layerId);
        List<Long> fids3 = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureIdBySketch(layerId);
        List<Long> fids4 = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureIdByVideo(layerId);
        // A set removes duplicates, so a feature with both a photo and a video gets one marker.
        Set<Long> fids = new HashSet<>();
        fids.addAll(fids1);
        fids.addAll(fids2);
        fids.addAll(fids3);
        fids.addAll(fids4);
        List<Long> FIDs = new ArrayList<>(fids);
        // With no media there is nothing to query and the overlay stays empty.
        if (FIDs.size() <= 0) return;
        QueryParameters queryParameters = new QueryParameters();
        // Builds an IN list from the ids; for ids {4, 9, 12} the clause is fid in (4,9,12), in the
        // set's iteration order.
        String where = "fid in (";
        for (int i = 0; i < FIDs.size(); i++) {
            if (i > 0) where += ",";
            where += FIDs.get(i);
        }
        queryParameters.setWhereClause(where + ")");
        ListenableFuture<FeatureQueryResult> query = featureTable.queryFeaturesAsync(queryParameters);
        query.addDoneListener(() -> {
            // Any exception, including a failed query, is swallowed, so such a layer shows no
            // markers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // mark every feature that has media attached; the attributes let
                        // MapControl.identifyGraphics trace a marker back to its feature
                        FeatureQueryResult queryResult = query.get();
                        for (Feature feature : queryResult) {
                            Geometry geometry = feature.getGeometry();
                            if (geometry == null || geometry.isEmpty()) continue;
                            Map<String, Object> attrMap = new HashMap<>();
                            attrMap.put("MultiMedia", 1);
                            attrMap.put("LayerId", layerId);
                            attrMap.put("FeatureId", feature.getAttributes().get("fid"));
                            // A polygon's marker sits on its label point, inside the polygon;
                            // other shapes use their extent center. The overlay's renderer draws
                            // the media icon.
                            Point point = geometry.getGeometryType() == GeometryType.POLYGON
                                    ? GeometryEngine.labelPoint((Polygon) geometry) : geometry.getExtent().getCenter();
                            // Added without a symbol of its own, the graphic is drawn by the
                            // overlay's multiIconSymbol renderer.
                            graphicsOverlay.getGraphics().add(new Graphic(point, attrMap));
                        }
                    } catch (Exception e) { }
                }
            }).start();
        });

    }

    /**
     * Initial load with no completion listener.
     */
    private void loadFeatureLayer() {
        loadFeatureLayer(null);
    }

    /**
     * Configured feature layers of the current map load that have not yet reported; set at the
     * start of each load and counted down in checkLoadAll.
     */
    private int unLoad = 0;

    /**
     * Starts an asynchronous load for every configured layer: open its GeoPackage, find the table
     * named by its ST1Database, load a FeatureLayer on it and build its record. Each layer reports
     * once to checkLoadAll, whether it loaded, failed or had no matching table, so the countdown
     * reaches zero after the last one.
     */
    private void loadFeatureLayer(OnReloadDownListener onReloadDownListener) {

        List<FeatureLayerInfo> featureLayerInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        // Set before any load starts, so no callback counts down from a stale value.
        unLoad = featureLayerInfoList.size();
        // With no configured layers no callback will arrive, so the listener is called here.
        if (unLoad == 0 && onReloadDownListener != null) {
            onReloadDownListener.OnReloadDown();
        }
        for (FeatureLayerInfo info : featureLayerInfoList) {

            // For a user whose role is 4, labels are turned off through setShowLabel, which writes
            // false to the layer's database; its record part does nothing on a fresh load because
            // the records are empty.
            if (User.getInstance().getRole() == 4) {
                setShowLabel(info.id, false);
            }
            String databasePath = ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(info.name);
            // guardDatabase returns true for every path, so loading always continues here.
            if (!guardDatabase(databasePath)) {
                checkLoadAll(null);
                return;
            }
            // A new GeoPackage object per layer; its load is asynchronous and the listener below
            // handles both outcomes.
            GeoPackage geoPackage = new GeoPackage(databasePath);
            geoPackage.loadAsync();
            geoPackage.addDoneLoadingListener(() -> {
                // A GeoPackage that fails to open counts as reported, with no listener passed.
                if (geoPackage.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    checkLoadAll(null);
                } else if (geoPackage.getLoadStatus() == LoadStatus.LOADED) {

                    // The layer's ST1Database names the one table in the GeoPackage that backs it.
                    String tableName = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getTableName();
                    List<GeoPackageFeatureTable> featureTables = geoPackage.getGeoPackageFeatureTables();
                    // Table names are compared exactly with equals.
                    for (GeoPackageFeatureTable geoPackageFeatureTable : featureTables) {
                        if (tableName.equals(geoPackageFeatureTable.getTableName())) {
                            FeatureLayer featureLayer = new FeatureLayer(geoPackageFeatureTable);
                            featureLayer.loadAsync();
                            // The done-loading listener builds the record from the current config
                            // and then reports, so the countdown ends only after the last record
                            // exists.
                            featureLayer.addDoneLoadingListener(() -> {
                                FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getFeatureLayerConfig();
                                loadFeatureLayer(featureLayer, info.id, config, geoPackageFeatureTable);
                                checkLoadAll(onReloadDownListener);
                            });
                            // Returns from the listener lambda, ending the table scan after the
                            // first match.
                            return;
                        }
                    }
                    // No table matched the name, so the layer is counted without a record.
                    checkLoadAll(null);
                }
            });
        }
    }

    /**
     * Creates the aircraft graphic at a WGS84 point on a new overlay added to the map view;
     * updateFlyLayer calls it only while flyGraphic is null.
     */
    private void loadFlyLayerForMap(double lon,double lat) {
        Point point = new Point(lon,lat,SpatialReferences.getWgs84());
        flyGraphic = new Graphic(point,flyIconSymbol);
        GraphicsOverlay flyOverlays = new GraphicsOverlay();
        flyOverlays.getGraphics().add(flyGraphic);
        mapView.getGraphicsOverlays().add(flyOverlays);
    }

    /**
     * Fills the map album overlay and, when a scene view exists, the scene one.
     */
    private void loadAlbum(){
        loadMapAlbumOnMap();
        if(sceneView!=null){
            loadMapAlbumOnScene();
        }
    }

    /**
     * Clears each album overlay before refilling it, so a photo appears once per reload.
     */
    private void reloadAlbum(){
        mapAlbumGraphicsOverlay.getGraphics().clear();
        loadMapAlbumOnMap();
        if(sceneView!=null){
            sceneAlbumGraphicsOverlay.getGraphics().clear();
            loadMapAlbumOnScene();
        }
    }
    /**
     * Adds a point for each project photo marked for the map album whose latitude and longitude
     * are both non-empty. Coordinates are stored as strings and parsed as doubles, longitude as x
     * and latitude as y in WGS84: longitude "116.39" and latitude "39.91" give Point(116.39,
     * 39.91). A non-numeric coordinate makes parseDouble throw NumberFormatException.
     */
    private void loadMapAlbumOnMap() {
        List<ProjectPhotoInfo> projectPhotoInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList();
        for (ProjectPhotoInfo projectPhotoInfo : projectPhotoInfoList) {
            if(TextUtils.isEmpty(projectPhotoInfo.latitude) || TextUtils.isEmpty(projectPhotoInfo.longitude))
                continue;
            // Only a file_map_album_flag of 1 puts a photo on the map.
            if(projectPhotoInfo.file_map_album_flag!=1){
                continue;
            }
            Point point = new Point(Double.parseDouble(projectPhotoInfo.longitude),Double.parseDouble(projectPhotoInfo.latitude),SpatialReferences.getWgs84());

            // The attributes carry the coordinates, the photo id and a projectPhoto key that marks
            // the graphic as an album photo.
            Map<String,Object> map = new HashMap();
            map.put("latitude",projectPhotoInfo.latitude);
            map.put("longitude",projectPhotoInfo.longitude);
            map.put("id",projectPhotoInfo.id);
            map.put("projectPhoto","projectPhoto");

            Graphic graphic = new Graphic(point,map);
            mapAlbumGraphicsOverlay.getGraphics().add(graphic);
        }

    }
    /**
     * Same selection and attributes as loadMapAlbumOnMap, written to the scene album overlay.
     */
    private void loadMapAlbumOnScene() {
        List<ProjectPhotoInfo> projectPhotoInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList();
        for (ProjectPhotoInfo projectPhotoInfo : projectPhotoInfoList) {
            if(TextUtils.isEmpty(projectPhotoInfo.latitude) || TextUtils.isEmpty(projectPhotoInfo.longitude))
                continue;
            if(projectPhotoInfo.file_map_album_flag!=1){
                continue;
            }
            Point point = new Point(Double.parseDouble(projectPhotoInfo.longitude),Double.parseDouble(projectPhotoInfo.latitude),SpatialReferences.getWgs84());

            Map<String,Object> map = new HashMap();
            map.put("latitude",projectPhotoInfo.latitude);
            map.put("longitude",projectPhotoInfo.longitude);
            map.put("id",projectPhotoInfo.id);
            map.put("projectPhoto","projectPhoto");

            Graphic graphic = new Graphic(point,map);
            sceneAlbumGraphicsOverlay.getGraphics().add(graphic);
        }

    }

    /**
     * Synchronized so that concurrent reports each count once. It reorders once, when the count
     * hits zero: with three layers the count goes 3, 2, 1, 0, and only the third report calls
     * adjustFeatureLayerOrder and the listener; extra reports push it below zero and trigger
     * nothing.
     */
    private synchronized void checkLoadAll(OnReloadDownListener onReloadDownListener) {   //当所有加载后调整顺序
        unLoad--;
        if (unLoad == 0) {
            adjustFeatureLayerOrder();
            if (onReloadDownListener != null) {
                onReloadDownListener.OnReloadDown();
            }
        }
    }

    /**
     * Scene counterpart of unLoad, set in loadFeatureLayerOnScene.
     */
    private int sceneUnLoad = 0;

    /**
     * Scene countdown; at zero it reorders the groups of both views, since adjustFeatureLayerOrder
     * handles map and scene together, and it notifies no listener.
     */
    private synchronized void checkSceneLoadAll() {
        sceneUnLoad--;
        if (sceneUnLoad == 0) {
            adjustFeatureLayerOrder();
        }
    }

    /**
     * Finds the id of a layer by reference equality in the current view's records; -1 when no
     * record holds it.
     */
    public long getLayerId(FeatureLayer layer) {
        Iterator<Map.Entry<Long, LayerStatusInfo>> iterator = (MapControl.getInstance().getDimension() == 2) ? mapLayerList.entrySet().iterator() : sceneLayerList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, LayerStatusInfo> entry = iterator.next();
            if (entry.getValue().layer == layer) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Reload with no completion listener.
     */
    public void reloadLayer() {
        reloadLayer(null);
    }

    /**
     * Tears down every map record, closing its GeoPackage and backup database and removing its
     * media overlay, then loads all configured layers again; with three-dimensional display on,
     * the scene records are torn down and reloaded the same way. Any exception ends the remaining
     * steps and is swallowed.
     */
    public void reloadLayer(OnReloadDownListener onReloadDownListener) {

        try {
            // Emptying the group first keeps layers whose GeoPackages are being closed from being
            // drawn.
            mapFeatureGroupLayer.getLayers().clear();
            // The GeoPackageFeatureTable cast holds because every record's layer is built on such
            // a table.
            for (LayerStatusInfo info : mapLayerList.values()) {
                ((GeoPackageFeatureTable) info.layer.getFeatureTable()).getGeoPackage().close();
                info.database.close();
                mapView.getGraphicsOverlays().remove(info.overlay);
            }
            // Records are cleared before reloading, so the getters return null or defaults until
            // each layer reports again.
            mapLayerList.clear();
            loadFeatureLayer(onReloadDownListener);

            // Same condition under which initSceneLayer built the scene groups.
            if (!simplyDisplay && SystemManager.getShowThreeDimension()) {
                sceneFeatureGroupLayer.getLayers().clear();
                for (LayerStatusInfo info : sceneLayerList.values()) {
                    ((GeoPackageFeatureTable) info.layer.getFeatureTable()).getGeoPackage().close();
                    info.database.close();
                    sceneView.getGraphicsOverlays().remove(info.overlay);
                }
                sceneLayerList.clear();

                loadFeatureLayerOnScene();
            }
        } catch (Exception e) {    }
    }

    /**
     * Scene version of the feature load. It picks the renderer from config.geo_type rather than
     * from the table's geometry type, keeps labels from overlapping, and builds a record with no
     * opened backup database, no overlay in the view and no media markers. Each layer reports once
     * to checkSceneLoadAll.
     */
    public void loadFeatureLayerOnScene() {

        List<FeatureLayerInfo> featureLayerInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        // With no configured layers the count stays 0, no report arrives and no reorder is needed.
        sceneUnLoad = featureLayerInfoList.size();

        for (FeatureLayerInfo info : featureLayerInfoList) {

            if (User.getInstance().getRole() == 4) {
                setShowLabel(info.id, false);
            }

            String databasePath = ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(info.name);
            GeoPackage geoPackage = new GeoPackage(databasePath);
            geoPackage.loadAsync();

            geoPackage.addDoneLoadingListener(() -> {
                if (geoPackage.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    checkSceneLoadAll();
                } else if (geoPackage.getLoadStatus() == LoadStatus.LOADED) {

                    // Same table lookup as the map load.
                    String tableName = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getTableName();
                    List<GeoPackageFeatureTable> featureTables = geoPackage.getGeoPackageFeatureTables();
                    for (GeoPackageFeatureTable geoPackageFeatureTable : featureTables) {
                        if (tableName.equals(geoPackageFeatureTable.getTableName())) {
                            FeatureLayer featureLayer = new FeatureLayer(geoPackageFeatureTable);
                            featureLayer.loadAsync();
                            featureLayer.addDoneLoadingListener(() -> {
                                FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getFeatureLayerConfig();

                                // The scene record copies the same five flags and the name from
                                // the config as the map record does.
                                LayerStatusInfo layerStatusInfo = new LayerStatusInfo();
                                layerStatusInfo.id = info.id;
                                layerStatusInfo.layer = featureLayer;
                                layerStatusInfo.overlay = new GraphicsOverlay();
                                layerStatusInfo.database = new BackupDatabase();
                                layerStatusInfo.lock = config.isLock();
                                layerStatusInfo.visible = config.isVisible();
                                layerStatusInfo.canSelect = config.canSelect();
                                layerStatusInfo.canEdit = config.canEdit();
                                layerStatusInfo.showLabel = config.showLabel();
                                layerStatusInfo.name = config.name;

                                FeatureLayerConfig.Render renderConfig = new FeatureLayerConfig.Render();
                                renderConfig.fromJson(config.renderer);
                                Renderer renderer;
                                // geo_type 3 takes the fill-symbol branch, 2 the line branch, and
                                // any other value the circle-marker branch, each with the same
                                // renderType rules as the map load.
                                if (config.geo_type == 3) {
                                    if (renderConfig.renderType == 1) {
                                        renderer = new SimpleRenderer();
                                        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                                        ((SimpleRenderer) renderer).setSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, renderConfig.fillColor, simpleLineSymbol));
                                    } else if (renderConfig.renderType == 2 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                                        // Reached only with the AMLRMUTIPLE authority; unmatched
                                        // features keep the outline-only default.
                                        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                                        SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, renderConfig.fillColor, simpleLineSymbol);

                                        renderer = new UniqueValueRenderer();
                                        UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                                        uniqueValueRenderer.setDefaultSymbol(symbol);

                                        List<String> fields = new ArrayList<>();
                                        for (Long fieldId : renderConfig.parseFieldCompose().keySet()) {
                                            fields.add(ST1Database.makeFieldName(fieldId));
                                        }
                                        uniqueValueRenderer.getFieldNames().addAll(fields);

                                        for (List<Object> infos : renderConfig.parseColorTable()) {
                                            List<Object> values = new ArrayList<>();
                                            for (int i = 0; i < infos.size() - 1; i++) {
                                                values.add(infos.get(i));
                                            }
                                            // The last element of each row must be an Integer
                                            // color.
                                            int c = (Integer) infos.get(infos.size() - 1);
                                            simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                                            symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, c, simpleLineSymbol);
                                            UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                                        }
                                    } else if (renderConfig.renderType == 3 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                                        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                                        SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, renderConfig.fillColor, simpleLineSymbol);

                                        renderer = new UniqueValueRenderer();
                                        UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                                        uniqueValueRenderer.setDefaultSymbol(symbol);
                                        // When no main field has the configured name, every
                                        // feature uses the default symbol.
                                        MainFieldInfo mainFieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getMainFieldInfoByName(renderConfig.fieldCompose);
                                        if (mainFieldInfo != null) {
                                            String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                                            uniqueValueRenderer.getFieldNames().add(fieldName);
                                            simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                                            symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, renderConfig.fillColor, simpleLineSymbol);
                                            List<Object> values = new ArrayList<>();
                                            values.add("1");
                                            UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                                            values = new ArrayList<>();
                                            values.add("完成");
                                            uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                                        }
                                    } else {
                                        renderer = new SimpleRenderer();
                                        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                                        ((SimpleRenderer) renderer).setSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, renderConfig.fillColor, simpleLineSymbol));
                                    }

                                } else if (config.geo_type == 2) {

                                    if (renderConfig.renderType == 2) {
                                        SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                                        renderer = new UniqueValueRenderer();
                                        UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                                        uniqueValueRenderer.setDefaultSymbol(symbol);
                                        List<String> fields = new ArrayList<>();
                                        for (Long fieldId : renderConfig.parseFieldCompose().keySet()) {
                                            fields.add(ST1Database.makeFieldName(fieldId));
                                        }
                                        uniqueValueRenderer.getFieldNames().addAll(fields);
                                        for (List<Object> infos : renderConfig.parseColorTable()) {
                                            List<Object> values = new ArrayList<>();
                                            for (int i = 0; i < infos.size() - 1; i++) {
                                                values.add(infos.get(i));
                                            }
                                            int c = (Integer) infos.get(infos.size() - 1);
                                            symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, c, renderConfig.borderWidth);
                                            UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                                        }

                                    } else if (renderConfig.renderType == 3) {
                                        SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                                        renderer = new UniqueValueRenderer();
                                        UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                                        uniqueValueRenderer.setDefaultSymbol(symbol);
                                        MainFieldInfo mainFieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getMainFieldInfoByName(renderConfig.fieldCompose);
                                        if (mainFieldInfo != null) {
                                            String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                                            uniqueValueRenderer.getFieldNames().add(fieldName);
                                            symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.fillColor, renderConfig.borderWidth);
                                            List<Object> values = new ArrayList<>();
                                            values.add("1");
                                            UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                                            values = new ArrayList<>();
                                            values.add("完成");
                                            uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                                        }
                                    } else {
                                        renderer = new SimpleRenderer();
                                        ((SimpleRenderer) renderer).setSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                                    }

                                } else {
                                    if (renderConfig.renderType == 2) {

                                        SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, renderConfig.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                                        symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));

                                        renderer = new UniqueValueRenderer();
                                        UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                                        uniqueValueRenderer.setDefaultSymbol(symbol);
                                        List<String> fields = new ArrayList<>();
                                        for (Long fieldId : renderConfig.parseFieldCompose().keySet()) {
                                            fields.add(ST1Database.makeFieldName(fieldId));
                                        }
                                        uniqueValueRenderer.getFieldNames().addAll(fields);
                                        for (List<Object> infos : renderConfig.parseColorTable()) {
                                            List<Object> values = new ArrayList<>();
                                            for (int i = 0; i < infos.size() - 1; i++) {
                                                values.add(infos.get(i));
                                            }
                                            int c = (Integer) infos.get(infos.size() - 1);

                                            symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, c, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                                            symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                                            UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                                        }
                                    } else if (renderConfig.renderType == 3) {
                                        // Transparent default fill, so unmatched points show only
                                        // their outline.
                                        SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                                        symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));

                                        renderer = new UniqueValueRenderer();
                                        UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                                        uniqueValueRenderer.setDefaultSymbol(symbol);
                                        MainFieldInfo mainFieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getMainFieldInfoByName(renderConfig.fieldCompose);
                                        if (mainFieldInfo != null) {
                                            String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                                            uniqueValueRenderer.getFieldNames().add(fieldName);
                                            symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, renderConfig.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                                            symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                                            List<Object> values = new ArrayList<>();
                                            values.add("1");
                                            UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                                            values = new ArrayList<>();
                                            values.add("完成");
                                            uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                                        }
                                    } else {
                                        renderer = new SimpleRenderer();
                                        SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, renderConfig.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                                        symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                                        ((SimpleRenderer) renderer).setSymbol(symbol);
                                    }
                                }

                                featureLayer.setRenderer(renderer);
                                featureLayer.setVisible(layerStatusInfo.visible);
                                // Labels are enabled from the config's own flags, requiring both
                                // label display and visibility.
                                featureLayer.setLabelsEnabled(config.showLabel() && config.isVisible());

                                // The label style uses the table's geometry type, while the
                                // renderer branch above follows geo_type.
                                LabelDefinition definition = LabelDefinition.fromJson(LabelUtil.getLabelStyle(info.id, config.label_name, geoPackageFeatureTable.getGeometryType()));

                                // AVOID keeps labels from overlapping in the scene; the map load
                                // adds its definition without this setting.
                                definition.setLabelOverlapStrategy(LabelOverlapStrategy.AVOID);
                                featureLayer.getLabelDefinitions().add(definition);

                                featureLayer.setDefinitionExpression(config.getFilterCondition(info.id));
                                featureLayer.setOpacity(config.getOpacity());
                                featureLayer.setMinScale(config.min_display_scale);
                                featureLayer.setMaxScale(config.max_display_scale);

                                // Registered and appended as each layer finishes;
                                // checkSceneLoadAll reorders the scene group when all have
                                // reported.
                                sceneLayerList.put(info.id, layerStatusInfo);
                                sceneFeatureGroupLayer.getLayers().add(featureLayer);
                                checkSceneLoadAll();
                            });
                            return;
                        }
                    }

                    // Reached only when no table name matches.
                    checkSceneLoadAll();
                }
            });

        }
    }

    /**
     * Removes every operational layer from the scene, including the three groups; the group fields
     * keep their old references, and initSceneLayer builds and adds new ones.
     */
    public void hideSceneLayer() {
        sceneView.getScene().getOperationalLayers().clear();
    }

    /**
     * Takes a layer off the map and, with three-dimensional display on, off the scene, dropping
     * its records and media overlays. The id must be in mapLayerList, and also in sceneLayerList
     * when the scene is on, since both lookups are dereferenced without checks. The layer's
     * database and configuration are not touched.
     */
    public void removeFeatureLayer(long layerId) {
        FeatureLayer layer = mapLayerList.get(layerId).layer;
        if (layer != null) {
            // Removing the layer from the group takes it off the map; the record is dropped below.
            mapFeatureGroupLayer.getLayers().remove(layer);
            mapView.getGraphicsOverlays().remove(mapLayerList.get(layerId).overlay);
            if (!simplyDisplay && SystemManager.getShowThreeDimension()) {
                sceneFeatureGroupLayer.getLayers().remove(sceneLayerList.get(layerId).layer);
                sceneView.getGraphicsOverlays().remove(sceneLayerList.get(layerId).overlay);
            }
        }
        // The record is removed even when its layer field was null.
        mapLayerList.remove(layerId);
        if (!simplyDisplay && SystemManager.getShowThreeDimension()) {
            sceneLayerList.remove(layerId);
        }
    }

    /**
     * Clears the map's online, basemap and feature groups along with mapInfo, basemap records and
     * feature records, closing each feature layer's GeoPackage and backup database. With
     * three-dimensional display on, the scene feature records and their group are cleared too; the
     * scene's online and basemap groups and both album overlays keep their contents, and the group
     * layers stay in the operational layers.
     */
    public void reset() {
        mapNetworkMapGroupLayer.getLayers().clear();
        mapInfo.clear();
        mapBasemapGroupLayer.getLayers().clear();
        offlineMapInfos.clear();

        // Each record is closed before the map group is cleared; the GeoPackageFeatureTable cast
        // holds for every record built here.
        for (LayerStatusInfo info : mapLayerList.values()) {
            ((GeoPackageFeatureTable) info.layer.getFeatureTable()).getGeoPackage().close();
            info.database.close();
            mapView.getGraphicsOverlays().remove(info.overlay);
        }
        mapLayerList.clear();
        mapFeatureGroupLayer.getLayers().clear();

        if (!simplyDisplay && SystemManager.getShowThreeDimension()) {
            // Scene overlays were never added to the scene view, so only GeoPackages and databases
            // are closed here.
            for (LayerStatusInfo info : sceneLayerList.values()) {
                ((GeoPackageFeatureTable) info.layer.getFeatureTable()).getGeoPackage().close();
                info.database.close();
            }
            sceneLayerList.clear();

            sceneFeatureGroupLayer.getLayers().clear();
        }
    }

    /**
     * Identifies layers under a touch: screen coordinates are rounded to a pixel point, so (120.6,
     * 340.4) becomes (121, 340), and identifyLayersAsync searches with a tolerance of 8, all
     * results rather than popups only, and at most 4 results per layer.
     */
    public void selectFeatures(MotionEvent e) {
        android.graphics.Point point = new android.graphics.Point(Math.round(e.getX()),
                Math.round(e.getY()));
        final ListenableFuture<List<IdentifyLayerResult>> identifyLayerResultsFuture = this.mapView.identifyLayersAsync(point,
                8, false, 4);
        identifyLayerResultsFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // call get on the future to get the result
                    List<IdentifyLayerResult> featureQueryResult = identifyLayerResultsFuture.get();
                } catch (InterruptedException | ExecutionException e) { }
            }
        });
    }


    /**
     * Zooms to the combined extent of all visible map layers and returns their summed total
     * feature count at once, before any extent query finishes. Each extent query adds its
     * envelope's two corners; when the last query has returned, the corners form a polyline whose
     * extent is the target. Extents (0,0)-(2,2) and (1,1)-(5,3) give a combined extent of
     * (0,0)-(5,3). With no visible layers it returns 0 and does not zoom.
     */
    public long fullExtent() {
        Iterator<LayerStatusInfo> iterator = mapLayerList.values().iterator();
        long totalCount = 0;
        PointCollection points = new PointCollection(SpatialReferences.getWgs84());
        QueryParameters queryParameters = new QueryParameters();
        queryParameters.setWhereClause("1=1");
        // A one-element array lets the listener callbacks count down a value captured from this
        // method.
        final int[] count = {0};
        final List<FeatureLayer> layers = new ArrayList<>();
        while (iterator.hasNext()) {
            LayerStatusInfo layerStatusInfo = iterator.next();
            // Hidden layers are left out of both the count and the zoom.
            if (!layerStatusInfo.visible) continue;
            layers.add(layerStatusInfo.layer);
            // Feature counts are read synchronously from each table's total, independent of the
            // extent queries.
            totalCount += layerStatusInfo.layer.getFeatureTable().getTotalFeatureCount();
            count[0]++;
        }

        // Queries start only after counting, so count[0] holds the full number before any listener
        // decrements it.
        for (FeatureLayer layer : layers) {
            ListenableFuture<Envelope> listenableFuture = layer.getFeatureTable().queryExtentAsync(queryParameters);
            listenableFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    // Decremented before reading the result, so a failed query still counts as
                    // finished.
                    count[0]--;
                    try {
                        Envelope envelope = listenableFuture.get();
                        // A null or empty extent, such as from a table with no features, adds no
                        // corners.
                        if (envelope != null && !envelope.isEmpty()) {
                            Point lb = new Point(envelope.getXMin(), envelope.getYMin());
                            Point rt = new Point(envelope.getXMax(), envelope.getYMax());
                            points.add(lb);
                            points.add(rt);
                        }
                    } catch (Exception e) { }
                    // zoom once the last extent query has finished
                    if (count[0] <= 0 && !points.isEmpty()) {
                        // A polyline through all corners has the smallest envelope that contains
                        // every layer extent.
                        Polyline line = new Polyline(points);
                        Envelope envelope = line.getExtent();
                        if (envelope != null && !envelope.isEmpty()) {
                            // A scale_lock preference of -1, the default when it is absent, means
                            // no locked scale: the 2D view fits the envelope with 1700 as padding.
                            // Otherwise the 2D view centers at the stored scale_lock_scale. In 3D
                            // both cases place the camera over the center at 10000 with heading 0,
                            // pitch 75 and roll 0.
                            if (SharedPreferencesUtil.getInstance(context).getIntSP("scale_lock",-1)==-1){
                                if (MapControl.getInstance().getDimension() == 2) {
                                    MapControl.getInstance().getMapView().setViewpointGeometryAsync(envelope,1700);
                                } else if (MapControl.getInstance().getDimension() == 3) {
                                    MapControl.getInstance().getSceneView().setViewpointCameraAsync(new Camera(envelope.getCenter(),10000, 0.0, 75.0, 0.0));
                                }
                            }else {
                                if (MapControl.getInstance().getDimension() == 2) {
                                    // With a locked scale only the center changes, so the zoom
                                    // level stays at the stored scale.
                                    MapControl.getInstance().getMapView().setViewpointCenterAsync(envelope.getCenter(), SharedPreferencesUtil.getInstance(context).getFloatSP("scale_lock_scale"));
                                } else {
                                    MapControl.getInstance().getSceneView().setViewpointCameraAsync(new Camera(envelope.getCenter(),10000, 0.0, 75.0, 0.0));
                                }
                            }
                        }
                    }
                }
            });
        }
        return totalCount;
    }

    /**
     * The live table of the map record, or null for an unknown id.
     */
    public FeatureTable getFeatureTable(long layerId) {
        if (mapLayerList.containsKey(layerId)) {
            return mapLayerList.get(layerId).layer.getFeatureTable();
        }
        return null;
    }

    /**
     * -1 for an unknown id, which tells it apart from the 0 of a loaded but empty table.
     */
    public long getFeatureTotal(long layerId) {
        if (mapLayerList.containsKey(layerId)) {
            FeatureTable featureTable = mapLayerList.get(layerId).layer.getFeatureTable();
            return featureTable.getTotalFeatureCount();
        } else {
            return -1;
        }
    }

    /**
     * Returns the layer's total feature count at once and zooms asynchronously to the extent of
     * all its features; -1 and no zoom for an unknown id. The map follows the same scale_lock rule
     * as fullExtent, while the scene camera moves to the envelope center at an altitude equal to
     * the envelope's height, keeping its current heading, pitch and roll.
     */
    public long fullValidExtent(long layerId) {
        long featureCount = -1;
        if (mapLayerList.containsKey(layerId)) {
            FeatureTable featureTable = mapLayerList.get(layerId).layer.getFeatureTable();
            featureCount = featureTable.getTotalFeatureCount();

            QueryParameters queryParameters = new QueryParameters();
            // 1=1 matches every row, so the extent covers all features.
            queryParameters.setWhereClause("1=1");
            ListenableFuture<Envelope> listenableFuture = featureTable.queryExtentAsync(queryParameters);
            listenableFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        Envelope envelope = listenableFuture.get();
                        if (envelope != null && !envelope.isEmpty()) {


                            if (SharedPreferencesUtil.getInstance(context).getIntSP("scale_lock",-1)==-1){
                                MapControl.getInstance().getMapView().setViewpointGeometryAsync(envelope,1700);
                                if (!simplyDisplay && SystemManager.getShowThreeDimension()){
                                    Camera camera = MapControl.getInstance().getSceneView().getCurrentViewpointCamera();
                                    MapControl.getInstance().getSceneView().setViewpointCameraAsync(new Camera(envelope.getCenter(),envelope.getHeight(), camera.getHeading(), camera.getPitch(), camera.getRoll()));
                                }
                            }else {
                                MapControl.getInstance().getMapView().setViewpointCenterAsync(envelope.getCenter(), SharedPreferencesUtil.getInstance(context).getFloatSP("scale_lock_scale"));
                                if (!simplyDisplay && SystemManager.getShowThreeDimension()){
                                    Camera camera = MapControl.getInstance().getSceneView().getCurrentViewpointCamera();
                                    MapControl.getInstance().getSceneView().setViewpointCameraAsync(new Camera(envelope.getCenter(),envelope.getHeight(), camera.getHeading(), camera.getPitch(), camera.getRoll()));
                                }
                            }
                        }
                    } catch (Exception e) { }
                }
            });
        }
        return featureCount;
    }

    /**
     * Sets the minimum scale on the layer and its media overlay together so the markers share the
     * layer's zoom range; not persisted here.
     */
    public void setMinScale(long layerId, double minScale) {
        if (mapLayerList.containsKey(layerId)) {
            mapLayerList.get(layerId).layer.setMinScale(minScale);
            mapLayerList.get(layerId).overlay.setMinScale(minScale);
        }
    }

    /**
     * Sets the maximum scale on the layer and its media overlay together; not persisted here.
     */
    public void setMaxScale(long layerId, double maxScale) {
        if (mapLayerList.containsKey(layerId)) {
            mapLayerList.get(layerId).layer.setMaxScale(maxScale);
            mapLayerList.get(layerId).overlay.setMaxScale(maxScale);
        }
    }

    /**
     * Takes a transparency percentage and sets opacity to 1 - opacity / 100, clamped to 0..1: 30
     * gives 0.7, 150 gives 0 and -20 gives 1. Not persisted, and the scene layer is unchanged.
     */
    public void setOpacity(long layerId, float opacity) {
        if (mapLayerList.containsKey(layerId)) {
            float value = 1 - opacity / 100;
            if (value < 0) value = 0;
            if (value > 1) value = 1;
            mapLayerList.get(layerId).layer.setOpacity(value);
        }
    }

    /**
     * Removes the basemap from the map group and drops its record; an unknown id changes nothing.
     * Scene basemaps have no records and stay.
     */
    public void removeBasemap(long basemapId) {
        if (offlineMapInfos.containsKey(basemapId)) {
            Layer layer = offlineMapInfos.get(basemapId).layer;
            mapBasemapGroupLayer.getLayers().remove(layer);
        }
        offlineMapInfos.remove(basemapId);
    }

    /**
     * Zooms to the basemap layer's full extent by the same scale_lock rules as fullValidExtent; an
     * unknown id, or a null or empty extent, leaves the view unchanged.
     */
    public void basemapFullExtent(long basemapId) {
        if (offlineMapInfos.containsKey(basemapId)) {
            // getFullExtent can be null, which the next check handles.
            Envelope envelope = offlineMapInfos.get(basemapId).layer.getFullExtent();
            if (envelope != null && !envelope.isEmpty()) {
                if (SharedPreferencesUtil.getInstance(context).getIntSP("scale_lock",-1)==-1){
                    MapControl.getInstance().getMapView().setViewpointGeometryAsync(envelope,1700);
                    if (!simplyDisplay && SystemManager.getShowThreeDimension()){
                        Camera camera = MapControl.getInstance().getSceneView().getCurrentViewpointCamera();
                        MapControl.getInstance().getSceneView().setViewpointCameraAsync(new Camera(envelope.getCenter(),envelope.getHeight(), camera.getHeading(), camera.getPitch(), camera.getRoll()));
                    }
                }else {
                    MapControl.getInstance().getMapView().setViewpointCenterAsync(envelope.getCenter(), SharedPreferencesUtil.getInstance(context).getFloatSP("scale_lock_scale"));
                    if (!simplyDisplay && SystemManager.getShowThreeDimension()){
                        Camera camera = MapControl.getInstance().getSceneView().getCurrentViewpointCamera();
                        MapControl.getInstance().getSceneView().setViewpointCameraAsync(new Camera(envelope.getCenter(),envelope.getHeight(), camera.getHeading(), camera.getPitch(), camera.getRoll()));
                    }
                }
            }
        }
    }

    /**
     * Persists and applies visibility only for a recorded basemap, so an id still loading or
     * skipped is neither stored nor shown.
     */
    public void setBasemapVisible(long basemapId, boolean visible) {
        if (offlineMapInfos.containsKey(basemapId)) {
            // The configuration is written before the layer changes, so a reload shows the same
            // state.
            ProjectManager.getCurrentProject().getConfigDatabase().setBasemapVisible(basemapId, visible);
            offlineMapInfos.get(basemapId).layer.setVisible(visible);
        }
    }

    /**
     * An unknown id reports true.
     */
    public boolean isBasemapVisible(long basemapId) {
        if (offlineMapInfos.containsKey(basemapId)) {
            return offlineMapInfos.get(basemapId).layer.isVisible();
        }
        return true;
    }

    /**
     * Wraps a raster in a layer drawn as RGB from three band indexes, each stretched from 0 to
     * 255. With filter set, the raster first passes through a mask function template whose nodata
     * value is 0, with its single raster variable bound to the input; otherwise the raster is used
     * directly. Static, so it touches no instance state and serves both views.
     */
    public static RasterLayer applyRasterFunction(final Raster raster, final boolean filter, int r, int g, int b) {
        RasterLayer rasterLayer;
        if (filter) {
            String maskFunctionJson = "{\n" +
                    "  \"raster_function\":"
                    +
                    "{\"type\":\"Mask_function\"},\n" +
                    "  \"raster_function_arguments\":\n" +
                    "  {\n" +
                    "    \"nodata_values\":{\"double_array\":[0],\"type\":\"Raster_function_variable\"},\n" +
                    "    \"nodata_interpretation\":{\"nodata_interpretation\":\"all\",\"type\":\"Raster_function_variable\"},\n" +
                    "    \"raster\":{\"name\":\"raster\",\"is_raster\":true,\"type\":\"Raster_function_variable\"},\n" +
                    "    \"type\":\"Raster_function_arguments\"\n" +
                    "  },\n" +
                    "  \"type\":\"Raster_function_template\"\n" +
                    "}";
            RasterFunction maskFunction = RasterFunction.fromJson(maskFunctionJson);
            RasterFunctionArguments functionArguments = maskFunction.getArguments();
            // The template declares one raster variable, so index 0 names it.
            functionArguments.setRaster(functionArguments.getRasterNames().get(0), raster);
            Raster functionRaster = new Raster(maskFunction);
            rasterLayer = new RasterLayer(functionRaster);
        } else {
            rasterLayer = new RasterLayer(raster);
        }

        // Minimum 0 and maximum 255 on every channel, so pixel values in that range span the full
        // display range.
        MinMaxStretchParameters minMaxStretchParameters =new MinMaxStretchParameters(Arrays.asList(0.0d, 0.0d, 0.0d), Arrays.asList(255.0d, 255.0d, 255.0d));
        // Bands r, g and b feed red, green and blue in that order: with r = 3, g = 2, b = 1, band
        // 3 shows as red.
        RGBRenderer renderer = new RGBRenderer(minMaxStretchParameters, Arrays.asList(r, g, b), null, false);
        rasterLayer.setRasterRenderer(renderer);

        return rasterLayer;
    }

    /**
     * Adds one offline basemap to the map by its type string: tif, tiff and img load at once from
     * the file; gpkg uses the first raster of the GeoPackage after it loads; tpk and vtpk load
     * tile caches. Any other type adds nothing. Each success appends the layer, stores an
     * OfflineMapInfo under info.id and calls adjustBasemapOrder; a failed GeoPackage load, a
     * GeoPackage without rasters or a tile cache that never reaches LOADED adds no layer and no
     * record.
     */
    public void addBasemap(BasemapInfo info) {

        // Type strings are matched exactly, so "TIF" falls through every branch.
        if (info.type.equals("tif") || info.type.equals("tiff") || info.type.equals("img")) {
            BasemapInfo.BandCombination bandCombination = new BasemapInfo.BandCombination();
            bandCombination.fromJson(info.band_combination);


            // A stored filter value of 1 turns the nodata mask on; the band indexes come from the
            // band-combination JSON.
            RasterLayer rasterLayer = applyRasterFunction(new Raster(info.path), info.filter == 1, bandCombination.redIndex, bandCombination.greenIndex, bandCombination.blueIndex);

            rasterLayer.setOpacity(info.getOpacity());
            rasterLayer.setMinScale(info.min_display_scale);
            rasterLayer.setMaxScale(info.max_display_scale);
            mapBasemapGroupLayer.getLayers().add(rasterLayer);

            // The raster layer is stored twice, as display layer and raster layer, so filter and
            // band changes can reach it.
            OfflineMapInfo offlineMapInfo = new OfflineMapInfo(rasterLayer, rasterLayer, info);
            offlineMapInfos.put(info.id, offlineMapInfo);
            adjustBasemapOrder();
        } else if (info.type.equals("gpkg")) {
            GeoPackage geoPackage = new GeoPackage(info.path);
            geoPackage.loadAsync();
            geoPackage.addDoneLoadingListener(() -> {
                // A failed load leaves no layer and no record.
                if (geoPackage.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {

                } else {
                    // Only the first raster of the GeoPackage is used.
                    if (geoPackage.getGeoPackageRasters().size() > 0) {
                        GeoPackageRaster geoPackageRaster = geoPackage.getGeoPackageRasters().get(0);
                        BasemapInfo.BandCombination bandCombination = new BasemapInfo.BandCombination();
                        bandCombination.fromJson(info.band_combination);
                        RasterLayer rasterLayer = applyRasterFunction(geoPackageRaster, info.filter == 1, bandCombination.redIndex, bandCombination.greenIndex, bandCombination.blueIndex);

                        rasterLayer.setOpacity(info.getOpacity());
                        rasterLayer.setMinScale(info.min_display_scale);
                        rasterLayer.setMaxScale(info.max_display_scale);
                        mapBasemapGroupLayer.getLayers().add(rasterLayer);
                        OfflineMapInfo offlineMapInfo = new OfflineMapInfo(rasterLayer, rasterLayer, info);
                        offlineMapInfos.put(info.id, offlineMapInfo);
                        adjustBasemapOrder();
                    }
                }
            });

        } else if (info.type.equals("tpk")) {
            TileCache tileCache = new TileCache(info.path);
            tileCache.loadAsync();

            tileCache.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    // Only the change to LOADED adds the layer; other status changes are ignored.
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                        ArcGISTiledLayer arcGISTiledLayer = new ArcGISTiledLayer(tileCache);
                        arcGISTiledLayer.setOpacity(info.getOpacity());
                        arcGISTiledLayer.setMinScale(info.min_display_scale);
                        arcGISTiledLayer.setMaxScale(info.max_display_scale);
                        mapBasemapGroupLayer.getLayers().add(arcGISTiledLayer);
                        // Tile caches record a null raster layer, so setBasemapFilter and
                        // setBandCombination refuse them.
                        offlineMapInfos.put(info.id, new OfflineMapInfo(arcGISTiledLayer, null, info));
                        adjustBasemapOrder();
                    }
                }
            });

        } else if (info.type.equals("vtpk")) {
            VectorTileCache tileCache = new VectorTileCache(info.path);
            tileCache.loadAsync();

            tileCache.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                        ArcGISVectorTiledLayer arcGISVectorTiledLayer = new ArcGISVectorTiledLayer(tileCache);
                        arcGISVectorTiledLayer.setOpacity(info.getOpacity());
                        arcGISVectorTiledLayer.setMinScale(info.min_display_scale);
                        arcGISVectorTiledLayer.setMaxScale(info.max_display_scale);
                        mapBasemapGroupLayer.getLayers().add(arcGISVectorTiledLayer);
                        offlineMapInfos.put(info.id, new OfflineMapInfo(arcGISVectorTiledLayer, null, info));
                        adjustBasemapOrder();
                    }
                }
            });
        }
    }

    /**
     * Scene version of addBasemap with the same type rules. It keeps no records and calls no
     * reorder, so scene basemaps stay in load-completion order and the basemap setters do not
     * affect them.
     */
    public void addBasemapOnScene(BasemapInfo info) {

        if (info.type.equals("tif") || info.type.equals("tiff") || info.type.equals("img")) {
            BasemapInfo.BandCombination bandCombination = new BasemapInfo.BandCombination();
            bandCombination.fromJson(info.band_combination);

            RasterLayer rasterLayer = applyRasterFunction(new Raster(info.path), info.filter == 1, bandCombination.redIndex, bandCombination.greenIndex, bandCombination.blueIndex);

            rasterLayer.setOpacity(info.getOpacity());
            rasterLayer.setMinScale(info.min_display_scale);
            rasterLayer.setMaxScale(info.max_display_scale);
            // Added straight to the scene group, without a record.
            sceneBasemapGroupLayer.getLayers().add(rasterLayer);
        } else if (info.type.equals("gpkg")) {
            GeoPackage geoPackage = new GeoPackage(info.path);
            geoPackage.loadAsync();
            geoPackage.addDoneLoadingListener(() -> {
                if (geoPackage.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {

                } else {
                    if (geoPackage.getGeoPackageRasters().size() > 0) {
                        GeoPackageRaster geoPackageRaster = geoPackage.getGeoPackageRasters().get(0);
                        BasemapInfo.BandCombination bandCombination = new BasemapInfo.BandCombination();
                        bandCombination.fromJson(info.band_combination);
                        RasterLayer layer = applyRasterFunction(geoPackageRaster, info.filter == 1, bandCombination.redIndex, bandCombination.greenIndex, bandCombination.blueIndex);

                        layer.setOpacity(info.getOpacity());
                        layer.setMinScale(info.min_display_scale);
                        layer.setMaxScale(info.max_display_scale);
                        sceneBasemapGroupLayer.getLayers().add(layer);
                    }
                }
            });

        } else if (info.type.equals("tpk")) {
            TileCache tileCache = new TileCache(info.path);
            tileCache.loadAsync();

            tileCache.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                        ArcGISTiledLayer arcGISTiledLayer = new ArcGISTiledLayer(tileCache);
                        arcGISTiledLayer.setOpacity(info.getOpacity());
                        arcGISTiledLayer.setMinScale(info.min_display_scale);
                        arcGISTiledLayer.setMaxScale(info.max_display_scale);
                        sceneBasemapGroupLayer.getLayers().add(arcGISTiledLayer);
                    }
                }
            });

        } else if (info.type.equals("vtpk")) {
            VectorTileCache tileCache = new VectorTileCache(info.path);
            tileCache.loadAsync();

            tileCache.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                        ArcGISVectorTiledLayer arcGISVectorTiledLayer = new ArcGISVectorTiledLayer(tileCache);
                        arcGISVectorTiledLayer.setOpacity(info.getOpacity());
                        arcGISVectorTiledLayer.setMinScale(info.min_display_scale);
                        arcGISVectorTiledLayer.setMaxScale(info.max_display_scale);
                        sceneBasemapGroupLayer.getLayers().add(arcGISVectorTiledLayer);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds a raster basemap layer with the record's filter and band indexes, appends it to the
     * map group, swaps both layer references in the record and reapplies the visibility read
     * before the swap. For gpkg the swap happens only after the GeoPackage reloads, so until then
     * the record still holds the old layer. The new layer is appended, not reordered, here.
     */
    public void updateBasemapFilter(OfflineMapInfo offlineMapInfo) {
        // Read before the swap so the replacement shows or hides as the old layer did.
        boolean visible = offlineMapInfo.isVisible();
        if (offlineMapInfo.type.equals("tif") || offlineMapInfo.type.equals("tiff") || offlineMapInfo.type.equals("img")) {
            RasterLayer rasterLayer = applyRasterFunction(new Raster(offlineMapInfo.path),
                    offlineMapInfo.filter, offlineMapInfo.redIndex, offlineMapInfo.greenIndex, offlineMapInfo.blueIndex);
            // Appended to the end of the group; setBasemapFilter has already removed the old
            // layer.
            mapBasemapGroupLayer.getLayers().add(rasterLayer);
            offlineMapInfo.layer = rasterLayer;
            offlineMapInfo.rasterLayer = rasterLayer;
            offlineMapInfo.setVisible(visible);
        } else if (offlineMapInfo.type.equals("gpkg")) {

            GeoPackage geoPackage = new GeoPackage(offlineMapInfo.path);
            geoPackage.loadAsync();

            geoPackage.addDoneLoadingListener(() -> {
                if (geoPackage.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                } else {
                    if (geoPackage.getGeoPackageRasters().size() > 0) {
                        GeoPackageRaster geoPackageRaster = geoPackage.getGeoPackageRasters().get(0);
                        RasterLayer rasterLayer = applyRasterFunction(geoPackageRaster,
                                offlineMapInfo.filter, offlineMapInfo.redIndex, offlineMapInfo.greenIndex, offlineMapInfo.blueIndex);
                        mapBasemapGroupLayer.getLayers().add(rasterLayer);
                        offlineMapInfo.layer = rasterLayer;
                        offlineMapInfo.rasterLayer = rasterLayer;
                        offlineMapInfo.setVisible(visible);
                    }
                }
            });

        } else if (offlineMapInfo.type.equals("tpk")) {

        } else if (offlineMapInfo.type.equals("vtpk")) {

        }
    }

    /**
     * Turns the nodata mask on or off for a raster basemap. Returns false for an unknown id or a
     * tile cache, and also when rebuilding throws ArcGISRuntimeException, by which point the
     * setting is already persisted and the old layer removed. A gpkg rebuild runs asynchronously,
     * so true is returned before that layer is back.
     */
    public boolean setBasemapFilter(long basemapId, boolean filter) {
        if (offlineMapInfos.containsKey(basemapId)) {
            OfflineMapInfo offlineMapInfo = offlineMapInfos.get(basemapId);
            // Only raster-based basemaps can be masked; tile caches have no raster layer.
            if (offlineMapInfo.rasterLayer == null) {
                return false;
            }
            // Persisted before rebuilding.
            ProjectManager.getCurrentProject().getConfigDatabase().setBasemapFilter(basemapId, filter);
            offlineMapInfo.filter = filter;
            // The old layer leaves the group before its replacement is appended.
            mapBasemapGroupLayer.getLayers().remove(offlineMapInfo.layer);
            try {
                updateBasemapFilter(offlineMapInfo);
            } catch (ArcGISRuntimeException aisE) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * False for an unknown id.
     */
    public boolean isBasemapFilter(long basemapId) {
        if (offlineMapInfos.containsKey(basemapId)) {
            return offlineMapInfos.get(basemapId).isFilter();
        }
        return false;
    }

    /**
     * Same transparency conversion as setOpacity, using float division: 25 gives 0.75 and 120
     * clamps to 0. Not persisted.
     */
    public void setBasemapOpacity(long basemapId, int opacity) {
        if (offlineMapInfos.containsKey(basemapId)) {
            float value = 1 - opacity / 100f;
            if (value < 0) value = 0;
            if (value > 1) value = 1;
            offlineMapInfos.get(basemapId).layer.setOpacity(value);
        }
    }

    /**
     * Map layer only and not persisted; an unknown id changes nothing.
     */
    public void setBasemapMinScale(long basemapId, int minScale) {
        if (offlineMapInfos.containsKey(basemapId)) {
            offlineMapInfos.get(basemapId).layer.setMinScale(minScale);
        }
    }

    /**
     * Map layer only and not persisted; an unknown id changes nothing.
     */
    public void setBasemapMaxScale(long basemapId, int maxScale) {
        if (offlineMapInfos.containsKey(basemapId)) {
            offlineMapInfos.get(basemapId).layer.setMaxScale(maxScale);
        }
    }

    /**
     * Replaces the renderer of a raster basemap with the same 0 to 255 stretch on the new bands
     * and stores them in the record; tile caches and unknown ids are left as they are. The layer
     * stays in place, so its filter, opacity and scales are kept.
     */
    public void setBandCombination(long basemapId, int r, int g, int b) {
        if (offlineMapInfos.containsKey(basemapId)) {
            OfflineMapInfo offlineMapInfo = offlineMapInfos.get(basemapId);
            if (offlineMapInfo.rasterLayer != null) {
                // Same stretch as applyRasterFunction, so only the band order changes.
                MinMaxStretchParameters minMaxStretchParameters =new MinMaxStretchParameters(Arrays.asList(0.0d, 0.0d, 0.0d), Arrays.asList(255.0d, 255.0d, 255.0d));
                RGBRenderer renderer = new RGBRenderer(minMaxStretchParameters, Arrays.asList(r, g, b), null, false);
                offlineMapInfo.rasterLayer.setRasterRenderer(renderer);
                offlineMapInfo.setBandCombination(r, g, b);
            }
        }
    }

    /**
     * Rebuilds a map layer's renderer from new render JSON with the same geometry and renderType
     * rules as loadFeatureLayer. The scene layer and the stored config are not changed here, and
     * an unknown id does nothing.
     */
    public void setFeatureLayerRender(long layerId, String renderJson) {
        if (mapLayerList.containsKey(layerId)) {
            FeatureLayer layer = mapLayerList.get(layerId).layer;
            FeatureLayerConfig.Render renderConfig = new FeatureLayerConfig.Render();
            renderConfig.fromJson(renderJson);
            Renderer renderer;
            // The geometry type is read from the live feature table.
            if(layer.getFeatureTable().getGeometryType() == GeometryType.POLYGON){
                if (renderConfig.renderType == 1) {
                    renderer = new SimpleRenderer();
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                    ((SimpleRenderer) renderer).setSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, renderConfig.fillColor, simpleLineSymbol));
                } else if (renderConfig.renderType == 2 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                    SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, renderConfig.fillColor, simpleLineSymbol);

                    renderer = new UniqueValueRenderer();
                    UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                    uniqueValueRenderer.setDefaultSymbol(symbol);

                    List<String> fields = new ArrayList<>();
                    for (Long fieldId : renderConfig.parseFieldCompose().keySet()) {
                        fields.add(ST1Database.makeFieldName(fieldId));
                    }
                    uniqueValueRenderer.getFieldNames().addAll(fields);

                    // Here each value is cast to String, so every element but the last must be a
                    // String and the last an Integer.
                    for (List infos : renderConfig.parseColorTable()) {
                        List<Object> values = new ArrayList<>();
                        for (int i = 0; i < infos.size() - 1; i++) {
                            values.add((String) infos.get(i));
                        }
                        int c = (Integer) infos.get(infos.size() - 1);
                        simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                        symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, c, simpleLineSymbol);
                        UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                        uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                    }
                } else if (renderConfig.renderType == 3 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                    SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, renderConfig.fillColor, simpleLineSymbol);

                    renderer = new UniqueValueRenderer();
                    UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                    uniqueValueRenderer.setDefaultSymbol(symbol);
                    MainFieldInfo mainFieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoByName(renderConfig.fieldCompose);
                    if (mainFieldInfo != null) {
                        String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                        uniqueValueRenderer.getFieldNames().add(fieldName);
                        simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                        symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, renderConfig.fillColor, simpleLineSymbol);
                        List<Object> values = new ArrayList<>();
                        values.add("1");
                        UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                        uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                        values = new ArrayList<>();
                        values.add("完成");
                        uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                        uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                    }
                } else{
                    renderer = new SimpleRenderer();
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                    ((SimpleRenderer) renderer).setSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, renderConfig.fillColor, simpleLineSymbol));
                }
            }else if(layer.getFeatureTable().getGeometryType() == GeometryType.POLYLINE){
                if(renderConfig.renderType == 2){
                    SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                    renderer = new UniqueValueRenderer();
                    UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                    uniqueValueRenderer.setDefaultSymbol(symbol);
                    List<String> fields = new ArrayList<>();
                    for (Long fieldId : renderConfig.parseFieldCompose().keySet()) {
                        fields.add(ST1Database.makeFieldName(fieldId));
                    }
                    uniqueValueRenderer.getFieldNames().addAll(fields);
                    for (List<Object> infos : renderConfig.parseColorTable()) {
                        List<Object> values = new ArrayList<>();
                        for (int i = 0; i < infos.size() - 1; i++) {
                            values.add(infos.get(i));
                        }
                        int c = (Integer) infos.get(infos.size() - 1);
                        symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, c, renderConfig.borderWidth);
                        UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                        uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                    }
                }else if(renderConfig.renderType ==3){
                    SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth);
                    renderer = new UniqueValueRenderer();
                    UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                    uniqueValueRenderer.setDefaultSymbol(symbol);
                    MainFieldInfo mainFieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoByName(renderConfig.fieldCompose);
                    if (mainFieldInfo != null) {
                        String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                        uniqueValueRenderer.getFieldNames().add(fieldName);
                        symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.fillColor, renderConfig.borderWidth);
                        List<Object> values = new ArrayList<>();
                        values.add("1");
                        UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                        uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                        values = new ArrayList<>();
                        values.add("完成");
                        uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                        uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                    }
                }else{
                    renderer = new SimpleRenderer();
                    ((SimpleRenderer) renderer).setSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                }
            }else{
                if(renderConfig.renderType == 2){
                    SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, renderConfig.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                    symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));

                    renderer = new UniqueValueRenderer();
                    UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                    uniqueValueRenderer.setDefaultSymbol(symbol);
                    List<String> fields = new ArrayList<>();
                    for (Long fieldId : renderConfig.parseFieldCompose().keySet()) {
                        fields.add(ST1Database.makeFieldName(fieldId));
                    }
                    uniqueValueRenderer.getFieldNames().addAll(fields);
                    for (List<Object> infos : renderConfig.parseColorTable()) {
                        List<Object> values = new ArrayList<>();
                        for (int i = 0; i < infos.size() - 1; i++) {
                            values.add(infos.get(i));
                        }
                        int c = (Integer) infos.get(infos.size() - 1);

                        symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, c, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                        symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                        UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                        uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                    }
                }else if(renderConfig.renderType == 3){
                    SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                    symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));

                    renderer = new UniqueValueRenderer();
                    UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
                    uniqueValueRenderer.setDefaultSymbol(symbol);
                    MainFieldInfo mainFieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoByName(renderConfig.fieldCompose);
                    if (mainFieldInfo != null) {
                        String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                        uniqueValueRenderer.getFieldNames().add(fieldName);
                        symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, renderConfig.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                        symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                        List<Object> values = new ArrayList<>();
                        values.add("1");
                        UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                        uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                        values = new ArrayList<>();
                        values.add("完成");
                        uniqueValue = new UniqueValueRenderer.UniqueValue("", "", symbol, values);
                        uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                    }
                }else {
                    renderer = new SimpleRenderer();
                    SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, renderConfig.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(),4));
                    symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, renderConfig.borderColor, renderConfig.borderWidth));
                    ((SimpleRenderer) renderer).setSymbol(symbol);
                }
            }
            // The new renderer replaces the old one at once.
            layer.setRenderer(renderer);
        }
    }

    /**
     * Replaces the layer's label definitions with one built from labelJson and re-derives label
     * enabling from the record's flags; map only and not persisted.
     */
    public void setFeatureLayerLabel(long layerId, String labelJson) {
        if (mapLayerList.containsKey(layerId)) {
            LayerStatusInfo info = mapLayerList.get(layerId);
            FeatureLayer layer = info.layer;
            layer.setLabelsEnabled(info.showLabel && info.visible);
            // Old definitions are cleared so that only the new one applies.
            layer.getLabelDefinitions().clear();
            LabelDefinition definition = LabelDefinition.fromJson(LabelUtil.getLabelStyle(layerId, labelJson, layer.getFeatureTable().getGeometryType()));
            layer.getLabelDefinitions().add(definition);
        }
    }

    /**
     * Applies a new feature filter to the map layer only; an unknown id does nothing.
     */
    public void setFeatureLayerDefinitionExpression(long layerId, String filterCondition) {
        if (mapLayerList.containsKey(layerId)) {
            mapLayerList.get(layerId).layer.setDefinitionExpression(filterCondition);
        }
    }


    /**
     * Rebuilds the label definitions of every map layer from the label JSON stored in its
     * ST1Database. Each layer has its own try block, so one failure is printed and the others
     * still update.
     */
    public void reloadLabel() {
        for (LayerStatusInfo info : mapLayerList.values()) {
            try {
                long layerId = info.id;
                ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
                // The label JSON is read fresh from the database for each layer.
                String labelJson = st1Database.getLabelJson();

                FeatureLayer layer = info.layer;
                layer.setLabelsEnabled(info.showLabel && info.visible);
                layer.getLabelDefinitions().clear();
                LabelDefinition definition = LabelDefinition.fromJson(LabelUtil.getLabelStyle(layerId, labelJson, layer.getFeatureTable().getGeometryType()));
                layer.getLabelDefinitions().add(definition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateField(long layerId, long fieldId) {

    }

    /**
     * Returns true for every path, so loadFeatureLayer always goes on to open the GeoPackage.
     */
    private boolean guardDatabase(String databasePath) {

        return true;
    }

    /**
     * Called when a map feature load finishes: once the countdown reaches zero through a loaded
     * layer's report, or at once when no layers are configured.
     */
    public interface OnReloadDownListener {
        void OnReloadDown();
    }


}
