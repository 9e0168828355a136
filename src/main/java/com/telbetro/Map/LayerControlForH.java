/*
 * Builds and manages the layer stack of an ArcGIS map view for the current project. The stack has
 * a group of online tile layers and a group of offline basemaps read from raster, GeoPackage and
 * tile-package files. It also has a group of feature layers, each read from its own GeoPackage,
 * and graphics overlays that mark features with media, project photos and the current position.
 * The constructor creates the groups in order and starts loading. Feature layers and most basemaps
 * finish in load callbacks, which register each result in layerList or offlineMapInfos and then
 * re-sort their group into the project's configured order. Setters keyed by layer id change
 * visibility, locking, labels, renderers, scale range, opacity and raster display; most write the
 * flag to the project database first, then to the in-memory status and the live layer.
 */
package com.telbetro.Map;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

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
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.MapView;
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
import com.telbetro.UserInterface.utils.LabelUtil;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.authority.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * Every method reads the map view, the three group layers and the two id-keyed registries held
 * here; construction and reloads dereference ProjectManager.getCurrentProject() directly, so a
 * current project must exist.
 */
public class LayerControlForH {
    public static final int MAX_FREE_FEATURE_LAYER_NUM = 3;
    private MapView mapView = null;
    private PictureMarkerSymbol multiIconSymbol = null;//普通矢量点图标
    private PictureMarkerSymbol multiIconPointSymbol = null;//自定义矢量点图标
    private PictureMarkerSymbol flyIconSymbol = null;//定位图标
    private GroupLayer networkMapGroupLayer = null;//在线底图
    private GroupLayer basemapGroupLayer = null;//离线底图
    /**
     * Parent of every loaded feature layer; adjustFeatureLayerOrder rebuilds its children in
     * configured order.
     */
    private GroupLayer featureGroupLayer = null;//面板图层
    private List<NetworkMapInfo> mapInfo = new ArrayList<>();
    /**
     * Offline basemaps keyed by basemap id. An entry appears only after its layer is built, so
     * files that are missing, fail to load or have an unrecognised type are absent, and the
     * id-based basemap setters ignore them.
     */
    public HashMap<Long, OfflineMapInfo> offlineMapInfos = new HashMap<>();
    /**
     * Every overlay added for media markers and project photos, kept so reFreshLayer can detach
     * them all from the map view in one call before rebuilding.
     */
    public List<GraphicsOverlay> albumLayerList = new ArrayList<>();
    /**
     * Feature-layer status keyed by layer id. Insertion order follows the order in which
     * asynchronous loads complete, not the drawing order, which adjustFeatureLayerOrder takes from
     * the configuration instead.
     */
    private LinkedHashMap<Long, LayerStatusInfo> layerList = new LinkedHashMap<>();
    private HashMap<Long, Integer> randomMap = new HashMap<>();//存放图层随机生成值专用map
    /**
     * Single graphic for the current position; it stays null until the first updateFlyLayer call
     * creates it, and later calls only move it.
     */
    public Graphic graphicsOverlay;
    /**
     * Number of feature layers whose load has not yet reported back; set by
     * loadFeatureLayer(listener) and decremented by checkLoadAll.
     */
    private int unLoad;
    private Context context;

    /**
     * The symbols are built first because loadFeatureLayer and loadLayerForMap hand them to
     * renderers and graphics. The three groups are appended to the operational layers in this
     * order, so feature layers draw above offline basemaps, which draw above the online maps.
     */
    public LayerControlForH(Context context,MapView mapView, boolean onlyQuery) {
        this.context = context;
        this.mapView = mapView;
        initMultiIconSymbol();//初始化矢量图层点图标
        initMultiIconPointSymbol();//初始化自定义矢量点图标
        initFlyIconSymbol();
        initNetworkMap();//初始化网络地图图层
        basemapGroupLayer = new GroupLayer();
        mapView.getMap().getOperationalLayers().add(basemapGroupLayer);
        loadBasemapLayer();//加载底图图层
        featureGroupLayer = new GroupLayer();
        mapView.getMap().getOperationalLayers().add(featureGroupLayer);
        loadFeatureLayer();//加载矢量图层
        loadLayerForMap();//加载地图相册
    }

    //获取网络地图信息集合
    public List<NetworkMapInfo> getNetworkMapInfo() {
        return mapInfo;
    }

    //返回底图编辑器的投影
    public String getBasemapSpatialReference(long layerId) {
        // Returns the first double-quoted token of the layer's WKT, which is the name of the
        // outermost coordinate system. For example
        // PROJCS["WGS_1984_Web_Mercator_Auxiliary_Sphere",GEOGCS[...]] yields
        // WGS_1984_Web_Mercator_Auxiliary_Sphere. An unknown id, a missing reference, empty text
        // or a missing quote all fall through to the fixed fallback label.
        if (offlineMapInfos.containsKey(layerId)) {
            SpatialReference sr = offlineMapInfos.get(layerId).layer.getSpatialReference();
            if (sr != null) {
                String wkText = sr.getWKText();
                if (wkText != null && !wkText.isEmpty()) {
                    int start = wkText.indexOf("\"");
                    if (start >= 0) {
                        // Stepping past the opening quote makes the search for the closing quote
                        // start inside the name, and keeps both quotes out of the substring.
                        start = start + 1;
                        int end = wkText.indexOf("\"", start);
                        if (end >= 0) {
                            return wkText.substring(start, end);
                        }
                    }
                }
            }
        }
        return "未知投影";
    }

    //获取编辑器图层集合
    public List<FeatureLayer> getFeatureLayerList() {
        // Layers come out in layerList insertion order, the order their loads completed, which can
        // differ from the map's drawing order.
        Collection<LayerStatusInfo> temp = layerList.values();
        List<FeatureLayer> list = new ArrayList<>();
        for (LayerStatusInfo e : temp) {
            list.add(e.layer);
        }
        return list;
    }

    //获取编辑器图层
    public FeatureLayer getFeatureLayer(long layerID) {
        // Returns null for any id not yet loaded or already removed, so callers must check the
        // result.
        if (layerList.containsKey(layerID)) {
            return layerList.get(layerID).layer;
        } else {
            return null;
        }
    }

    //获取编辑器备份文件
    public BackupDatabase getBackupDatabase(long layerID) {
        // The backup database is the per-layer file opened in loadFeatureLayer; unknown ids give
        // null.
        if (layerList.containsKey(layerID)) {
            return layerList.get(layerID).database;
        } else {
            return null;
        }
    }

    //设置在线地图可见
    public void setOnlineMapSwitch(boolean visible) {
        // Only the whole online group is toggled; each child keeps its own visibility, so
        // switching the group back on restores whichever online maps were visible.
        networkMapGroupLayer.setVisible(visible);
    }


    //刷新所有编辑器图层
    public void reFreshLayer() {
        // Detaches the media and photo overlays, then reloads feature layers and photos; each
        // layer's media overlay is rebuilt inside loadFeatureLayer as that layer finishes loading.
        mapView.getGraphicsOverlays().removeAll(albumLayerList);
        albumLayerList.clear();
        loadFeatureLayer();
        loadLayerForMap();
    }

    //刷新当前定位位置
    public void updateFlyLayer(double X, double Y) {
        // X and Y are longitude and latitude in WGS84. The first call creates the overlay and
        // graphic through loadFlyLayerForMap; later calls only move the existing graphic, so
        // overlays do not pile up.
        if (graphicsOverlay != null) {
            Point point2 = new Point(X, Y, SpatialReferences.getWgs84());
            graphicsOverlay.setGeometry(point2);
        } else {
            loadFlyLayerForMap(X, Y);
        }
    }

