/*
 * Bottom-sheet panel for one selected map feature. It shows the feature's layer name, measured
 * length or area, photo count and title, and lists the project's feature layers with per-layer
 * toggles. It also runs geometry tools on the feature. updateData stores the layer id and feature
 * that the tools and actions read afterwards, and shows only the tool buttons that suit the
 * layer's geometry type. A tool button records a BtnTypeEnum and starts a sketch editor or the
 * drag listener; clickComplete then reads that enum and writes the result to the backup database
 * synchronously and to the feature table asynchronously. The map's touch listener, saved at
 * construction, is put back when a tool ends.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.text.MD5Util;
import cc.shinichi.library.tool.ui.ToastUtil;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.ImmutablePointCollection;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SketchEditConfiguration;
import com.esri.arcgisruntime.mapping.view.SketchEditor;
import com.esri.arcgisruntime.mapping.view.SketchStyle;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.FeatureMeasure;
import com.telbetro.Map.LayerControl;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureData;
import com.telbetro.Struct.FeatureInfo;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.childField.FieldChooseBean;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.Struct.message.MessageFeatureInfo;
import com.telbetro.Struct.message.MessageFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.FieldSettingActivity;
import com.telbetro.UserInterface.activity.LayerSettingActivity;
import com.telbetro.UserInterface.activity.MultiMediaActivity;
import com.telbetro.UserInterface.activity.field.EditKeyActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.FeatureExportDialog;
import com.telbetro.UserInterface.dialog.LayerCutDialog;
import com.telbetro.UserInterface.dialog.LayerExportDialog;
import com.telbetro.UserInterface.dialog.LockPasswordDialog;
import com.telbetro.UserInterface.dialog.ShowRenderSettingsDialog;
import com.telbetro.UserInterface.dialog.ToolsGraphCopyStep2Dialog;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.UserInterface.utils.FileUtil;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;
import com.telbetro.authority.user.User;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends the bottom sheet with fixed heights and handles the six tool-button clicks itself
 * through onClick. Each instance owns a SketchEditor and a GraphicsOverlay on the shared map view,
 * next to the map control's own sketch editor. Tool paths stop both editors before starting one,
 * so only one is drawing at a time.
 */
public class MainFactorAttributeDialogView extends MyBottomSheetView implements View.OnClickListener {

    public final static int ATTRIB_CUSTOM = 1010;
    /**
     * Request code passed when a layer row's key button opens EditKeyActivity.
     */
    private static final int EDIT_FIELD = 2002;
    /**
     * 设置图层
     */
    private static final int SETTING_LAYER = 2003;

    /**
     * Host callback. It may be null; the call sites check it before use, and onClick refuses every
     * tool while it is null.
     */
    MainFactorAttributeDialogListener mainFactorAttributeDialogListener;

    ItemListPopupWindow itemListPopupWindow;

