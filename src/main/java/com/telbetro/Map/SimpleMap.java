/*
 * Builds a map view whose content sits in one group layer and keeps a parallel list that describes
 * each entry, so a UI can toggle, zoom to, name, reorder and remove layers by position. The
 * constructor sets up the map and then adds two online maps, each configured basemap whose file
 * exists, and the project's feature layers. Basemap packages and feature packages load
 * asynchronously and append themselves when they are ready. Each addition gives the listener a
 * LayerHandle whose methods index into the shared layerList, so that list and the group layer's
 * children must stay in the same order.
 */
package com.telbetro.Map;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.GeoPackage;
import com.esri.arcgisruntime.data.GeoPackageFeatureTable;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryType;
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
import com.telbetro.UserInterface.bean.splitScreenRecord.BasemapLayerRecord;
import com.telbetro.UserInterface.bean.splitScreenRecord.FeatureLayerRecord;
import com.telbetro.UserInterface.bean.splitScreenRecord.LayerRecord;
import com.telbetro.UserInterface.bean.splitScreenRecord.NetworkMapRecord;
import com.telbetro.UserInterface.utils.LabelUtil;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.authority.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleMap {
    MapView mapView;
    /**
     * Parent of every layer added here; child i is the map layer for layerList entry i, which swap
     * relies on.
     */
    GroupLayer groupLayer;
    SimpleMap.SimpleMapListener listener;
    /**
     * Mixed entries of NetworkMapInfo, OfflineMapInfo or LayerStatusInfo; each add path appends to
     * this list and to groupLayer, which keeps their positions aligned.
     */
    private List<Object> layerList = new ArrayList();
    /**
     * Cursor for the chained feature layer load; loadFeatureLayer() resets it to 0 before the
     * chain starts.
     */
    private int featureLayerIndex = 0;

    /**
     * The map must be set on the view before initLayer runs, because initLayer reads
     * mapView.getMap(). The listener must be stored first because every layer added during
     * initLayer calls it.
     */
    public SimpleMap(MapView mapView, Viewpoint viewpoint, SimpleMap.SimpleMapListener simpleMapListener) {
        this.mapView = mapView;
        this.listener = simpleMapListener;
        // The basemap is built from online map type 0; initNetworkMap later hides its base layers
        // so that only the group layer's copies draw.
        ArcGISMap arcGISMap = new ArcGISMap(new Basemap(OnlineMap.createMap(0)));
        arcGISMap.setInitialViewpoint(viewpoint);
        // Static rendering is set in the load settings before setMap so that feature layers
        // created later pick it up.
        arcGISMap.getLoadSettings().setPreferredPointFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);
        arcGISMap.getLoadSettings().setPreferredPolylineFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);
        arcGISMap.getLoadSettings().setPreferredPolygonFeatureRenderingMode(FeatureLayer.RenderingMode.STATIC);
        mapView.setMap(arcGISMap);
        mapView.setAttributionTextVisible(false);
        this.initLayer();
    }

    /**
     * Moves an entry in both lists with the same indices so they stay aligned; for [A,B,C],
     * swap(0,2) removes A to give [B,C] and then inserts it at 2 to give [B,C,A]. Indices out of
     * range throw from the list calls.
     */
    public void swap(int from, int to) {
        Object item = this.layerList.remove(from);
        this.layerList.add(to, item);
        Layer layer = this.groupLayer.getLayers().remove(from);
        this.groupLayer.getLayers().add(to, layer);
    }

    /**
     * Clears the group layer first, then removes the graphics overlay of each feature entry,
     * because only LayerStatusInfo entries carry one; the list is emptied last because the loop
     * still reads it.
     */
    public void release() {
        this.groupLayer.getLayers().clear();
        Iterator iterator = this.layerList.iterator();

        while(iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof LayerStatusInfo) {
                LayerStatusInfo info = (LayerStatusInfo)item;
                this.mapView.getGraphicsOverlays().remove(info.overlay);
            }
        }

        this.layerList.clear();
    }

    /**
     * The group layer joins the operational layers before anything is added, so each later
     * addition draws at once. Network maps take the first positions, then basemaps and feature
     * layers follow.
     */
    private void initLayer() {
        this.groupLayer = new GroupLayer();
        this.mapView.getMap().getOperationalLayers().add(this.groupLayer);
        this.initNetworkMap();
        this.loadBasemapLayer();
        this.loadFeatureLayer();
    }

    /**
     * Hides the basemap's own layers; the visible online maps are the copies added to the group
     * layer below.
     */
    private void initNetworkMap() {
        Iterator iterator = this.mapView.getMap().getBasemap().getBaseLayers().iterator();

        while(iterator.hasNext()) {
            Layer layer = (Layer)iterator.next();
            layer.setVisible(false);
        }

        // Type 0 starts visible at position 0 and type 1 starts hidden at position 1.
        this.addNetworkMap(0, true);
        this.addNetworkMap(1, false);
    }

    /**
     * Creates an online layer of the given type and records it with its display name and
     * thumbnail; for type 1 that is the second name and R.mipmap.map2.
     */
    private void addNetworkMap(int type, boolean visible) {
        Layer layer = OnlineMap.createMap(type);
        this.groupLayer.getLayers().add(layer);
        layer.setVisible(visible);
        // Visibility is read back from the layer after setVisible, so the entry records the state
        // the layer actually took.
        this.layerList.add(new NetworkMapInfo(this.getNetworkMapName(type), layer.isVisible(), this.getNetworkMapthumbRes(type), layer, type));
        // A new handle is created for each addition, but every handle reads the same layerList, so
        // any handle works for any index.
        this.listener.addLayer(new SimpleMap.LayerHandle());
    }

    private void loadBasemapLayer() {
        // Basemaps come from the current project's config database.
        List basemapList = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList();
        Iterator iterator = basemapList.iterator();

        // Only basemaps whose file still exists are added
        while(iterator.hasNext()) {
            BasemapInfo info = (BasemapInfo)iterator.next();
            if ((new File(info.path)).exists()) {
                this.addBasemap(info);
            }
        }
    }

    /**
     * Chooses the loading path by info.type. tif, tiff and img rasters are added at once; gpkg,
     * tpk and vtpk are added from load callbacks; other types add nothing.
     */
    public void addBasemap(final BasemapInfo info) {
        BasemapInfo.BandCombination combination;
        if (info.type.equals("tif") || info.type.equals("tiff") || info.type.equals("img")) {
            combination = new BasemapInfo.BandCombination();
            // The stored JSON gives the red, green and blue band indices, and a filter value of 1
            // turns the filter on in applyRasterFunction.
            combination.fromJson(info.band_combination);
            RasterLayer rasterLayer = LayerControl.applyRasterFunction(new Raster(info.path), info.filter == 1, combination.redIndex, combination.greenIndex, combination.blueIndex);
            rasterLayer.setOpacity(info.getOpacity());
            rasterLayer.setMinScale(info.min_display_scale);
            rasterLayer.setMaxScale(info.max_display_scale);
            this.groupLayer.getLayers().add(rasterLayer);
            // Raster basemaps pass the raster layer as the second argument as well; tile cache
            // basemaps below pass null there.
            OfflineMapInfo offlineMapInfo = new OfflineMapInfo(rasterLayer, rasterLayer, info);
            this.layerList.add(offlineMapInfo);
            this.listener.addLayer(new SimpleMap.LayerHandle());
            this.adjustBasemapOrder();
        } else {
            final GeoPackage geoPackage;
            // Only the first raster in the package is used; if the package fails to load or has no
            // raster, nothing is added.
            if (info.type.equals("gpkg")) {
                geoPackage = new GeoPackage(info.path);
                geoPackage.loadAsync();
                // The entry is appended when loading finishes, so async basemaps take their
                // position in completion order, not config order.
                geoPackage.addDoneLoadingListener(() -> {
                    if (geoPackage.getLoadStatus() != LoadStatus.FAILED_TO_LOAD) {
                        if (geoPackage.getGeoPackageRasters().size() > 0) {
                            GeoPackageRaster raster = geoPackage.getGeoPackageRasters().get(0);
                            BasemapInfo.BandCombination bandCombination = new BasemapInfo.BandCombination();
                            bandCombination.fromJson(info.band_combination);
                            RasterLayer layer = LayerControl.applyRasterFunction(raster, info.filter == 1, bandCombination.redIndex, bandCombination.greenIndex, bandCombination.blueIndex);
                            layer.setOpacity(info.getOpacity());
                            layer.setMinScale(info.min_display_scale);
                            layer.setMaxScale(info.max_display_scale);
                            this.groupLayer.getLayers().add(layer);
                            OfflineMapInfo offlineMapInfo = new OfflineMapInfo(layer, layer, info);
                            this.layerList.add(offlineMapInfo);
                            this.listener.addLayer(new SimpleMap.LayerHandle());
                            this.adjustBasemapOrder();
                        }

                    }
                });
            } else if (info.type.equals("tpk")) {
                // Only a change to LOADED adds the layer; other status changes are ignored.
                final TileCache tileCache = new TileCache(info.path);
                tileCache.loadAsync();
                tileCache.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent event) {
                        if (event.getNewLoadStatus() == LoadStatus.LOADED) {
                            ArcGISTiledLayer tiledLayer = new ArcGISTiledLayer(tileCache);
                            tiledLayer.setOpacity(info.getOpacity());
                            tiledLayer.setMinScale(info.min_display_scale);
                            tiledLayer.setMaxScale(info.max_display_scale);
                            // The outer instance is reached through SimpleMap.this because this is
                            // an anonymous listener class.
                            SimpleMap.this.groupLayer.getLayers().add(tiledLayer);
                            SimpleMap.this.layerList.add(new OfflineMapInfo(tiledLayer, null, info));
                            SimpleMap.this.listener.addLayer(SimpleMap.this.new LayerHandle());
                            SimpleMap.this.adjustBasemapOrder();
                        }

                    }
                });
            } else if (info.type.equals("vtpk")) {
                // Same flow as the tile cache branch, using a vector tiled layer.
                final VectorTileCache vectorTileCache = new VectorTileCache(info.path);
                vectorTileCache.loadAsync();
                vectorTileCache.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent event) {
                        if (event.getNewLoadStatus() == LoadStatus.LOADED) {
                            ArcGISVectorTiledLayer vectorTiledLayer = new ArcGISVectorTiledLayer(vectorTileCache);
                            vectorTiledLayer.setOpacity(info.getOpacity());
                            vectorTiledLayer.setMinScale(info.min_display_scale);
                            vectorTiledLayer.setMaxScale(info.max_display_scale);
                            SimpleMap.this.groupLayer.getLayers().add(vectorTiledLayer);
                            SimpleMap.this.layerList.add(new OfflineMapInfo(vectorTiledLayer, null, info));
                            SimpleMap.this.listener.addLayer(SimpleMap.this.new LayerHandle());
                            SimpleMap.this.adjustBasemapOrder();
                        }

                    }
                });
            }
        }

    }

    public void adjustBasemapOrder() {
    }

    private void loadFeatureLayer() {
        // The index is reset so the chain starts from the first configured feature layer.
        this.featureLayerIndex = 0;
        this.loadFeatureLayer(ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList());
    }

    // Loads feature layers one after another; the next one starts once the current layer has finished loading
    private void loadFeatureLayer(final List<FeatureLayerInfo> list) {
        // Stops when the cursor passes the end; an empty list adds nothing.
        if (this.featureLayerIndex < list.size()) {
            final FeatureLayerInfo info = list.get(this.featureLayerIndex);
            // The package path is looked up by layer name, but the table name below is looked up
            // by layer id.
            String databasePath = ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(info.name);
            final GeoPackage geoPackage = new GeoPackage(databasePath);
            geoPackage.loadAsync();
            geoPackage.addDoneLoadingListener(() -> {
                if (geoPackage.getLoadStatus() != LoadStatus.FAILED_TO_LOAD) {
                    String tableName = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getTableName();
                    Iterator iterator = geoPackage.getGeoPackageFeatureTables().iterator();

                    while(iterator.hasNext()) {
                        GeoPackageFeatureTable table = (GeoPackageFeatureTable)iterator.next();
                        // The first table whose name matches is used, and the loop breaks after
                        // that match.
                        if (tableName.equals(table.getTableName())) {
                            final FeatureLayer layer = new FeatureLayer(table);
                            layer.loadAsync();
                            // The next load starts only from this callback, after the current
                            // layer is configured and the cursor is advanced. Layers therefore
                            // load one at a time in config order, and the chain goes on only while
                            // each package loads and has a matching table.
                            layer.addDoneLoadingListener(() -> {
                                layer.getFeatureTable().getTotalFeatureCount();
                                FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getFeatureLayerConfig();
                                this.loadFeatureLayer(layer, info.id, config, table);
                                this.featureLayerIndex++;
                                this.loadFeatureLayer(list);
                            });
                            break;
                        }
                    }

                }
            });
        }

    }

    /**
     * Builds the status entry for a feature layer, picks a renderer from the table's geometry type
     * and the config's renderType, applies the labels, filter, opacity and scale range, and then
     * registers the layer.
     */
    private void loadFeatureLayer(FeatureLayer layer, long id, FeatureLayerConfig config, GeoPackageFeatureTable table) {
        LayerStatusInfo info = new LayerStatusInfo();
        info.id = id;
        info.layer = layer;
        // Each feature entry owns its own overlay, which release and LayerHandle.remove take off
        // the map view.
        info.overlay = new GraphicsOverlay();
        info.visible = config.isVisible();
        info.canSelect = config.canSelect();
        info.canEdit = config.canEdit();
        info.showLabel = config.showLabel();
        info.name = config.name;
        Renderer renderer = null;
        FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
        render.fromJson(config.renderer);
        // For polygons, renderType 1 fills with fillColor, 2 colors by field values, 3 highlights
        // finished features, and any other value draws outlines only.
        if (table.getGeometryType() == GeometryType.POLYGON) {
            if (render.renderType == 1) {
                renderer = new SimpleRenderer();
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                ((SimpleRenderer)renderer).setSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, render.fillColor, lineSymbol));
            } else if (render.renderType == 2 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                // Types 2 and 3 for polygons also need the authority check; a user without it
                // falls through to the outline-only else branch.
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                // The NULL fill style means that features matching no table row show only their
                // border.
                SimpleFillSymbol defaultSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, render.fillColor, lineSymbol);
                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                uniqueValueRenderer.setDefaultSymbol(defaultSymbol);
                ArrayList fieldNames = new ArrayList();
                // Field names follow the key order of the parsed field composition, so each color
                // row's values must be in that same order.
                Iterator iterator = render.parseFieldCompose().keySet().iterator();

                while(iterator.hasNext()) {
                    long fieldId = (Long)iterator.next();
                    fieldNames.add(ST1Database.makeFieldName(fieldId));
                }

                uniqueValueRenderer.getFieldNames().addAll(fieldNames);
                iterator = render.parseColorTable().iterator();

                // Each color table row holds the field values followed by the fill color
                while(iterator.hasNext()) {
                    // A row such as ["A", "B", color] yields the values ["A", "B"] for the two
                    // fields, and its last element is the fill color.
                    List row = (List)iterator.next();
                    ArrayList values = new ArrayList();

                    for(int i = 0; i < row.size() - 1; ++i) {
                        values.add(row.get(i));
                    }

                    // The last element must be an Integer, or the cast throws.
                    int color = (Integer)row.get(row.size() - 1);
                    SimpleLineSymbol entryLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                    SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, color, entryLineSymbol);
                    // Empty label and description; only the symbol and the values matter for
                    // matching.
                    uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", fillSymbol, values));
                }

                renderer = uniqueValueRenderer;
            } else if (render.renderType == 3 && User.getInstance().hasAuthority("AMLRMUTIPLE")) {
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                SimpleFillSymbol defaultSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, render.fillColor, lineSymbol);
                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                uniqueValueRenderer.setDefaultSymbol(defaultSymbol);
                // The finished-state field is found by name; if it is missing, no field is set and
                // every feature uses the default outline-only symbol.
                MainFieldInfo mainFieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id).getMainFieldInfoByName("完成");
                if (mainFieldInfo != null) {
                    String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                    uniqueValueRenderer.getFieldNames().add(fieldName);
                    SimpleLineSymbol doneLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                    SimpleFillSymbol doneFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, render.fillColor, doneLineSymbol);
                    ArrayList values = new ArrayList();
                    // Only features whose field value equals "1" get the solid fill; all others
                    // use the default symbol.
                    values.add("1");
                    uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", doneFillSymbol, values));
                }

                renderer = uniqueValueRenderer;
            } else {
                // Also reached for renderType 2 or 3 when the authority check fails.
                renderer = new SimpleRenderer();
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                ((SimpleRenderer)renderer).setSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, render.fillColor, lineSymbol));
            }
        } else if (table.getGeometryType() == GeometryType.POLYLINE) {
            // Polyline types 2 and 3 need no authority check, unlike polygons.
            if (render.renderType == 2) {
                SimpleLineSymbol defaultSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                renderer = new UniqueValueRenderer();
                ((UniqueValueRenderer)renderer).setDefaultSymbol(defaultSymbol);
                ArrayList fieldNames = new ArrayList();
                Iterator iterator = render.parseFieldCompose().keySet().iterator();

                while(iterator.hasNext()) {
                    long fieldId = (Long)iterator.next();
                    fieldNames.add(ST1Database.makeFieldName(fieldId));
                }

                ((UniqueValueRenderer)renderer).getFieldNames().addAll(fieldNames);
                iterator = render.parseColorTable().iterator();

                while(iterator.hasNext()) {
                    List row = (List)iterator.next();
                    ArrayList values = new ArrayList();

                    for(int i = 0; i < row.size() - 1; ++i) {
                        values.add(row.get(i));
                    }

                    int color = (Integer)row.get(row.size() - 1);
                    // For lines, the row color becomes the line color, while the width stays
                    // borderWidth.
                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, render.borderWidth);
                    ((UniqueValueRenderer)renderer).getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", lineSymbol, values));
                }
            } else if (render.renderType == 3) {
                SimpleLineSymbol defaultSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth);
                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                uniqueValueRenderer.setDefaultSymbol(defaultSymbol);
                MainFieldInfo mainFieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id).getMainFieldInfoByName("完成");
                if (mainFieldInfo != null) {
                    String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                    uniqueValueRenderer.getFieldNames().add(fieldName);
                    // Finished lines are drawn in fillColor; the others keep borderColor from the
                    // default symbol.
                    SimpleLineSymbol doneLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.fillColor, render.borderWidth);
                    ArrayList values = new ArrayList();
                    values.add("1");
                    uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", doneLineSymbol, values));
                }

                renderer = uniqueValueRenderer;
            } else {
                renderer = new SimpleRenderer();
                ((SimpleRenderer)renderer).setSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
            }
        } else if (render.renderType == 2) {
            // Geometry that is neither polygon nor polyline is drawn as point markers 4 dp across,
            // converted to pixels for the device.
            SimpleMarkerSymbol defaultSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, render.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4.0F));
            defaultSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
            renderer = new UniqueValueRenderer();
            ((UniqueValueRenderer)renderer).setDefaultSymbol(defaultSymbol);
            ArrayList fieldNames = new ArrayList();
            Iterator iterator = render.parseFieldCompose().keySet().iterator();

            while(iterator.hasNext()) {
                long fieldId = (Long)iterator.next();
                fieldNames.add(ST1Database.makeFieldName(fieldId));
            }

            ((UniqueValueRenderer)renderer).getFieldNames().addAll(fieldNames);
            iterator = render.parseColorTable().iterator();

            while(iterator.hasNext()) {
                List row = (List)iterator.next();
                ArrayList values = new ArrayList();

                for(int i = 0; i < row.size() - 1; ++i) {
                    values.add(row.get(i));
                }

                int color = (Integer)row.get(row.size() - 1);
                SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color, Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4.0F));
                markerSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
                ((UniqueValueRenderer)renderer).getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", markerSymbol, values));
            }
        } else if (render.renderType == 3) {
            // The default marker has color 0 and only the configured outline, while finished
            // features use fillColor below.
            SimpleMarkerSymbol defaultSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0, Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4.0F));
            defaultSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
            UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
            uniqueValueRenderer.setDefaultSymbol(defaultSymbol);
            MainFieldInfo mainFieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id).getMainFieldInfoByName("完成");
            if (mainFieldInfo != null) {
                String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                uniqueValueRenderer.getFieldNames().add(fieldName);
                SimpleMarkerSymbol doneMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, render.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4.0F));
                doneMarkerSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
                ArrayList values = new ArrayList();
                values.add("1");
                uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("", "", doneMarkerSymbol, values));
            }

            renderer = uniqueValueRenderer;
        } else {
            renderer = new SimpleRenderer();
            SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, render.fillColor, Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4.0F));
            markerSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, render.borderColor, render.borderWidth));
            ((SimpleRenderer)renderer).setSymbol(markerSymbol);
        }

        // Labels follow the same rule as LayerHandle.setVisible: on only when showLabel is set and
        // the layer is visible.
        layer.setRenderer(renderer);
        layer.setVisible(info.visible);
        // Labels show only when the config asks for them and the layer is visible.
        layer.setLabelsEnabled(info.showLabel && info.visible);
        // The label style JSON is built from the layer id, the label field and the geometry type.
        LabelDefinition labelDefinition = LabelDefinition.fromJson(LabelUtil.getLabelStyle(id, config.label_name, table.getGeometryType()));
        layer.getLabelDefinitions().add(labelDefinition);
        // The definition expression from the config limits which features are drawn.
        layer.setDefinitionExpression(config.getFilterCondition(id));
        layer.setOpacity(config.getOpacity());
        layer.setMinScale(config.min_display_scale);
        layer.setMaxScale(config.max_display_scale);
        // The entry is in the list before the listener is called, so a handle used inside the
        // callback can already reach it.
        this.layerList.add(info);
        this.listener.addLayer(new SimpleMap.LayerHandle());
        this.groupLayer.getLayers().add(layer);
    }

    /**
     * Produces one record per entry in list order, keeping each entry's id or type and its
     * visibility; entries of any other class are skipped.
     */
    public ArrayList<LayerRecord> record() {
        ArrayList<LayerRecord> records = new ArrayList<>();

        for(int i = 0; i < this.layerList.size(); ++i) {
            Object item = this.layerList.get(i);
            NetworkMapInfo networkMapInfo;
            if (item instanceof NetworkMapInfo) {
                networkMapInfo = (NetworkMapInfo)item;
                records.add(new NetworkMapRecord(networkMapInfo.type, networkMapInfo.visible));
            } else if (item instanceof OfflineMapInfo) {
                OfflineMapInfo offlineMapInfo = (OfflineMapInfo)item;
                records.add(new BasemapLayerRecord(offlineMapInfo.id, offlineMapInfo.isVisible()));
            } else if (item instanceof LayerStatusInfo) {
                LayerStatusInfo layerStatusInfo = (LayerStatusInfo)item;
                records.add(new FeatureLayerRecord(layerStatusInfo.id, layerStatusInfo.visible));
            }
        }

        return records;
    }

    /**
     * Types 0 to 2 have their own names, and any other type gets the default name.
     */
    private String getNetworkMapName(int type) {
        switch(type) {
            case 0:
                return "天地图影像地图";
            case 1:
                return "OSM地形图";
            case 2:
                return "高德影像地图";
            default:
                return "天地图影像地图标签";
        }
    }

    /**
     * Types 0 to 3 have their own thumbnails, and any other type uses map5.
     */
    private int getNetworkMapthumbRes(int type) {
        switch(type) {
            case 0:
                return R.mipmap.map1;
            case 1:
                return R.mipmap.map2;
            case 2:
                return R.mipmap.map3;
            case 3:
                return R.mipmap.map4;
            default:
                return R.mipmap.map5;
        }
    }

    /**
     * Called once for each layer added, from the constructor or from load callbacks.
     */
    public interface SimpleMapListener {
        void addLayer(SimpleMap.LayerHandle layerHandle);
    }

    /**
     * Gives position-based access to the shared layerList; an index outside the list throws from
     * List.get.
     */
    public class LayerHandle {
        /**
         * The private constructor means only SimpleMap creates handles.
         */
        private LayerHandle() {
        }

        /**
         * Network and feature entries return their stored flag, offline entries answer for
         * themselves, and any other object gives false.
         */
        public boolean isVisible(int index) {
            Object item = SimpleMap.this.layerList.get(index);
            if (item instanceof NetworkMapInfo) {
                return ((NetworkMapInfo)item).visible;
            } else if (item instanceof OfflineMapInfo) {
                return ((OfflineMapInfo)item).isVisible();
            } else if (item instanceof LayerStatusInfo) {
                return ((LayerStatusInfo)item).visible;
            } else {
                return false;
            }
        }

        /**
         * Zooms the MapControl singleton's map view to the entry's full extent, not this
         * instance's mapView; a null or empty extent does nothing.
         */
        public void fullExtent(int index) {
            Object item = SimpleMap.this.layerList.get(index);
            Envelope extent = null;
            if (item instanceof NetworkMapInfo) {
                extent = ((NetworkMapInfo)item).layer.getFullExtent();
            } else if (item instanceof OfflineMapInfo) {
                extent = ((OfflineMapInfo)item).layer.getFullExtent();
            } else if (item instanceof LayerStatusInfo) {
                extent = ((LayerStatusInfo)item).layer.getFullExtent();
            }

            if (extent != null && !extent.isEmpty()) {
                // With a locked scale only the center moves, otherwise zoom to the whole extent
                if (SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getIntSP("scale_lock", -1) == -1) {
                    // No scale lock is stored, so the view fits the whole extent with 1700 as
                    // padding.
                    MapControl.getInstance().getMapView().setViewpointGeometryAsync(extent, 1700.0D);
                } else {
                    // With a scale lock, only the center moves to the extent's center and the
                    // stored locked scale is kept.
                    MapControl.getInstance().getMapView().setViewpointCenterAsync(extent.getCenter(), SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getFloatSP("scale_lock_scale"));
                }

            }
        }

        /**
         * Feature entries update their stored flag, the layer, the label switch and the overlay
         * together, so the three stay in step.
         */
        public void setVisible(int index, boolean visible) {
            Object item = SimpleMap.this.layerList.get(index);
            if (item instanceof NetworkMapInfo) {
                ((NetworkMapInfo)item).setVisible(visible);
            } else if (item instanceof OfflineMapInfo) {
                ((OfflineMapInfo)item).setVisible(visible);
            } else if (item instanceof LayerStatusInfo) {
                LayerStatusInfo info = (LayerStatusInfo)item;
                info.visible = visible;
                info.layer.setVisible(visible);
                // The same label rule as at load time: labels show only when they are enabled and
                // the layer is visible.
                info.layer.setLabelsEnabled(info.showLabel && visible);
                info.overlay.setVisible(visible);
            }

        }

        /**
         * Returns a kind prefix followed by the entry's name; an unknown entry gives an empty
         * string.
         */
        public String getTitle(int index) {
            Object item = SimpleMap.this.layerList.get(index);
            if (item instanceof NetworkMapInfo) {
                return "(网络)" + ((NetworkMapInfo)item).mapName;
            } else if (item instanceof OfflineMapInfo) {
                return "(栅格)" + ((OfflineMapInfo)item).name;
            } else {
                return item instanceof LayerStatusInfo ? "(矢量)" + ((LayerStatusInfo)item).name : "";
            }
        }

        /**
         * Removes the entry's layer from the group layer by identity, and for feature entries also
         * removes its overlay from this map view.
         */
        public void remove(int index) {
            Object item = SimpleMap.this.layerList.get(index);
            if (item instanceof NetworkMapInfo) {
                Layer networkLayer = ((NetworkMapInfo)item).layer;
                SimpleMap.this.groupLayer.getLayers().remove(networkLayer);
            } else if (item instanceof OfflineMapInfo) {
                Layer offlineLayer = ((OfflineMapInfo)item).layer;
                SimpleMap.this.groupLayer.getLayers().remove(offlineLayer);
            } else if (item instanceof LayerStatusInfo) {
                LayerStatusInfo info = (LayerStatusInfo)item;
                SimpleMap.this.groupLayer.getLayers().remove(info.layer);
                SimpleMap.this.mapView.getGraphicsOverlays().remove(info.overlay);
            }

            // Removal by object shifts each later entry down by one, matching the shift in the
            // group layer's children.
            SimpleMap.this.layerList.remove(item);
        }
    }
}
