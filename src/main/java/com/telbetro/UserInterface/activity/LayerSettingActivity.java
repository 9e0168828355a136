/*
 * Shows and edits the display settings of one feature layer, chosen by the "LayerId" extra, and
 * can attach geotagged project photos to that layer's features. setContentView loads the layer's
 * stored config, fills the views and seeds the fields for opacity, scale range, lock state and the
 * label, renderer and filter JSON. Pickers, dialogs and the two-thumb scale bar update those
 * fields, and the finish button's saveParam writes lock, opacity and scale range to the layer
 * database before pushing them to the live map layer. The album action loads photos, reprojects
 * them and queries features asynchronously, and savePhoto copies each matched photo and records it
 * in the media database.
 */
package com.telbetro.UserInterface.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cc.shinichi.library.tool.text.MD5Util;

import com.blankj.utilcode.util.ToastUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.GeoPackage;
import com.esri.arcgisruntime.data.GeoPackageFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.Struct.ProjectConfigInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.AuthDialog;
import com.telbetro.UserInterface.dialog.LayerDefineQueriesDialog;
import com.telbetro.UserInterface.dialog.LockPasswordDialog;
import com.telbetro.UserInterface.dialog.ShowRenderSettingsDialog;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.view.TwoButtonProgressBar;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LayerSettingActivity extends BaseActivity implements TwoButtonProgressBar.OnProgressListenr {

    /**
     * Request code for the field setting screen; onActivityResult reads a new label JSON back only
     * when the result carries this code.
     */
    private static final int LABEL_SETTING = 5000;

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.rel_field_setting)
    RelativeLayout relFieldSetting;
    @BindView(R.id.rel_layer_query)
    RelativeLayout relLayerQuery;
    @BindView(R.id.rel_render_setting)
    RelativeLayout relRenderSetting;
    @BindView(R.id.layerName)
    TextView layerNameView;
    @BindView(R.id.layerType)
    TextView layerTypeView;
    @BindView(R.id.recordTotal)
    TextView recordTotalView;
    @BindView(R.id.layerProj)
    TextView layerProj;
    @BindView(R.id.projectPath)
    TextView projectPath;
    @BindView(R.id.percent_layout)
    ConstraintLayout percentLayout;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.seekbar_nomal)
    SeekBar seekBar;
    @BindView(R.id.max_scale)
    TextView maxScaleView;
    @BindView(R.id.min_scale_layout)
    RelativeLayout minScaleLayout;
    @BindView(R.id.max_scale_layout)
    RelativeLayout maxScaleLayout;
    @BindView(R.id.min_scale)
    TextView minScaleView;
    @BindView(R.id.tv_red_value)
    TextView tvRedValue;
    @BindView(R.id.tv_green_value)
    TextView tvGreenValue;
    @BindView(R.id.tv_blue_value)
    TextView tvBlueValue;
    @BindView(R.id.lock_switch)
    Switch lockSwitch; // 图层锁定切换
    @BindView(R.id.relation_album_layout)
    RelativeLayout relAlbumlayout;

    /**
     * Holds the MD5 of the password typed in the lock dialog; saveParam writes it when the switch
     * is on and writes an empty string when it is off.
     */
    private String password;
    /**
     * Stays -1 when the intent has no "LayerId", and then no config is loaded; savePhoto also uses
     * it to choose between a feature photo (above 0) and a project photo.
     */
    private long layerId = 0;
    private int layerType;
    /**
     * Count of the layer's main fields; the field setting and layer query entries show a toast and
     * stop when it is zero.
     */
    private int fieldCount = 0;

    @BindView(R.id.scale_progress_bar)
    TwoButtonProgressBar scaleProgressBar;

    @BindView(R.id.rel_border_color)
    RelativeLayout RelBorderColor;

    /**
     * Loaded by the same getFeatureLayerConfig call as layerConfig; it drives the form and
     * supplies the layer name for finding the GeoPackage file, while layerConfig goes to the photo
     * path lookup.
     */
    FeatureLayerConfig layerInfo;

    AuthDialog authDialog;

    @BindView(R.id.lin_type_1)
    LinearLayout linType1;

    @BindView(R.id.lin_type_2)
    LinearLayout linType2;

    @BindView(R.id.tv_file_type)
    TextView tvFileType;

    private FeatureLayerConfig layerConfig = null;

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.aty_layer_setting : R.layout.aty_layer_setting_m);
        ButterKnife.bind(this);
        // -1 is the marker for a missing extra; the database lookups below run only when a real id
        // came in.
        layerId = getIntent().getLongExtra("LayerId", -1);
        if (layerId !=-1){
            layerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
            fieldCount = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList().size();
            layerInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
        }

        // ButterKnife is bound before this line, so turning the switch on here for a locked layer
        // passes through checkLock and opens the password dialog.
        lockSwitch.setChecked(layerInfo != null && layerInfo.lock == 1);
        constraintSet = new ConstraintSet();
        // The clone captures the current constraints of the percent row, so later bias changes
        // edit a copy and applyTo writes it back.
        constraintSet.clone(percentLayout);

        seekBar.setProgress(0);
        tvPercent.setText("0%");
        if (layerInfo != null) {
            // The record count is read directly from the layer database rather than from the
            // config object.
            long count = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureCount();
            ProjectConfigInfo projectConfigInfo = ProjectManager.getCurrentProject().getProjectConfigInfo();
            layerNameView.setText(layerInfo.name);
            layerType = layerInfo.geo_type;
            layerTypeView.setText(mil.nga.wkb.geom.GeometryType.fromCode(layerType).name());
            recordTotalView.setText(String.valueOf(count));
            layerProj.setText(projectConfigInfo.spatialReference);
            String projectName = ProjectManager.getCurrentProject().getProjectName();
            projectPath.setText(ProjectManager.getDisplayProjectPath(projectName));
            seekBar.setProgress(layerInfo.opacity);
            // The label slides along the bar with the opacity: an opacity of 40 gives a horizontal
            // bias of 0.4, placing "40%" two fifths of the way across.
            constraintSet.setHorizontalBias(R.id.tv_percent, layerInfo.opacity / 100f);
            constraintSet.applyTo(percentLayout);
            tvPercent.setText(layerInfo.opacity + "%");
            minScale = layerInfo.min_display_scale;
            maxScale = layerInfo.max_display_scale;
            // The scale bar gets the stored range and this activity as its listener, so dragging
            // either thumb calls onMinButtonScroll or onMaxButtonScroll.
            scaleProgressBar.init(layerInfo.min_display_scale, layerInfo.max_display_scale, this);
            setMinScaleText();
            setMaxScaleText();
            labelJson = layerInfo.label_name;
            rendererJson = layerInfo.renderer;
            conditionJson = layerInfo.filter_condition;
        } else {
            labelJson = FeatureLayerConfig.LabelField.createDefault();
            rendererJson = FeatureLayerConfig.Render.createDefault();
            conditionJson = "";
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the percent label over the thumb the same way setContentView placed it;
                // only saveParam reads the final progress.
                constraintSet.setHorizontalBias(R.id.tv_percent, progress / 100f);
                constraintSet.applyTo(percentLayout);
                tvPercent.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        tvFinish.setOnClickListener(v -> {
            // A failed database update keeps the screen open, so the user can retry without losing
            // the edited values.
            if (saveParam()) {
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
        btnBack.setOnClickListener(v -> {
            this.finish();
        });
        minScaleLayout.setOnClickListener(v -> {
            showChooseMinScaleDialog();
        });
        maxScaleLayout.setOnClickListener(v -> {
            showChooseMaxScaleDialog();
        });

        relAlbumlayout.setOnClickListener(v->{
            clickRelationAlbum();
        });
        // The "type" extra picks the layout: 0 or below shows the record-count variant with the
        // border color row, and 1 shows the file-size variant without it. Any other value leaves
        // both layouts as the XML declares them.
        int type = getIntent().getIntExtra("type", 0);
        if (type <= 0) {
            linType1.setVisibility(View.VISIBLE);
            linType2.setVisibility(View.GONE);
            tvFileType.setText("记录条数：");
            RelBorderColor.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            linType1.setVisibility(View.GONE);
            linType2.setVisibility(View.VISIBLE);
            tvFileType.setText("文件大小：");
            RelBorderColor.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a ContentValues from the lock switch, seek bar and scale fields, writes it with
     * updateFeatureLayerConfig and reports whether that succeeded. Only on success are opacity and
     * the scale range applied to the map layer, so the map never shows values that failed to save.
     * Turning the lock off clears the stored password.
     */
    private boolean saveParam() {
        ContentValues cv = new ContentValues();
        if (lockSwitch.isChecked()) {
            cv.put("lock", 1);
            cv.put("lock_password", password);
        } else {
            cv.put("lock", 0);
            cv.put("lock_password", "");
        }
        cv.put("opacity", seekBar.getProgress());
        cv.put("min_display_scale", minScale);
        cv.put("max_display_scale", maxScale);
        boolean flag = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(cv);
        if(flag){
            MapControl.getInstance().getLayerControl().setOpacity(layerId,seekBar.getProgress());
            MapControl.getInstance().getLayerControl().setMinScale(layerId,minScale);
            MapControl.getInstance().getLayerControl().setMaxScale(layerId,maxScale);
        }
        return flag;
    }

    @OnClick(R.id.rel_field_setting)
    public void onRelFieldSetting() {
        if (fieldCount <= 0) {
            Toast.makeText(this, "该图层没有可用字段", Toast.LENGTH_SHORT).show();
            return;
        }
        // The current label JSON goes out to FieldSettingActivity, and onActivityResult takes the
        // edited value back under LABEL_SETTING.
        Intent intent = new Intent(this, FieldSettingActivity.class);
        intent.putExtra("LayerId", layerId);
        intent.putExtra("LabelName", labelJson);
        startActivityForResult(intent, LABEL_SETTING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves labelJson unchanged.
        if (requestCode == LABEL_SETTING && resultCode == getActivity().RESULT_OK && data != null) {
            labelJson = data.getStringExtra("LabelName");
        }
    }

    ShowRenderSettingsDialog showRenderSettingsDialog;

    @OnClick(R.id.rel_render_setting)
    public void onRelRenderSetting() {
        // The dialog is created once and reused. Its dismiss listener copies the renderer JSON
        // only when the dialog reports isOk, so a cancel keeps the previous value.
        if (showRenderSettingsDialog == null) {
            showRenderSettingsDialog = new ShowRenderSettingsDialog(this);
            showRenderSettingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (showRenderSettingsDialog.isOk()) {
                        rendererJson = showRenderSettingsDialog.getRendererJson();
                    }
                }
            });
        }
        // The layer's geometry type is passed along with its id and the current renderer JSON.
        showRenderSettingsDialog.show(layerId,layerType, rendererJson);
    }

    LayerDefineQueriesDialog layerDefineQueriesDialog;
    private String conditionJson;
    private String labelJson;
    private String rendererJson;

    @OnClick(R.id.rel_layer_query)
    public void onRelLayerQuery() {
        // The usage record is written before the field check, so it is logged even when the toast
        // below stops the query.
        UseRecordUtils.getInstance().layerQuery();
        if (fieldCount <= 0) {
            Toast.makeText(this, "该图层没有可用字段", Toast.LENGTH_SHORT).show();
            return;
        }
        // Created once, like the render dialog; conditionJson changes only when the dialog closes
        // with isOk.
        if (layerDefineQueriesDialog == null) {
            layerDefineQueriesDialog = new LayerDefineQueriesDialog(this);
            layerDefineQueriesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (layerDefineQueriesDialog.isOk()) {
                        conditionJson = layerDefineQueriesDialog.getConditionJson();
                    }
                }
            });
        }
        layerDefineQueriesDialog.show(layerId, conditionJson);
    }

    private int maxScale;
    private int minScale;
    ConstraintSet constraintSet;

    /**
     * Tells the shared number popup which color text it serves: 1 for red, 2 for green, 3 for
     * blue. Each color click sets it just before opening the popup.
     */
    int chooseType;

    @OnClick(R.id.tv_red_value)
    public void onChooseRed() {
        chooseType = 1;
        showChooseNumDialog();
    }

    @OnClick(R.id.tv_green_value)
    public void onChooseGreen() {
        chooseType = 2;
        showChooseNumDialog();
    }

    @OnClick(R.id.tv_blue_value)
    public void onChooseBlue() {
        chooseType = 3;
        showChooseNumDialog();
    }


    ItemListPopupWindow minScaleItemListPopupWindow;
    ItemListPopupWindow maxScaleItemListPopupWindow;

    /**
     * Builds the min scale list once. A pick maps its list position to
     * FeatureLayerConfig.scaleValue, updates the scale bar's min thumb and refreshes the label, so
     * the list order must stay aligned with that array.
     */
    public void showChooseMinScaleDialog() {
        if (minScaleItemListPopupWindow == null) {
            String[] items = new String[]{"0", "50", "100", "250", "500", "1000", "2500", "5000","10000","25000","50000","500000","1000000","2500000","5000000","10000000","25000000","50000000","100000000","250000000", "无限制"};
            List<String> scaleList = Arrays.asList(items);
            minScaleItemListPopupWindow = new ItemListPopupWindow(this, new ItemListPopupWindow.OnItemListPopupWindowListener() {
                @Override
                public void onItemClick(int position, String value) {
                    minScale = FeatureLayerConfig.scaleValue[position];
                    scaleProgressBar.setMinScaleSize(minScale);
                    setMinScaleText();
                }
            });
            minScaleItemListPopupWindow.setDataList(scaleList);
        }
        minScaleItemListPopupWindow.showPopupWindow(minScaleView);
    }

    /**
     * Same pattern as the min picker but anchored at the max label; the max list begins with the
     * unlimited entry and ends with 500000000, while the min list ends with it. Both index the
     * same scaleValue array by position.
     */
    public void showChooseMaxScaleDialog() {
        if (maxScaleItemListPopupWindow == null) {
            String[] items = new String[]{"无限制", "50", "100", "250", "500", "1000", "2500", "5000","10000","25000","50000","500000","1000000","2500000","5000000","10000000","25000000","50000000","100000000","250000000", "500000000"};
            List<String> scaleList = Arrays.asList(items);
            maxScaleItemListPopupWindow = new ItemListPopupWindow(this, new ItemListPopupWindow.OnItemListPopupWindowListener() {
                @Override
                public void onItemClick(int position, String value) {
                    maxScale = FeatureLayerConfig.scaleValue[position];
                    scaleProgressBar.setMaxScaleSize(maxScale);
                    setMaxScaleText();
                }
            });
            maxScaleItemListPopupWindow.setDataList(scaleList);
        }
        maxScaleItemListPopupWindow.showPopupWindow(maxScaleView);
    }

    ItemListPopupWindow itemListPopupWindow;

    /**
     * One popup offering the numbers 1 to 9 serves all three color values. The click handler reads
     * chooseType at click time, so the value lands in whichever text opened the popup last.
     */
    public void showChooseNumDialog() {
        if (itemListPopupWindow == null) {
            itemListPopupWindow = new ItemListPopupWindow(this, new ItemListPopupWindow.OnItemListPopupWindowListener() {
                @Override
                public void onItemClick(int position, String value) {
                    if (chooseType == 1) {
                        tvRedValue.setText(value);
                    } else if (chooseType == 2) {
                        tvGreenValue.setText(value);
                    } else if (chooseType == 3) {
                        tvBlueValue.setText(value);
                    }
                }
            });
            List<String> dataList = new ArrayList<>();
            dataList.add("1");
            dataList.add("2");
            dataList.add("3");
            dataList.add("4");
            dataList.add("5");
            dataList.add("6");
            dataList.add("7");
            dataList.add("8");
            dataList.add("9");
            itemListPopupWindow.setDataList(dataList);
        }
        // The popup is anchored under the text view that matches the current color choice.
        if (chooseType == 1) {
            itemListPopupWindow.showPopupWindow(tvRedValue);
        } else if (chooseType == 2) {
            itemListPopupWindow.showPopupWindow(tvGreenValue);
        } else if (chooseType == 3) {
            itemListPopupWindow.showPopupWindow(tvBlueValue);
        }
    }

    @Override
    public void onMinButtonScroll(int minSize) {
        minScale = minSize;
        setMinScaleText();
    }

    private void setMinScaleText() {
        // 500000000 on the min side is shown as unlimited instead of as a ratio; any other value
        // reads like "1:5000".
        if(minScale == 500000000){
            minScaleView.setText("无限制");
        }else {
            minScaleView.setText("1:" + minScale);
        }

    }

    @Override
    public void onMaxButtonScroll(int maxSize) {
        maxScale = maxSize;
        setMaxScaleText();
    }

    private void setMaxScaleText() {
        // On the max side 0 means unlimited; other values are shown as "1:" followed by the scale.
        if(maxScale ==0){
            maxScaleView.setText("无限制");
        }else {
            maxScaleView.setText("1:" + maxScale);
        }

    }

    @OnCheckedChanged(R.id.lock_switch)
    public void checkLock(boolean checked) {
        // Only switching on asks for a password. Confirming stores its MD5 hash, and cancelling
        // turns the switch back off, which calls this method again with false and does nothing.
        if (checked) {
            LockPasswordDialog dialog = new LockPasswordDialog(LayerSettingActivity.this, new LockPasswordDialog.LockPasswordDialogListener() {
                @Override
                public void onSure(String value) {
                    password = MD5Util.md5Encode(value);
                }

                @Override
                public void onCancel() {
                    lockSwitch.setChecked(false);
                }
            });
            dialog.show();
        }
    }
    /**
     * Every photo flagged for the map album is placed in the project's spatial reference and
     * queried against the layer. Longitude and latitude are parsed as WGS84 doubles, so a
     * non-numeric string throws before any query starts. The envelope has equal min and max
     * corners, a single point. count is reset before the loop but only raised inside the
     * asynchronous callbacks.
     */
    public void clickRelationAlbum(){
        SpatialReference albumPro = ProjectManager.getCurrentProject().getSpatialReference();
        getProjectInfoList();
        count = 0;
        for(ProjectPhotoInfo info :projectPhotoInfoList){
            Point p =new Point(Double.parseDouble(info.longitude),Double.parseDouble(info.latitude), SpatialReferences.getWgs84());
            Point point = (Point) GeometryEngine.project(p, albumPro);
            queryFeature(info, new Envelope(point.getX(),point.getY(),point.getX(),point.getY(),albumPro));
        }
    }

    /**
     * Shared between the query callbacks and savePhoto: it is set right before savePhoto runs,
     * which reads it for the new photo record.
     */
    long featureId ;

    /**
     * Opens the layer's GeoPackage by layer name and loads it; once loaded, it finds the table
     * with the layer's table name and loads a FeatureLayer over it. It then queries features by
     * the photo's envelope. Each call opens its own GeoPackage, so one photo's work can run
     * alongside another's.
     */
    private void queryFeature(ProjectPhotoInfo info, Envelope envelope){
        String geoPackageName = ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(layerInfo.name);// 图层名
        GeoPackage myPackage = new GeoPackage(geoPackageName);
        myPackage.loadAsync();
        myPackage.addDoneLoadingListener(()->{
            if(myPackage.getLoadStatus() == LoadStatus.LOADED){
                String tableName = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getTableName();
                for (GeoPackageFeatureTable geoPackageFeatureTable : myPackage.getGeoPackageFeatureTables()) {
                    if (tableName.equals(geoPackageFeatureTable.getTableName())) {
                        FeatureLayer gpkgFeatureLayer = new FeatureLayer(geoPackageFeatureTable);
                        gpkgFeatureLayer.loadAsync();
                        gpkgFeatureLayer.addDoneLoadingListener(()->{
                            QueryParameters query = new QueryParameters();
                            query.setGeometry(envelope);
                            ListenableFuture<FeatureQueryResult> resultFuture = gpkgFeatureLayer.getFeatureTable().queryFeaturesAsync(query);
                            // Features that meet the envelope are rechecked after projecting the
                            // envelope into the feature's own spatial reference. The first one
                            // that contains or intersects it gets the photo, and the loop stops
                            // there whether or not the save worked. Exceptions from the query or
                            // the save are dropped silently.
                            resultFuture.addDoneListener(()->{
                                try{
                                    FeatureQueryResult result = resultFuture.get();
                                    for (Feature feature : result) {
                                        featureId = MapControl.getInstance().getFeatureId(feature);
                                        Geometry point = GeometryEngine.project(envelope, feature.getGeometry().getSpatialReference());
                                        boolean contain = GeometryEngine.contains(feature.getGeometry(), point);
                                        boolean intersec = GeometryEngine.intersects(feature.getGeometry(), point);
                                        if(contain || intersec){
                                            // The target folder comes from the project's photo
                                            // path for this layer and feature, with a "/" added so
                                            // savePhoto can append the file name directly.
                                            boolean flag = savePhoto(info.file_path, ProjectManager.getCurrentProject().getFeaturePhotoPath(layerId, layerConfig, featureId)+"/", StringTool.getFileName(info.file_path));
                                            if(flag){
                                                count++;
                                                ToastUtils.showShort("关联成功");
                                            }
                                            break;
                                        }
                                    }
                                }catch (Exception e){

                                }
                            });
                        });
                        // Only the first table whose name matches is used.
                        break;
                    }
                }
            }
        });

    }

    int count = 0;

    /**
     * Copies the file at path into the folder filePath under a name that does not clash, then
     * inserts a media record and returns true when the insert gives a positive id. If the copy
     * fails it returns false and inserts nothing. name must contain a dot, because the base and
     * extension are split at the first one.
     */
    private boolean savePhoto(String path, String filePath, String name){
        boolean state = false;
        int x=1;
        // Splitting at the first dot means "a.b.jpg" becomes base "a" and extension ".b.jpg".
        String f=name.substring(0,name.indexOf('.'));
        String c=name.substring(name.indexOf('.'));
        File file = new File(filePath+f+c);
        // Numbering starts at 2: if "a.jpg" exists it tries "a-2.jpg", then "a-3.jpg", until a
        // free name is found.
        while(file.exists()){
            x++;
            file = new File(filePath+f+"-"+x+c);
        }
        name = f+(x ==1?"":("-"+x))+c;
        // With a layer, the photo is stored as a feature photo tied to featureId; otherwise it is
        // stored as a project photo with album flag 2.
        if(layerId >0){
            FeaturePhotoInfo photoInfo = new FeaturePhotoInfo();
            photoInfo.layerId = layerId;
            photoInfo.featureId = featureId;
            photoInfo.create_time = DateTool.getCurrentDateTime();
            photoInfo.update_time = DateTool.getCurrentDateTime();
            photoInfo.file_name = name;
            photoInfo.file_alias = name;
            photoInfo.file_path = filePath+name;
            photoInfo.latitude = "";
            photoInfo.longitude ="";
            try {
                FileUtils.copyFile(path, filePath+name);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // The insert happens after the copy succeeds, so a row is never written for a file
            // that failed to copy.
            long photoId = ProjectManager.getCurrentProject().getMediaDatabase().insertFeaturePhoto(photoInfo);
            state = photoId >0;
        }else {

            ProjectPhotoInfo photoInfo = new ProjectPhotoInfo();
            photoInfo.create_time = DateTool.getCurrentDateTime();
            photoInfo.update_time = DateTool.getCurrentDateTime();
            photoInfo.file_name = name;
            photoInfo.file_alias = name;
            photoInfo.file_path = filePath+name;
            photoInfo.latitude = "";
            photoInfo.longitude ="";
            photoInfo.file_map_album_flag = 2;
            try {
                FileUtils.copyFile(path, filePath+name);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            long photoId = ProjectManager.getCurrentProject().getMediaDatabase().insertProjectPhoto(photoInfo);
            state = photoId >0;
        }
        return state;
    }

    List<ProjectPhotoInfo> projectPhotoInfoList = new ArrayList<>();
    /**
     * Rebuilds projectPhotoInfoList from the media database, keeping only entries whose album flag
     * is 1, which clickRelationAlbum then walks.
     */
    private void getProjectInfoList() {
        projectPhotoInfoList.clear();
        List<ProjectPhotoInfo> photoInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList();
        Log.e("=========","======="+"2222222"+photoInfoList.size());
        for (ProjectPhotoInfo info : photoInfoList) {
            if (info.file_map_album_flag == 1) {
                projectPhotoInfoList.add(info);
            }
        }
    }

    List<Point> coordList = new ArrayList<>();
    /**
     * Ray casting toward positive x: it counts the edges a horizontal ray from the point crosses,
     * and an odd count means inside. Edges run only between consecutive points, so the ring must
     * repeat its first point at the end to be closed. Example: for the closed square
     * (0,0),(2,0),(2,2),(0,2),(0,0) and the point (1,1), only the right edge crosses, at x=2, so
     * the count is 1 and the result is true.
     */
    public static boolean isPointInPolygon(Point point, List<Point> pts ) {
        int intersectCount = 0 ;//cross points count of x
        Point p1, p2;//neighbour bound vertices

        for (int i = 0 ; i < pts.size() - 1; i++) {
            p1 = pts.get(i);
            p2 = pts.get(i + 1);
            if (p1.getY() == p2.getY()) { //horizontal edge is skipped
                continue;
            }
            // The half-open range [min y, max y) counts a vertex shared by two edges once, so a
            // ray through a corner does not flip the result twice.
            if (point.getY() < Math.min(p1.getY(), p2.getY()) || point.getY() >= Math.max(p1.getY(), p2.getY())) { //ray is outside of our interests
                continue;
            }
            // Solves the edge's line for the point's y to find the x where the ray would meet it;
            // horizontal edges are skipped above, so the division never uses a zero height.
            double xinters = (point.getY() - p1.getY() ) * (p2.getX() - p1.getX() ) / (p2.getY() - p1.getY() ) + p1.getX(); //cross point of y
            if (xinters > point.getX()) { //before ray
                ++intersectCount;
            }
        }

        //奇数在多边形内
        return intersectCount % 2 == 1;
    }

    /**
     * Same parity test with the ray pointing toward negative x, toggling inside at each crossing
     * whose x is left of the point. Fewer than three points always gives false. The loop pairs
     * each point with the next, so the closing edge is counted only when the last point repeats
     * the first.
     */
    public boolean IsWithIn(Point point, List<Point> pts) {
        double x = point.getX();
        double y = point.getY();
        if (pts.size() < 3) {
            return false;
        }
        int count = pts.size();
        boolean inside = false;
        for (int i = 0; i < count - 1; i++) {
            double ax;
            double ay;
            double bx;
            double by;
            if (i == count - 1) {
                ax = pts.get(i).getX();
                ay = pts.get(i).getY();
                bx = pts.get(0).getX();
                by = pts.get(0).getY();
            } else {
                ax = pts.get(i).getX();
                ay = pts.get(i).getY();
                bx = pts.get(i + 1).getX();
                by = pts.get(i + 1).getY();
            }


            // Half-open y range again, so an edge whose endpoint lies on the ray's height counts
            // once.
            if ((y >= ay && y < by) || (y >= by && y < ay)) {
                // Prevents a division by zero when an edge is horizontal.
                if (Math.abs(ay-by) > 0) {
                    if (ax - (ax - bx) * (ay - y) / (ay - by) < x) {
                        inside = !inside;
                    }
                }
            }
        }
        return inside;
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