    @BindView(R.id.lin_attr)
    LinearLayout linBtnAttr;
    @BindView(R.id.tv_layerinfo)
    TextView layerInfoView;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.lin_btn_1)
    LinearLayout linBtn1;
    @BindView(R.id.lin_btn_3)
    LinearLayout xiuBianBtn;
    @BindView(R.id.lin_btn_4)
    LinearLayout linBtn4;
    @BindView(R.id.lin_btn_5)
    LinearLayout caiJianBtn;
    @BindView(R.id.lin_btn_6)
    LinearLayout linBtn6;
    @BindView(R.id.lin_btn_7)
    LinearLayout linBtn7;
    @BindView(R.id.lin_copy)
    LinearLayout linCopy;
    @BindView(R.id.img_1)
    ImageView img1;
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

    @BindView(R.id.tv_1)
    TextView tv1;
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
    @BindView(R.id.sk_title)
    TextView skTitle;

    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;

    @BindView(R.id.lin_export)
    LinearLayout linExport;

    /**
     * Icons of the six tool buttons other than the attribute button. Index i here lines up with
     * the same index in tvs, res and resed, which changeSelected relies on. Index 0 belongs to
     * lin_btn_1, 1 to lin_btn_3, 2 to lin_btn_4 and 5 to lin_btn_7, as onClick passes them.
     */
    List<ImageView> imgs = new ArrayList<>();
    /**
     * Icons for the unselected state, kept in the same index order as imgs.
     */
    List<Integer> res = new ArrayList<>();
    /**
     * Icons for the highlighted state, kept in the same index order as imgs.
     */
    List<Integer> resed = new ArrayList<>();

    /**
     * Labels of the six tool buttons, recoloured together with imgs by changeSelected.
     */
    List<TextView> tvs = new ArrayList<>();
    /**
     * All seven tool containers, including the attribute button. setFunBtnTypeView shows or hides
     * them by the BtnTypeEnum tag set in initUI, so a container without a tag would be hidden for
     * points, lines and multipoints.
     */
    List<LinearLayout> btns = new ArrayList<>();

    public enum BtnTypeEnum {
        NONE,//初始状态
        ShuXing,//属性
        BianJi,//编辑
        GongBian,//共边
        XiuBian,//修边
        FenGe,//分割
        CaiJian,//裁剪
        DaSan,//打散
        PingYi,//平移
        HeBing//合并
    }

    /**
     * Current tool. It is set by the BianJi, XiuBian, FenGe and PingYi buttons, and read by
     * clickComplete to pick what to save. A save, a restore or a clear resets it to NONE.
     */
    BtnTypeEnum btnTypeEnum = BtnTypeEnum.NONE;

    /**
     * Editor for direct vertex editing of the feature. updateData installs it on the map view; the
     * XiuBian and FenGe tools draw with the map control's separate editor instead.
     */
    SketchEditor sketchEditor;

    /**
     * Default style read right after the editor is created, and reapplied each time the BianJi
     * tool starts.
     */
    SketchStyle sketchStyle;

    /**
     * 与图层几何类型一致：1点，2线，3面，4多点
     */
    int funBtnType;

    /**
     * 复制&粘贴
     */
    ToolsGraphCopyStep2Dialog toolsGraphCopyStep2Dialog;
    /**
     * Features queued for copying, keyed as layer id, a dash and feature id. For example, layer 3
     * and feature 15 give "3-15". clickCopy clears it and adds only the current feature.
     */
    Map<String, FeatureInfo> featureMap = new HashMap<>();
    /**
     * Geometry type of the feature being copied; clickCopy passes it to the step-2 dialog's type
     * test and show call.
     */
    GeometryType geometryType = GeometryType.UNKNOWN;

    /**
     * Stores the snapshot that clickReturn restores from. clickReturn reads returnFeature's
     * geometry directly, so this must be called before the restore button is used.
     */
    public void setReturnData(long layerId, Feature feature) {
        this.returnLayerId = layerId;
        this.returnFeature = feature;
    }

    /**
     * Builds the whole UI at once. The current project and the map control's map view must already
     * exist, because initUI reads layers from the project and adds an overlay to the map.
     */
    public MainFactorAttributeDialogView(BaseActivity activity, MainFactorAttributeDialogListener mainFactorAttributeDialogListener) {
        super(activity);
        this.mainFactorAttributeDialogListener = mainFactorAttributeDialogListener;
        initUI();
    }

    private long returnLayerId;
    private Feature returnFeature;

    /**
     * Heights in dp: 412 expanded and 162 collapsed. scrollBarHeight also uses 162.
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
     * Ends any edit in progress: it stops both sketch editors, cancels the map's identify
     * selection, removes the drag preview and puts back the saved touch listener. Only then does
     * it tell the host that the panel closed.
     */
    @Override
    protected void close() {
        sketchEditor.stop();
        MapControl.getInstance().getMySketchEditor().stop();
        MapControl.getInstance().cancelIdentify();

        graphicsOverlay.getGraphics().clear();
        MapControl.getInstance().getMapView().setOnTouchListener(listener1);

        if (mainFactorAttributeDialogListener != null)
            mainFactorAttributeDialogListener.onShowMainAttributeDisMiss();
    }

    @Override
    protected boolean canExpand() {
        return true;
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 162);
    }

    /**
     * The panel delegates navigation, showing the attribute form, dismissal and change
     * notification through these calls and performs none of them itself.
     */
    public static interface MainFactorAttributeDialogListener {

        /**
         * FileProvider 文件分享
         *
         * @param filePath
         */
        void shareFeature(String filePath);

        /**
         * 要素发生变化
         *
         * @param feature
         */
        void onFeatureChange(Feature feature);

        /**
         * 要素属性关闭
         */
        void onShowMainAttributeDisMiss();

        /**
         * 要素属性编辑
         *
         * @param layerId
         * @param feature
         */
        void onShowMainAttributeEditDialogView(long layerId, Feature feature);

        /**
         * 导航
         */
        void onNaviClickListener();
    }

    /**
     * Created on the first render click and reused for later rows; its dismiss listener is
     * replaced on each click.
     */
    ShowRenderSettingsDialog showRenderSettingsDialog;

    /**
     * Red symbols for the drag preview: the 12-unit circle marker is used for points and
     * multipoints, the red line for polylines, and the translucent fill with a blue outline for
     * polygons.
     */
    SimpleMarkerSymbol simpleMarkerSymbol;
    SimpleLineSymbol simpleLineSymbol;
    SimpleFillSymbol simpleFillSymbol;
    /**
     * Holds only the drag preview made by moveFeatures. It is cleared whenever a tool starts or
     * ends.
     */
    private GraphicsOverlay graphicsOverlay;

    /**
     * Inflates the pad or phone layout, binds views, wires the buttons and the layer list, creates
     * the preview symbols and overlay, and captures the map's current touch listener. listener1 is
     * read only here, so whatever listener the map had when the panel was built is what later
     * restores put back.
     */
    private void initUI() {
        View viewContext = LayoutInflater.from(activity).inflate(MyApplication.isPad ? R.layout.view_main_factor_attribute_dialog : R.layout.view_main_factor_attribute_dialog_m, this);
        // Binding also wires the @OnClick methods further down: copy, complete, return, clear,
        // undo, redo, navigation, delete, share and media.
        ButterKnife.bind(viewContext);

        sketchEditor = new SketchEditor();
        // The style is read before any tool changes the editor, so BianJi can reapply the original
        // look each time it starts.
        sketchStyle = sketchEditor.getSketchStyle();

        itemListPopupWindow = new ItemListPopupWindow(activity, new ItemListPopupWindow.OnItemListPopupWindowListener() {

            @Override
            public void onItemClick(int position, String value) {

            }
        });

        // Reads layerId and feature when clicked, so it exports whatever updateData last set,
        // looking up the layer name in that layer's database config.
        linExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeatureExportDialog featureExportDialog = new FeatureExportDialog(activity);
                FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
                long featureId = MapControl.getInstance().getFeatureId(feature);
                featureExportDialog.show(featureLayerConfig.name, layerId, featureId, feature);
            }
        });

        /**
         * 属性填写
         */
        linBtnAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the use of this action before the checks, so the record counts refused
                // attempts too.
                UseRecordUtils.getInstance().singleChooseField();

                // Attribute editing needs an editable layer with at least one configured main
                // field. Otherwise a toast explains why and the host is not called.
                if (!MapControl.getInstance().getLayerControl().isEdit(layerId)) {
                    Toast.makeText(activity, "图层关闭了编辑功能", Toast.LENGTH_SHORT).show();
                    return;
                }

                ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
                long count = st1Database.getMainFieldInfoListCount();
                if (count <= 0) {
                    Toast.makeText(activity, "该图层没有配置字段", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mainFactorAttributeDialogListener != null)
                    mainFactorAttributeDialogListener.onShowMainAttributeEditDialogView(layerId, feature);
            }
        });

        toolsGraphCopyStep2Dialog = new ToolsGraphCopyStep2Dialog(activity);

        linBtn1.setOnClickListener(this);
        xiuBianBtn.setOnClickListener(this);
        linBtn4.setOnClickListener(this);
        caiJianBtn.setOnClickListener(this);
        linBtn6.setOnClickListener(this);
        linBtn7.setOnClickListener(this);


        // Tags tie each container to its tool. onClick casts them back to BtnTypeEnum, and
        // setFunBtnTypeView compares them by identity.
        linBtnAttr.setTag(BtnTypeEnum.ShuXing);
        linBtn1.setTag(BtnTypeEnum.BianJi);
        xiuBianBtn.setTag(BtnTypeEnum.XiuBian);
        linBtn4.setTag(BtnTypeEnum.FenGe);
        caiJianBtn.setTag(BtnTypeEnum.CaiJian);
        linBtn6.setTag(BtnTypeEnum.DaSan);
        linBtn7.setTag(BtnTypeEnum.PingYi);

        btns.add(linBtnAttr);
        btns.add(linBtn1);
        btns.add(xiuBianBtn);
        btns.add(linBtn4);
        btns.add(caiJianBtn);
        btns.add(linBtn6);
        btns.add(linBtn7);

        imgs.add(img1);
        imgs.add(img3);
        imgs.add(img4);
        imgs.add(img5);
        imgs.add(img6);
        imgs.add(img7);

        tvs.add(tv1);
        tvs.add(tv3);
        tvs.add(tv4);
        tvs.add(tv5);
        tvs.add(tv6);
        tvs.add(tv7);

        // The resource lists must keep the same length and order as imgs and tvs; changeSelected
        // reads all four with the same index.
        res.add(R.mipmap.icon_factor_edit_black);
        res.add(R.mipmap.icon_factor_repair_edge_black);
        res.add(R.mipmap.icon_factor_cut_off_black);
        res.add(R.mipmap.icon_factor_clip_black);
        res.add(R.mipmap.icon_factor_scatter_black);
        res.add(R.mipmap.icon_factor_move_black);

        resed.add(R.mipmap.icon_factor_edit_blue);
        resed.add(R.mipmap.icon_factor_repair_edge_blue);
        resed.add(R.mipmap.icon_factor_cut_off_blue);
        resed.add(R.mipmap.icon_factor_clip_blue);
        resed.add(R.mipmap.icon_factor_scatter_blue);
        resed.add(R.mipmap.icon_factor_move_blue);

        // layerItemList is the adapter's own backing list, so updateLayers refills it in place and
        // then only needs notifyDataSetChanged.
        listView.setLayoutManager(new LinearLayoutManager(activity));

        layerAdapter = new LayerAdapter(MyApplication.isPad ? R.layout.item_layer_manager_type_1 : R.layout.item_layer_manager_type_1_m, layerItemList);
        listView.setAdapter(layerAdapter);
        // The library's drag callback plus an ItemTouchHelper let rows be reordered by dragging.
        // The second enableDragItem call restricts dragging to the name view.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(layerAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(listView);
        layerAdapter.enableDragItem(itemTouchHelper);// 开启拖动

        layerAdapter.enableDragItem(itemTouchHelper, R.id.layerName, true);//这个方法是控制只有在拖拽layerName时才能触发拖拽事件
        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // When a drop ends, the adapter has already moved the item in layerItemList, so
                // each row's layer id is paired with its row index and saved. The map's layer
                // order is then adjusted. For example, rows C, B, A save (C,0), (B,1), (A,2).
                List<Pair<Long, Integer>> list = new ArrayList<>();
                int count = layerItemList.size();
                for (int i = 0; i < count; i++) {
                    list.add(new Pair<>(layerItemList.get(i).id, i));
                }
                ProjectManager.getCurrentProject().getConfigDatabase().updateFeatureLayerOrder(list);
                MapControl.getInstance().getLayerControl().adjustFeatureLayerOrder();
            }
        };
        layerAdapter.setOnItemDragListener(onItemDragListener);

        // Fills the list once during construction; deleting a layer calls updateLayers again.
        updateLayers();

        simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFFFF0000, 12);

        simpleLineSymbol = new SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID,
                Color.parseColor("#FF0000"),
                2);
        SimpleLineSymbol newSimpleLineSymbol = new SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID,
                Color.parseColor("#1E90FF"),
                2);
        simpleFillSymbol = new SimpleFillSymbol(
                SimpleFillSymbol.Style.SOLID,
                Color.parseColor("#3F6495ED"),
                newSimpleLineSymbol
        );

        // The overlay is added to the shared map view here once. close only clears its graphics,
        // so it stays attached.
        graphicsOverlay = new GraphicsOverlay();
        MapControl.getInstance().getMapView().getGraphicsOverlays().add(graphicsOverlay);

        // The map's listener at construction, reinstalled whenever a tool ends. listener2 replaces
        // it only while PingYi drags the preview.
        listener1 = MapControl.getInstance().getMapView().getOnTouchListener();
        listener2 = new MapViewTouchListener(getContext(), MapControl.getInstance().getMapView());
    }

    LayerAdapter layerAdapter;
    List<LayerItem> layerItemList = new ArrayList<>();

    /**
     * Rebuilds the rows from the project config. For each layer it reads that layer's database
     * config, pushes the stored lock flag into the layer control, parses the renderer JSON and
     * inserts the row at index 0. The list therefore shows the config order reversed: config A, B,
     * C appears as C, B, A.
     */
    public void updateLayers() {
        layerItemList.clear();

        List<FeatureLayerInfo> list = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();

        for (FeatureLayerInfo layerInfo : list) {
            FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerInfo.id).getFeatureLayerConfig();

            MapControl.getInstance().getLayerControl().sychLock(layerInfo.id, featureLayerConfig.isLock());

            FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
            render.fromJson(featureLayerConfig.renderer);
            LayerItem layerItem = new LayerItem(
                    layerInfo.id,
                    layerInfo.name,
                    featureLayerConfig.geo_type,
                    featureLayerConfig.has_child_field == 1,
                    render
            );
            layerItemList.add(0, layerItem);
        }
        if (layerAdapter != null) {
            layerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Row model. Visibility, selection, editing, label and lock state live in the layer control
     * and are read through by id, so a rebind shows the map's current state instead of a cached
     * copy.
     */
    class LayerItem {
        Disposable disposable;
        //id对应的数据库
        public long id;
        //图层名称
        public String name;

        //几何类型，1-点，2-线，3-面
        int layerType;
        //true表明有子字段
        boolean hasChildField;

        /**
         * Parsed renderer that drives the row's type icon. It is replaced in memory when the
         * render dialog is confirmed.
         */
        FeatureLayerConfig.Render render;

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
         * Hiding a layer also turns off its selection, editing and labels, so a hidden layer
         * cannot stay editable. Showing a layer changes nothing else.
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
         * Selecting forces the layer visible; deselecting leaves visibility alone.
         */
        public void setSelect(boolean isSelect) {
            MapControl.getInstance().getLayerControl().setSelect(id, isSelect);
            if (isSelect)
                setVisible(true);
        }

        public boolean isEdit() {
            return MapControl.getInstance().getLayerControl().isEdit(id);
        }

        /**
         * Enabling editing also makes the layer visible and selectable. The cascade does not loop,
         * because setVisible(true) and setSelect(true) only cascade toward visibility.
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
         * Showing labels forces the layer visible; hiding labels changes nothing else.
         */
        public void setTag(boolean isTag) {
            MapControl.getInstance().getLayerControl().setShowLabel(id, isTag);
            if (isTag)
                setVisible(true);
        }
    }

    class LayerAdapter extends BaseItemDraggableAdapter<LayerItem, BaseViewHolder> {

        public LayerAdapter(int layoutResId, @Nullable List<LayerItem> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one LayerItem and attaches every row action anew, so each listener captures the
         * item the row currently shows rather than one from an earlier binding.
         */
        @Override
        protected void convert(BaseViewHolder helper, LayerItem item) {
            FrameLayout relLayer = (FrameLayout) helper.getView(R.id.rel_layer);
            FrameLayout relSelect = (FrameLayout) helper.getView(R.id.rel_select);
            FrameLayout relEdit = (FrameLayout) helper.getView(R.id.rel_edit);
            FrameLayout relTag = (FrameLayout) helper.getView(R.id.rel_tag);
            FrameLayout renderLayout = (FrameLayout) helper.getView(R.id.render_layout);
            ImageView imgLayer = (ImageView) helper.getView(R.id.img_layer);
            ImageView imgSelect = (ImageView) helper.getView(R.id.img_select);
            ImageView imgEdit = (ImageView) helper.getView(R.id.img_edit);
            ImageView imgTag = (ImageView) helper.getView(R.id.img_tag);
            TextView layerName = (TextView) helper.getView(R.id.layerName);
            layerName.setSelected(true);
            FrameLayout relZoom = (FrameLayout) helper.getView(R.id.rel_zoom);
            FrameLayout relShare = (FrameLayout) helper.getView(R.id.rel_share);
            FrameLayout relExport = (FrameLayout) helper.getView(R.id.rel_export);
            FrameLayout relKey = (FrameLayout) helper.getView(R.id.rel_key);
            FrameLayout relSetting = (FrameLayout) helper.getView(R.id.rel_setting);
            FrameLayout relDelete = (FrameLayout) helper.getView(R.id.rel_delete);
            LayerTypeView layerTypeView = (LayerTypeView) helper.getView(R.id.layer_view);
            layerTypeView.setLayerType(item.layerType);
            layerTypeView.setRender(item.render);

            // Each toggle icon is blue when the layer control reports the state on, and black
            // otherwise.
            imgLayer.setImageResource(item.isVisible() ? R.mipmap.icon_layer_visible_blue : R.mipmap.icon_layer_visible_black);
            imgSelect.setImageResource(item.isSelect() ? R.mipmap.icon_layer_select_blue : R.mipmap.icon_layer_select_black);
            imgEdit.setImageResource(item.isEdit() ? R.mipmap.icon_layer_edit_blue : R.mipmap.icon_layer_edit_black);
            imgTag.setImageResource(item.isTag() ? R.mipmap.icon_layer_tag_blue : R.mipmap.icon_layer_tag_black);
            layerName.setText(item.name);

            FrameLayout mask = (FrameLayout) helper.getView(R.id.mask);
            FrameLayout lock = (FrameLayout) helper.getView(R.id.lock);
            // A locked layer shows the mask over the row, and the row's share button does nothing
            // while the lock holds.
            if (item.isLock()) {
                mask.setVisibility(View.VISIBLE);
            } else {
                mask.setVisibility(View.GONE);
            }

            //密码校验通过后解除锁定
            lock.setOnClickListener(v -> new LockPasswordDialog(mContext, new LockPasswordDialog.LockPasswordDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSure(String password) {
                    // The lock is lifted only when the MD5 hash of the typed password equals the
                    // value stored in the layer's database. On success the list is rebound so the
                    // mask disappears; otherwise a wrong-password toast is shown.
                    String pass = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getLockPassword();
                    if (MD5Util.md5Encode(password).equals(pass)) {
                        item.setLock(false);
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.getInstance()._short(mContext, "密码错误");
                    }
                }
            }).show());

            // Deletes the layer from the config database first. Only when that succeeds is it
            // removed from the map and the list rebuilt; a failed delete leaves everything
            // unchanged, with no message.
            relDelete.setOnClickListener(v -> {
                DialogUtils instance = DialogUtils.getInstance();
                instance.createTwoBtnDialog(activity,
                        "提示",
                        "是否删除？",
                        "确定",
                        "取消",
                        new DialogUtils.OnTwoBtnClickListener() {
                            @Override
                            public void onSure() {
                                instance.dismiss();
                                if (ProjectManager.getCurrentProject().getConfigDatabase().deleteFeatureLayer(item.id)) {
                                    MapControl.getInstance().getLayerControl().removeFeatureLayer(item.id);
                                    updateLayers();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
            });

            // A result of zero or less from fullValidExtent is reported to the user as a layer
            // without data.
            relZoom.setOnClickListener(v -> {
                if (MapControl.getInstance().getLayerControl().fullValidExtent(item.id) <= 0) {
                    Toast.makeText(activity, "图层没有数据", Toast.LENGTH_SHORT).show();
                }
            });

            // Locked layers are not shared and give no feedback. The database file is found by the
            // layer's name.
            relShare.setOnClickListener(v -> {
                if (item.isLock())
                    return;

                // When the chat app reports an API level at or above the constant and Android is
                // API 24 or newer, the file goes out as a FileProvider content URI. The receiving
                // package gets read permission for it. Otherwise the raw file path is passed.
                if ((activity.getWxApi().getWXAppSupportAPI() >= 0x27000D00) && Build.VERSION.SDK_INT >= 24) {
                    String databasePath = ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(item.name);
                    File file = new File(databasePath);
                    if (!file.exists()) {
                        ToastUtils.showShort("分享失败");
                        return;
                    }

                    // The fourth argument makes the shared name the layer name plus ".st1",
                    // whatever the file is called on disk.
                    Uri uri = FileProvider.getUriForFile(
                            activity,
                            "com.telbetro.UserInterface.FileProvider",
                            file,
                            item.name + ".st1");

                    activity.grantUriPermission(
                            "com.tencent.mm",
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    WXFileObject fileObj = new WXFileObject(uri.toString());
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.title = item.name + ".st1";
                    msg.mediaObject = fileObj;
                    msg.description = "示例应用图层分享";

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction id, so two taps
                    // give different ids unless they fall in the same millisecond.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    // sendReq returning false means the request could not be dispatched, and that
                    // is shown as a share failure.
                    boolean b = activity.getWxApi().sendReq(req);
                    if (!b) {
                        ToastUtils.showShort("分享失败");
                    }
                } else {
                    // This path has no existence check and no title, so a missing file is only
                    // noticed by the receiving app.
                    WXFileObject fileObj = new WXFileObject(ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(item.name));
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = fileObj;
                    msg.description = "示例应用图层分享";

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    boolean b = activity.getWxApi().sendReq(req);
                    if (!b) {
                        ToastUtils.showShort("分享失败");
                    }
                }
            });

            // Records the export choice, then opens the export dialog for this layer's name and
            // id.
            relExport.setOnClickListener(v -> {
                UseRecordUtils.getInstance().singleChooseExport();
                new LayerExportDialog(activity).show(item.name, item.id);
            });

            // Toggles visibility through LayerItem, so hiding also clears select, edit and label,
            // then rebinds every row to show the cascade.
            relLayer.setOnClickListener(v -> {
                item.setVisible(!item.isVisible());
                notifyDataSetChanged();
            });

            // Selecting also makes the layer visible through setSelect, and the full rebind shows
            // both icons changing.
            relSelect.setOnClickListener(v -> {
                item.setSelect(!item.isSelect());
                notifyDataSetChanged();
            });

            // Turning editing on asks for confirmation first; turning it off happens immediately.
            relEdit.setOnClickListener(v -> {
                if (!item.isEdit()) {
                    DialogUtils instance = DialogUtils.getInstance();
                    instance.createTwoBtnDialog(activity,
                            "您确定要打开图层的编辑功能吗？",
                            null,
                            "确定",
                            "取消",
                            new DialogUtils.OnTwoBtnClickListener() {
                                @Override
                                public void onSure() {
                                    instance.dismiss();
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

            // Labels can always be turned off. Turning them on needs a valid label field in the
            // layer config; otherwise a toast asks for one to be set first.
            relTag.setOnClickListener(v -> {
                if (item.isTag()) {
                    item.setTag(!item.isTag());
                    notifyDataSetChanged();
                } else {
                    FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getFeatureLayerConfig();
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

            // A long press opens label field settings with the layer id and current label JSON,
            // unless the layer has no main fields. Returning true consumes the press in both
            // cases.
            relTag.setOnLongClickListener(v -> {
                if (ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getMainFieldInfoList().size() <= 0) {
                    Toast.makeText(mContext, "该图层没有可用字段", Toast.LENGTH_SHORT).show();
                    return true;
                }
                Intent intent = new Intent(mContext, FieldSettingActivity.class);
                String labelJson = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getLabelJson();
                intent.putExtra("LayerId", item.id);
                intent.putExtra("LabelName", labelJson);
                activity.startActivity(intent);
                return true;
            });

            // The shared dialog's dismiss listener is swapped on every click so it updates the row
            // that opened it. Only an OK result replaces item.render, and only this in-memory row
            // is changed here.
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
                String renderJson = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getRenderJson();
                showRenderSettingsDialog.show(item.id, item.layerType, renderJson);
            });

            // Opens key editing for this layer with the EDIT_FIELD request code, so the result
            // comes back to the host activity.
            relKey.setOnClickListener(v -> {
                Intent intent = new Intent(activity, EditKeyActivity.class);
                intent.putExtra("LayerId", item.id);
                activity.startActivityForResult(intent, EDIT_FIELD);
            });

            // Opens layer settings with the SETTING_LAYER request code, so the result comes back
            // to the host activity.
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

    /**
     * Handles the six tool buttons. Each one requires the current layer to be editable and a host
     * listener to be set. BianJi, XiuBian, FenGe and PingYi record their enum and start drawing or
     * dragging, and clickComplete saves the result later. CaiJian and DaSan act immediately and
     * leave btnTypeEnum unchanged.
     */
    @Override
    public void onClick(View v) {

        if (!MapControl.getInstance().getLayerControl().isEdit(layerId)) {
            Toast.makeText(activity, "图层关闭了编辑功能", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mainFactorAttributeDialogListener == null)
            return;

        switch (v.getId()) {
            case R.id.lin_btn_1:

                UseRecordUtils.getInstance().singleChooseEdit();

                UseRecordUtils.getInstance().singleChooseEdit();

                // Highlights icon 0, which pairs with lin_btn_1 in the imgs order.
                changeSelected(0);

                // Drops any drag preview and reinstalls the normal touch listener, in case PingYi
                // was active before this tool.
                graphicsOverlay.getGraphics().clear();
                MapControl.getInstance().getMapView().setOnTouchListener(listener1);
                btnTypeEnum = (BtnTypeEnum) v.getTag();
                //isselect / mode / allowpartselection
                sketchEditor.getSketchEditConfiguration().setVertexEditMode(SketchEditConfiguration.SketchVertexEditMode.INTERACTION_EDIT);
                // Vertex editing with part selection: a vertex must be selected before it can be
                // dragged, and the context menu is on.
                sketchEditor.getSketchEditConfiguration().setAllowPartSelection(true);
                sketchEditor.getSketchEditConfiguration().setRequireSelectionBeforeDrag(true);
                sketchEditor.getSketchEditConfiguration().setContextMenuEnabled(true);

                // Reapplies the style captured in initUI before starting.
                sketchEditor.setSketchStyle(sketchStyle);

                // The map control's editor is stopped before this panel's editor starts, so the
                // two never draw at the same time.
                if (MapControl.getInstance().getMySketchEditor().isEditing())
                    MapControl.getInstance().getMySketchEditor().stop();

                if (sketchEditor.isVisible())
                    sketchEditor.stop();
                // Starts from the feature's stored geometry. clickComplete later writes
                // sketchEditor.getGeometry() back to the feature.
                sketchEditor.start(feature.getGeometry());
                break;
            case R.id.lin_btn_3:

                UseRecordUtils.getInstance().singleChooseEdit();

                changeSelected(1);

                graphicsOverlay.getGraphics().clear();
                MapControl.getInstance().getMapView().setOnTouchListener(listener1);
                btnTypeEnum = (BtnTypeEnum) v.getTag();

                if (MapControl.getInstance().getMySketchEditor().isEditing())
                    MapControl.getInstance().getMySketchEditor().stop();

                if (sketchEditor.isVisible())
                    sketchEditor.stop();
                // XiuBian draws with the map control's editor, started with argument 2.
                // clickComplete casts the drawn geometry to Polyline and reshapes the polygon with
                // it.
                MapControl.getInstance().getMySketchEditor().start(2);
                break;
            case R.id.lin_btn_4:

                UseRecordUtils.getInstance().singleChooseEdit();

                changeSelected(2);

                graphicsOverlay.getGraphics().clear();
                MapControl.getInstance().getMapView().setOnTouchListener(listener1);
                btnTypeEnum = (BtnTypeEnum) v.getTag();

                if (MapControl.getInstance().getMySketchEditor().isEditing())
                    MapControl.getInstance().getMySketchEditor().stop();

                if (sketchEditor.isVisible())
                    sketchEditor.stop();
                // Uses the same editor and argument as XiuBian. clickComplete cuts the feature
                // with the drawn line.
                MapControl.getInstance().getMySketchEditor().start(2);
                break;
            case R.id.lin_btn_5:

                UseRecordUtils.getInstance().singleChooseEdit();

                graphicsOverlay.getGraphics().clear();
                MapControl.getInstance().getMapView().setOnTouchListener(listener1);

                if (MapControl.getInstance().getMySketchEditor().isEditing())
                    MapControl.getInstance().getMySketchEditor().stop();

                if (sketchEditor.isVisible())
                    sketchEditor.stop();

                // CaiJian needs no drawing: cut starts the overlap query at once, and the cut
                // dialog opens when overlapping layers are found.
                cut();
                break;
            case R.id.lin_btn_6:

                UseRecordUtils.getInstance().singleChooseEdit();

                graphicsOverlay.getGraphics().clear();
                MapControl.getInstance().getMapView().setOnTouchListener(listener1);

                if (MapControl.getInstance().getMySketchEditor().isEditing())
                    MapControl.getInstance().getMySketchEditor().stop();

                if (sketchEditor.isVisible())
                    sketchEditor.stop();

                // DaSan splits the feature right away and saves directly, without going through
                // clickComplete.
                breakUp();
                break;
            case R.id.lin_btn_7:

                UseRecordUtils.getInstance().singleChooseEdit();

                // moveFeatures switches the map to the drag listener and places a movable copy of
                // the feature. The stored feature changes only when clickComplete handles PingYi.
                if (moveFeatures()) {

                    btnTypeEnum = (BtnTypeEnum) v.getTag();

                    changeSelected(5);
                }

                changeSelected(5);
                break;
        }
    }

    /**
     * The feature being edited, set only by updateData. tools, actions and clickComplete all read
     * this field.
     */
    private Feature feature;
    /**
     * Layer id of the feature. It stays -1 until updateData runs, and setChooseNum treats any
     * non-positive value as no layer.
     */
    private long layerId = -1;

    /**
     * Touch listener captured in initUI. Every path that ends a tool sets it back on the map view.
     */
    private View.OnTouchListener listener1;
    //拖拽
    private MapViewTouchListener listener2;

    /**
     * Shows how many photos the media database holds for this feature. The badge is hidden at
     * zero, shows the number up to 99, and shows "99+" from 100 up; for example, 7 shows "7" and
     * 150 shows "99+". Nothing changes when no feature is set or layerId is not positive.
     */
    public void setChooseNum() {

        if (feature != null) {
            if (layerId > 0) {
                long featureId = MapControl.getInstance().getFeatureId(feature);

                long count = ProjectManager.getCurrentProject().getMediaDatabase().getFeaturePhotoNum(layerId, featureId);

                if (count <= 0) {

                    tvChooseNum.setVisibility(View.INVISIBLE);
                    tvChooseNum.setText("");
                } else {

                    tvChooseNum.setVisibility(View.VISIBLE);

                    if (count < 100) {

                        String str = String.valueOf(count);

                        tvChooseNum.setText(str);
                    } else
                        tvChooseNum.setText("99+");

                }
            }
        }
    }

    /**
     * Entry point for showing a feature. It stores the layer id and feature, installs this panel's
     * sketch editor on the map view, refreshes the photo count and title, builds the info line,
     * and adjusts the tool buttons. Saving paths call it again so the measurement reflects the new
     * geometry.
     */
    public void updateData(long layerId, Feature feature) {

        this.layerId = layerId;
        this.feature = feature;

        MapControl.getInstance().getMapView().setSketchEditor(sketchEditor);


        long fid = MapControl.getInstance().getFeatureId(feature);

        //设置选择
        setChooseNum();

        FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();

        updateSkText(layerId, fid);

        String layerName = featureLayerConfig.name;
        String labelStr = "";
        // geo_type is copied straight into funBtnType. Values other than 1, 2 and 3 reach the last
        // branch, and no measurement is added for them.
        if (featureLayerConfig.geo_type == 1) {//点
            funBtnType = featureLayerConfig.geo_type;

        } else if (featureLayerConfig.geo_type == 2) {//线
            funBtnType = featureLayerConfig.geo_type;

            // The line is projected to Web Mercator and then measured geodesically, so the value
            // is a ground distance rather than planar map units.
            Polyline geometry = (Polyline) feature.getGeometry();
            Polyline polyline = (Polyline) GeometryEngine.project(geometry, SpatialReferences.getWebMercator());

            double length = GeometryEngine.lengthGeodetic(polyline, null, GeodeticCurveType.GEODESIC);

            labelStr += "   L:" + StringTool.getDistanceString(length);
        } else if (featureLayerConfig.geo_type == 3) {//面
            funBtnType = featureLayerConfig.geo_type;
            Polygon geometry = (Polygon) feature.getGeometry();
            // The polygon is projected and measured the same way as the line, giving a geodesic
            // ground area formatted by StringTool.
            Polygon polygon = (Polygon) GeometryEngine.project(geometry, SpatialReferences.getWebMercator());

            double area = GeometryEngine.areaGeodetic(polygon, null, GeodeticCurveType.GEODESIC);
            labelStr += "   S:" + StringTool.getAreaString(area);
        } else {//多点
            funBtnType = featureLayerConfig.geo_type;
        }

        layerInfoView.setText(layerName + "    " + labelStr);

        setFunBtnTypeView();

        // No tool is highlighted after a refresh, but btnTypeEnum is left as it was.
        changeSelected(-1);
    }

    /**
     * The title comes from the layer database's dialog label for this feature id. When the text
     * contains the placeholder "未设置标题" (no title set), the title view is hidden.
     */
    public void updateSkText(long layerId, long fid) {
        ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        String skTitleStr = database.getDialogLabelString(fid);
        skTitle.setText(skTitleStr);

        if (skTitleStr.contains("未设置标题"))
            skTitle.setVisibility(View.GONE);
        else
            skTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows tool buttons by geometry type. Points keep ShuXing and PingYi. Lines add BianJi, FenGe
     * and DaSan. Polygons show all seven. Multipoints keep ShuXing, PingYi and DaSan. Any other
     * funBtnType leaves the visibility from the previous feature in place, and the copy button is
     * not in btns, so it is never touched here.
     */
    private void setFunBtnTypeView() {

        if (funBtnType == 1) {//点

            for (LinearLayout linearLayout : btns) {

                if (linearLayout.getTag() != BtnTypeEnum.ShuXing
                        &&
                        linearLayout.getTag() != BtnTypeEnum.PingYi
                ) {

                    linearLayout.setVisibility(View.GONE);
                } else {

                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (funBtnType == 2) {//线
            for (LinearLayout linearLayout : btns) {

                if (linearLayout.getTag() != BtnTypeEnum.ShuXing
                        &&
                        linearLayout.getTag() != BtnTypeEnum.BianJi
                        &&
                        linearLayout.getTag() != BtnTypeEnum.FenGe
                        &&
                        linearLayout.getTag() != BtnTypeEnum.DaSan
                        &&
                        linearLayout.getTag() != BtnTypeEnum.PingYi
                ) {

                    linearLayout.setVisibility(View.GONE);
                } else {

                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (funBtnType == 3) {//面
            for (LinearLayout linearLayout : btns) {

                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (funBtnType == 4) {//多点

            for (LinearLayout linearLayout : btns) {

                if (linearLayout.getTag() != BtnTypeEnum.ShuXing
                        &&
                        linearLayout.getTag() != BtnTypeEnum.PingYi
                        &&
                        linearLayout.getTag() != BtnTypeEnum.DaSan
                ) {

                    linearLayout.setVisibility(View.GONE);
                } else {

                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 高亮选中的工具按钮，-1表示全部不选中
     *
     * @param position
     */
    private void changeSelected(int position) {
        // Highlights the given index in blue and resets the others to grey. A position outside
        // 0..5, such as -1, leaves all six unselected.
        for (int i = 0; i < imgs.size(); i++) {

            if (i == position) {
                imgs.get(i).setImageResource(resed.get(i));
                tvs.get(i).setTextColor(Color.parseColor("#367AFF"));
            } else {
                imgs.get(i).setImageResource(res.get(i));
                tvs.get(i).setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * Drag handler used during PingYi. A press first asks whether the preview lies under the
     * finger. Only after that asynchronous check sets move does scrolling shift the preview
     * instead of panning the map. Fling and rotate gestures return false without the default
     * handling, so the map stays put while dragging.
     */
    class MapViewTouchListener extends DefaultMapViewOnTouchListener {

        public MapViewTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        /**
         * Set by the identify callback when the press hits the preview, and cleared when the
         * finger lifts.
         */
        private boolean move = false;

        /**
         * Adds a map-unit offset to every vertex in Web Mercator and replaces the preview
         * geometry; the stored feature is untouched. Any type other than point, polyline or
         * polygon is cast to Multipoint.
         */
        private void moveGraphic(double offsetX, double offsetY) {
            Geometry geometry = GeometryEngine.project(graphic.getGeometry(), SpatialReferences.getWebMercator());
            //根据类型移动图形
            if (geometry.getGeometryType() == GeometryType.POINT) {//点
                Point point = (Point) geometry;
                Point pointmoved = new Point(point.getX() + offsetX, point.getY() + offsetY, SpatialReferences.getWebMercator());
                graphic.setGeometry(pointmoved);
            } else if (geometry.getGeometryType() == GeometryType.POLYLINE) {//线
                Polyline polyline = (Polyline) geometry;
                // Parts are rebuilt point by point into new mutable collections, because the
                // geometry's own part collections are immutable.
                PartCollection partCollectionMoved = new PartCollection(SpatialReferences.getWebMercator());
                ImmutablePartCollection immutablePartCollection = polyline.getParts();
                for (int i = 0; i < immutablePartCollection.size(); i++) {
                    ImmutablePart immutablePart = immutablePartCollection.get(i);
                    Part part = new Part(SpatialReferences.getWebMercator());
                    for (int j = 0; j < immutablePart.getPointCount(); j++) {
                        Point point = immutablePart.getPoint(j);
                        Point pointmoved = new Point(point.getX() + offsetX, point.getY() + offsetY, SpatialReferences.getWebMercator());
                        part.addPoint(pointmoved);
                    }
                    partCollectionMoved.add(part);
                }
                Polyline polylineMoved = new Polyline(partCollectionMoved);
                polylineMoved = (Polyline) GeometryEngine.project(polylineMoved, polyline.getSpatialReference());
                graphic.setGeometry(polylineMoved);
            } else if (geometry.getGeometryType() == GeometryType.POLYGON) {//面
                Polygon polygon = (Polygon) geometry;
                PartCollection partCollectionMoved = new PartCollection(SpatialReferences.getWebMercator());
                ImmutablePartCollection immutablePartCollection = polygon.getParts();
                for (int i = 0; i < immutablePartCollection.size(); i++) {
                    ImmutablePart immutablePart = immutablePartCollection.get(i);
                    Part part = new Part(SpatialReferences.getWebMercator());
                    for (int j = 0; j < immutablePart.getPointCount(); j++) {
                        Point point = immutablePart.getPoint(j);
                        Point pointmoved = new Point(point.getX() + offsetX, point.getY() + offsetY, SpatialReferences.getWebMercator());
                        part.addPoint(pointmoved);
                    }
                    partCollectionMoved.add(part);
                }
                Polygon polygonMoved = new Polygon(partCollectionMoved);
                polygonMoved = (Polygon) GeometryEngine.project(polygonMoved, polygon.getSpatialReference());
                graphic.setGeometry(polygonMoved);
            } else {//多点
                Multipoint multipoint = (Multipoint) geometry;
                PointCollection pointCollection = new PointCollection(SpatialReferences.getWebMercator());
                ImmutablePointCollection immutablePointCollection = multipoint.getPoints();
                for (Point p : immutablePointCollection) {
                    Point pointmoved = new Point(p.getX() + offsetX, p.getY() + offsetY, SpatialReferences.getWebMercator());
                    pointCollection.add(pointmoved);
                }
                Multipoint multipointMoved = new Multipoint(pointCollection);
                graphic.setGeometry(multipointMoved);
            }
        }

        /**
         * Moves the preview only during a one-finger scroll that began on it. Otherwise the
         * default handler pans the map as usual.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (move && e1.getPointerCount() == 1 && e2.getPointerCount() == 1) {
                // distanceX and distanceY are the movement since the previous scroll event, so
                // adding them to the current position gives the previous finger position. For
                // example, current (100, 200) with distance (5, -3) gives previous (105, 197).
                android.graphics.Point dis1 = new android.graphics.Point((int) (e2.getX() + distanceX), (int) (e2.getY() + distanceY));
                android.graphics.Point dis2 = new android.graphics.Point((int) e2.getX(), (int) e2.getY());
                Point point1 = MapControl.getInstance().getMapView().screenToLocation(dis1);
                Point point2 = MapControl.getInstance().getMapView().screenToLocation(dis2);
                if (point2 != null) {
                    // The map-space difference between the previous and current positions is the
                    // shift to apply. Returning without calling the default handler keeps the map
                    // from panning under the drag.
                    moveGraphic(point2.getX() - point1.getX(), point2.getY() - point1.getY());
                    return false;
                } else {
                    // When the current position maps to no location, the scroll pans the map
                    // normally.
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onUp(MotionEvent e1) {
            // Ends the drag, so the next scroll pans the map unless a new press hits the preview
            // again.
            move = false;
            return super.onDown(e1);
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {

            // When takeGraphic returns true, the default press handling is skipped.
            if (takeGraphic(motionEvent)) {
                return false;
            }

            return super.onDown(motionEvent);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            return false;
        }

        /**
         * Identifies graphics on the preview overlay within 10 dp of the press, returning at most
         * 2, with no popups. move is set in the done callback, so a scroll that arrives before the
         * identify finishes still pans the map. Identify errors are ignored and leave move false.
         */
        private boolean takeGraphic(MotionEvent e) {
            //获取点击的屏幕上的点位
            android.graphics.Point point = new android.graphics.Point((int) e.getX(), (int) e.getY());
            //识别点击位置附近的graphic
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, point, 10, false, 2);
            //添加事件监听
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    //按下点位附近有graphic的话
                    try {
                        if (!identifyGraphic.get().getGraphics().isEmpty()) {
                            move = true;
                        }
                    } catch (Exception e) {

                    }
                }
            });
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onRotate(MotionEvent motionEvent, double rotationAngle) {
            return false;
        }
    }

    /**
     * Drag preview created by moveFeatures. PingYi in clickComplete saves its geometry, and the
     * PingYi tag is set only after moveFeatures has created it.
     */
    private Graphic graphic;

    /**
     * Puts a selected, movable copy of the feature on the overlay in Web Mercator, carrying
     * LayerId and FeatureId attributes. The symbol matches the geometry, and anything other than
     * polyline or polygon gets the point marker. The map's touch listener becomes the drag
     * listener.
     */
    private boolean moveFeatures() {
        MapControl.getInstance().getMapView().setOnTouchListener(listener2);

        graphicsOverlay.getGraphics().clear();

        long fid = MapControl.getInstance().getFeatureId(feature);
        Map<String, Object> attr = new HashMap<>();
        attr.put("LayerId", layerId);
        attr.put("FeatureId", fid);
        Geometry geometry = feature.getGeometry();

        Geometry projected = GeometryEngine.project(geometry, SpatialReferences.getWebMercator());
        graphic = new Graphic(projected, attr);
        graphic.setSelected(true);

        if (geometry.getGeometryType() == GeometryType.POLYLINE) {
            graphic.setSymbol(simpleLineSymbol);
        } else if (geometry.getGeometryType() == GeometryType.POLYGON) {
            graphic.setSymbol(simpleFillSymbol);
        } else {
            graphic.setSymbol(simpleMarkerSymbol);
        }

        graphicsOverlay.getGraphics().add(graphic);
        return true;
    }

    /**
     * 依次查询各图层中与要素范围重叠的图层
     *
     * @param queryParameters
     * @param list
     * @param layerId
     * @param feature
     * @param featureOverlapSet
     */
    private void queryFeature(final QueryParameters queryParameters, final List<FeatureLayer> list, final long layerId, final Feature feature, final Set<Long> featureOverlapSet) {

        // Queries the candidate layers one at a time. It removes the last layer from list, queries
        // it by extent, and the done callback recurses with the shorter list, so only one query
        // runs at a time. list is consumed, so the caller must pass its own copy. An empty list
        // clears queryIndex and reports the collected ids; an exception clears queryIndex and
        // stops without a report.
        if (list.isEmpty()) {
            queryIndex = false;

            queryOverlapLayerResult(featureOverlapSet, feature);
        } else {

            FeatureLayer featureLayer = list.remove(list.size() - 1);

            FeatureTable featureTable = featureLayer.getFeatureTable();

            final FeatureTable ft = featureTable;

            // The extent filter only narrows the candidates; each hit is then tested against the
            // real geometry below.
            final ListenableFuture<FeatureQueryResult> fs = ft.queryFeaturesAsync(queryParameters);
            fs.addDoneListener(() -> {

                try {
                    FeatureQueryResult result = fs.get();

                    for (Feature feature1 : result) {

                        // The selected feature is projected into each hit's spatial reference
                        // before the contains and intersects tests, so both geometries are
                        // compared in the same coordinates.
                        Geometry geo2 = GeometryEngine.project(feature.getGeometry(), feature1.getGeometry().getSpatialReference());
                        boolean contains = GeometryEngine.contains(feature1.getGeometry(), geo2);
                        boolean intersects = GeometryEngine.intersects(feature1.getGeometry(), geo2);
                        if (contains || intersects) {


                            long id = MapControl.getInstance().getLayerControl().getLayerId(featureLayer);

                            // The feature's own layer is skipped, so a hit only in its own layer
                            // still ends in the "no overlapping layer" toast.
                            if (layerId != id) {//只记录其他图层

                                featureOverlapSet.add(id);
                            }

                        }
                    }

                    queryFeature(queryParameters, list, layerId, feature, featureOverlapSet);

                } catch (Exception e) {
                    queryIndex = false;
                }
            });
        }
    }

    /**
     * Reports the outcome of the overlap query. With no overlapping layer a toast is shown;
     * otherwise the cut dialog gets the overlapping layer ids, this panel's layerId field and the
     * given feature.
     */
    public void queryOverlapLayerResult(Set<Long> featureOverlapSet, Feature feature) {
        if (featureOverlapSet.size() <= 0) {

            Toast.makeText(activity,
                    "没有重叠图层",
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        (new LayerCutDialog(activity)).show(featureOverlapSet, layerId, feature);
    }

    /**
     * True while an overlap query chain runs. findFeatures ignores new requests until queryFeature
     * clears it at the end or on an error.
     */
    private boolean queryIndex = false;

    /**
     * 查询
     *
     * @param id
     * @param feature
     */
    public void findFeatures(long id, Feature feature) {

        // Collects the visible polygon layers, including the feature's own, and starts the chain
        // with the feature's envelope as the spatial filter. Line and point layers are not
        // checked. A second tap while a chain is still running is ignored.
        if (queryIndex) {
            return;
        }

        queryIndex = true;

        Geometry geometry = feature.getGeometry();
        Envelope geometryExtent = geometry.getExtent();

        QueryParameters queryParams = new QueryParameters();
        queryParams.setGeometry(geometryExtent);

        LayerControl layerControl = MapControl.getInstance().getLayerControl();

        //包含所有要素图层
        List<FeatureLayer> list = layerControl.getFeatureLayerList();

        List<FeatureLayer> featureLayerList = new ArrayList<>();

        for (FeatureLayer featureLayer : list) {

            FeatureTable featureTable = featureLayer.getFeatureTable();

            if (featureTable.getGeometryType() == GeometryType.POLYGON) {

                long layerId = layerControl.getLayerId(featureLayer);

                if (layerControl.isVisible(layerId)) {
                    featureLayerList.add(featureLayer);
                }
            }
        }

        queryFeature(queryParams, featureLayerList, id, feature, new HashSet<Long>());
    }

    private void cut() {
        // The toast appears right away, before the asynchronous query has any result.
        queryOverlapLayer();

        Toast.makeText(activity, "裁剪", Toast.LENGTH_SHORT).show();
    }

    /**
     * 复制
     *
     */
    @OnClick(R.id.lin_copy)
    public void clickCopy() {

        // Requires the named duplication authority. The current feature and its field values are
        // queued in featureMap, and the identify selection is cancelled. The step-2 dialog opens
        // only if layerTest accepts the geometry type; otherwise a toast reports that there is no
        // editable layer of the same type.
        if (!User.getInstance().hasAuthority(activity, "AMTDUPLICATEPOLYGON"))
            return;
        UseRecordUtils.getInstance().singleChooseCopy();

        featureMap.clear();

        long fid = MapControl.getInstance().getFeatureId(feature);
        // The key joins layer id and feature id; for example, layer 3 and feature 15 give "3-15".
        String name = this.layerId + "-" + fid;
        featureMap.put(name, new FeatureInfo(feature, getFeatureField(this.layerId, feature)));

        MapControl.getInstance().cancelIdentify();

        Geometry geometry = feature.getGeometry();
        geometryType = geometry.getGeometryType();

        if (featureMap.size() > 0) {

            if (!toolsGraphCopyStep2Dialog.layerTest(geometryType)) {
                Toast.makeText(activity, "没有可编辑或同类型图层", Toast.LENGTH_SHORT).show();
                return;
            }

            List<FeatureInfo> featureList = new ArrayList<>(featureMap.values());
            //开启步骤2
            toolsGraphCopyStep2Dialog.show(featureList, geometryType, this.layerId);
        } else {
            Toast.makeText(activity, "请选择需要复制的小班", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns one entry per main field in field-list order, each with id, name and type. The value
     * is copied as a string from the stored feature data, under the column name from
     * makeFieldName. It stays unset when the record, the column or the stored value is missing.
     */
    public List<FieldChooseBean> getFeatureField(long layerId, Feature feature) {

        long fid = MapControl.getInstance().getFeatureId(feature);

        List<FieldChooseBean> fieldChooseBeans = new ArrayList<>();

        List<MainFieldInfo> mainFieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        FeatureData featureData = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureData(fid);


        for (MainFieldInfo mainFieldInfo : mainFieldInfos) {
            FieldChooseBean bean = new FieldChooseBean();
            bean.fieldId = mainFieldInfo.id;
            bean.name = mainFieldInfo.field_name;

            String databaseName = ST1Database.makeFieldName(mainFieldInfo.id);
            if (null != featureData) {
                if (featureData.values.containsKey(databaseName)) {
                    if (null != featureData.values.get(databaseName)) {
                        String value = featureData.values.get(databaseName).toString();
                        if (value == null)
                            value = "";
                        bean.value = value;
                    }
                }
            }
            bean.fieldType = mainFieldInfo.field_type;
            fieldChooseBeans.add(bean);
        }
        return fieldChooseBeans;
    }

    /**
     * 打散
     */
    private void breakUp() {

        //获取featureTable，根据几何类型分别处理
        FeatureTable featureTable = feature.getFeatureTable();

        // Splits a multipart feature into separate features in the same table. In each branch, the
        // first piece replaces the original's geometry and the others become new features with the
        // original attributes except "fid". Each write goes to the backup database synchronously,
        // then to the feature table asynchronously, and measurements are refreshed when the table
        // call finishes. Features with fewer than two parts or points are refused with a toast.
        GeometryType gtype = feature.getGeometry().getGeometryType();


        if (gtype == GeometryType.MULTIPOINT) {//多点


            Multipoint multipoint = (Multipoint) feature.getGeometry();
            int size = multipoint.getPoints().size();

            if (size < 2) {

                Toast.makeText(activity, "对象个数少于2个", Toast.LENGTH_SHORT).show();
                return;
            }

            List<Feature> featureList = new ArrayList<>();

            Map<String, Object> attr = new HashMap<>();

            attr.putAll(feature.getAttributes());

            // Removing "fid" keeps the original feature's id value out of the attributes copied
            // into the new features.
            attr.remove("fid");

            // For example, a multipoint of three points leaves point 0 in the original and creates
            // two single-point multipoints.
            for (int i = 0; i < size; i++) {

                Point point = multipoint.getPoints().get(i);

                PointCollection pc = new PointCollection(multipoint.getSpatialReference());

                pc.add(point);

                Multipoint newMultipoint = new Multipoint(pc);

                if (i == 0) {

                    feature.setGeometry(newMultipoint);


                    /**
                     *     实状和底图库中更新
                     */
                    MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).updateFeatureSync(feature);


                    ListenableFuture<Void> future = feature.getFeatureTable().updateFeatureAsync(feature);
                    future.addDoneListener(() -> FeatureMeasure.updateMeasure( this.layerId, feature));


                } else {

                    Feature fe = featureTable.createFeature(attr, newMultipoint);

                    featureList.add(fe);
                }
            }

            /**
             *     实状和底图库中添加
             */
            MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).addFeaturesSync(featureList);


            ListenableFuture<Void> future = featureTable.addFeaturesAsync(featureList);
            future.addDoneListener(() -> FeatureMeasure.updateMeasures( this.layerId, featureList));


            // Refreshes the panel for the original feature, which now holds only the first piece.
            updateData(layerId, feature);//更新信息

        } else if (gtype == GeometryType.POLYLINE) {//线

            Polyline polyline = (Polyline) feature.getGeometry();
            int size = polyline.getParts().size();

            if (size < 2) {

                Toast.makeText(activity, "对象个数少于2个", Toast.LENGTH_SHORT).show();
                return;
            }

            List<Feature> featureList = new ArrayList<>();

            Map<String, Object> attr = new HashMap<>();

            attr.putAll(feature.getAttributes());

            attr.remove("fid");

            for (int i = 0; i < size; i++) {

                ImmutablePart part = polyline.getParts().get(i);
                int ptCount = part.getPointCount();

                PointCollection pc = new PointCollection(polyline.getSpatialReference());
                for (int j = 0; j < ptCount; j++) {
                    pc.add(part.getPoint(j));
                }

                Polyline line = new Polyline(pc);
                // A feature is created for every part, but the one for part 0 is not added,
                // because the original takes that geometry instead.
                Feature fe = featureTable.createFeature(attr, line);

                if (i == 0) {
                    feature.setGeometry(line);

                    /**
                     *     实状和底图库中更新
                     */
                    MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).updateFeatureSync(feature);

                    ListenableFuture<Void> future = feature.getFeatureTable().updateFeatureAsync(feature);
                    future.addDoneListener(() -> FeatureMeasure.updateMeasure( this.layerId, feature));

                } else {

                    featureList.add(fe);
                }
            }

            /**
             *     实状和底图库中添加
             */
            MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).addFeaturesSync(featureList);

            ListenableFuture<Void> future = featureTable.addFeaturesAsync(featureList);
            future.addDoneListener(() -> FeatureMeasure.updateMeasures( this.layerId, featureList));

            // Refreshes the panel for the original feature, which now holds only the first part.
            updateData(layerId, feature);//更新信息

        } else if (gtype == GeometryType.POLYGON) {//面

            Polygon polygon = (Polygon) feature.getGeometry();
            int size = polygon.getParts().size();
            if (size < 2) {

                Toast.makeText(activity, "对象个数少于2个", Toast.LENGTH_SHORT).show();
                return;
            }
            // Groups the polygon's parts into separate polygons. A part that contains, or lies
            // inside, a polygon already grouped joins that group, so holes stay with their outer
            // ring. For example, parts [A, a hole inside A, B apart from A] give the groups {A, a}
            // and {B}.
            List<PolygonBuilder> polygonBuilderList = new ArrayList<>();

            for (int i = 0; i < size; i++) {

                PolygonBuilder polygonBuilder = new PolygonBuilder(polygon.getSpatialReference());

                PartCollection partCollection = new PartCollection(polygon.getParts().get(i));
                polygonBuilder.addParts(partCollection);

                if (polygonBuilderList.isEmpty()) {
                    polygonBuilderList.add(polygonBuilder);
                } else {

                    Polygon other = polygonBuilder.toGeometry();

                    for (int k = 0; k < polygonBuilderList.size(); k++) {
                        Polygon p1 = polygonBuilderList.get(k).toGeometry();

                        // The containment test runs both ways and the first matching group wins. A
                        // part that matches no group starts a new one only when the loop reaches
                        // the last group.
                        if (GeometryEngine.contains(p1, other) || GeometryEngine.contains(other, p1)) {

                            PartCollection pCollection = new PartCollection(polygon.getParts().get(i));
                            polygonBuilderList.get(k).addParts(pCollection);

                            break;
                        } else if (k == polygonBuilderList.size() - 1) {

                            //面面不相交，
                            polygonBuilderList.add(polygonBuilder);

                            break;
                        }
                    }
                }
            }

            Map<String, Object> attr = new HashMap<>();
            attr.putAll(feature.getAttributes());
            attr.remove("fid");

            List<Feature> featureList = new ArrayList<>();

            for (PolygonBuilder builder : polygonBuilderList) {

                Polygon polygon1 = builder.toGeometry();

                Feature f1 = featureTable.createFeature(attr, polygon1);

                featureList.add(f1);
            }

            // When every part nests into one group, nothing is split and the feature is left
            // unchanged.
            if (featureList.size() < 2) {

                Toast.makeText(getContext(), "没有打散对象", Toast.LENGTH_LONG).show();
            } else {

                /**
                 *     实状更新
                 */
                feature.setGeometry(featureList.get(0).getGeometry());
                MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).updateFeatureSync(feature);

                ListenableFuture<Void> future = feature.getFeatureTable().updateFeatureAsync(feature);
                // Unlike the other branches, the new features are added only after the original's
                // update completes. featureList.remove(0) drops the group that the original now
                // holds.
                future.addDoneListener(() -> {

                    FeatureMeasure.updateMeasure( this.layerId, feature);

                    featureList.remove(0);

                    /**
                     *     实状和底图库中添加
                     */
                    MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).addFeaturesSync(featureList);

                    ListenableFuture<Void> future1 = feature.getFeatureTable().addFeaturesAsync(featureList);

                    future1.addDoneListener(() -> {

                        FeatureMeasure.updateMeasures( this.layerId, featureList);

                        Toast.makeText(getContext(), "打散成功", Toast.LENGTH_LONG).show();
                    });

                });
            }
        }
    }

    /**
     * Starts the overlap query for the current layer and feature. cut is the only caller shown
     * here.
     */
    public void queryOverlapLayer() {
        //重叠图层
        findFeatures(layerId, feature);
    }

    /**
     * 完成编辑
     */
    @OnClick(R.id.tv_complete)
    public void clickComplete() {


        // Saves the active tool's result to the current feature. BianJi writes the sketch
        // geometry. XiuBian reshapes the polygon with the drawn line. FenGe cuts the feature into
        // pieces, keeping the first in the original and adding the rest. PingYi writes back the
        // dragged preview. With NONE or any other tool nothing is written, but the panel is still
        // refreshed and the host notified.
        if (!MapControl.getInstance().getLayerControl().isEdit(layerId)) {
            Toast.makeText(activity, "图层关闭了编辑功能", Toast.LENGTH_SHORT).show();
            return;
        }

        if (btnTypeEnum == BtnTypeEnum.BianJi) {
            // The edited geometry comes from this panel's own editor, which BianJi started with
            // the feature's geometry.
            Geometry geometry2 = sketchEditor.getGeometry();
            feature.setGeometry(geometry2);

            /**
             *     实状和底图库中更新
             */
            MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).updateFeatureSync(feature);

            ListenableFuture<Void> future = feature.getFeatureTable().updateFeatureAsync(feature);
            future.addDoneListener(() -> FeatureMeasure.updateMeasure( this.layerId, feature));

            sketchEditor.stop();
        } else if (btnTypeEnum == BtnTypeEnum.XiuBian) {
            //                得到涂鸦几何图形
            Geometry dodgeGeometry = MapControl.getInstance().getMySketchEditor().getGeometry();
            // A missing or empty drawing returns early, leaving the tool active so the user can
            // keep drawing.
            if (dodgeGeometry == null || dodgeGeometry.isEmpty())
                return;

            Polygon featureSketch = (Polygon) feature.getGeometry();
            if (featureSketch == null || featureSketch.isEmpty())
                return;

            // get polygon from edited polyline
            Polyline project = (Polyline) GeometryEngine.project(dodgeGeometry, featureSketch.getSpatialReference());

            // reshape replaces the stretch of the polygon boundary between where the drawn line
            // meets it. A null or empty result skips the save but still stops the drawing.
            Polygon poly = (Polygon) GeometryEngine.reshape(featureSketch, project);
            if (poly != null && !poly.isEmpty()) {

                /**
                 * 判断polygon是否超出地球-180~180，-90~90
                 *
                 */

                boolean flag = false;

                // Any vertex with x outside -180..180 or y outside -90..90 fails the whole edit.
                // For example, a vertex at x = 181 shows the failure toast and nothing is saved,
                // with the drawing left running.
                Iterable<Point> pts = poly.getParts().getPartsAsPoints();
                for (Point p : pts) {

                    if (p.getX() > 180 || p.getX() < -180 || p.getY() > 90 || p.getY() < -90) {
                        flag = true;
                        break;
                    }
                }

                if (flag) {

                    ToastUtil.getInstance()._short(activity, "绘制失败，请重试");
                    return;
                }

                feature.setGeometry(poly);

                /**
                 *     实状和底图库中更新
                 */
                MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).updateFeatureSync(feature);

                ListenableFuture<Void> future = feature.getFeatureTable().updateFeatureAsync(feature);
                future.addDoneListener(() -> {

                    FeatureMeasure.updateMeasure( this.layerId, feature);

                });
            }
            // 涂鸦结束
            MapControl.getInstance().getMySketchEditor().stop();

        } else if (btnTypeEnum == BtnTypeEnum.FenGe) {


            // Splitting also reads the drawing from the map control's editor; a missing or empty
            // drawing returns with the tool still active.
            Geometry dodgeGeometry = MapControl.getInstance().getMySketchEditor().getGeometry();
            if (dodgeGeometry == null || dodgeGeometry.isEmpty())
                return;

            Geometry featureSketch = feature.getGeometry();

            GeometryType gtypeSketch = featureSketch.getGeometryType();
            if (featureSketch == null || featureSketch.isEmpty())
                return;

            // get polygon from edited polyline
            Polyline project = (Polyline) GeometryEngine.project(dodgeGeometry, featureSketch.getSpatialReference());

            // cut returns the pieces on each side of the line. Each piece must have the feature's
            // own type and stay within the coordinate limits; otherwise the whole split is
            // abandoned with a toast before anything is written.
            List<Geometry> lists = GeometryEngine.cut(featureSketch, project);

            for (Geometry g : lists) {

                if (gtypeSketch == GeometryType.POLYGON) {

                    if (g.getGeometryType() != GeometryType.POLYGON) {

                        ToastUtil.getInstance()._short(activity, "绘制失败，请重试");
                        return;
                    }

                    /**
                     * 判断polygon是否超出地球-180~180，-90~90
                     *
                     */

                    boolean flag = false;

                    Iterable<Point> pts = ((Polygon) g).getParts().getPartsAsPoints();
                    for (Point p : pts) {

                        if (p.getX() > 180 || p.getX() < -180 || p.getY() > 90 || p.getY() < -90) {
                            flag = true;
                            break;
                        }
                    }

                    if (flag) {

                        ToastUtil.getInstance()._short(activity, "绘制失败，请重试");
                        return;
                    }
                } else if (gtypeSketch == GeometryType.POLYLINE) {

                    if (g.getGeometryType() != GeometryType.POLYLINE) {

                        ToastUtil.getInstance()._short(activity, "绘制失败，请重试");
                        return;
                    }


                    /**
                     * 判断polyline是否超出地球-180~180，-90~90
                     *
                     */

                    boolean flag = false;

                    Iterable<Point> pts = ((Polyline) g).getParts().getPartsAsPoints();
                    for (Point p : pts) {

                        if (p.getX() > 180 || p.getX() < -180 || p.getY() > 90 || p.getY() < -90) {
                            flag = true;
                            break;
                        }
                    }

                    if (flag) {

                        ToastUtil.getInstance()._short(activity, "绘制失败，请重试");
                        return;
                    }
                } else {

                    // Only polygon and polyline features can be split; any other type fails on its
                    // first piece.
                    ToastUtil.getInstance()._short(activity, "绘制失败，请重试");
                    return;
                }
            }

            // A line that does not cross the feature gives fewer than two pieces. The method then
            // returns without saving and leaves the drawing running.
            if (lists.size() < 2) {

                return;
            }

            Map<String, Object> attr = new HashMap<>();
            attr.putAll(feature.getAttributes());

            attr.remove("fid");

            int count = lists.size();

            List<Feature> featureList = new ArrayList<>();
            // For example, a cut into three pieces keeps piece 0 in the original and adds two new
            // features with the copied attributes.
            for (int i = 0; i < count; i++) {

                if (i == 0) {

                    feature.setGeometry(lists.get(i));

                    /**
                     *     实状和底图库中更新
                     */
                    MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).updateFeatureSync(feature);

                    ListenableFuture<Void> future = feature.getFeatureTable().updateFeatureAsync(feature);
                    future.addDoneListener(() -> FeatureMeasure.updateMeasure( this.layerId, feature));
                } else {

                    Feature fe = feature.getFeatureTable().createFeature(attr, lists.get(i));

                    featureList.add(fe);
                }
            }

            /**
             *     实状和底图库中添加
             */
            MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).addFeaturesSync(featureList);

            ListenableFuture<Void> future1 = feature.getFeatureTable().addFeaturesAsync(featureList);

            future1.addDoneListener(() -> {
                FeatureMeasure.updateMeasures( this.layerId, featureList);
            });

            MapControl.getInstance().getMySketchEditor().stop();

        } else if (btnTypeEnum == BtnTypeEnum.PingYi) {

            // The preview lives in Web Mercator, so it is projected back into the feature's own
            // spatial reference before saving.
            Geometry geometry = GeometryEngine.project(graphic.getGeometry(), feature.getGeometry().getSpatialReference());

            feature.setGeometry(geometry);

            /**
             *     实状和底图库中更新
             */
            MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).updateFeatureSync(feature);

            ListenableFuture<Void> future = feature.getFeatureTable().updateFeatureAsync(feature);
            // Cleanup and the refresh wait for the table update. The method returns right after,
            // so the host's onFeatureChange is not called for a move.
            future.addDoneListener(() -> {
                graphicsOverlay.getGraphics().clear();
                MapControl.getInstance().getMapView().setOnTouchListener(listener1);

                updateData(layerId, feature);
                btnTypeEnum = BtnTypeEnum.NONE;
            });

            return;
        }
        // Shared ending for BianJi, XiuBian, FenGe and NONE: refresh the panel, notify the host,
        // then drop the tool, the preview and the drag listener.
        updateData(layerId, feature);

        if (mainFactorAttributeDialogListener != null)
            mainFactorAttributeDialogListener.onFeatureChange(feature);

        btnTypeEnum = BtnTypeEnum.NONE;
        graphicsOverlay.getGraphics().clear();
        MapControl.getInstance().getMapView().setOnTouchListener(listener1);
    }

    /**
     * 恢复
     */
    @OnClick(R.id.tv_return)
    public void clickReturn() {

        // Puts back the geometry from the snapshot set by setReturnData and saves it like any
        // other edit. The panel resets only after the table update completes, and running sketch
        // editors are not stopped here.
        feature.setGeometry(returnFeature.getGeometry());

        /**
         * 更新实状和底图库
         */
        MapControl.getInstance().getLayerControl().getBackupDatabase(this.layerId).updateFeatureSync(feature);

        ListenableFuture<Void> future = feature.getFeatureTable().updateFeatureAsync(feature);
        future.addDoneListener(() -> {
            graphicsOverlay.getGraphics().clear();
            MapControl.getInstance().getMapView().setOnTouchListener(listener1);
            updateData(layerId, feature);

            btnTypeEnum = BtnTypeEnum.NONE;
        });
    }

    /**
     * 清除编辑
     */
    @OnClick(R.id.tv_clear)
    public void clickClear() {

        // Drops the current tool without saving; the feature and the databases stay as they were.
        sketchEditor.stop();
        MapControl.getInstance().getMySketchEditor().stop();

        graphicsOverlay.getGraphics().clear();
        MapControl.getInstance().getMapView().setOnTouchListener(listener1);
        changeSelected(-1);
        btnTypeEnum = BtnTypeEnum.NONE;
    }

    /**
     * “撤销”编辑
     */
    @OnClick(R.id.tv_cancel)
    public void clickCancel() {

        // Undo goes to both editors, so it reaches whichever one the active tool is drawing with.
        sketchEditor.undo();
        MapControl.getInstance().getMySketchEditor().undo();
    }


    /**
     * “回退”编辑
     */
    @OnClick(R.id.tv_advance)
    public void clickAdvance() {

        // Redo goes to both editors, in the same way as undo.
        sketchEditor.redo();
        MapControl.getInstance().getMySketchEditor().redo();
    }

    /**
     * 导航
     */
    @OnClick(R.id.tv_navi)
    public void clickNavi() {

        // The host performs navigation; the use is recorded after the host call returns.
        if (mainFactorAttributeDialogListener != null)
            mainFactorAttributeDialogListener.onNaviClickListener();


        UseRecordUtils.getInstance().featureNavigation();
    }

    /**
     * 删除
     */
    @OnClick(R.id.tv_delete)
    public void clickDelete() {

        // After confirmation it stops both editors and closes the panel through the host, then
        // deletes the feature. The backup database delete is synchronous and the feature table
        // delete is asynchronous. If the layer control has no table for layerId, only a toast is
        // shown and the backup database is not touched.
        if (!MapControl.getInstance().getLayerControl().isEdit(layerId)) {
            Toast.makeText(activity, "图层关闭了编辑功能", Toast.LENGTH_SHORT).show();
            return;
        }

        DialogUtils instance = DialogUtils.getInstance();

        instance.createTwoBtnDialog(activity,
                "提示",
                "是否要删除？",
                "确定",
                "取消",
                new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {

                        instance.dismiss();

                        MapControl.getInstance().getMySketchEditor().stop();
                        sketchEditor.stop();
                        MapControl.getInstance().cancelIdentify();

                        if (mainFactorAttributeDialogListener != null)
                            mainFactorAttributeDialogListener.onShowMainAttributeDisMiss();

                        FeatureTable featureTable = MapControl.getInstance().getLayerControl().getFeatureTable(layerId);

                        if (featureTable != null) {
                            /**
                             * 底图库中删除
                             */
                            MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).deleteFeatureSync(feature);

                            ListenableFuture<Void> future = featureTable.deleteFeatureAsync(feature);
                            future.addDoneListener(() -> {
                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();

                            });
                        } else
                            Toast.makeText(activity, "获取图层信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * 分享
     */
    @OnClick(R.id.tv_share)
    public void clickShare() {

        // Exports the current feature as a one-element JSON array. The element holds the geometry
        // JSON and each main field's name, type and value as text. The file is written to the
        // project vector folder and then sent to a chat session.
        ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        List<MainFieldInfo> mainFieldInfoList = database.getMainFieldInfoList();

        List<MessageFeatureInfo> output = new ArrayList<>();
        MessageFeatureInfo messageFeatureInfo = new MessageFeatureInfo();

        messageFeatureInfo.geometry = feature.getGeometry().toJson();

        List<MessageFieldInfo> messageFieldInfos = new ArrayList<>();
        for (MainFieldInfo mainFieldInfo : mainFieldInfoList) {
            MessageFieldInfo messageFieldInfo = new MessageFieldInfo();
            messageFieldInfo.name = mainFieldInfo.field_name;

            String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
            // Values are read from the feature's attributes under the column name from
            // makeFieldName, not from the layer database's stored record.
            Object value = feature.getAttributes().get(fieldName);
            if (null != value) {
                // Calendar values are formatted by DateTool so dates are written as readable text;
                // missing values become empty strings.
                if (value instanceof GregorianCalendar) {//时间
                    messageFieldInfo.value = DateTool.convertGreCalToStr((GregorianCalendar) value);
                } else {
                    messageFieldInfo.value = value.toString();
                }
            } else {
                messageFieldInfo.value = "";
            }
            messageFieldInfo.type = mainFieldInfo.field_type;

            messageFieldInfos.add(messageFieldInfo);
        }
        messageFeatureInfo.messageFieldInfos = messageFieldInfos;

        output.add(messageFeatureInfo);

        String jsonString = JSONArray.toJSONString(output);

        FeatureLayerConfig featureLayerConfig = database.getFeatureLayerConfig();

        // The file name is the layer name, the current date-time from DateTool and ".stj". Shares
        // made at different times therefore write separate files.
        String fileName = featureLayerConfig.name + DateTool.getCurrentDateTime2() + ".stj";

        String outPutFilePath = ProjectManager.getCurrentProject().getProjectVectorPath()
                +
                fileName;

        FileUtil.writeStringToFile(jsonString, outPutFilePath);

        File file = new File(outPutFilePath);

        // Uses the same split as the layer share: on newer setups, an existence check and a
        // content URI with read permission; otherwise the raw path with no title.
        if ((activity.getWxApi().getWXAppSupportAPI() >= 0x27000D00) && Build.VERSION.SDK_INT >= 24) {
            if (!file.exists()) {
                ToastUtils.showShort("分享失败");
                return;
            }

            Uri uri = FileProvider.getUriForFile(
                    activity,
                    "com.telbetro.UserInterface.FileProvider",

                    file,
                    fileName);


            activity.grantUriPermission(
                    "com.tencent.mm",
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);

            WXFileObject fileObj = new WXFileObject(uri.toString());
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = fileName;
            msg.mediaObject = fileObj;
            msg.description = "示例应用图层分享";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            boolean b = activity.getWxApi().sendReq(req);
            if (!b) {
                ToastUtils.showShort("分享失败");
            }
        } else {
            WXFileObject fileObj = new WXFileObject(outPutFilePath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = fileObj;
            msg.description = "示例应用图层分享";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            boolean b = activity.getWxApi().sendReq(req);
            if (!b) {
                ToastUtils.showShort("分享失败");
            }
        }
    }

    /**
     * 多媒体
     */
    @OnClick(R.id.tv_media)
    public void clickMedia() {

        // Opens the multimedia screen for this feature, passing the layer id and the feature id
        // from the map control.
        UseRecordUtils.getInstance().singleChooseMultimedia();

        Intent intent = new Intent(activity, MultiMediaActivity.class);

        long fid = MapControl.getInstance().getFeatureId(feature);

        intent.putExtra("LayerId", layerId);
        intent.putExtra("FeatureId", fid);

        // MultiMediaActivity's result returns under this request code.
        activity.startActivityForResult(intent, MultiMediaActivity.REQUEST_MULTIMEDIA);
    }
}
