/*
 * Builds a second map view that cannot be touched and follows another MapView, keeping its own
 * center on the followed view's map location and copying that view's scale and rotation. After the
 * constructor, init creates the map and stacks three group layers in its operational layers:
 * online maps, offline basemaps and project feature layers. Offline basemaps and feature layers
 * finish loading in listener callbacks after init returns, so they appear later and in the order
 * their loads complete. closeList is shared by every loader: a pair (1, id) hides a basemap and a
 * pair (2, id) hides a feature layer. release empties the group layers and bookkeeping maps but
 * leaves the map on the view.
 */
package com.telbetro.Map;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.GeoPackage;
import com.esri.arcgisruntime.data.GeoPackageFeatureTable;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.raster.GeoPackageRaster;
import com.esri.arcgisruntime.raster.Raster;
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
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.LabelUtil;
import com.telbetro.authority.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds the layer bookkeeping for the follower view; every method except the constructor and
 * isVisible uses group layers that exist only after init has run.
 */
public class RollingMap {
    /**
     * One record per online layer, appended by initNetworkMap in the order 0, 1, 2, then the label
     * layer.
     */
    private List<NetworkMapInfo> mapInfo = new ArrayList<>();
    /**
     * Set by init and set to null by release; while null, isVisible treats every layer as visible.
     */
    List<Pair<Integer,Long>> closeList;
    MapView rollingMapView;
    /**
     * Keyed by BasemapInfo id; an entry exists only once that basemap's layer has been built, so
     * it also records which basemaps loaded successfully.
     */
    public HashMap<Long,OfflineMapInfo> offlineMapInfos=new HashMap<>();
    /**
     * Keyed by feature layer id; insertion order follows load completion, not the project
     * configuration order.
     */
    private LinkedHashMap<Long, LayerStatusInfo> layerList=new LinkedHashMap<>();
    /**
     * Created in initLayer, so release or adjustBasemapOrder before init throws a
     * NullPointerException.
     */
    GroupLayer networkMapGroupLayer;
    GroupLayer basemapGroupLayer;
    GroupLayer featureGroupLayer;
    /**
     * The first view is the follower and the second is the view it follows; both listeners read
     * the viewpoint from the second view and write it to the first.
     */
    public RollingMap(MapView rollingMapView,MapView mRollingView)
    {
        this.rollingMapView=rollingMapView;
        // The center of the follower's new bounds, in its parent's coordinates, is mapped through
        // the followed view; bounds left 100, right 300, top 0, bottom 200 give the point (200,
        // 100).
        rollingMapView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    Point position=mRollingView.screenToLocation(new android.graphics.Point((left+right)/2,(top+bottom)/2));
                    // screenToLocation gives null when the point cannot be turned into a map
                    // location, and the follower then keeps its old viewpoint.
                    if(position==null)
                        return;
                    // Only the target scale and rotation are taken from the followed view; the
                    // center comes from the point computed above.
                    Viewpoint viewpoint=mRollingView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
                    rollingMapView.setViewpoint(new Viewpoint(position,viewpoint.getTargetScale(),viewpoint.getRotation()));
                }
        );

        mRollingView.addViewpointChangedListener(new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                // This point uses the follower's width and height, not its position; a 400 by 300
                // follower maps the followed view's screen point (200, 150).
                Point position = mRollingView.screenToLocation(new android.graphics.Point(rollingMapView.getWidth()/2,rollingMapView.getHeight()/2));
                if(position==null)
                    return;
                Viewpoint viewpoint=mRollingView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
                Viewpoint newViewpoint=new Viewpoint(position, viewpoint.getTargetScale(),viewpoint.getRotation());
                // Runs on every viewpoint change of the followed view, so panning, zooming and
                // rotating it move the follower at once.
                rollingMapView.setViewpoint(newViewpoint);
            }
        });
        // Swallow all touches: this view only follows the main map
        rollingMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so the follower never pans or zooms by
                // itself.
                return true;
            }
        });
        rollingMapView.setAttributionTextVisible(false);

    }
    /**
     * Must run before release, addBasemap or adjustBasemapOrder; the list passed in is kept by
     * reference, so later changes to it affect later isVisible calls.
     */
    public void init( List<Pair<Integer,Long>> closeList){
        this.closeList=closeList;
        // The basemap is built from online map 0, but initNetworkMap hides its base layers, so
        // visible online imagery comes only from networkMapGroupLayer.
        ArcGISMap map = new ArcGISMap(new Basemap(OnlineMap.createMap(0)));
        // These are load settings, so they are set before the map is attached and before any
        // feature layer is created, and they then apply to every feature layer this map loads.
        map.getLoadSettings().setPreferredPointFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);
        map.getLoadSettings().setPreferredPolylineFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);
        map.getLoadSettings().setPreferredPolygonFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);
        rollingMapView.setMap(map);
        // The map is attached first because initLayer adds its group layers through
        // rollingMapView.getMap().
        initLayer();
    }
    /**
     * Clears the layers inside the three groups but keeps the groups, so they stay in the map's
     * operational layers.
     */
    public void release()
    {
      networkMapGroupLayer.getLayers().clear();
      mapInfo.clear();
      basemapGroupLayer.getLayers().clear();
      offlineMapInfos.clear();
        // Overlays are removed while layerList still holds them; clearing the map first would lose
        // the references.
        for(LayerStatusInfo tmp:layerList.values()){
            rollingMapView.getGraphicsOverlays().remove(tmp.overlay);
        }
        featureGroupLayer.getLayers().clear();
        layerList.clear();
        // With closeList null, any later isVisible call reports every layer as visible.
        closeList=null;

    }
    // closeList holds (type, id) pairs that are hidden in this view
    private boolean isVisible(int type, long id){
        if(closeList!=null)
        {
            for(Pair<Integer,Long> tmp:closeList)
            {
                if(tmp.first==type&&tmp.second==id)
                    return false;
            }
        }
        return true;
    }

    /**
     * Operational layers draw in list order with later ones on top, so feature layers cover
     * offline basemaps, which cover online maps.
     */
    private void initLayer() {
        initNetworkMap();
        basemapGroupLayer=new GroupLayer();
        rollingMapView.getMap().getOperationalLayers().add(basemapGroupLayer);
        loadBasemapLayer();
        featureGroupLayer=new GroupLayer();
        rollingMapView.getMap().getOperationalLayers().add(featureGroupLayer);
        loadFeatureLayer();
    }
    /**
     * getNetworkMapInfo holds every online map by its OnlineMap index: the three built-in maps
     * first and the label layer last. Each gives the initial visibility of the same layer here.
     */
    private void initNetworkMap() {
        // The list must be indexed like OnlineMap and hold at least getMapCount() entries, because
        // the label layer's visibility is read at the last index.
        List<NetworkMapInfo> networkMapList = MapControl.getInstance().getLayerControl().getNetworkMapInfo();
        // Hides the basemap's base layers, which are a separate copy of online map 0, so only the
        // group's copy below can show it.
        for (Layer tmpLayer : rollingMapView.getMap().getBasemap().getBaseLayers()) {
            tmpLayer.setVisible(false);
        }

        networkMapGroupLayer= new GroupLayer();
        rollingMapView.getMap().getOperationalLayers().add(networkMapGroupLayer);
        Layer tmpLayer = OnlineMap.createMap(0);
        networkMapGroupLayer.getLayers().add(tmpLayer);
        // Each online layer starts with the visibility that layer has in the shared layer control,
        // read once here.
        tmpLayer.setVisible(networkMapList.get(0).visible);
        mapInfo.add(new NetworkMapInfo("天地图影像地图", tmpLayer.isVisible(), R.mipmap.map2, tmpLayer, 0));

        tmpLayer = OnlineMap.createMap(1);
        networkMapGroupLayer.getLayers().add(tmpLayer);
        tmpLayer.setVisible(networkMapList.get(1).visible);
        mapInfo.add(new NetworkMapInfo("OSM地形图", tmpLayer.isVisible(), R.mipmap.map3, tmpLayer, 1));

        tmpLayer = OnlineMap.createMap(2);
        networkMapGroupLayer.getLayers().add(tmpLayer);
        tmpLayer.setVisible(networkMapList.get(2).visible);
        mapInfo.add(new NetworkMapInfo("高德影像地图", tmpLayer.isVisible(), R.mipmap.map4, tmpLayer, 2));

        // The label layer is the last OnlineMap index; with a count of 5 it is index 4, and index
        // 3 is not added to this view.
        int labelIndex = OnlineMap.getMapCount() - 1;
        tmpLayer = OnlineMap.createMap(labelIndex);
        networkMapGroupLayer.getLayers().add(tmpLayer);
        tmpLayer.setVisible(networkMapList.get(labelIndex).visible);
        mapInfo.add(new NetworkMapInfo("天地图影像地图标签", tmpLayer.isVisible(), R.mipmap.map5, tmpLayer, labelIndex));
        // Hiding the group hides all four online layers whatever their own visibility flags say.
        networkMapGroupLayer.setVisible( SystemManager.getOnlineMapSwicth());
    }

    /**
     * Basemaps whose file does not exist are skipped without a record, so adjustBasemapOrder
     * leaves them out too.
     */
    private void loadBasemapLayer() {
        List<BasemapInfo> basemapList = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList();
        for (BasemapInfo tmp : basemapList) {
            File file = new File(tmp.path);
            if (!file.exists()) continue;
            addBasemap(tmp);
        }
    }
    /**
     * Rebuilds the basemap group in project configuration order, using only ids in
     * offlineMapInfos; a basemap still loading or failed is left out until its own callback adds
     * it and calls this method again.
     */
    public void adjustBasemapOrder() {
        basemapGroupLayer.getLayers().clear();
        List<BasemapInfo> basemapList = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList();
        for (BasemapInfo basemapInfo : basemapList) {
            if (!offlineMapInfos.containsKey(basemapInfo.id)) continue;
            basemapGroupLayer.getLayers().add(offlineMapInfos.get(basemapInfo.id).layer);
        }
    }
    /**
     * Chooses a loader by a case-sensitive match on tmp.type; any other type adds nothing, and a
     * null type throws a NullPointerException.
     */
    public void addBasemap(BasemapInfo tmp)
    {
        // Raster files are opened at once; the other types load asynchronously and are added in
        // their callbacks.
        if (tmp.type.equals("tif") || tmp.type.equals("tiff") || tmp.type.equals("img")) {
            BasemapInfo.BandCombination arrangement = new BasemapInfo.BandCombination();
            // The band combination JSON gives the red, green and blue band indexes passed to the
            // raster function.
            arrangement.fromJson(tmp.band_combination);
            Raster raster = new Raster(tmp.path);
            // A filter value of 1 turns on the filter flag; every other value turns it off.
            RasterLayer _layer = LayerControl.applyRasterFunction(raster, tmp.filter == 1, arrangement.redIndex, arrangement.greenIndex, arrangement.blueIndex);
            _layer.setOpacity(tmp.getOpacity());
            _layer.setMinScale(tmp.min_display_scale);
            _layer.setMaxScale(tmp.max_display_scale);
            // This add is only temporary: adjustBasemapOrder clears the group and re-adds every
            // loaded basemap in configuration order.
            basemapGroupLayer.getLayers().add(_layer);
            // Raster layers are stored in both layer slots; the tile branches below store null in
            // the second one.
            OfflineMapInfo info = new OfflineMapInfo(_layer, _layer, tmp);
            offlineMapInfos.put(tmp.id, info);
            // Visibility comes only from closeList entries of type 1.
            _layer.setVisible(isVisible(1,tmp.id));
            adjustBasemapOrder();
        } else if (tmp.type.equals("gpkg")) {
            GeoPackage _geoPackage = new GeoPackage(tmp.path);
            _geoPackage.loadAsync();
            _geoPackage.addDoneLoadingListener(() -> {
                // A failed load leaves no entry in offlineMapInfos, so the basemap stays out of
                // the group.
                if (_geoPackage.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) return;
                // Only the first raster in the package is shown; a package with no rasters adds
                // nothing.
                if (_geoPackage.getGeoPackageRasters().size() > 0) {
                    GeoPackageRaster _raster = _geoPackage.getGeoPackageRasters().get(0);
                    BasemapInfo.BandCombination arrangement = new BasemapInfo.BandCombination();
                    arrangement.fromJson(tmp.band_combination);
                    RasterLayer _layer = LayerControl.applyRasterFunction(_raster, tmp.filter == 1, arrangement.redIndex, arrangement.greenIndex, arrangement.blueIndex);
                    _layer.setOpacity(tmp.getOpacity());
                    _layer.setMinScale(tmp.min_display_scale);
                    _layer.setMaxScale(tmp.max_display_scale);
                    basemapGroupLayer.getLayers().add(_layer);
                    OfflineMapInfo info = new OfflineMapInfo(_layer, _layer, tmp);
                    offlineMapInfos.put(tmp.id, info);
                    _layer.setVisible(isVisible(1,tmp.id));
                    adjustBasemapOrder();
                }
            });
        } else if (tmp.type.equals("tpk")) {
            TileCache tileCache = new TileCache(tmp.path);
            tileCache.loadAsync();
            tileCache.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    // Every load status other than LOADED, including a failure, is ignored, so a
                    // failed cache adds nothing.
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                        ArcGISTiledLayer tiledLayer = new ArcGISTiledLayer(tileCache);
                        tiledLayer.setOpacity(tmp.getOpacity());
                        tiledLayer.setMinScale(tmp.min_display_scale);
                        tiledLayer.setMaxScale(tmp.max_display_scale);
                        basemapGroupLayer.getLayers().add(tiledLayer);
                        OfflineMapInfo info = new OfflineMapInfo(tiledLayer, null, tmp);
                        offlineMapInfos.put(tmp.id, info);
                        tiledLayer.setVisible(isVisible(1,tmp.id));
                        adjustBasemapOrder();
                    }
                }
            });
        } else if (tmp.type.equals("vtpk")) {
            // Same steps as the tile package branch, using a vector tile cache and vector tiled
            // layer.
            VectorTileCache tileCache = new VectorTileCache(tmp.path);
            tileCache.loadAsync();
            tileCache.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                        ArcGISVectorTiledLayer vectorTiledLayer = new ArcGISVectorTiledLayer(tileCache);
                        vectorTiledLayer.setOpacity(tmp.getOpacity());
                        vectorTiledLayer.setMinScale(tmp.min_display_scale);
                        vectorTiledLayer.setMaxScale(tmp.max_display_scale);
                        basemapGroupLayer.getLayers().add(vectorTiledLayer);
                        OfflineMapInfo info = new OfflineMapInfo(vectorTiledLayer, null, tmp);
                        offlineMapInfos.put(tmp.id, info);
                        vectorTiledLayer.setVisible(isVisible(1,tmp.id));
                        adjustBasemapOrder();
                    }
                }
            });
        }
    }
    /**
     * For each configured feature layer, opens its GeoPackage, finds the table named by its
     * database, loads a FeatureLayer for it and then styles and adds it in the overload below.
     */
    private void loadFeatureLayer(){
        List<FeatureLayerInfo> featureLayers =ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        for (FeatureLayerInfo tmp : featureLayers) {
            String tablePath = ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(tmp.name);

            GeoPackage geoPackage =  new GeoPackage(tablePath);
            geoPackage.loadAsync();
            geoPackage.addDoneLoadingListener(()->{
                if (geoPackage.getLoadStatus() == LoadStatus.FAILED_TO_LOAD){
                    return;
                }
                // Table names are compared case-sensitively; if no table matches, nothing is added
                // for this layer.
                String tableName = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(tmp.id).getTableName();
                for (GeoPackageFeatureTable table : geoPackage.getGeoPackageFeatureTables()) {
                    if (tableName.equals(table.getTableName())) {
                        FeatureLayer l = new FeatureLayer(table);
                        l.loadAsync();
                        l.addDoneLoadingListener(()->{
                            l.getFeatureTable().getTotalFeatureCount();
                            // The layer configuration is read only after the layer has loaded, so
                            // it reflects the configuration at that moment.
                            FeatureLayerConfig info = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(tmp.id).getFeatureLayerConfig();
                            loadFeatureLayer(l, tmp.id, info, table);
                        });
                        // Only the first table with the matching name is used.
                        break;
                    }
                }

            });

        }

    }
    /**
     * Builds the status record, chooses a renderer from the geometry type and render type, then
     * applies visibility, labels, filter, opacity and scale range before adding the layer to the
     * feature group.
     */
    private void loadFeatureLayer(FeatureLayer layer, long layerId, FeatureLayerConfig info, GeoPackageFeatureTable table) {
        LayerStatusInfo layerStatus = new LayerStatusInfo();
        layerStatus.layer = layer;
        // Each layer gets its own overlay kept in the status record; release removes it from the
        // view's overlays.
        layerStatus.overlay = new GraphicsOverlay();
        layerStatus.visible = info.isVisible();
        layerStatus.canSelect = info.canSelect();
        layerStatus.canEdit = info.canEdit();
        layerStatus.showLabel = info.showLabel();
        layerStatus.name = info.name;
        FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
        render.fromJson(info.renderer);
        Renderer renderEx = null;
        // Polygons get fill symbols, polylines get line symbols, and every other geometry type
        // gets circle markers.
        if (table.getGeometryType() == GeometryType.POLYGON) {
            // Render type 1 is handled only for polygons; polylines and points with type 1 use
            // their plain default renderer.
            if (render.renderType == 1) {
                SimpleRenderer simpleRenderer = new SimpleRenderer();
                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, render.fillColor, outlineSymbol);
                simpleRenderer.setSymbol(symbol);
                renderEx = simpleRenderer;
            } else if (render.renderType == 2 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                // The default fill style is NULL, so features matching no table row show only
                // their outline.
                SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, render.fillColor,  outlineSymbol);
                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                uniqueValueRenderer.setDefaultSymbol(symbol);
                List<String> fieldNames = new ArrayList<>();
                // Field names follow the key order of parseFieldCompose, and each color row's
                // values are matched to these fields by position.
                for (Long field_id : render.parseFieldCompose().keySet()) {
                    fieldNames.add(ST1Database.makeFieldName(field_id) );
                }
                uniqueValueRenderer.getFieldNames().addAll(fieldNames);
                // Each row holds the field values followed by a color; the row ["A", "B",
                // 0xFF00FF00] gives values ["A", "B"] and color 0xFF00FF00.
                List<List<Object>> colors = render.parseColorTable();
                for (List<Object> item : colors) {
                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < item.size() - 1; i++) {
                        Object val = item.get(i);
                        values.add(val);
                    }
                    // The last element must be an Integer, or the cast throws a
                    // ClassCastException; an empty row fails at index -1.
                    int color = (int) item.get(item.size() - 1);

                    outlineSymbol=new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                    symbol=new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, color, outlineSymbol);
                    // Each row gets its own symbol in the row's color, with the shared border
                    // color and width.
                    uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", symbol, values));
                }
                renderEx = uniqueValueRenderer;
            } else if (render.renderType == 3 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, render.fillColor,  outlineSymbol);
                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                uniqueValueRenderer.setDefaultSymbol(symbol);
                // If no field has this name, the renderer has no fields and no values, and every
                // feature gets the outline-only default symbol.
                MainFieldInfo fieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoByName("完成");
                if (fieldInfo != null) {
                    String fieldName = ST1Database.makeFieldName(fieldInfo.id);
                    uniqueValueRenderer.getFieldNames().add(fieldName);
                    symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, render.fillColor, new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
                    List<Object> values = new ArrayList<>();
                    // Only features whose field holds the value "1" get the solid fill; all others
                    // keep the outline-only default.
                    values.add("1");
                    uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", symbol, values));
                }
                renderEx = uniqueValueRenderer;
            } else {
                SimpleRenderer simpleRenderer = new SimpleRenderer();
                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, render.fillColor,  outlineSymbol);
                simpleRenderer.setSymbol(symbol);
                renderEx = simpleRenderer;
            }
        } else if (table.getGeometryType() == GeometryType.POLYLINE) {

            // Unlike polygons, polyline types 2 and 3 need no authority check.
            if (render.renderType == 2) {
                SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                uniqueValueRenderer.setDefaultSymbol(symbol);
                List<String> fieldNames = new ArrayList<>();
                for (Long field_id : render.parseFieldCompose().keySet()) {
                    fieldNames.add(ST1Database.makeFieldName(field_id));
                }
                uniqueValueRenderer.getFieldNames().addAll(fieldNames);
                List<List<Object>> colors = render.parseColorTable();
                for (List<Object> item : colors) {
                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < item.size() - 1; i++) {
                        Object val = item.get(i);
                        values.add(val);
                    }
                    int color = (int) item.get(item.size() - 1);

                    // Each row colors the whole line, keeping the shared border width.
                    symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, render.borderWidth);
                    uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", symbol, values));
                }
                renderEx = uniqueValueRenderer;
            } else if (render.renderType == 3) {
                SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                uniqueValueRenderer.setDefaultSymbol(symbol);
                MainFieldInfo fieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoByName("完成");
                if (fieldInfo != null) {
                    String fieldName = ST1Database.makeFieldName(fieldInfo.id);
                    uniqueValueRenderer.getFieldNames().add(fieldName);

                    // Lines whose field holds "1" are drawn in the fill color; all others use the
                    // border color from the default symbol.
                    symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.fillColor, render.borderWidth);
                    List<Object> values = new ArrayList<>();
                    values.add("1");
                    uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", symbol, values));
                }
                renderEx = uniqueValueRenderer;
            } else {
                SimpleRenderer simpleRenderer = new SimpleRenderer();
                SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                simpleRenderer.setSymbol(symbol);
                renderEx = simpleRenderer;
            }
        } else {
            if (render.renderType == 2) {
                // Marker size is 4 dp converted to pixels for the device, so markers keep the same
                // physical size on any screen density.
                SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, render.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4.0F));
                symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                uniqueValueRenderer.setDefaultSymbol(symbol);
                List<String> fieldNames = new ArrayList<>();
                for (Long field_id : render.parseFieldCompose().keySet()) {
                    fieldNames.add(ST1Database.makeFieldName(field_id));
                }
                uniqueValueRenderer.getFieldNames().addAll(fieldNames);
                List<List<Object>> colors = render.parseColorTable();
                for (List<Object> item : colors) {
                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < item.size() - 1; i++) {
                        Object val = item.get(i);
                        values.add(val);
                    }
                    int color = (int) item.get(item.size() - 1);

                    symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color, Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4.0F));
                    symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
                    uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", symbol, values));
                }
                renderEx = uniqueValueRenderer;
            } else if (render.renderType == 3) {
                // The default marker is drawn with color argument 0 and the border outline;
                // features whose field holds "1" use the fill color instead.
                SimpleMarkerSymbol symbolDefault = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0, Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4.0F));
                symbolDefault.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                uniqueValueRenderer.setDefaultSymbol(symbolDefault);

                MainFieldInfo fieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoByName("完成");
                if (fieldInfo != null) {
                    String fieldName = ST1Database.makeFieldName(fieldInfo.id);
                    uniqueValueRenderer.getFieldNames().add(fieldName);
                    SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, render.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4.0F));
                    symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
                    List<Object> values = new ArrayList<>();
                    values.add("1");
                    uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", symbol, values));
                }
                renderEx = uniqueValueRenderer;
            } else {
                SimpleRenderer simpleRenderer = new SimpleRenderer();
                SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, render.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4.0F));
                symbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
                simpleRenderer.setSymbol(symbol);
                renderEx = simpleRenderer;
            }
        }
        layer.setRenderer(renderEx);
        // A layer shows only if its configuration says visible and closeList has no (2, id) pair
        // for it.
        layer.setVisible(layerStatus.visible && isVisible(2,layerId));
        // Labels follow the configured visibility and label flag only; a layer hidden through
        // closeList keeps its labels enabled.
        layer.setLabelsEnabled(layerStatus.showLabel && layerStatus.visible);
        // The label definition JSON is built from the layer id, its label field name and its
        // geometry type.
        String labelDefinition = LabelUtil.getLabelStyle(layerId, info.label_name, table.getGeometryType());
        LabelDefinition definition = LabelDefinition.fromJson(labelDefinition);
        layer.getLabelDefinitions().add(definition);
        // The configured filter condition becomes the definition expression, so features it
        // excludes are never drawn.
        layer.setDefinitionExpression(info.getFilterCondition(layerId));
        layer.setOpacity(info.getOpacity());
        layer.setMinScale(info.min_display_scale);
        layer.setMaxScale(info.max_display_scale);
        // A second load with the same id replaces the stored status, and its earlier overlay is no
        // longer tracked by release.
        layerList.put(layerId,layerStatus);
        // The layer is added only after all its properties are set, above any feature layer that
        // finished loading earlier.
        featureGroupLayer.getLayers().add(layer);
    }
}
