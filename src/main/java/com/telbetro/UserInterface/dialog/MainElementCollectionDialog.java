/*
 * Bottom sheet panel that drives feature capture on the map and manages the project's feature
 * layers. A horizontal list picks the editable layer, and binding that list starts a MapControl
 * edit session for the chosen layer's geometry type. The tool buttons toggle sketch modes (touch
 * drawing, vertex snapping, crosshair and GPS points, GPS tracking), and the complete button turns
 * the sketch into a feature saved to the layer. A second, draggable list shows each layer's
 * visible, select, edit, label and lock state, which lives in the map's layer control rather than
 * in the list items. Tool toggle state is kept as Boolean view tags, so the tags must be set
 * before any click arrives.
 */
package com.telbetro.UserInterface.dialog;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.text.MD5Util;
import cc.shinichi.library.tool.ui.ToastUtil;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Map.FeatureMeasure;
import com.telbetro.Map.MapControl;
import com.telbetro.Platform.GPS;
import com.telbetro.Platform.StepGPS;
import com.telbetro.Struct.FeatureData;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.FieldSettingActivity;
import com.telbetro.UserInterface.activity.LayerSettingActivity;
import com.telbetro.UserInterface.activity.field.EditKeyActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.view.LayerTypeView;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;
import com.telbetro.UserInterface.view.switchView.SwitchView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MainElementCollectionDialog extends MyBottomSheetView implements View.OnClickListener, StepGPS.StatusListener {
    @Override
    public void onGPSEnabled() {
    }

    @Override
    public void onGPSDisabled() {

    }

    /**
     * One entry of the horizontal layer chooser; type is the layer's geo_type from its config and
     * is what switchEditType and MapControl.startEdit receive.
     */
    class ChooseBean {
        public long id;
        public int type;
        public String name;

        public ChooseBean(long id, int type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }


    @BindView(R.id.list_view)
    RecyclerView listView;
    /**
     * Adapter over dataList; its convert also starts or restarts the map edit session, so
     * rebinding the list has side effects on the map.
     */
    MyAdapter myAdapter;
    List<ChooseBean> dataList = new ArrayList<>();
    /**
     * Index into dataList of the chosen layer; updateData resets it to 0 when the list shrinks
     * below it, because several methods read dataList.get(chooseIndex) without their own bounds
     * check.
     */
    int chooseIndex = 0;
    /**
     * Id of the layer whose edit session is currently running; -1 means none, which forces the
     * next MyAdapter bind to call stopEdit and startEdit again.
     */
    long editLayerId = -1;

    @BindView(R.id.list_view2)
    RecyclerView listView2;


    /**
     * The seven tool buttons each carry a Boolean tag holding their on or off state; onClick casts
     * the tag with (Boolean), so a missing tag would throw on the first click.
     */
    @BindView(R.id.lin_btn_1)
    LinearLayout linBtn1;
    @BindView(R.id.lin_btn_2)
    LinearLayout linBtn2;
    @BindView(R.id.lin_btn_3)
    LinearLayout linBtn3;
    @BindView(R.id.lin_btn_4)
    LinearLayout linBtn4;
    @BindView(R.id.lin_btn_5)
    LinearLayout linBtn5;
    @BindView(R.id.lin_btn_6)
    LinearLayout linBtn6;
    @BindView(R.id.lin_btn_7)
    LinearLayout linBtn7;

    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_6)
    TextView tv6;
    @BindView(R.id.tv_7)
    TextView tv7;

    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.img_3)
    ImageView img3;
    @BindView(R.id.img_4)
    ImageView img4;
    @BindView(R.id.img_5)
    ImageView img5;
    @BindView(R.id.img_6)
    ImageView img6;
    @BindView(R.id.img_7)
    ImageView img7;

    @BindView(R.id.switch_button)
    SwitchView switchView;


    LayerAdapter layerAdapter;
    ShowRenderSettingsDialog showRenderSettingsDialog;

    public interface MainElementCollectionListener {
        void onShowElementCollectionAttrEditDialogView(long layerId, Feature feature);

        void onPointImportChoose(long layerId, int geoType);
    }

    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    MainElementCollectionListener mainElementCollectionListener;

    public MainElementCollectionDialog(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener
            , MainElementCollectionListener mainElementCollectionListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.mainElementCollectionListener = mainElementCollectionListener;
        initView();
    }

    /**
     * Puts all seven tool buttons back into their off look: tag false, black icon, grey text.
     */
    private void reAllNorStatus(){
        linBtn1.setTag(Boolean.valueOf(false));
        linBtn2.setTag(Boolean.valueOf(false));
        linBtn3.setTag(Boolean.valueOf(false));
        linBtn4.setTag(Boolean.valueOf(false));
        linBtn5.setTag(Boolean.valueOf(false));
        linBtn6.setTag(Boolean.valueOf(false));
        linBtn7.setTag(Boolean.valueOf(false));

        img1.setImageResource(R.mipmap.icon_draw_black);
        img2.setImageResource(R.mipmap.icon_catch_black);
        img3.setImageResource(R.mipmap.icon_aim_black);
        img4.setImageResource(R.mipmap.icon_reverse_black);
        img5.setImageResource(R.mipmap.icon_gps_black);
        img6.setImageResource(R.mipmap.icon_gpss_black);
        img7.setImageResource(R.mipmap.icon_coordinate_black);

        tv1.setTextColor(Color.parseColor("#333333"));
        tv2.setTextColor(Color.parseColor("#333333"));
        tv3.setTextColor(Color.parseColor("#333333"));
        tv4.setTextColor(Color.parseColor("#333333"));
        tv5.setTextColor(Color.parseColor("#333333"));
        tv6.setTextColor(Color.parseColor("#333333"));
        tv7.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Chooses how a finished polygon is saved: true uses MapControl.cutGeometry, false uses
     * fillGeometry; it follows the switch and starts out true.
     */
    boolean cutMode = true;

    /**
     * Builds the panel; the order matters because updateData calls resetStatus, which touches
     * bound views, and then calls myAdapter.notifyDataSetChanged, so binding and adapter creation
     * must both come first.
     */
    private void initView() {
        // With a non-null root, inflate attaches the layout to this view and returns this view
        // itself, so ButterKnife binds the annotated fields of this dialog.
        View rootView = LayoutInflater.from(activity).inflate(!MyApplication.isPad ? R.layout.dia_main_element_collection_m : R.layout.dia_main_element_collection
                , this);
        ButterKnife.bind(rootView);

        switchView.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                cutMode = switchView.isChecked();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        myAdapter = new MyAdapter(R.layout.item_main_element_collection, dataList);
        listView.setAdapter(myAdapter);

        updateData();

        // These tags are set after updateData, so linBtn1's tag ends up false here even though
        // resetStatus just set it to true.
        linBtn1.setTag(Boolean.valueOf(false));
        linBtn2.setTag(Boolean.valueOf(false));
        linBtn3.setTag(Boolean.valueOf(false));
        linBtn4.setTag(Boolean.valueOf(false));
        linBtn5.setTag(Boolean.valueOf(false));
        linBtn6.setTag(Boolean.valueOf(false));
        linBtn7.setTag(Boolean.valueOf(false));
        linBtn1.setOnClickListener(this);
        linBtn2.setOnClickListener(this);
        linBtn3.setOnClickListener(this);
        linBtn4.setOnClickListener(this);
        linBtn5.setOnClickListener(this);
        linBtn6.setOnClickListener(this);
        linBtn7.setOnClickListener(this);

        listView2.setLayoutManager(new LinearLayoutManager(activity));
        layerAdapter = new LayerAdapter(MyApplication.isPad ? R.layout.item_layer_manager_type_1 : R.layout.item_layer_manager_type_1_m, layerItemList);
        listView2.setAdapter(layerAdapter);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(layerAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(listView2);

        // The second call limits dragging to a long press on the row's layerName view, so taps on
        // the row's other buttons don't start a drag.
        layerAdapter.enableDragItem(itemTouchHelper);
        layerAdapter.enableDragItem(itemTouchHelper, R.id.layerName, true);

        layerAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            // After a drop, each layer's new index is written as its order and the map layers are
            // reordered to match. Example: rows C, B, A give the pairs (C,0), (B,1), (A,2).
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                List<Pair<Long, Integer>> list = new ArrayList<>();
                int size = layerItemList.size();
                for (int i = 0; i < size; i++) {
                    list.add(new Pair<Long, Integer>(layerItemList.get(i).id, i));
                }
                ProjectManager.getCurrentProject().getConfigDatabase().updateFeatureLayerOrder(list);

                MapControl.getInstance().getLayerControl().adjustFeatureLayerOrder();
            }
        });

        updateLayers();
    }


    /**
     * Undo, redo and clear act on the current map sketch only and don't touch saved features.
     */
    @OnClick(R.id.btn_cancel)
    public void clickCancel(){
        MapControl.getInstance().undoEdit();
    }
    @OnClick(R.id.btn_advance)
    public void clickAdvance(){
        MapControl.getInstance().redoEdit();
    }
    @OnClick(R.id.btn_clear)
    public void clickClear(){
        MapControl.getInstance().resetEdit();
    }
    /**
     * Saves the sketch as a new feature of the chosen layer. Polygons go through cutGeometry or
     * fillGeometry, other geometry is written to the backup database and then added to the table.
     * FeatureRunnable runs only after that save has finished.
     */
    @OnClick(R.id.btn_complete)
    public void clickComplete(){
        if (checkGeometry()) {
            Geometry geometry = getGeometry();
            // Assumes dataList is not empty and chooseIndex is in range; updateData keeps
            // chooseIndex within the list.
            final long layerId = dataList.get(chooseIndex).id;
            FeatureTable featureTable = MapControl.getInstance().getLayerControl().getFeatureTable(layerId);
            if (featureTable == null) {
                Toast.makeText(activity, "保存错误，无法获取图层信息", Toast.LENGTH_SHORT).show();
                return;
            }

            final Feature feature = featureTable.createFeature();
            feature.setGeometry(geometry);

            // Runs once the feature has been stored. A feature id of -1 means the save failed;
            // otherwise it copies inherited field values, updates measurements, clears the sketch
            // and opens attribute editing when the layer has fields.
            class FeatureRunnable implements Runnable{
                Feature feature;
                public FeatureRunnable(Feature feature){
                    this.feature = feature;
                }
                @Override
                public void run() {
                    long id = MapControl.getInstance().getFeatureId(feature);
                    if(id != -1){
                        // the fields the layer inherits take the values of its previous feature
                        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
                        FeatureLayerConfig.InheritField inheritField = new FeatureLayerConfig.InheritField();
                        inheritField.fromJson(db.getInheritField());
                        // Finds the feature saved just before this one (largest fid below the new
                        // id). Example: new id 42 with rows 40 and 41 already present picks 41.
                        Cursor cursor = db.getSQLiteDatabase().rawQuery("select max(fid) from " + db.getTableName() + " where fid < ?", new String[]{String.valueOf(id)});
                        cursor.moveToFirst();
                        FeatureData last = db.getFeatureData(cursor.getLong(0));
                        cursor.close();
                        if (last != null) {
                            // Iterates over a copy of the key set because keys are removed from
                            // last.values inside the loop; only the layer's inherit fields are
                            // then written onto the new feature.
                            for (String key : new ArrayList<>(last.values.keySet())) {
                                if (!inheritField.containsField(key)) last.values.remove(key);
                            }
                            db.updateFeature(id, last.values);
                        }
                        FeatureMeasure.updateMeasure(layerId,feature);
                        // The sketch is cleared only after a successful save, so on failure the
                        // drawing stays on the map for another attempt.
                        MapControl.getInstance().resetEdit();

                        // With no main fields there is nothing to edit, so the attribute dialog is
                        // skipped and only a toast is shown.
                        int mainFieldCount = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList().size();
                        if(mainFieldCount > 0){
                            if(mainChooseProjectDialogViewListener != null) mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
                            if (mainElementCollectionListener != null) {
                                mainElementCollectionListener.onShowElementCollectionAttrEditDialogView(dataList.get(chooseIndex).id, feature);
                            }
                            Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(activity, "保存成功，没有属性字段", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            if(geometry.getGeometryType() == GeometryType.POLYGON){
                //如果是面采集
                if(cutMode){
                    MapControl.getInstance().cutGeometry(featureTable,feature,layerId,new FeatureRunnable(feature));
                }else{
                    MapControl.getInstance().fillGeometry(featureTable,feature,layerId,new FeatureRunnable(feature));
                }
            }else{
                // The backup copy is written synchronously before the asynchronous add to the
                // table starts.
                MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).addFeatureSync(feature);
                ListenableFuture<Void> result = featureTable.addFeatureAsync(feature);
                result.addDoneListener(new FeatureRunnable(feature));
            }
        }else{
            Toast.makeText(activity, "图形节点数不足", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the chooser from the layers that can be edited. Setting editLayerId to -1 makes the
     * next bind restart editing even if the same layer stays chosen. Example: chooseIndex 3 with
     * only two layers left becomes 0.
     */
    public void updateData() {
        resetStatus();
        editLayerId = -1;

        dataList.clear();
        List<FeatureLayerInfo> featureLayerList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerListByCanEdit();
        for (FeatureLayerInfo info : featureLayerList) {
            FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getFeatureLayerConfig();
            // The geometry type comes from each layer's own config in the layer database, not from
            // the FeatureLayerInfo list entry.
            dataList.add(new ChooseBean(info.id, featureLayerConfig.geo_type, info.name));
        }

        if (chooseIndex >= dataList.size()) {
            chooseIndex = 0;
        }

        myAdapter.notifyDataSetChanged();
    }


    /**
     * Row model for the layer list. Apart from render, its state is read from and written to the
     * map's layer control by id, so rows always show the live map state.
     */
    class LayerItem {
        public long id;
        public String name;
        int layerType;
        boolean hasChildField;
        FeatureLayerConfig.Render render;

        Disposable disposable;

        LayerItem(long id, String name, int layerType, boolean hasChildField, FeatureLayerConfig.Render render) {
            this.id = id;
            this.name = name;
            this.layerType = layerType;
            this.hasChildField = hasChildField;
            this.render = render;
        }

        public boolean isLock() {
            return MapControl.getInstance().getLayerControl().isLock(id);
        }

        public void setLock(boolean isLock) {
            MapControl.getInstance().getLayerControl().setLock(id, isLock);
        }

        public boolean isVisible() {
            return MapControl.getInstance().getLayerControl().isVisible(id);
        }

        /**
         * Hiding a layer also clears select, edit and label. This cannot loop, because those
         * setters call setVisible only with true.
         */
        public void setVisible(boolean isVisible) {
            MapControl.getInstance().getLayerControl().setVisible(id, isVisible);
            if (!isVisible) {
                setSelect(false);
                setEdit(false);
                setTag(false);
            }
        }

        public boolean isSelect() {
            return MapControl.getInstance().getLayerControl().isSelect(id);
        }

        /**
         * Selecting implies visible; deselecting leaves visibility unchanged.
         */
        public void setSelect(boolean isSelect) {
            MapControl.getInstance().getLayerControl().setSelect(id, isSelect);
            if (isSelect) {
                setVisible(true);
            }
        }

        public boolean isEdit() {
            return MapControl.getInstance().getLayerControl().isEdit(id);
        }

        /**
         * Turning edit on also makes the layer visible and selected; turning it off changes
         * nothing else.
         */
        public void setEdit(boolean isEdit) {
            MapControl.getInstance().getLayerControl().setEdit(id, isEdit);
            if (isEdit) {
                setVisible(true);
                setSelect(true);
            }
        }

        public boolean isTag() {
            return MapControl.getInstance().getLayerControl().isShowLabel(id);
        }

        /**
         * Showing labels implies visible; hiding labels changes nothing else.
         */
        public void setTag(boolean isTag) {
            MapControl.getInstance().getLayerControl().setShowLabel(id, isTag);
            if (isTag) {
                setVisible(true);
            }
        }
    }

    List<LayerItem> layerItemList = new ArrayList<>();

    /**
     * Rebuilds the layer rows from every feature layer, syncing each lock flag from the layer
     * config into the layer control. Each row is inserted at index 0, so the list shows the config
     * order reversed: config A, B, C is shown as C, B, A.
     */
    public void updateLayers() {
        layerItemList.clear();

        List<FeatureLayerInfo> featureLayerList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        for (FeatureLayerInfo info : featureLayerList) {
            FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager()
                    .getDatabase(info.id).getFeatureLayerConfig();
            MapControl.getInstance().getLayerControl().sychLock(info.id, featureLayerConfig.isLock());

            FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
            render.fromJson(featureLayerConfig.renderer);

            layerItemList.add(0, new LayerItem(info.id, info.name, featureLayerConfig.geo_type,
                    featureLayerConfig.has_child_field == 1, render));
        }

        // The null check allows calls made before initView has created the adapter.
        if (layerAdapter != null) {
            layerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //绘制
            case R.id.lin_btn_1:
                // The draw button toggles touch drawing on the sketch editor; the tag holds the
                // state before the click and is flipped afterwards.
                UseRecordUtils.getInstance().editDraw();
                boolean isDrawState = (Boolean) linBtn1.getTag();
                if (isDrawState) {
                    img1.setImageResource(R.mipmap.icon_draw_black);
                    tv1.setTextColor(Color.parseColor("#333333"));
                } else {
                    img1.setImageResource(R.mipmap.icon_draw_blue);
                    tv1.setTextColor(Color.parseColor("#367AFF"));
                }
                linBtn1.setTag(Boolean.valueOf(!isDrawState));
                if (!isDrawState) {
                    MapControl.getInstance().setSketchEditorTouch(true);
                } else {
                    MapControl.getInstance().setSketchEditorTouch(false);
                }
                break;
            //捕捉
            case R.id.lin_btn_2:
                // Toggles vertex snapping in the same tag-flip way as the draw button.
                boolean isCatchState = (Boolean) linBtn2.getTag();
                if (isCatchState) {
                    img2.setImageResource(R.mipmap.icon_catch_black);
                    tv2.setTextColor(Color.parseColor("#333333"));
                } else {
                    img2.setImageResource(R.mipmap.icon_catch_blue);
                    tv2.setTextColor(Color.parseColor("#367AFF"));
                }
                linBtn2.setTag(Boolean.valueOf(!isCatchState));
                if (!isCatchState) {
                    MapControl.getInstance().setSketchEditorCatchVertex(true);
                } else {
                    MapControl.getInstance().setSketchEditorCatchVertex(false);
                }
                break;
            //准星
            case R.id.lin_btn_3:
                UseRecordUtils.getInstance().editAim();
                MapControl.getInstance().addCrossPoint();
                break;
            //翻转
            case R.id.lin_btn_4:
                MapControl.getInstance().upsideDown();
                break;
            //单点GPS
            case R.id.lin_btn_5:
                UseRecordUtils.getInstance().editSinglePoint();
                // GPS.check must pass before a point is taken; addGPSPoint returning false means
                // no position was available.
                if (GPS.check()) {
                    if (!MapControl.getInstance().addGPSPoint()) {
                        Toast.makeText(activity, "无法获得GPS信息" , Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //轨迹GPS
            case R.id.lin_btn_6:
                UseRecordUtils.getInstance().editMultiPoint();
                // gpsRecord is cleared first so no location callback adds points while the state
                // changes. When starting and GPS.check fails, the method returns before the tag
                // flips, so the button stays off.
                boolean isGPSRecordState = (Boolean) linBtn6.getTag();
                gpsRecord = false;

                if (!isGPSRecordState) {
                    if (!GPS.check()) return;
                    gpsRecord = true;
                }

                if (isGPSRecordState) {
                    img6.setImageResource(R.mipmap.icon_gpss_black);
                    tv6.setTextColor(Color.parseColor("#333333"));
                    StepGPS.getInstance().stop();
                } else {
                    img6.setImageResource(R.mipmap.icon_gpss_blue);
                    tv6.setTextColor(Color.parseColor("#367AFF"));
                    // Starts step recording with this panel as listener; the minimum time and
                    // distance come from the system settings.
                    StepGPS.getInstance().start(this, SystemManager.getStepRecordMinTime(),
                            SystemManager.getStepRecordMinDistance());
                }
                linBtn6.setTag(Boolean.valueOf(!isGPSRecordState));
                break;
            //坐标采集
            case R.id.lin_btn_7:
                // Guards an empty chooser before passing the chosen layer's id and geometry type
                // to the listener.
                if(mainElementCollectionListener != null && chooseIndex < dataList.size()){
                    mainElementCollectionListener.onPointImportChoose(dataList.get(chooseIndex).id, dataList.get(chooseIndex).type);
                }
                break;
        }
    }

    //检查图形是否合法（节点数是否足够）
    private boolean checkGeometry() {
        // Valid means the map sketch has enough vertices for its geometry type; clickComplete
        // saves nothing otherwise.
        return MapControl.getInstance().isSketchValid();
    }


    /***
     * 获取绘制的图形
     */
    Geometry getGeometry() {
        // Returns the sketch currently on the map; clickComplete calls it only after checkGeometry
        // has passed.
        return MapControl.getInstance().getGeometry();
    }

    /**
     * Clears the current sketch, but only while the draw button's tag is on.
     */
    public void work() {

        boolean isDrawStatus = (Boolean) linBtn1.getTag();

        if (isDrawStatus) {
            MapControl.getInstance().resetEdit();
        }
    }

    /**
     * Reads the sketch editor's state from the map, not the draw button's tag.
     */
    public boolean isDrawStatus(){
        boolean isDrawStatus = MapControl.getInstance().isSketchEditing();
        return isDrawStatus;
    }

    /**
     * Restores the default tool state: touch drawing on, snapping off, GPS tracking off and
     * stopped, with the sketch cleared.
     */
    public void resetStatus() {
        MapControl.getInstance().resetEdit();
        MapControl.getInstance().resetEdit();
        MapControl.getInstance().setSketchEditorTouch(true);

        img1.setImageResource(R.mipmap.icon_draw_blue);
        tv1.setTextColor(Color.parseColor("#367AFF"));
        linBtn1.setTag(Boolean.valueOf(true));

        img2.setImageResource(R.mipmap.icon_catch_black);
        tv2.setTextColor(Color.parseColor("#333333"));
        linBtn2.setTag(false);

        img6.setImageResource(R.mipmap.icon_gpss_black);
        tv6.setTextColor(Color.parseColor("#333333"));
        gpsRecord = false;

        linBtn6.setTag(false);

        StepGPS.getInstance().stop();
    }


    /**
     * Shows only the tools that suit the geometry type: types 1 and 4 hide snapping, reverse and
     * GPS track, type 2 shows them, and type 3 also shows the cut or fill switch. Any other value
     * leaves visibility unchanged.
     */
    public void switchEditType(int type){
        resetStatus();

        if(type == 1 || type == 4){
            tv1.setText("画点");

            linBtn2.setVisibility(View.GONE);
            linBtn4.setVisibility(View.GONE);
            linBtn6.setVisibility(View.GONE);
            switchView.setVisibility(View.GONE);
        }else if(type == 2){
            tv1.setText("画线");

            linBtn2.setVisibility(View.VISIBLE);
            linBtn4.setVisibility(View.VISIBLE);
            linBtn6.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.GONE);
        }else if(type == 3){
            tv1.setText("画面");

            linBtn2.setVisibility(View.VISIBLE);
            linBtn4.setVisibility(View.VISIBLE);
            linBtn6.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expanded, collapsed and scroll bar heights are fixed dp values converted to pixels: 412, 162
     * and 86 dp.
     */
    @Override
    protected int getExpandSize() {
        return MyApplication.dip2px(activity, 412);
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity, 162);
    }

    /**
     * Closing ends the edit session and sets editLayerId back to -1, so binding the chooser again
     * starts a fresh session.
     */
    @Override
    protected void close() {
        resetStatus();
        MapControl.getInstance().stopEdit();
        editLayerId = -1;

        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
    }

    @Override
    protected boolean canExpand() {
        return true;
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 86);
    }


    /**
     * Binds the layer chooser; the chosen item is drawn highlighted, the others greyed.
     */
    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.name);
            // Each bind checks whether the chosen layer differs from the layer being edited; on a
            // change it resets the tools for the new geometry type and restarts the edit session.
            // After a click, notifyDataSetChanged runs this path.
            if (dataList.get(chooseIndex).id != editLayerId) {
                editLayerId = dataList.get(chooseIndex).id;
                switchEditType(dataList.get(chooseIndex).type);

                MapControl.getInstance().stopEdit();
                MapControl.getInstance().startEdit(dataList.get(chooseIndex).type);
            }

            if (chooseIndex == helper.getAdapterPosition()) {
                tvName.setLayoutParams(tvName.getLayoutParams());
                tvName.setBackgroundResource(R.drawable.shape_buffer_surface_btn_bg_en);
                tvName.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                tvName.setLayoutParams(tvName.getLayoutParams());
                tvName.setBackgroundResource(R.drawable.shape_buffer_surface_btn_bg_nor);
                tvName.setTextColor(Color.parseColor("#999999"));
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching to another layer is refused while a valid sketch is being drawn,
                    // so unsaved work isn't dropped. Tapping the current item always passes.
                    if (helper.getAdapterPosition() != chooseIndex) {
                        if (isDrawStatus() && MapControl.getInstance().isSketchValid()) {
                            Toast.makeText(activity, "当前有未完成编辑，请完成后再切换", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    chooseIndex = helper.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Binds the draggable layer list; each row's buttons change the layer through its LayerItem
     * and then rebind, because one change can alter several icons.
     */
    class LayerAdapter extends BaseItemDraggableAdapter<LayerItem, BaseViewHolder> {

        public LayerAdapter(int layoutResId, @Nullable List<LayerItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LayerItem item) {
            FrameLayout relLayer = helper.getView(R.id.rel_layer);
            FrameLayout relSelect = helper.getView(R.id.rel_select);
            FrameLayout relEdit = helper.getView(R.id.rel_edit);
            FrameLayout relTag = helper.getView(R.id.rel_tag);
            FrameLayout renderLayout = helper.getView(R.id.render_layout);

            ImageView imgLayer = helper.getView(R.id.img_layer);
            ImageView imgSelect = helper.getView(R.id.img_select);
            ImageView imgEdit = helper.getView(R.id.img_edit);
            ImageView imgTag = helper.getView(R.id.img_tag);

            TextView layerNameView = helper.getView(R.id.layerName);
            layerNameView.setSelected(true);

            FrameLayout relZoom = helper.getView(R.id.rel_zoom);
            FrameLayout relExport = helper.getView(R.id.rel_export);
            FrameLayout relKey = helper.getView(R.id.rel_key);
            FrameLayout relSetting = helper.getView(R.id.rel_setting);
            FrameLayout relDelete = helper.getView(R.id.rel_delete);

            LayerTypeView layerTypeView = helper.getView(R.id.layer_view);
            layerTypeView.setLayerType(item.layerType);
            layerTypeView.setRender(item.render);

            // Each icon is blue when its state is on and black when off, read live from the layer
            // control.
            imgLayer.setImageResource(!item.isVisible() ? R.mipmap.icon_layer_visible_black : R.mipmap.icon_layer_visible_blue);
            imgSelect.setImageResource(!item.isSelect() ? R.mipmap.icon_layer_select_black : R.mipmap.icon_layer_select_blue);
            imgEdit.setImageResource(!item.isEdit() ? R.mipmap.icon_layer_edit_black : R.mipmap.icon_layer_edit_blue);
            imgTag.setImageResource(!item.isTag() ? R.mipmap.icon_layer_tag_black : R.mipmap.icon_layer_tag_blue);
            layerNameView.setText(item.name);


            FrameLayout maskView = helper.getView(R.id.mask);
            FrameLayout lockView = helper.getView(R.id.lock);
            // A locked layer gets a visible mask over the row; the lock view opens the password
            // dialog.
            if (item.isLock()) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }


            lockView.setOnClickListener(v->{
                LockPasswordDialog lockPasswordDialog = new LockPasswordDialog(mContext, new LockPasswordDialog.LockPasswordDialogListener() {
                    @Override
                    public void onSure(String password) {
                        String dbPassword = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getLockPassword();
                        // The typed password is MD5-hashed and compared with the value stored for
                        // the layer; only an exact match unlocks it.
                        String md5 = MD5Util.md5Encode(password);
                        if(md5.equals(dbPassword)){
                            item.setLock(false);
                            notifyDataSetChanged();
                        }else{
                            ToastUtil.getInstance()._short(mContext,"密码错误");
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
                lockPasswordDialog.show();
            });

            relDelete.setOnClickListener(v->{
                DialogUtils dui = DialogUtils.getInstance();
                dui.createTwoBtnDialog(activity, "提示", "是否删除？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        // The map layer is removed and the list rebuilt only if the database
                        // delete succeeded; the dialog is dismissed either way.
                        boolean success = ProjectManager.getCurrentProject().getConfigDatabase().deleteFeatureLayer(item.id);
                        if (success) {
                            MapControl.getInstance().getLayerControl().removeFeatureLayer(item.id);
                            updateLayers();
                        }

                        dui.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            });
            relZoom.setOnClickListener(v -> {
                // fullValidExtent returns zero or less when the layer has no data to zoom to.
                long maxScale = MapControl.getInstance().getLayerControl().fullValidExtent(item.id);
                if (maxScale <= 0) {
                    Toast.makeText(activity, "图层没有数据", Toast.LENGTH_SHORT).show();
                }
            });
            relExport.setOnClickListener(v -> {
                UseRecordUtils.getInstance().layerExport();
                new LayerExportDialog(activity).show(item.name,item.id);
            });
            relLayer.setOnClickListener(v -> {
                item.setVisible(!item.isVisible());
                notifyDataSetChanged();
            });
            relSelect.setOnClickListener(v -> {
                item.setSelect(!item.isSelect());
                notifyDataSetChanged();
            });

            // Turning editing on needs confirmation in a dialog; turning it off takes effect at
            // once.
            relEdit.setOnClickListener(v -> {
                if (!item.isEdit()) {
                    DialogUtils dia = DialogUtils.getInstance();
                    dia.createTwoBtnDialog(activity, "您确定要打开图层的编辑功能吗？", null, "确定", "取消",
                            new DialogUtils.OnTwoBtnClickListener() {
                                @Override
                                public void onSure() {
                                    dia.dismiss();
                                    item.setEdit(true);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                } else {
                    item.setEdit(false);
                    notifyDataSetChanged();
                }
            });

            // Turning labels off is immediate; turning them on requires the layer config's label
            // field to be valid.
            relTag.setOnClickListener(v -> {
                if (item.isTag()) {
                    item.setTag(!item.isTag());
                    notifyDataSetChanged();
                } else {
                    FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager()
                            .getDatabase(item.id).getFeatureLayerConfig();
                    FeatureLayerConfig.LabelField labelField = new FeatureLayerConfig.LabelField();
                    labelField.fromJson(featureLayerConfig.label_name);
                    if (labelField.isValid()) {
                        item.setTag(!item.isTag());
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "还未设置字段标注", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // A long press opens the field settings with the layer id and its label JSON.
            // Returning true consumes the press so the click handler doesn't also run.
            relTag.setOnLongClickListener(v -> {
                int mainFieldCount = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getMainFieldInfoList().size();
                if(mainFieldCount <= 0 ){
                    Toast.makeText(mContext, "该图层没有可用字段", Toast.LENGTH_SHORT).show();
                    return true;
                }

                Intent intent = new Intent(mContext, FieldSettingActivity.class);
                String labelName = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id)
                        .getLabelJson();

                intent.putExtra("LayerId", item.id);
                intent.putExtra("LabelName", labelName);
                activity.startActivity(intent);
                return true;
            });
            // The render dialog is created once and reused. Its dismiss listener is set again on
            // every click so it updates the row that was tapped, and only when the dialog reports
            // OK.
            renderLayout.setOnClickListener(v -> {
                if (showRenderSettingsDialog == null) {
                    showRenderSettingsDialog = new ShowRenderSettingsDialog(activity);
                }
                showRenderSettingsDialog.setOnDismissListener(dialog -> {
                    if (showRenderSettingsDialog.isOk()) {
                        FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
                        render.fromJson(showRenderSettingsDialog.getRendererJson());
                        item.render = render;
                        notifyDataSetChanged();
                    }
                });

                String renderer = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id)
                        .getRenderJson();

                showRenderSettingsDialog.show(item.id, item.layerType, renderer);
            });

            // Key editing and layer settings open for a result; EDIT_FIELD and SETTING_LAYER
            // identify which request a result belongs to.
            relKey.setOnClickListener(v -> {
                Intent intent = new Intent(activity, EditKeyActivity.class);
                intent.putExtra("LayerId", item.id);
                activity.startActivityForResult(intent, EDIT_FIELD);
            });
            relSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LayerSettingActivity.class);
                    intent.putExtra("LayerId", item.id);
                    activity.startActivityForResult(intent, SETTING_LAYER);
                }
            });
        }
    }

    private static final int EDIT_FIELD = 2002;
    private static final int SETTING_LAYER = 2003;


    /**
     * True only while GPS track recording is on; set in onClick and cleared by resetStatus.
     */
    boolean gpsRecord = false;
    @Override
    public void onLocationChanged(Location location) {
        if(gpsRecord){
            MapControl.getInstance().addGPSPoint(location);
        }
    }

}