    /**
     * 初始化定位图标
     */
    private void initFlyIconSymbol() {
        // The drawable is cast to BitmapDrawable because PictureMarkerSymbol is built from a
        // bitmap drawable; a resource that yields another drawable type would throw
        // ClassCastException here.
        Drawable drawable = ContextCompat.getDrawable(MyApplication.getInstance().getApplicationContext(), R.mipmap.feiji_img);
        flyIconSymbol = new PictureMarkerSymbol((BitmapDrawable) drawable);
        // Width and height are converted from dp to device pixels, and SCREEN angle alignment
        // keeps the icon upright when the map rotates.
        flyIconSymbol.setWidth(Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 9.45));
        flyIconSymbol.setHeight(Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 12.06));
        flyIconSymbol.setAngle(0);
        flyIconSymbol.setOffsetY((float) 4.77);
        flyIconSymbol.setOffsetY((float) 11.07);
        flyIconSymbol.setAngleAlignment(MarkerSymbol.AngleAlignment.SCREEN);
    }

    /**
     * 初始化矢量图层点图标
     */
    private void initMultiIconSymbol() {
        // This symbol becomes the renderer symbol of every per-layer media overlay, so the
        // graphics made in loadMultiInfo carry attributes only and no symbol of their own.
        Drawable drawable = ContextCompat.getDrawable(MyApplication.getInstance().getApplicationContext(), R.mipmap.icon_point_for_image);
        multiIconSymbol = new PictureMarkerSymbol((BitmapDrawable) drawable);
        multiIconSymbol.setWidth(Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 9.45));
        multiIconSymbol.setHeight(Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 12.06));
        multiIconSymbol.setAngle(0);
        multiIconSymbol.setOffsetY((float) 4.77);
        multiIconSymbol.setOffsetY((float) 11.07);
        multiIconSymbol.setAngleAlignment(MarkerSymbol.AngleAlignment.SCREEN);
    }

    /**
     * 初始化自定义矢量点图标
     */
    private void initMultiIconPointSymbol() {
        // A smaller marker used for project photos in loadLayerForMap, where it is attached
        // directly to each graphic rather than through a renderer.
        Drawable drawable = ContextCompat.getDrawable(MyApplication.getInstance().getApplicationContext(), R.mipmap.album_map_photo_img);
        multiIconPointSymbol = new PictureMarkerSymbol((BitmapDrawable) drawable);
        multiIconPointSymbol.setWidth(Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 5.45));
        multiIconPointSymbol.setHeight(Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 7.06));
        multiIconPointSymbol.setAngle(0);
        multiIconPointSymbol.setOffsetY((float) 4.77);
        multiIconPointSymbol.setOffsetY((float) 11.07);
        multiIconPointSymbol.setAngleAlignment(MarkerSymbol.AngleAlignment.SCREEN);
    }

    /**
     * 加载底图图层
     */
    private void loadBasemapLayer() {
        //有离线底图
        List<BasemapInfo> basemapInfos = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList();

        // Files missing on disk are skipped silently and get no offlineMapInfos entry; each
        // existing file goes to addBasemap, which may finish later in a load callback.
        for (BasemapInfo basemapInfo : basemapInfos) {
            if (!new File(basemapInfo.path).exists()) {
                continue;
            }
            addBasemap(basemapInfo);

        }
    }

    /**
     * 调整图层绘制顺序
     */
    public void adjustFeatureLayerOrder() {
        // Rebuilds the group from scratch in configured order. Configured ids with no loaded layer
        // are skipped, and loaded layers absent from the configuration drop out of the group while
        // staying in layerList. For example, config [5, 2, 9] with only 2 and 5 loaded gives the
        // group [5, 2].
        featureGroupLayer.getLayers().clear();
        List<FeatureLayerInfo> orderLayerList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        for (FeatureLayerInfo layerInfo : orderLayerList) {
            if (layerList.containsKey(layerInfo.id)) {
                featureGroupLayer.getLayers().add(layerList.get(layerInfo.id).layer);
            }
        }
    }

    /**
     * 调整底图绘制顺序
     */
    public void adjustBasemapOrder() {
        // Same rebuild for basemaps. Each addBasemap path calls this right after its append, so
        // the configured order replaces the append order.
        basemapGroupLayer.getLayers().clear();
        List<BasemapInfo> orderBasemapList = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList();

        for (BasemapInfo basemapInfo : orderBasemapList) {
            if (offlineMapInfos.containsKey(basemapInfo.id)) {
                basemapGroupLayer.getLayers().add(offlineMapInfos.get(basemapInfo.id).layer);
            }
        }
    }

    /**
     * 初始化网络地图图层
     */
    private void initNetworkMap() {

        //隐藏自带底图图层
        for (Layer layer : mapView.getMap().getBasemap().getBaseLayers()) {
            layer.setVisible(false);
        }
        networkMapGroupLayer = new GroupLayer();
        mapView.getMap().getOperationalLayers().add(networkMapGroupLayer);

        // Each online layer's visibility comes from its SharedPreferences flag and default.
        // NetworkMapInfo records that initial state, an icon resource and the index passed to
        // OnlineMap.createMap.
        Layer tdtYX = OnlineMap.createMap(0);
        networkMapGroupLayer.getLayers().add(tdtYX);
        tdtYX.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("tianditu_yingxiang", true));
        mapInfo.add(new NetworkMapInfo("天地图影像地图", tdtYX.isVisible(), R.mipmap.map2, tdtYX, 0));

        Layer dxt = OnlineMap.createMap(1);
        networkMapGroupLayer.getLayers().add(dxt);
        dxt.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("osmdixingtu_yingxiang", false));
        mapInfo.add(new NetworkMapInfo("OSM地形图", dxt.isVisible(), R.mipmap.map3, dxt, 1));

        Layer gdYX = OnlineMap.createMap(2);
        networkMapGroupLayer.getLayers().add(gdYX);
        gdYX.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("gaode_yingxiang", false));
        mapInfo.add(new NetworkMapInfo("高德影像地图", gdYX.isVisible(), R.mipmap.map4, gdYX, 2));

        // The label layer's index sits after the three built-in maps and all custom maps; with two
        // custom maps it is 3 + 2 = 5, and the same value is stored in its NetworkMapInfo.
        Layer tdtBQ = OnlineMap.createMap(3 + OnlineMap.getCustomMaps().size());
        networkMapGroupLayer.getLayers().add(tdtBQ);
        tdtBQ.setVisible(SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getBooleanSP("tianditu_biaoqian", false));
        mapInfo.add(new NetworkMapInfo("天地图影像地图标签", tdtBQ.isVisible(), R.mipmap.map5, tdtBQ, 3 + OnlineMap.getCustomMaps().size()));

        // The group switch is applied last, on top of the per-layer flags set above, which it
        // leaves unchanged.
        networkMapGroupLayer.setVisible(SystemManager.getOnlineMapSwicth());
    }

    /**
     * 检查图层是否锁定
     *
     * @param FeatureLayerID
     * @return 锁定状态
     */
    public boolean isLock(long FeatureLayerID) {
        // Unknown ids read as unlocked.
        if (layerList.containsKey(FeatureLayerID)) {
            return layerList.get(FeatureLayerID).lock;
        } else {
            return false;
        }
    }

    /**
     * 设置编辑器状态是否锁定
     *
     * @param FeatureLayerID
     */
    public void setLock(long FeatureLayerID, boolean lock) {
        // The flag is persisted through the layer's ST1Database before memory is touched, so the
        // setting survives a reload even for ids not in layerList. The database lookup is
        // dereferenced without a check, so the id must have a database.
        ST1Database dm = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(FeatureLayerID);
        dm.setLock(lock);

        if (layerList.containsKey(FeatureLayerID)) {
            layerList.get(FeatureLayerID).lock = lock;
        }

    }

    /**
     * 与checkbox保持状态同步
     *
     * @param FeatureLayerID
     */
    public void sychLock(long FeatureLayerID, boolean lock) {
        // Updates only the in-memory flag and writes nothing to the database, so it mirrors a
        // state already stored elsewhere.
        if (layerList.containsKey(FeatureLayerID)) {
            layerList.get(FeatureLayerID).lock = lock;
        }
    }

    /**
     * 检查图层是否可见
     *
     * @param id 图层ID
     * @return 可见状态
     */
    public boolean isVisible(long id) {
        // Returns the cached flag, not the live layer's visibility; unknown ids read as hidden.
        LayerStatusInfo info = layerList.get(id);
        if (info != null) {
            return info.visible;

        } else {
            return false;
        }
    }

    /**
     * 设置编辑器可见性
     *
     * @param id      图层ID
     * @param visible 可见性
     */
    public void setVisible(long id, boolean visible) {
        // Persists first, then keeps the status, the feature layer and its media overlay in step.
        // Labels turn on only when the layer becomes visible and its label flag is set; hiding
        // always turns them off.
        ST1Database dm = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id);
        dm.setVisible(visible);

        LayerStatusInfo info = layerList.get(id);
        if (info != null) {
            info.visible = visible;
            //编辑器是否可见存储
            info.layer.setVisible(visible);

            info.overlay.setVisible(visible);
            //编辑器标签显示存储
            if (visible) {
                info.layer.setLabelsEnabled(isShowLabel(id));
            } else {
                info.layer.setLabelsEnabled(false);
            }
        }
    }

    /**
     * 检查图层是否可选
     *
     * @param layerID
     * @return 可选状态
     */
    public boolean isSelect(long layerID) {
        // Unknown ids read as not selectable.
        LayerStatusInfo info = layerList.get(layerID);
        if (info != null) {
            return info.canSelect;

        } else {
            return false;
        }
    }

    /**
     * 设置图层是否可选
     *
     * @param layerID
     */
    public void setSelect(long layerID, boolean can) {
        // Persists before updating the cache; for ids not in layerList only the database write
        // happens.
        ST1Database dm = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerID);
        dm.setCanSelect(can);
        if (layerList.containsKey(layerID)) {
            layerList.get(layerID).canSelect = can;
        }
    }

    /**
     * 检查编辑器是否可编辑
     *
     * @param id
     * @return 可编辑状态
     */
    public boolean isEdit(long id) {
        // Editing is refused for ids that are not loaded.
        if (layerList.containsKey(id)) {

            return layerList.get(id).canEdit;
        } else {
            return false;
        }
    }

    /**
     * 设置编辑器是否可编辑
     *
     * @param id
     */
    public void setEdit(long id, boolean edit) {
        // Same order as the other setters: database first, then the cached flag if the layer is
        // loaded.
        ST1Database dm = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id);
        dm.setCanEditor(edit);
        if (layerList.containsKey(id)) {
            layerList.get(id).canEdit = edit;

        }
    }

    /**
     * 检查编辑器是否显示标签
     *
     * @param id
     * @return 可显示标签状态
     */
    public boolean isShowLabel(long id) {
        // Unknown ids read as having labels hidden.
        if (layerList.containsKey(id)) {
            return layerList.get(id).showLabel;
        } else {
            return false;
        }
    }

    /**
     * 设置编辑器是否显示标签
     *
     * @param id
     */
    public void setShowLabel(long id, boolean show) {
        // Labels are enabled only when both the label flag and the visibility flag are set. For
        // example, showing labels on a hidden layer stores true but leaves labels off until
        // setVisible(id, true) turns them on.
        ST1Database dm = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id);
        dm.setLabelVisible(show);
        if (layerList.containsKey(id)) {
            layerList.get(id).showLabel = show;
            //编辑器标签显示存储
            if (show) {
                layerList.get(id).layer.setLabelsEnabled(show && isVisible(id));
            } else {
                layerList.get(id).layer.setLabelsEnabled(show);
            }
        }
    }

    private String getValueName(DictionaryItem di, String code) {

        List<DictionaryItem> subItems = di.getSubItems();

        if (subItems == null || subItems.size() == 0) {
            return null;
        }
        for (DictionaryItem e : subItems) {
            if (e.dictionaryInfo.code.equals(code)) {
                return e.dictionaryInfo.name;

            }

            String result = getValueName(e, code);

            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public Integer getRandomValue(long id) {
        return randomMap.get(id);
    }

    /**
     * 加载面板工程图层
     *
     * @param fl
     * @param FeatureLayerID
     * @param config
     * @param featureTable
     */
    private void loadFeatureLayer(FeatureLayer fl, long FeatureLayerID, FeatureLayerConfig config, GeoPackageFeatureTable featureTable) {
        // Builds the status record, renderer, labels, filter and scale range for one loaded layer
        // and registers it, then opens its backup file and creates its media overlay. It is called
        // from the layer's done-loading callback, with the configuration read at that moment.
        LayerStatusInfo info = new LayerStatusInfo();
        info.id = FeatureLayerID;
        info.layer = fl;
        info.overlay = new GraphicsOverlay();
        //备份文件
        info.database = new BackupDatabase();
        info.lock = config.isLock();
        info.visible = config.isVisible();
        info.canSelect = config.canSelect();
        info.canEdit = config.canEdit();
        info.showLabel = config.showLabel();
        info.name = config.name;

        Renderer r = null;
        boolean enableLabel = false;

        FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
        // Render settings are parsed from the JSON in config.renderer. renderType selects the
        // scheme in the branches below, and any value not handled there falls to the plain branch
        // of that geometry type.
        render.fromJson(config.renderer);


        // render
        if (featureTable.getGeometryType() == GeometryType.POLYGON) {
            if (render.renderType == 1) {
                SimpleRenderer renderer = new SimpleRenderer();
                r = renderer;
                SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);


                SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, render.fillColor, line);

                renderer.setSymbol(symbol);
            } else if (render.renderType == 2 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                // The default symbol uses the NULL fill style, so features whose values match no
                // colour-table row are drawn as outline only.
                SimpleFillSymbol defaultSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, render.fillColor, line);
                UniqueValueRenderer renderer = new UniqueValueRenderer();
                r = renderer;
                renderer.setDefaultSymbol(defaultSymbol);

                List<String> fields = new ArrayList<>();

                // The keys of the field composition are field ids, turned into column names with
                // ST1Database.makeFieldName. Their iteration order becomes the order of the
                // renderer's field names, and every colour-table row must list its values in that
                // same order.
                Map<Long, ?> fc = render.parseFieldCompose();

                for (long fid : fc.keySet()) {
                    fields.add(ST1Database.makeFieldName(fid));
                }

                renderer.getFieldNames().addAll(fields);

                // Each row holds one value per field, followed by an int colour as its last
                // element. For example, fields [A, B] and row ["x", "y", color] give that colour
                // to features with A = "x" and B = "y". Here each value is cast to String, so a
                // non-string value throws ClassCastException.
                List<List<Object>> colorTable = render.parseColorTable();
                for (List row : colorTable) {

                    List<Object> values = new ArrayList<>();
                    // The loop stops one element short of the end so the trailing colour is not
                    // taken as a match value.
                    for (int i = 0; i < row.size() - 1; i++) {
                        values.add((String) row.get(i));
                    }

                    int color = (int) row.get(row.size() - 1);

                    SimpleLineSymbol subLine = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                    SimpleFillSymbol subFill = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, color, subLine);
                    renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subFill, values));

                }
            } else if (render.renderType == 3 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                SimpleFillSymbol defaultSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, render.fillColor, line);
                UniqueValueRenderer renderer = new UniqueValueRenderer();
                r = renderer;
                renderer.setDefaultSymbol(defaultSymbol);
                // Looks up the layer's field named 完成. If the layer has no such field, the
                // renderer keeps only the outline-only default and no feature is filled.
                ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(FeatureLayerID);
                MainFieldInfo mainFieldInfo = st1Database.getMainFieldInfoByName("完成");
                if (mainFieldInfo != null) {
                    String fileName = ST1Database.makeFieldName(mainFieldInfo.id);
                    renderer.getFieldNames().add(fileName);
                    SimpleLineSymbol subLine = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                    SimpleFillSymbol subFill = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, render.fillColor, subLine);
                    List<Object> values = new ArrayList<>();
                    // Only the string "1" is matched, so features holding that value get the solid
                    // fill and all other values fall back to the default symbol.
                    values.add("1");
                    renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subFill, values));
                }
            } else {
                SimpleRenderer renderer = new SimpleRenderer();
                r = renderer;
                SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);


                SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, render.fillColor, line);

                renderer.setSymbol(symbol);
            }
        } else if (featureTable.getGeometryType() == GeometryType.POLYLINE) {
            // Line schemes have no authority check and no type-1 branch. Type 2 colours by field
            // combination; type 3 draws features whose 完成 field is "1" in fillColor; any other
            // type draws every line with the border settings.
            if (render.renderType == 2) {
                SimpleLineSymbol defaultSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);


                UniqueValueRenderer renderer = new UniqueValueRenderer();
                r = renderer;
                renderer.setDefaultSymbol(defaultSymbol);

                List<String> fields = new ArrayList<>();

                Map<Long, ?> fc = render.parseFieldCompose();

                for (long fid : fc.keySet()) {
                    fields.add(ST1Database.makeFieldName(fid));
                }

                renderer.getFieldNames().addAll(fields);

                List<List<Object>> colorTable = render.parseColorTable();
                for (List row : colorTable) {

                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < row.size() - 1; i++) {
                        // Values are added as stored, without the String cast used in the polygon
                        // branch.
                        values.add(row.get(i));
                    }

                    int color = (int) row.get(row.size() - 1);

                    SimpleLineSymbol subLine = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, render.borderWidth);

                    renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subLine, values));

                }
            } else if (render.renderType == 3) {
                SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                UniqueValueRenderer renderer = new UniqueValueRenderer();
                r = renderer;
                renderer.setDefaultSymbol(line);
                ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(FeatureLayerID);
                MainFieldInfo mainFieldInfo = st1Database.getMainFieldInfoByName("完成");
                if (mainFieldInfo != null) {
                    String fileName = ST1Database.makeFieldName(mainFieldInfo.id);
                    renderer.getFieldNames().add(fileName);
                    // For lines, fillColor becomes the line colour of matched features, while
                    // unmatched ones keep borderColor from the default.
                    SimpleLineSymbol subSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.fillColor, render.borderWidth);
                    List<Object> values = new ArrayList<>();
                    values.add("1");
                    renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subSymbol, values));

                }
            } else {
                SimpleRenderer renderer = new SimpleRenderer();
                r = renderer;
                SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);

                renderer.setSymbol(symbol);
            }
        } else {
            // Points, and every geometry type that is neither polygon nor polyline, use a 4 dp
            // circle marker. Type 2 colours by field combination, type 3 fills only features whose
            // 完成 field is "1", and any other type fills every marker with fillColor.
            if (render.renderType == 2) {
                SimpleMarkerSymbol defaultSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, render.fillColor,
                        Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 4.0));
                defaultSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));

                UniqueValueRenderer renderer = new UniqueValueRenderer();
                r = renderer;
                renderer.setDefaultSymbol(defaultSymbol);

                List<String> fields = new ArrayList<>();

                Map<Long, ?> fc = render.parseFieldCompose();

                for (long fid : fc.keySet()) {
                    fields.add(ST1Database.makeFieldName(fid));
                }

                renderer.getFieldNames().addAll(fields);

                List<List<Object>> colorTable = render.parseColorTable();
                for (List row : colorTable) {

                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < row.size() - 1; i++) {
                        values.add(row.get(i));
                    }

                    int color = (int) row.get(row.size() - 1);

                    SimpleMarkerSymbol subMarker = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color,
                            Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 4.0));
                    subMarker.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));

                    renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subMarker, values));

                }

            } else if (render.renderType == 3) {
                // Colour 0 is fully transparent in ARGB, so unmatched points show only their
                // outline ring.
                SimpleMarkerSymbol defaultSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0,
                        Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 4.0));
                defaultSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
                UniqueValueRenderer renderer = new UniqueValueRenderer();
                r = renderer;
                renderer.setDefaultSymbol(defaultSymbol);
                ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(FeatureLayerID);
                MainFieldInfo mainFieldInfo = st1Database.getMainFieldInfoByName("完成");
                if (mainFieldInfo != null) {
                    String fileName = ST1Database.makeFieldName(mainFieldInfo.id);
                    renderer.getFieldNames().add(fileName);
                    SimpleMarkerSymbol subSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, render.fillColor,
                            Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 4.0));
                    subSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
                    List<Object> values = new ArrayList<>();
                    values.add("1");
                    renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subSymbol, values));
                }
            } else {
                SimpleRenderer renderer = new SimpleRenderer();
                r = renderer;
                SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, render.fillColor,
                        Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 4.0));
                symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));

                renderer.setSymbol(symbol);

            }
        }


        fl.setRenderer(r);

        fl.setVisible(info.visible);
        // enableLabel is still false here, so the expression reduces to showLabel && visible, the
        // same rule setVisible and setShowLabel apply.
        fl.setLabelsEnabled(info.showLabel && info.visible ? true : enableLabel);


        // label
        LabelDefinition ld = LabelDefinition.fromJson(LabelUtil.getLabelStyle(FeatureLayerID, config.label_name, featureTable.getGeometryType()));
        // LabelUtil builds the label JSON from the configured label field and the geometry type.
        // Only this one definition is added; setFeatureLayerLabel and reloadLabel clear the list
        // before adding theirs.
        fl.getLabelDefinitions().add(ld);

        //过滤语句
        fl.setDefinitionExpression(config.getFilterCondition(FeatureLayerID));

        fl.setOpacity(config.getOpacity());
        fl.setMinScale(config.min_display_scale);
        fl.setMaxScale(config.max_display_scale);
        // The status is registered before the media overlay is built, so lookups by id already
        // succeed while the media query is running.
        layerList.put(FeatureLayerID, info);
        // Appended in load-completion order; checkLoadAll later calls adjustFeatureLayerOrder to
        // put the group into configured order.
        featureGroupLayer.getLayers().add(fl);

        //备份文件路径
        String backupDatabasePath = ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(config.name);
        // The backup file path is the layer's database path with ".txt" appended, and the file is
        // bound to the layer's table name.
        info.database.open(backupDatabasePath + ".txt", featureTable.getTableName());

        // The media overlay copies the layer's visibility and scale range, so its markers appear
        // and disappear with the features they point to.
        info.overlay.setVisible(info.visible);
        info.overlay.setMinScale(config.min_display_scale);
        info.overlay.setMaxScale(config.max_display_scale);
        SimpleRenderer renderer = new SimpleRenderer();
        renderer.setSymbol(multiIconSymbol);
        info.overlay.setRenderer(renderer);
        mapView.getGraphicsOverlays().add(info.overlay);
        // Tracking the overlay in albumLayerList lets reFreshLayer detach it later.
        albumLayerList.add(info.overlay);
        loadMultiInfo(FeatureLayerID, info.layer.getFeatureTable(), info.overlay);


    }

    //加载的多媒体线程
    private void loadMultiInfo(final long layerId, FeatureTable featureTable, GraphicsOverlay graphicsOverlay) {
        // Collects the ids of features that have audio, photos, sketches or videos, fetches those
        // features in one query and places one marker per feature in the given overlay. A layer
        // with no media returns before any query is made.
        List<Long> fidAudioList = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureIdByAudio(layerId);
        List<Long> fidPhotoList = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureIdByPhoto(layerId);
        List<Long> fidSketchList = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureIdBySketch(layerId);
        List<Long> fidVideoList = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureIdByVideo(layerId);

        // A HashSet merges the four lists, so a feature with both audio and a photo gets one
        // marker. For example, audio [3, 7] and photo [7, 9] give {3, 7, 9}, in no guaranteed
        // order.
        Set<Long> fids = new HashSet<>();
        fids.addAll(fidAudioList);
        fids.addAll(fidPhotoList);
        fids.addAll(fidSketchList);
        fids.addAll(fidVideoList);

        List<Long> fidList = new ArrayList<>(fids);
        if (fidList.size() <= 0) {

            return;
        }
        QueryParameters queryParameters = new QueryParameters();

        // Builds a SQL IN list from the ids; for example {3, 7, 9} becomes fid in (3,7,9). The ids
        // are longs, so no quoting is needed.
        String condition = "fid in (";
        for (int i = 0; i < fidList.size(); i++) {
            if (i > 0) {
                condition += ",";
            }
            condition += fidList.get(i);

        }

        condition += ")";
        queryParameters.setWhereClause(condition);
        //查询结果
        final ListenableFuture<FeatureQueryResult> future = featureTable.queryFeaturesAsync(queryParameters);
        // When the query completes, a new thread walks the results. Any exception from get or from
        // building graphics ends the walk silently, leaving whatever markers were already added.
        future.addDoneListener(() -> new Thread(new Runnable() {
            @Override
            public void run() {
                Graphic graphic = null;
                try {
                    FeatureQueryResult queryResult = future.get();
                    for (Feature feature : queryResult) {
                        Geometry geometry = feature.getGeometry();
                        // Features without geometry cannot be placed and are skipped.
                        if (geometry == null || geometry.isEmpty()) {

                            continue;
                        }

                        // The attributes mark the graphic as a media marker and carry the layer id
                        // and the feature's fid for anything that reads the graphic back. The
                        // graphic has no symbol of its own and takes multiIconSymbol from the
                        // overlay renderer.
                        Map<String, Object> map = new HashMap<>();
                        map.put("MultiMedia", 1);
                        map.put("LayerId", layerId);
                        map.put("FeatureId", feature.getAttributes().get("fid"));
                        // Polygons use GeometryEngine.labelPoint, a point inside the polygon.
                        // Other geometries use the centre of their extent, which for a point is
                        // the point itself and for a line may lie off the line.
                        if (geometry.getGeometryType() == GeometryType.POLYGON) {
                            Point p = GeometryEngine.labelPoint((Polygon) geometry);
                            graphic = new Graphic(p, map);
                        } else {
                            Point p = geometry.getExtent().getCenter();
                            graphic = new Graphic(p, map);
                        }
                        graphicsOverlay.getGraphics().add(graphic);
                    }
                } catch (Exception e) {

                }
            }
        }).start());


    }

    /**
     * 加载面板工程图层
     */
    private void loadFeatureLayer() {
        // Same load with no completion listener.
        loadFeatureLayer(null);
    }

    /**
     * 刷新图层
     *
     * @param listener 刷新监听器
     */
    private void loadFeatureLayer(OnReloadDownListener listener) {

        // Starts one asynchronous GeoPackage load per configured layer and sets unLoad to the
        // layer count. Each layer reports to checkLoadAll once: on failure, on a missing table, or
        // after its FeatureLayer is built. Only the success path passes the caller's listener.
        // With no configured layers the counter starts at zero and nothing reports.
        List<FeatureLayerInfo> layers = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        unLoad = layers.size();

        for (FeatureLayerInfo info : layers) {

            // For users whose role is 4, label display is switched off for every layer; this also
            // writes the flag to each layer's database.
            if (User.getInstance().getRole() == 4) {
                //把全部图层的标签隐藏
                setShowLabel(info.id, false);
            }

            // Each layer's data lives in its own GeoPackage, whose path is resolved from the layer
            // name.
            String gpkgPath = ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(info.name);
            //守卫
            if (!guardDatabase(gpkgPath)) {
                checkLoadAll(null);
                return;
            }
            GeoPackage gpkg = new GeoPackage(gpkgPath);

            gpkg.loadAsync();

            gpkg.addDoneLoadingListener(() -> {

                if (gpkg.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    checkLoadAll(null);
                    return;
                }

                // Only the table whose name matches the layer's ST1Database table becomes a
                // FeatureLayer. The first match wins and the return ends the search; a package
                // without that table reports through the checkLoadAll call after the loop.
                if (gpkg.getLoadStatus() == LoadStatus.LOADED) {
                    String tableName = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getTableName();

                    List<GeoPackageFeatureTable> tables = gpkg.getGeoPackageFeatureTables();
                    for (GeoPackageFeatureTable table : tables) {

                        if (tableName.equals(table.getTableName())) {
                            FeatureLayer fl = new FeatureLayer(table);
                            fl.loadAsync();
                            // The layer is wired up only after it has loaded, and then reports
                            // with the caller's listener. The configuration is read from the
                            // database at this point, so settings persisted earlier by the setters
                            // are picked up.
                            fl.addDoneLoadingListener(() -> {
                                long totalCount = fl.getFeatureTable().getTotalFeatureCount();
                                FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getFeatureLayerConfig();
                                loadFeatureLayer(fl, info.id, config, table);
                                checkLoadAll(listener);
                            });

                            return;
                        }
                    }
                    checkLoadAll(null);
                }
            });
        }
    }

    private boolean guardDatabase(String gpkgPath) {
        return true;
    }

    public void updateField(long layerId, long fieldId) {
    }

    private void loadFlyLayerForMap(double x, double y) {
        // Creates a dedicated overlay that holds the position graphic. The graphic is kept in the
        // field so updateFlyLayer can move it later; the overlay itself is not kept.
        Point point2 = new Point(x, y, SpatialReferences.getWgs84());
        graphicsOverlay = new Graphic(point2, flyIconSymbol);
        GraphicsOverlay graphicsOverlay2 = new GraphicsOverlay();
        graphicsOverlay2.getGraphics().add(graphicsOverlay);
        mapView.getGraphicsOverlays().add(graphicsOverlay2);

    }

    private void loadLayerForMap() {
        // Adds one overlay per project photo that has both coordinates and a map-album flag of 1,
        // placing the photo marker at longitude/latitude in WGS84. Coordinates are stored as text
        // and parsed with Double.parseDouble, so a non-numeric value throws NumberFormatException
        // out of this method.
        List<ProjectPhotoInfo> pList = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList();
        for (ProjectPhotoInfo projectPhotoInfo : pList
        ) {
            if (!TextUtils.isEmpty(projectPhotoInfo.latitude) && !TextUtils.isEmpty(projectPhotoInfo.longitude) && projectPhotoInfo.file_map_album_flag == 1) {
                Point point2 = new Point(Double.parseDouble(projectPhotoInfo.longitude), Double.parseDouble(projectPhotoInfo.latitude), SpatialReferences.getWgs84());
                // The attributes keep the raw coordinate strings, the photo id and a projectPhoto
                // tag, which sets these graphics apart from media markers.
                Map<String, Object> map = new HashMap<>();
                map.put("latitude", projectPhotoInfo.latitude);
                map.put("longitude", projectPhotoInfo.longitude);
                map.put("id", projectPhotoInfo.id);
                map.put("projectPhoto", "projectPhoto");
                Graphic graphicsOverlay = new Graphic(point2, map, multiIconPointSymbol);
                GraphicsOverlay overlay = new GraphicsOverlay();
                overlay.getGraphics().add(graphicsOverlay);
                mapView.getGraphicsOverlays().add(overlay);
                albumLayerList.add(overlay);
            }
        }
    }


    /**
     * Synchronized so that reports from different load callbacks decrement the shared counter one
     * at a time. Only the report that brings the counter to zero reorders the group and notifies
     * the listener; with three layers the counter goes 3, 2, 1, 0, and only the third report acts.
     */
    private synchronized void checkLoadAll(OnReloadDownListener listener) {
        unLoad--;
        if (unLoad == 0) {
            //加载完成后在调整顺序
            adjustFeatureLayerOrder();
            if (listener != null) {
                listener.OnReloadDown();
            }
        }
    }

    public long getLayerId(FeatureLayer layer) {
        // Matches by reference, not by equality, so only the exact FeatureLayer instance held in
        // layerList is found; -1 means no match.
        for (Map.Entry<Long, LayerStatusInfo> entry : layerList.entrySet()) {
            if (entry.getValue().layer == layer) {
                return entry.getKey();
            }
        }

        return -1;
    }

    /**
     * 重新加载面板工程图层数据
     */
    public void reloadLayer() {
        // Reload with no completion listener.
        reloadLayer(null);
    }

    /**
     * 重新加载面板工程图层数据
     *
     * @param listener 刷新监听器
     */
    public void reloadLayer(OnReloadDownListener listener) {

        // Detaches every loaded layer and its media overlay, clears the registry and starts a
        // fresh load. The listener fires from checkLoadAll when the new loads report back, not
        // when this method returns; exceptions raised while starting are caught here and ignored.
        try {
            for (LayerStatusInfo info : layerList.values()) {
                featureGroupLayer.getLayers().remove(info.layer);
                mapView.getGraphicsOverlays().remove(info.overlay);

            }
            layerList.clear();
            loadFeatureLayer(listener);
        } catch (Exception e) {
        }

    }


    public void removeFeatureLayer(long layerID) {
        // The id must be in layerList, because its entry is dereferenced before any check. The
        // layer and its media overlay are detached and the entry dropped; the project database is
        // not touched.
        FeatureLayer featureLayer = layerList.get(layerID).layer;
        if (featureLayer != null) {
            featureGroupLayer.getLayers().remove(featureLayer);
            mapView.getGraphicsOverlays().remove(layerList.get(layerID).overlay);
        }
        layerList.remove(layerID);
    }

    public void reset() {
        // Empties all three groups and both registries. It also closes each feature layer's
        // GeoPackage and backup database and detaches its media overlay. The group layers stay in
        // the map's operational layers, ready for new children.
        networkMapGroupLayer.getLayers().clear();
        mapInfo.clear();
        basemapGroupLayer.getLayers().clear();
        offlineMapInfos.clear();
        //面板图层
        for (LayerStatusInfo info : layerList.values()) {
            ((GeoPackageFeatureTable) info.layer.getFeatureTable()).getGeoPackage().close();
            info.database.close();
            mapView.getGraphicsOverlays().remove(info.overlay);
        }
        layerList.clear();
        featureGroupLayer.getLayers().clear();

    }

    public void selectFeatures(MotionEvent e) {
        android.graphics.Point screenPoint = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
        double tolerance = 8;
        boolean returnPopupsOnly = false;
        int maxResults = 4;
        final ListenableFuture<List<IdentifyLayerResult>> identifyLayerResultsFuture = mapView.identifyLayersAsync(
                screenPoint,
                tolerance,
                returnPopupsOnly,
                maxResults
        );
        identifyLayerResultsFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    List<IdentifyLayerResult> identifyLayerResults = identifyLayerResultsFuture.get();
                } catch (InterruptedException | ExecutionException execution) {
                }
            }
        });
    }

    /**
     * Returns the total feature count of the visible layers at once. It zooms asynchronously to
     * the combined extent of their features after every extent query has answered.
     */
    public long fullExtent() {
        Collection<LayerStatusInfo> layerInfos = layerList.values();
        long totalCount = 0;
        // A one-element array lets the anonymous callbacks decrement the pending count, which they
        // could not do with a captured local int.
        final int[] count = {0};
        final PointCollection pointCollection = new PointCollection(SpatialReferences.getWgs84());
        QueryParameters queryParameters = new QueryParameters();
        queryParameters.setWhereClause("1=1");

        List<FeatureLayer> features = new ArrayList<>();
        for (LayerStatusInfo info : layerInfos) {
            if (info.visible) {
                features.add(info.layer);
                // The total comes from each table's cached count, so the sum is ready without
                // waiting for the extent queries.
                totalCount += info.layer.getFeatureTable().getTotalFeatureCount();
                count[0]++;
            }
        }

        for (FeatureLayer fl : features) {
            final ListenableFuture<Envelope> envelopeListenableFuture = fl.getFeatureTable().queryExtentAsync(queryParameters);
            envelopeListenableFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    Envelope envelope = null;
                    // The count drops before the result is examined, so a failed or empty query
                    // still counts as answered and does not hold up the zoom.
                    count[0]--;
                    try {
                        envelope = envelopeListenableFuture.get();
                        if (envelope != null && !envelope.isEmpty()) {
                            // Only the two corners of each extent are kept. For example, extents
                            // (0,0)-(10,10) and (5,5)-(20,15) add four points whose overall extent
                            // is (0,0)-(20,15).
                            Point pointMin = new Point(envelope.getXMin(), envelope.getYMin());
                            Point pointMax = new Point(envelope.getXMax(), envelope.getYMax());
                            pointCollection.add(pointMin);
                            pointCollection.add(pointMax);
                        }

                    } catch (Exception e) {

                    }
                    // Only the callback that finds no query pending and at least one corner
                    // collected goes on to zoom; if every layer was empty, the view does not move.
                    if (count[0] > 0 || pointCollection.isEmpty()) {
                        return;
                    }


                    // A polyline through the corners serves only to get its extent, which is the
                    // bounding box of all collected points.
                    Polyline polyline = new Polyline(pointCollection);
                    Envelope newEnvelope = polyline.getExtent();
                    if (newEnvelope == null || newEnvelope.isEmpty()) {
                        return;
                    }

                    // With no "scale_lock" preference (default -1) the view fits the envelope with
                    // padding 80. Otherwise it centres on the envelope at the stored lock scale.
                    // The map view comes from the MapControlForH singleton, not from this
                    // instance's field.
                    int isLock=SharedPreferencesUtil.getInstance(context).getIntSP("scale_lock",-1);

                    if(isLock==-1){
                        MapControlForH.getInstance().getMapView().setViewpointGeometryAsync(newEnvelope, 80);
                    }else{
                        MapControlForH.getInstance().getMapView().setViewpointCenterAsync(newEnvelope.getCenter(),SharedPreferencesUtil.getInstance(context).getFloatSP("scale_lock_scale"));
                    }

                }
            });
        }

        return totalCount;
    }

    public FeatureTable getFeatureTable(long layerID) {
        // Unknown ids give null.
        if (layerList.containsKey(layerID)) {
            return layerList.get(layerID).layer.getFeatureTable();
        } else {
            return null;
        }
    }

    public long getFeatureTotal(long layerID) {
        // -1 for an unknown id keeps it apart from the 0 of an empty layer.
        if (layerList.containsKey(layerID)) {
            return layerList.get(layerID).layer.getFeatureTable().getTotalFeatureCount();
        } else
            return -1;
    }

    public long fullValidExtent(long layerID) {
        // Same zoom rule as fullExtent, but for one layer whether or not it is visible. The cached
        // count is returned before the extent query finishes, or -1 for an unknown id.
        if (layerList.containsKey(layerID)) {
            FeatureTable table = layerList.get(layerID).layer.getFeatureTable();
            long totalCount = table.getTotalFeatureCount();
            QueryParameters queryParameters = new QueryParameters();
            queryParameters.setWhereClause("1=1");
            final ListenableFuture<Envelope> envelopeListenableFuture = table.queryExtentAsync(queryParameters);
            envelopeListenableFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    Envelope envelope;
                    try {
                        envelope = envelopeListenableFuture.get();
                        if (envelope == null || envelope.isEmpty()) {
                            return;
                        }

                        int isLock = SharedPreferencesUtil.getInstance(context).getIntSP("scale_lock", -1);

                        if (isLock == -1) {
                            MapControlForH.getInstance().getMapView().setViewpointGeometryAsync(envelope, 80);
                        } else {
                            MapControlForH.getInstance().getMapView().setViewpointCenterAsync(envelope.getCenter(), SharedPreferencesUtil.getInstance(context).getFloatSP("scale_lock_scale"));
                        }
                    } catch (Exception e) {

                    }
                }
            });

            return totalCount;
        } else
            return -1;
    }

    public void setMinScale(long layerID, double minScale) {
        // Applied to both the layer and its media overlay so the markers follow the same scale
        // range; nothing is persisted here.
        if (layerList.containsKey(layerID)) {
            layerList.get(layerID).layer.setMinScale(minScale);
            layerList.get(layerID).overlay.setMinScale(minScale);
        }

    }

    public void setMaxScale(long layerID, double maxScale) {
        if (layerList.containsKey(layerID)) {
            layerList.get(layerID).layer.setMaxScale(maxScale);
            layerList.get(layerID).overlay.setMaxScale(maxScale);
        }
    }

    public void setOpacity(long layerID, float opacity) {
        // The input is a transparency percentage: 30 gives 1 - 30/100 = 0.7. Values outside 0 to
        // 100 are clamped, so 150 gives 0 and -20 gives 1. Because opacity is a float, the
        // division keeps its fraction. Only the feature layer changes, not its media overlay.
        if (layerList.containsKey(layerID)) {
            float temp = 1 - (opacity / 100);
            if (temp < 0) {
                temp = 0;
            }
            if (temp > 1) {
                temp = 1;
            }
            layerList.get(layerID).layer.setOpacity(temp);
        }
    }

    public void removeBasemap(long basemapID) {
        // Detaches the layer when the id is known and drops the entry; an unknown id changes
        // nothing.
        if (offlineMapInfos.containsKey(basemapID)) {
            Layer layer = offlineMapInfos.get(basemapID).layer;
            basemapGroupLayer.getLayers().remove(layer);
        }
        offlineMapInfos.remove(basemapID);

    }

    public void basemapFullExtent(long layerID) {
        if (offlineMapInfos.containsKey(layerID)) {
            // The full extent can be null before the layer has loaded, and then nothing happens.
            // Otherwise the zoom follows the same scale-lock rule as fullExtent.
            Envelope envelope = offlineMapInfos.get(layerID).layer.getFullExtent();
            if (envelope == null || envelope.isEmpty()) {
                return;
            }

            int isLock = SharedPreferencesUtil.getInstance(context).getIntSP("scale_lock", -1);

            if (isLock == -1) {
                MapControlForH.getInstance().getMapView().setViewpointGeometryAsync(envelope, 80);
            } else {
                MapControlForH.getInstance().getMapView().setViewpointCenterAsync(envelope.getCenter(), SharedPreferencesUtil.getInstance(context).getFloatSP("scale_lock_scale"));
            }
        }
    }

    public void setBasemapVisible(long layerID, boolean visible) {
        // Only known basemaps are persisted and toggled; an unknown id changes neither the
        // configuration nor the map.
        if (offlineMapInfos.containsKey(layerID)) {

            ProjectManager.getCurrentProject().getConfigDatabase().setBasemapVisible(layerID, visible);

            OfflineMapInfo info = offlineMapInfos.get(layerID);
            info.layer.setVisible(visible);
        }

    }

    public boolean isBasemapVisible(long layerID) {
        if (offlineMapInfos.containsKey(layerID)) {
            // Reads the live layer's visibility rather than the stored configuration.
            return offlineMapInfos.get(layerID).layer.isVisible();
        } else {
            return false;
        }
    }

    public static RasterLayer applyRasterFunction(Raster raster, boolean filterEnable, int r, int g, int b) {

        // Wraps a raster in a RasterLayer shown as RGB from the chosen bands, optionally masked
        // first. With filterEnable, the raster passes through a mask function that treats pixel
        // value 0 as nodata. The "all" interpretation masks a pixel only when every band is 0, so
        // such pixels become transparent.
        RasterLayer rasterLayer = null;
        if (filterEnable) {
            final String maskFunctionJSON =
                    "{\n" +
                            "  \"raster_function\":{\"type\":\"Mask_function\"},\n" +
                            "  \"raster_function_arguments\":\n" +
                            "  {\n" +
                            "    \"nodata_values\":{\"double_array\":[0],\"type\":\"Raster_function_variable\"},\n" +
                            "    \"nodata_interpretation\":{\"nodata_interpretation\":\"all\",\"type\":\"Raster_function_variable\"},\n" +
                            "    \"raster\":{\"name\":\"raster\",\"is_raster\":true,\"type\":\"Raster_function_variable\"},\n" +
                            "    \"type\":\"Raster_function_arguments\"\n" +
                            "  },\n" +
                            "  \"type\":\"Raster_function_template\"\n" +
                            "}";
            final RasterFunction rasterFunction = RasterFunction.fromJson(maskFunctionJSON);

            //set the input raster for the mask function
            final RasterFunctionArguments arguments = rasterFunction.getArguments();
            // The template declares one raster variable, the first name in the list, and the input
            // raster is bound to it before the function raster is created.
            arguments.setRaster(arguments.getRasterNames().get(0), raster);
            final Raster rasterFunctionRaster = new Raster(rasterFunction);
            //raster layer for the mask function
            rasterLayer = new RasterLayer(rasterFunctionRaster);
        } else {
            rasterLayer = new RasterLayer(raster);
        }


        // Each of the three displayed bands is stretched from 0–255, the range of 8-bit imagery.
        // r, g and b are source band indices for the red, green and blue channels, so passing the
        // same indices in reverse order swaps red and blue.
        List<Double> stretchMinList = Arrays.asList(0.0, 0.0, 0.0);
        List<Double> stretchMaxList = Arrays.asList(255.0, 255.0, 255.0);

        //min and max are upto a bands length
        MinMaxStretchParameters minMaxStretchParameters = new MinMaxStretchParameters(stretchMinList, stretchMaxList);
        List<Integer> bands = Arrays.asList(r, g, b);
        RGBRenderer rgbRenderer = new RGBRenderer(minMaxStretchParameters, bands, null, false);
        rasterLayer.setRasterRenderer(rgbRenderer);

        return rasterLayer;

    }

    public void addBasemap(BasemapInfo basemapInfo) {
        // Builds the layer for one basemap file according to its type string, which must match
        // exactly and case-sensitively. tif, tiff and img are opened at once as rasters, and gpkg
        // uses the first raster in the package. tpk and vtpk become tiled and vector-tiled layers
        // once their caches load, and any other type adds nothing. Each path registers the info
        // under the basemap id and re-sorts the group.
        if (basemapInfo.type.equals("tif") || basemapInfo.type.equals("tiff") || basemapInfo.type.equals("img")) {
            BasemapInfo.BandCombination bc = new BasemapInfo.BandCombination();
            bc.fromJson(basemapInfo.band_combination);
            RasterLayer _rasterLayer = applyRasterFunction(new Raster(basemapInfo.path), basemapInfo.filter == 1, bc.redIndex, bc.greenIndex, bc.blueIndex);
            _rasterLayer.setOpacity(basemapInfo.getOpacity());
            _rasterLayer.setMinScale(basemapInfo.min_display_scale);
            _rasterLayer.setMaxScale(basemapInfo.max_display_scale);
            basemapGroupLayer.getLayers().add(_rasterLayer);
            // The raster layer is stored twice: as the generic layer and as the raster layer that
            // the filter and band-combination setters need.
            OfflineMapInfo offlineMapInfo = new OfflineMapInfo(_rasterLayer, _rasterLayer, basemapInfo);
            offlineMapInfos.put(basemapInfo.id, offlineMapInfo);
            adjustBasemapOrder();

        } else if (basemapInfo.type.equals("gpkg")) {
            GeoPackage gpg = new GeoPackage(basemapInfo.path);
            gpg.loadAsync();
            gpg.addDoneLoadingListener(() -> {
                // A package that fails to load, or one that holds no rasters, is left out without
                // any report.
                if (gpg.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    return;
                }
                if (gpg.getGeoPackageRasters().size() > 0) {
                    GeoPackageRaster geoPackageRaster = gpg.getGeoPackageRasters().get(0);
                    BasemapInfo.BandCombination bc = new BasemapInfo.BandCombination();
                    bc.fromJson(basemapInfo.band_combination);
                    RasterLayer _rasterLayer = applyRasterFunction(geoPackageRaster, basemapInfo.filter == 1, bc.redIndex, bc.greenIndex, bc.blueIndex);
                    _rasterLayer.setOpacity(basemapInfo.getOpacity());
                    _rasterLayer.setMinScale(basemapInfo.min_display_scale);
                    _rasterLayer.setMaxScale(basemapInfo.max_display_scale);
                    basemapGroupLayer.getLayers().add(_rasterLayer);
                    OfflineMapInfo offlineMapInfo = new OfflineMapInfo(_rasterLayer, _rasterLayer, basemapInfo);
                    offlineMapInfos.put(basemapInfo.id, offlineMapInfo);
                    adjustBasemapOrder();

                }
            });
        } else if (basemapInfo.type.equals("tpk")) {
            final TileCache tileCache = new TileCache(basemapInfo.path);
            tileCache.loadAsync();
            tileCache.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    // Listens for status changes and acts only on LOADED, so a cache that fails
                    // adds nothing.
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                        ArcGISTiledLayer arcGISTiledLayer = new ArcGISTiledLayer(tileCache);
                        arcGISTiledLayer.setOpacity(basemapInfo.getOpacity());
                        arcGISTiledLayer.setMinScale(basemapInfo.min_display_scale);
                        arcGISTiledLayer.setMaxScale(basemapInfo.max_display_scale);
                        basemapGroupLayer.getLayers().add(arcGISTiledLayer);
                        // Tile layers carry no raster layer, so setBasemapFilter and
                        // setBandCombination skip them.
                        OfflineMapInfo offlineMapInfo = new OfflineMapInfo(arcGISTiledLayer, null, basemapInfo);

                        offlineMapInfos.put(basemapInfo.id, offlineMapInfo);
                        adjustBasemapOrder();

                    }
                }
            });
        } else if (basemapInfo.type.equals("vtpk")) {
            final VectorTileCache vectorTileCache = new VectorTileCache(basemapInfo.path);
            vectorTileCache.loadAsync();


            vectorTileCache.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                        ArcGISVectorTiledLayer arcGISVectorTiledLayer = new ArcGISVectorTiledLayer(vectorTileCache);
                        arcGISVectorTiledLayer.setOpacity(basemapInfo.getOpacity());
                        arcGISVectorTiledLayer.setMinScale(basemapInfo.min_display_scale);
                        arcGISVectorTiledLayer.setMaxScale(basemapInfo.max_display_scale);
                        basemapGroupLayer.getLayers().add(arcGISVectorTiledLayer);
                        OfflineMapInfo offlineMapInfo = new OfflineMapInfo(arcGISVectorTiledLayer, null, basemapInfo);

                        offlineMapInfos.put(basemapInfo.id, offlineMapInfo);
                        adjustBasemapOrder();

                    }
                }
            });
        }
    }

    public void updateBasemapFilter(OfflineMapInfo offlineMapInfo) {
        // Recreates the raster layer of a file basemap from the info's current filter and band
        // indices, appends it to the group and swaps it into the info. Visibility is read before
        // the rebuild and applied again afterwards. For gpkg the swap happens in a load callback
        // after this method returns; tpk and vtpk change nothing.
        boolean visible = offlineMapInfo.isVisible();
        if (offlineMapInfo.type.equals("tif") || offlineMapInfo.type.equals("tiff") || offlineMapInfo.type.equals("img")) {
            RasterLayer _rasterLayer = applyRasterFunction(new Raster(offlineMapInfo.path), offlineMapInfo.filter, offlineMapInfo.redIndex, offlineMapInfo.greenIndex, offlineMapInfo.blueIndex);

            basemapGroupLayer.getLayers().add(_rasterLayer);
            offlineMapInfo.layer = _rasterLayer;
            offlineMapInfo.rasterLayer = _rasterLayer;
            offlineMapInfo.setVisible(visible);

        } else if (offlineMapInfo.type.equals("gpkg")) {
            GeoPackage gpg = new GeoPackage(offlineMapInfo.path);
            gpg.loadAsync();
            gpg.addDoneLoadingListener(() -> {
                if (gpg.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    return;
                }
                if (gpg.getGeoPackageRasters().size() > 0) {
                    GeoPackageRaster geoPackageRaster = gpg.getGeoPackageRasters().get(0);
                    RasterLayer _rasterLayer = applyRasterFunction(geoPackageRaster, offlineMapInfo.filter, offlineMapInfo.redIndex, offlineMapInfo.greenIndex, offlineMapInfo.blueIndex);
                    basemapGroupLayer.getLayers().add(_rasterLayer);
                    offlineMapInfo.layer = _rasterLayer;
                    offlineMapInfo.rasterLayer = _rasterLayer;
                    offlineMapInfo.setVisible(visible);

                }
            });
        } else if (offlineMapInfo.type.equals("tpk")) {
        } else if (offlineMapInfo.type.equals("vtpk")) {
        }
    }

    /**
     * Returns false for unknown ids and for tile basemaps. Otherwise it persists the flag, removes
     * the current layer from the group and starts the rebuild; true means the rebuild was started,
     * which for a GeoPackage finishes later.
     */
    public boolean setBasemapFilter(long layerID, boolean filter) {

        if (offlineMapInfos.containsKey(layerID)) {

            OfflineMapInfo offlineMapInfo = offlineMapInfos.get(layerID);

            if (offlineMapInfo.rasterLayer == null) {
                return false;
            }

            ProjectManager.getCurrentProject().getConfigDatabase().setBasemapFilter(layerID, filter);
            offlineMapInfo.filter = filter;
            // The old layer leaves the group before the rebuild appends its replacement; otherwise
            // both would be drawn.
            basemapGroupLayer.getLayers().remove(offlineMapInfo.layer);
            try {
                updateBasemapFilter(offlineMapInfo);
                return true;
            } catch (ArcGISRuntimeException are) {
                return false;
            }

        }
        return false;
    }

    public boolean isBasemapFilter(long layerID) {
        if (offlineMapInfos.containsKey(layerID)) {
            return offlineMapInfos.get(layerID).isFilter();
        }
        return false;
    }

    public void setBasemapOpacity(long layerID, int opacity) {
        if (offlineMapInfos.containsKey(layerID)) {
            // Same transparency conversion as setOpacity. The int is cast to float first because
            // 30 / 100 in integer arithmetic is 0, which would give full opacity; with the cast,
            // 30 gives 0.7.
            float temp = 1 - ((float) opacity / 100f);
            if (temp < 0) {
                temp = 0;
            }
            if (temp > 1) {
                temp = 1;
            }
            offlineMapInfos.get(layerID).layer.setOpacity(temp);
        }
    }

    public void setBasemapMinScale(long layerID, int minScale) {
        if (offlineMapInfos.containsKey(layerID)) {
            // The int scale is widened to double; nothing is persisted.
            offlineMapInfos.get(layerID).layer.setMinScale(minScale);
        }
    }

    public void setBasemapMaxScale(long layerID, int maxScale) {
        if (offlineMapInfos.containsKey(layerID)) {
            offlineMapInfos.get(layerID).layer.setMaxScale(maxScale);
        }
    }

    /**
     * Replaces the RGB renderer on the existing raster layer instead of rebuilding the layer, and
     * records the bands in the info so a later filter rebuild uses them. Tile basemaps are
     * skipped, and the database is not updated here.
     */
    public void setBandCombination(long layerID, int r, int g, int b) {
        if (offlineMapInfos.containsKey(layerID)) {
            OfflineMapInfo offlineMapInfo = offlineMapInfos.get(layerID);
            if (offlineMapInfo.rasterLayer == null) {
                return;
            }

            List<Double> stretchMinList = Arrays.asList(0.0, 0.0, 0.0);
            List<Double> stretchMaxList = Arrays.asList(255.0, 255.0, 255.0);
            //min and max are upto a bands length
            MinMaxStretchParameters minMaxStretchParameters = new MinMaxStretchParameters(stretchMinList, stretchMaxList);
            List<Integer> bands = Arrays.asList(r, g, b);
            RGBRenderer renderer = new RGBRenderer(minMaxStretchParameters, bands, null, false);
            offlineMapInfo.rasterLayer.setRasterRenderer(renderer);
            offlineMapInfo.setBandCombination(r, g, b);
        }

    }

    /**
     * Called by checkLoadAll once every feature layer of a load has reported back.
     */
    public interface OnReloadDownListener {
        void OnReloadDown();
    }

    //矢量渲染
    public void setFeatureLayerRender(long layerID, String rendererJson) {
        if (layerList.containsKey(layerID)) {
            FeatureLayer layer = layerList.get(layerID).layer;
            Renderer renderer = null;
            FeatureLayerConfig.Render newRender = new FeatureLayerConfig.Render();
            newRender.fromJson(rendererJson);

            // render
            if (layer.getFeatureTable().getGeometryType() == GeometryType.POLYGON) {
                if (newRender.renderType == 1) {
                    SimpleRenderer sm = new SimpleRenderer();
                    renderer = sm;
                    SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth);
                    SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, newRender.fillColor, line);
                    sm.setSymbol(symbol);
                } else if (newRender.renderType == 2 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                    SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth);
                    SimpleFillSymbol defaultSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, newRender.fillColor, line);
                    UniqueValueRenderer um = new UniqueValueRenderer();
                    renderer = um;
                    um.setDefaultSymbol(defaultSymbol);

                    List<String> fields = new ArrayList<>();

                    Map<Long, ?> fc = newRender.parseFieldCompose();

                    for (long fid : fc.keySet()) {
                        fields.add(ST1Database.makeFieldName(fid));
                    }

                    um.getFieldNames().addAll(fields);

                    List<List<Object>> colorTable = newRender.parseColorTable();
                    // Each row lists one value per field in composition order and ends with an int
                    // colour; polygon values are cast to String as in the initial load.
                    for (List row : colorTable) {

                        List<Object> values = new ArrayList<>();
                        for (int i = 0; i < row.size() - 1; i++) {
                            values.add((String) row.get(i));
                        }

                        int color = (int) row.get(row.size() - 1);

                        SimpleLineSymbol subLine = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth);
                        SimpleFillSymbol subFill = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, color, subLine);
                        um.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subFill, values));

                    }
                } else if (newRender.renderType == 3 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                    SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth);
                    SimpleFillSymbol defaultSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, newRender.fillColor, line);
                    UniqueValueRenderer um = new UniqueValueRenderer();
                    renderer = um;
                    um.setDefaultSymbol(defaultSymbol);
                    ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerID);
                    MainFieldInfo mainFieldInfo = st1Database.getMainFieldInfoByName("完成");
                    if (mainFieldInfo != null) {
                        String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                        um.getFieldNames().add(fieldName);
                        SimpleLineSymbol subLine = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth);
                        SimpleFillSymbol subFill = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, newRender.fillColor, subLine);
                        List<Object> values = new ArrayList<>();
                        values.add("1");
                        um.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subFill, values));
                    }
                } else {
                    SimpleRenderer sm = new SimpleRenderer();
                    renderer = sm;
                    SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth);
                    SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, newRender.fillColor, line);
                    sm.setSymbol(symbol);
                }
            } else if (layer.getFeatureTable().getGeometryType() == GeometryType.POLYLINE) {
                if (newRender.renderType == 2) {
                    SimpleLineSymbol defaultSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth);
                    UniqueValueRenderer um = new UniqueValueRenderer();
                    renderer = um;
                    um.setDefaultSymbol(defaultSymbol);

                    List<String> fields = new ArrayList<>();

                    Map<Long, ?> fc = newRender.parseFieldCompose();

                    for (long fid : fc.keySet()) {
                        fields.add(ST1Database.makeFieldName(fid));
                    }

                    um.getFieldNames().addAll(fields);

                    List<List<Object>> colorTable = newRender.parseColorTable();
                    for (List row : colorTable) {

                        List<Object> values = new ArrayList<>();
                        for (int i = 0; i < row.size() - 1; i++) {
                            values.add(row.get(i));
                        }

                        int color = (int) row.get(row.size() - 1);

                        SimpleLineSymbol subLine = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, newRender.borderWidth);

                        um.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subLine, values));

                    }
                } else if (newRender.renderType == 3) {
                    SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth);
                    UniqueValueRenderer um = new UniqueValueRenderer();
                    um.setDefaultSymbol(line);
                    ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerID);
                    MainFieldInfo mainFieldInfo = st1Database.getMainFieldInfoByName("完成");
                    if (mainFieldInfo != null) {
                        String fileName = ST1Database.makeFieldName(mainFieldInfo.id);
                        um.getFieldNames().add(fileName);
                        SimpleLineSymbol subSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.fillColor, newRender.borderWidth);
                        List<Object> values = new ArrayList<>();
                        values.add("1");
                        um.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subSymbol, values));
                    }
                    renderer = um;
                } else {
                    SimpleRenderer sm = new SimpleRenderer();
                    renderer = sm;
                    SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth);
                    sm.setSymbol(symbol);
                }
            } else {
                // Points and other geometries use the 4 dp circle marker; type 3 leaves unmatched
                // markers transparent with only an outline.
                if (newRender.renderType == 2) {
                    SimpleMarkerSymbol defaultSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, newRender.fillColor,
                            Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 4.0));
                    defaultSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth));

                    UniqueValueRenderer um = new UniqueValueRenderer();
                    renderer = um;
                    um.setDefaultSymbol(defaultSymbol);

                    List<String> fields = new ArrayList<>();

                    Map<Long, ?> fc = newRender.parseFieldCompose();

                    for (long fid : fc.keySet()) {
                        fields.add(ST1Database.makeFieldName(fid));
                    }

                    um.getFieldNames().addAll(fields);

                    List<List<Object>> colorTable = newRender.parseColorTable();
                    for (List row : colorTable) {

                        List<Object> values = new ArrayList<>();
                        for (int i = 0; i < row.size() - 1; i++) {
                            values.add(row.get(i));
                        }

                        int color = (int) row.get(row.size() - 1);

                        SimpleMarkerSymbol subMarker = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color,
                                Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 4.0));
                        subMarker.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth));

                        um.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subMarker, values));

                    }

                } else if (newRender.renderType == 3) {
                    SimpleMarkerSymbol defaultSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0,
                            Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 4.0));
                    defaultSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth));
                    UniqueValueRenderer um = new UniqueValueRenderer();
                    um.setDefaultSymbol(defaultSymbol);
                    ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerID);
                    MainFieldInfo mainFieldInfo = st1Database.getMainFieldInfoByName("完成");
                    if (mainFieldInfo != null) {
                        String fileName = ST1Database.makeFieldName(mainFieldInfo.id);
                        um.getFieldNames().add(fileName);
                        SimpleMarkerSymbol subMarker = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, newRender.fillColor,
                                Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 4.0));
                        subMarker.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth));
                        List<Object> values = new ArrayList<>();
                        values.add("1");
                        um.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", subMarker, values));
                    }
                    renderer = um;
                } else {
                    SimpleRenderer sm = new SimpleRenderer();
                    renderer = sm;
                    SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, newRender.fillColor,
                            Devices.dip2px(MyApplication.getInstance().getApplicationContext(), (float) 4.0));
                    symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, newRender.borderColor, newRender.borderWidth));

                    sm.setSymbol(symbol);

                }
            }

            layer.setRenderer(renderer);
        }
    }

    public void setFeatureLayerLabel(long layerID, String labelName) {
        // Replaces the layer's label definitions with one built from labelName and applies again
        // the rule that labels need both the label flag and the visibility flag.
        if (layerList.containsKey(layerID)) {
            LayerStatusInfo info = layerList.get(layerID);
            FeatureLayer fl = info.layer;

            //编辑器标签显示存储
            fl.setLabelsEnabled(info.showLabel && info.visible);

            fl.getLabelDefinitions().clear();
            LabelDefinition ld = LabelDefinition.fromJson(LabelUtil.getLabelStyle(layerID, labelName, fl.getFeatureTable().getGeometryType()));
            fl.getLabelDefinitions().add(ld);
        }
    }

    public void setFeatureLayerDefinitionExpression(long layerID, String filter) {
        // Sets which features the layer draws; only the live layer changes, and unknown ids are
        // ignored.
        if (layerList.containsKey(layerID)) {
            FeatureLayer fl = layerList.get(layerID).layer;
            fl.setDefinitionExpression(filter);
        }
    }

    public void reloadLabel() {
        // Rebuilds labels for every loaded layer from the label JSON stored in its database. A
        // failure on one layer is printed and the remaining layers are still processed.
        for (LayerStatusInfo info : layerList.values()) {
            try {
                String labelName = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getLabelJson();
                FeatureLayer fl = info.layer;

                //编辑器标签显示存储
                fl.setLabelsEnabled(info.showLabel && info.visible);

                fl.getLabelDefinitions().clear();
                LabelDefinition ld = LabelDefinition.fromJson(LabelUtil.getLabelStyle(info.id, labelName, fl.getFeatureTable().getGeometryType()));
                fl.getLabelDefinitions().add(ld);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
