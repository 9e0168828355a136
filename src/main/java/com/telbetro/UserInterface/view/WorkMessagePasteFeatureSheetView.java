/*
 * Bottom sheet for pasting shared features into a layer of the project. The constructor inflates
 * the list and adds a graphics overlay to the map. It then calls setPasteGeometries, which fills
 * the layer list, parses a JSON array of MessageFeatureInfo, draws each geometry on the overlay
 * and zooms the map to them. Tapping a layer row turns each pasted item whose geometry type fits
 * that layer into a new feature and copies in the attributes whose name and type match. The
 * features go to the backup database at once and to the layer table asynchronously;
 * PasteDoneRunnable then reports completion. close removes the overlay before calling the
 * listener.
 */
package com.telbetro.UserInterface.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.Struct.message.MessageFeatureInfo;
import com.telbetro.Struct.message.MessageFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class WorkMessagePasteFeatureSheetView extends MyBottomSheetView {

    public interface WorkMessagePasteFeatureListener {
         void pasteFeature();
         void close();
    }

    /**
     * Package-private so that PasteDoneRunnable can reach it.
     */
    WorkMessagePasteFeatureListener listener;

    @BindView(R.id.paste_feature_list)
    RecyclerView pasteFeatureList;

    /**
     * Backing list for pasteLayerAdapter; updateLayerData clears and refills it in place, so the
     * adapter keeps the same list.
     */
    private List<LayerItem> layerItems;

    /**
     * Holds only the preview graphics; added to the map view in initUI and removed in close.
     */
    private GraphicsOverlay pasteGraphicsOverlay;

    /**
     * Row clicks read this list, so it must be set before any click; the constructor calls
     * setPasteGeometries right after initUI.
     */
    private List<MessageFeatureInfo> messageFeatureInfoList;

    private PasteLayerAdapter pasteLayerAdapter;

    public WorkMessagePasteFeatureSheetView(BaseActivity activity, String geometries, WorkMessagePasteFeatureListener listener) {
        super(activity);
        this.listener = listener;
        // initUI must come first because setPasteGeometries needs the overlay and the adapter to
        // exist.
        initUI();
        setPasteGeometries(geometries);
    }

    private void initUI() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_work_message_paste_feature, this);
        ButterKnife.bind(view);
        pasteGraphicsOverlay = new GraphicsOverlay();
        MapControl.getInstance().getMapView().getGraphicsOverlays().add(pasteGraphicsOverlay);
        layerItems = new ArrayList<>();
        pasteLayerAdapter = new PasteLayerAdapter(layerItems);
        pasteFeatureList.setLayoutManager(new LinearLayoutManager(activity));
        pasteFeatureList.setAdapter(pasteLayerAdapter);
    }

    @Override
    protected int getExpandSize() {
        // Equal to getCollapseSize, and canExpand returns false, so the height stays fixed at
        // 204dp.
        return MyApplication.dip2px(activity, 204f);
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity, 204f);
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected void close() {
        // Takes the preview graphics off the map before the listener is told.
        MapControl.getInstance().getMapView().getGraphicsOverlays().remove(pasteGraphicsOverlay);
        if (listener != null)
            listener.close();
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 50);
    }

    /**
     * Expects a JSON array of MessageFeatureInfo whose geometry field holds ArcGIS geometry JSON.
     * It refreshes the layer list first. Graphics are added without clearing the overlay, so each
     * call adds to what is already drawn.
     */
    public void setPasteGeometries(String geometriesStr) {
        // Points are drawn as red circles of size 12 and lines as red lines of width 2; polygons
        // get a fill with its own outline.
        SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 12);

        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FF0000"), 2);

        SimpleLineSymbol simpleLineSymbol1 = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#1E90FF"), 2);
        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#3F6495ED"), simpleLineSymbol1);


        updateLayerData();

        if (pasteLayerAdapter != null)
            pasteLayerAdapter.notifyDataSetChanged();

        // Kept in a field because every row click converts these same items again.
        messageFeatureInfoList = JSONArray.parseArray(geometriesStr, MessageFeatureInfo.class);

        for (int i = 0; i < messageFeatureInfoList.size(); i++) {
            MessageFeatureInfo oo = messageFeatureInfoList.get(i);
            Geometry geometry = Geometry.fromJson(oo.geometry);

            Graphic g = new Graphic();
            // Marks the graphic as selected so the map view draws its selection highlight.
            g.setSelected(true);
            g.setGeometry(geometry);


            // Polylines take the line symbol and polygons the fill symbol; any other type, such as
            // a point or a multipoint, falls back to the marker symbol.
            if (geometry.getGeometryType() == GeometryType.POLYLINE) {
                g.setSymbol(simpleLineSymbol);
            }
            else if (geometry.getGeometryType() == GeometryType.POLYGON) {
                g.setSymbol(simpleFillSymbol);
            }
            else {
                g.setSymbol(simpleMarkerSymbol);
            }
            pasteGraphicsOverlay.getGraphics().add(g);
        }
        // Zooms once, after all graphics are added, to their combined extent.
        MapControl.getInstance().getMapView().setViewpointGeometryAsync(pasteGraphicsOverlay.getExtent());
    }

    class PasteLayerAdapter extends BaseQuickAdapter<LayerItem, BaseViewHolder> {

        public PasteLayerAdapter(@Nullable List<LayerItem> data) {
            super(R.layout.item_layer, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, LayerItem item) {
            holder.setText(R.id.name_text, item.name);
            // Each bind sets a new click listener that pastes every matching item into the layer
            // named by this row.
            holder.itemView.setOnClickListener(v -> {
                long featureId = item.getId();

                // The layer's main field definitions, used below to pick which shared values to
                // copy.
                List<MainFieldInfo> mainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureId).getMainFieldInfoList();
                FeatureTable layerFeatureTable = MapControl.getInstance().getLayerControl().getFeatureTable(featureId);
                // Without the feature table the paste stops here and nothing is written.
                if (layerFeatureTable == null) {
                    Toast.makeText(activity, "保存错误，无法获取图层信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Feature> features = new ArrayList<>();
                for (MessageFeatureInfo oo : messageFeatureInfoList) {
                    FeatureLayerConfig layerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.getId()).getFeatureLayerConfig();
                    Geometry geometry = Geometry.fromJson(oo.geometry);
                    //判断类型是否match
                    if (!(
                            (geometry.getGeometryType() == GeometryType.POINT && layerConfig.geo_type == 1)
                            || (geometry.getGeometryType() == GeometryType.POLYLINE && layerConfig.geo_type == 2)
                            || (geometry.getGeometryType() == GeometryType.POLYGON && layerConfig.geo_type == 3)
                            || (geometry.getGeometryType() == GeometryType.MULTIPOINT && layerConfig.geo_type == 4)
                    ))
                        continue;
                    // Created from the layer table so that it carries that table's schema.
                    Feature newFeature = layerFeatureTable.createFeature();
                    // For each layer field, the first shared field with the same name and type
                    // code fills the attribute under the layer's internal column name; the break
                    // below stops at that first match. Fields with no match stay unset.
                    for (MainFieldInfo info : mainFieldInfoList) {
                        //查找名称和类型是否相符的字段
                        for (MessageFieldInfo value : oo.messageFieldInfos) {
                            if (value.name.equals(info.field_name) && value.type == info.field_type) {
                                // Type codes 1 and 4 parse as long, codes 2 and 5 to 8 as double,
                                // and code 3 as a date through DateTool; any other code stores the
                                // raw string. A value that fails to parse, such as "abc" for type
                                // 1, is logged and left unset.
                                switch (info.field_type) {
                                    case 1:
                                    case 4:
                                        try {
                                            newFeature.getAttributes().put(ST1Database.makeFieldName(info.id), Long.parseLong(value.value));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 2:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                        try {
                                            newFeature.getAttributes().put(ST1Database.makeFieldName(info.id), Double.parseDouble(value.value));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 3:
                                        newFeature.getAttributes().put(ST1Database.makeFieldName(info.id), DateTool.convertStrToGreCal(value.value));
                                        break;
                                    default:
                                        newFeature.getAttributes().put(ST1Database.makeFieldName(info.id), value.value);
                                        break;
                                }
                                break;
                            }
                        }
                    }
                    newFeature.setGeometry(geometry);
                    features.add(newFeature);
                }
                // If no item fits this layer's geometry type, a toast appears and nothing is
                // saved.
                if (features.size() == 0) {
                    Toast.makeText(activity, "该图层类型与小班类型不符，请选择其他图层粘贴", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Writes to the backup database first and synchronously, then adds the features to
                // the live table asynchronously. The done listener runs when the add completes,
                // whether it succeeded or failed.
                MapControl.getInstance().getLayerControl().getBackupDatabase(featureId).addFeaturesSync(features);
                ListenableFuture<?> result = layerFeatureTable.addFeaturesAsync(features);
                result.addDoneListener(new PasteDoneRunnable(WorkMessagePasteFeatureSheetView.this));
            });
        }
    }

    /**
     * Row model for the layer list: id keys the layer's database and feature table, and type holds
     * the layer's geo_type.
     */
    public class LayerItem {
        long id;
        int type;
        String name;
        String path;

        boolean choose;

        public LayerItem(long id, String name, String path, int type, boolean choose) {
            this.id = id;
            this.name = name;
            this.path = path;
            this.type = type;
            this.choose = choose;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Rebuilds layerItems from the project's configured feature layers. Along the way it pushes
     * each layer's lock state from its config into the layer control.
     */
    public void updateLayerData() {
        if (layerItems == null)
            layerItems = new ArrayList<>();
        layerItems.clear();

        List<FeatureLayerInfo> list = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();

        for (FeatureLayerInfo info : list) {

            FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getFeatureLayerConfig();

            MapControl.getInstance().getLayerControl().sychLock(info.id, config.isLock());

            FeatureLayerConfig.Render renderInfo = new FeatureLayerConfig.Render();
            renderInfo.fromJson(config.renderer);

            LayerItem layerItem = new LayerItem(info.id, info.name, ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(info.name), config.geo_type, false);
            // Inserting at index 0 lists the layers in reverse of their configured order, so
            // layers A, B, C show as C, B, A.
            layerItems.add(0, layerItem);
        }
    }
}
