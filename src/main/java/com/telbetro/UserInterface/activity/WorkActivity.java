/*
 * Runs the map and collection screen for the current project. setContentView builds MapControl
 * over the MapView and SceneView and registers this activity as the map event, bottom-button and
 * GPS listener. Map taps and bottom buttons open bottom-sheet panels, which are built lazily,
 * cached in fields, refreshed before each show and answer through the many listener interfaces.
 * The shared state is the focused feature (focusLayerId, focusFeature) and the multi-select map,
 * and a project switch clears both. Panels and tools that take over the map listener must hand it
 * back with setMapControlEventListener(this) when they close. Location requests come from this
 * screen every 5 seconds while it is resumed, and from LocationService while it is paused.
 */
package com.telbetro.UserInterface.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.NaviController;
import com.telbetro.Map.RollingMap;
import com.telbetro.Platform.GPS;
import com.telbetro.Platform.Sensors;
import com.telbetro.Struct.BookmarkInfo;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.Struct.childField.TableChooseBean;
import com.telbetro.UserInterface.R;
import com.telbetro.authority.user.User;
import com.telbetro.authority.Authority;
import com.telbetro.UserInterface.activity.camera.TestWaterMarkCameraActivity;
import com.telbetro.UserInterface.activity.tool.LayerSplitActivity;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.ChooseMultiMediaMapNavDialog;
import com.telbetro.UserInterface.dialog.CoordinatePlottingPointDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.LocationCorrectionDialog;
import com.telbetro.UserInterface.dialog.MainElementCollectionDialog;
import com.telbetro.UserInterface.dialog.ShowCompassDialog;
import com.telbetro.UserInterface.dialog.ToolsBufferSurfaceDialog;
import com.telbetro.UserInterface.dialog.ToolsBufferToFacingDialog;
import com.telbetro.UserInterface.dialog.ToolsCoordinateLocationDialog;
import com.telbetro.UserInterface.dialog.ToolsCoordinateQueryDialog;
import com.telbetro.UserInterface.dialog.ToolsGraphCopyDialog;
import com.telbetro.UserInterface.dialog.ToolsMeasureDialog;
import com.telbetro.UserInterface.dialog.ToolsMoveFeatureDialog;
import com.telbetro.UserInterface.dialog.ToolsNodeExportDialog;
import com.telbetro.UserInterface.dialog.ToolsOverlayAnalysisDialog;
import com.telbetro.UserInterface.dialog.ToolsSaveNewScreenshotsDialog;
import com.telbetro.UserInterface.dialog.pop.MainChooseLayerPopupWindow;
import com.telbetro.UserInterface.dialog.pop.MainChooseScalePopupWindow;
import com.telbetro.UserInterface.dialog.pop.MainToolsMenuPopupWindow;
import com.telbetro.UserInterface.dialog.pop.MainTopLeftMenuPopupWindow;
import com.telbetro.UserInterface.dialog.pop.MainTopRightMenuPopupWindow;
import com.telbetro.UserInterface.dialog.pop.ToolsRollingShutterPopupWindow;
import com.telbetro.UserInterface.fragment.TrackManageFragment;
import com.telbetro.UserInterface.fragment.main.MineFragment;
import com.telbetro.UserInterface.service.LocationService;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.view.AccumulationCalculatorDialog;
import com.telbetro.UserInterface.view.MainAttributeEditDialogView;
import com.telbetro.UserInterface.view.MainAttributeImgEditDialogView;
import com.telbetro.UserInterface.view.MainAttributeViewDialogView;
import com.telbetro.UserInterface.view.MainChooseFeatureDialogView;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.MainChooseResultDialogView;
import com.telbetro.UserInterface.view.MainDownMapDialogView;
import com.telbetro.UserInterface.view.MainFactorAttributeDialogView;
import com.telbetro.UserInterface.view.MainLayerManagerDialogView;
import com.telbetro.UserInterface.view.MainNewTrajectoryDialogView;
import com.telbetro.UserInterface.view.MainSatelliteInfoDialogView;
import com.telbetro.UserInterface.view.MainSaveNewTrajectoryDialogView;
import com.telbetro.UserInterface.view.MainTableChooseDialogView;
import com.telbetro.UserInterface.view.MainTrackDetailDialogView;
import com.telbetro.UserInterface.view.MoveButton;
import com.telbetro.UserInterface.view.PhotoGalleryDialogView;
import com.telbetro.UserInterface.view.PrjPhotoGalleryDialogView;
import com.telbetro.UserInterface.view.RollerLayout;
import com.telbetro.UserInterface.view.StrokeTextView;
import com.telbetro.UserInterface.view.WindowLayout.MyWindowLayout;
import com.telbetro.UserInterface.view.WorkMessagePasteFeatureSheetView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetLayout;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import butterknife.ButterKnife;
import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The map and collection screen of the open project. It hosts the map (MapControl, LayerControl),
 * the bottom-sheet panels, the tool overlays, the menus and the drawer.
 */
public class WorkActivity extends BaseActivity implements MapControl.MapControlEventListener,
        MyBottomSheetLayout.OnBottomButtonClickListener, TrackManageFragment.OnTrackManageListenerHolder,
        MainChooseProjectDialogView.MainChooseProjectDialogViewListener,
        MainFactorAttributeDialogView.MainFactorAttributeDialogListener,
        MainAttributeEditDialogView.MainAttributeEditDialogListener,
        MainAttributeViewDialogView.MainAttributeViewDialogListener,
        MainAttributeImgEditDialogView.MainAttributeImgEditDialogListener,
        MainChooseFeatureDialogView.MainChooseFeatureDialogListener,
        MainChooseResultDialogView.MainChooseResultDialogListener,
        MainTableChooseDialogView.OnTableChooseDialogListener,
        MainElementCollectionDialog.MainElementCollectionListener,
        MainNewTrajectoryDialogView.MainNewTrajectoryListener,
        MainTrackDetailDialogView.OnDialogListener,
        AccumulationCalculatorDialog.OnCalculatorListener,
        GPS.GPSStatusChangeListener {

    /**
     * Used as the request code when FactorAttributeDiyValueActivity is opened, and matched as a
     * result code in onActivityResult.
     */
    public static final int REQUEST_ATTRIB_CUSTOM = MainFactorAttributeDialogView.ATTRIB_CUSTOM;
    /**
     * Request code for the split-screen screen, used by both the tools grid and the minimised
     * split button. Its return is recognised by a separate result code in onActivityResult.
     */
    public static final int REQUEST_SPLIT_SCREEN = 3247;
    public static final int REQUEST_QUERY_STATISTICS = 9001;
    public static final int REQUEST_CAMERA_PERMISSION = 12;

    /**
     * Static handle to the live screen, returned by getInstance. It is set in setContentView.
     * onDestroy clears it only while it still points at that instance, so a newer screen is not
     * wiped.
     */
    private static WorkActivity instance;
    /**
     * The camera ids stay -1 until setCameraLayerIdAndFeatureId runs. Being static, they keep
     * their values across screen instances, and openCamera reads them.
     */
    private static long cameraLayerId = -1;
    private static long cameraFeatureId = -1;
    private static String cameraPhotoName;

    DrawerLayout drawerLayout;
    RecyclerView menuListView;
    RollerLayout rollerLayout;
    FrameLayout mRelTitle;
    TextView tvTitle;
    LinearLayout mLinTitleBottomPop;
    TextView tvValue1;
    TextView tvValue2;
    TextView tvValue3;
    TextView tvValue4;
    TextView tvValue5;
    TextView tvValue6;
    Button btnBookMark1;
    Button btnBookMark2;
    Button btnBookMark3;
    LinearLayout linBookMark;
    LinearLayout btnNav;
    StrokeTextView tvScaleTitle;
    StrokeTextView tvScaleValue;
    LinearLayout relGpsRecord;
    TextView tvGPSRecordInfo;
    ImageView imgCrossView;
    ImageView naviLocationImg;
    ImageView compassBtn;
    MyWindowLayout windowLayout;
    MoveButton splitButton;
    MyBottomSheetLayout bottomSheetLayout;
    LinearLayout overlayLayout;
    ImageView switch3DImg;
    ImageView headImg;
    TextView nameText;
    ImageView roleTypeImg;
    TextView roleTypeText;
    TextView phoneText;
    TextView remainText;
    TextView tv_wechat;
    FrameLayout layout_wechat;
    ImageView img_delete;
    ImageView btnFly;

    private MapView mapView;
    private MapView rollingMapView;
    private MapControl mapControl;
    private NaviController naviController;
    private RollingMap rollingMap;
    /**
     * Non-null only between onPause and the next onResume or onDestroy. It marks the keep-alive
     * service as started and is the intent used to stop it.
     */
    private Intent locationService;
    /**
     * The data the split screen last returned, used to reopen it from the split button. It stays
     * null until that result arrives.
     */
    private Intent splitScreenIntent;
    private ShowCompassDialog showCompassDialog;

    private MainFactorAttributeDialogView mainFactorAttributeDialogView;
    private MainAttributeEditDialogView mainAttributeEditDialogView;
    private MainAttributeViewDialogView mainAttributeViewDialogView;
    private MainAttributeImgEditDialogView mainAttributeImgEditDialogView;
    private MainChooseFeatureDialogView mainChooseFeatureDialogView;
    private MainChooseResultDialogView mainChooseResultDialogView;
    private MainTableChooseDialogView mainTableChooseDialogView;
    private MainElementCollectionDialog mainElementCollectionDialog;
    private MainChooseProjectDialogView mainChooseProjectDialogView;
    private MainLayerManagerDialogView mainLayerManagerDialogView;
    private MainDownMapDialogView mainDownMapDialogView;
    private MainTrackDetailDialogView mainTrackDetailDialogView;
    private MainSatelliteInfoDialogView mainSatelliteInfoDialogView;
    private MainNewTrajectoryDialogView mainNewTrajectoryDialogView;
    private MainSaveNewTrajectoryDialogView mainSaveNewTrajectoryDialogView;
    private AccumulationCalculatorDialog accumulationCalculatorDialog;
    private PhotoGalleryDialogView photoGalleryDialogView;
    private PrjPhotoGalleryDialogView prjPhotoGalleryDialogView;
    private CoordinatePlottingPointDialog coordinatePlottingPointDialog;

    /**
     * Features picked while the choose button is in multi mode, by layer id then feature id.
     */
    private final Map<Long, Map<Long, Feature>> selectFeatureMap = new HashMap<>();
    /**
     * Replaced, not copied, by onAttrBtnClick, so MultAttrChooseActivity works on the very map the
     * result panel passed.
     */
    private Map<Long, Map<Long, Feature>> attrChooseFeatureMap = new HashMap<>();
    /**
     * -1 means no layer has been focused. focusFeature is null until a feature is tapped,
     * long-pressed or opened from element collection; losing focus and a project reload set it
     * back to null, and onFeatureChange replaces it when a panel swaps the feature.
     */
    private long focusLayerId = -1;
    private Feature focusFeature;

    /**
     * The features MultAttrChooseActivity edits, handed over when it is opened.
     */
    public Map<Long, Map<Long, Feature>> getAttrChooseFeatureMap() {
        return attrChooseFeatureMap;
    }

    public static WorkActivity getInstance() {
        return instance;
    }

    /**
     * Remembers the feature and file name a photo is being taken for, before the camera screen
     * opens.
     */
    public static void setCameraLayerIdAndFeatureId(long layerId, long featureId, String photoName) {
        // All three values are static and overwritten together. openCamera passes the layer and
        // feature ids on to the camera screen.
        cameraLayerId = layerId;
        cameraFeatureId = featureId;
        cameraPhotoName = photoName;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_work);
        // Binding follows the layout inflation. The later lines in this method use the view
        // fields, so they depend on this order.
        ButterKnife.bind(this);
        // Set early so other screens reached from here can find this activity through getInstance.
        instance = this;
        mapView = findViewById(R.id.mapView);
        rollingMapView = findViewById(R.id.rolling_map_view);
        SceneView sceneView = findViewById(R.id.scene_view);

        mapControl = new MapControl(mapView, sceneView, this);
        // MapControl must be built before the listeners and settings below. updateSystemSetting
        // and the other calls reach it through MapControl.getInstance.
        mapControl.init(this, false);
        mapControl.setMapControlEventListener(this);
        // The icon turns opposite to the map. A map rotated 30° turns the icon to -30°, so the
        // icon keeps pointing north.
        mapView.addMapRotationChangedListener(event -> compassBtn.setRotation((float) -mapView.getMapRotation()));
        // The scale label is rewritten on every viewpoint change, so pans and zooms keep it
        // current.
        mapView.addViewpointChangedListener(event -> updateScale());

        bottomSheetLayout.setOnBottomButtonClickListener(this);
        showCompassDialog = new ShowCompassDialog(this);
        naviController = new NaviController(this, windowLayout);
        // NaviController needs its onCreate before onResume, onPause or onDestroy. This
        // registration is how it receives those calls in order.
        registerLifeCycle(naviController);
        // GPS keeps the listener until onDestroy removes it, so a destroyed screen gets no further
        // updates.
        GPS.addGPSStatusChangeListener(this);

        tvTitle.setText(ProjectManager.getCurrentProject().getProjectName());
        // The title tag holds a Boolean for the info strip. onViewTitleClick unboxes it, so it
        // must be set before the first click.
        mRelTitle.setTag(false);
        mLinTitleBottomPop.setVisibility(View.GONE);
        rollerLayout.setVisibility(View.GONE);
        rollingMapView.setVisibility(View.GONE);
        splitButton.setVisibility(View.GONE);
        // Tapping the minimised split button hides it and reopens the split screen with the intent
        // it last returned. The button only becomes visible after onActivityResult has stored that
        // intent.
        splitButton.setOnMoveButtonListener(() -> {
            splitButton.setVisibility(View.GONE);
            startActivityForResult(splitScreenIntent, REQUEST_SPLIT_SCREEN);
        });
        switch3DImg.setVisibility(SystemManager.getShowThreeDimension() ? View.VISIBLE : View.GONE);
        btnFly.setOnClickListener(v -> showActivity(WorkHorizontalActivity.class, false));
        btnNav.setOnClickListener(v -> showNaviSheet());
        // "Show" on the location correction screen comes back here as a local broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(correctionReceiver, new IntentFilter("com.ecuca.gis.show_correction"));
        // These refreshes read the current project and MapControl, so they run only after both
        // exist, and they are repeated after a project reload.
        updateBookmark();
        updateSystemSetting();
        changeCompass();
        updateScale();
        initDrawer();
        initMediaMarkers();

        Intent intent = getIntent();
        // An intent with task_id 1 opens the screen straight into pasting the geometries passed as
        // a string. Any other value opens the screen normally.
        if (intent.getIntExtra("task_id", 0) == 1) {
            pasteFeatures(intent.getStringExtra("geometries"));
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    @Override
    protected void onPause() {
        // The map is paused before the superclass call, while the activity is still in front.
        mapControl.pause();
        super.onPause();
        // While the map screen is away, the keep-alive service holds location running.
        locationService = new Intent(this, LocationService.class);
        // A new intent is made on every pause. startService on a service that is already running
        // only delivers another start to it.
        startService(locationService);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapControl.resume();
        // Stops the service started in onPause. The 5-second timer that follows is disposed at the
        // next pause through bindUntilEvent, so resumes do not stack timers, and its first request
        // comes 5 seconds after resume.
        stopLocationService();
        // While the map screen is in front, it asks for a fix every 5 seconds, as the service does.
        Observable.interval(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.PAUSE)).subscribe(t -> GPS.requestOnce());
    }

    private void stopLocationService() {
        // The null check lets both onResume and onDestroy call this safely when no service was
        // started.
        if (locationService != null) {
            stopService(locationService);
            locationService = null;
        }
    }

    private final BroadcastReceiver correctionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog opens 800 ms after the broadcast, posted through the title view onto the
            // main thread.
            tvTitle.postDelayed(() -> new LocationCorrectionDialog(WorkActivity.this).show(), 800);
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver and GPS listener are removed first, so no callback reaches the screen while
        // it is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(correctionReceiver);
        GPS.removeGPSStatusChangeListener(this);
        // The swipe map is released only when it is open.
        if (rollingMap != null) {
            rollingMap.release();
        }
        // The map parameters are saved and any identify task is cancelled before
        // mapControl.destroy releases the map.
        MapControl.getInstance().saveParam();
        MapControl.getInstance().cancelIdentify();
        mapControl.destroy();
        stopLocationService();
        Sensors.unInit();
        // Another instance may already have replaced the static handle, and it must stay in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then an open sheet, and leaves the screen only when
        // neither is showing.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (bottomSheetLayout.isShow()) {
            bottomSheetLayout.dismiss();
        } else {
            saveThumbAndFinish();
        }
    }

    /**
     * The project card on the home screen shows the last map image, so it is stored before the
     * screen closes.
     */
    private void saveThumbAndFinish() {
        // The export is asynchronous, and the screen closes only from the done listener. A failed
        // export or thumbnail update is swallowed, and the screen still returns RESULT_OK.
        ListenableFuture<Bitmap> future = mapView.exportImageAsync();
        future.addDoneListener(() -> {
            try {
                ProjectManager.getCurrentProject().updateThumb(future.get());
            } catch (Exception ignored) {
            }
            setResult(RESULT_OK);
            finish();
        });
    }

    private void showSheet(MyBottomSheetView view) {
        bottomSheetLayout.show(view);
    }

    private void updateScale() {
        // The scale is rounded to a whole number. For example, 24999.6 shows as "1:25000".
        tvScaleValue.setText("1:" + Math.round(mapView.getMapScale()));
    }

    // ---------------------------------------------------------------- map events

    @Override
    public boolean foucsFeature(long layerId, Feature feature) {
        // Focus is stored before the panel shows, so panel callbacks such as onNaviClickListener
        // and diaLogDismiss find it.
        focusLayerId = layerId;
        focusFeature = feature;
        if (mainFactorAttributeDialogView == null) {
            // The panel is built on first use and reused afterwards. updateData refreshes it for
            // every feature.
            mainFactorAttributeDialogView = new MainFactorAttributeDialogView(this, this);
        }
        // the panel's restore button puts back the geometry the feature had when it was picked
        mainFactorAttributeDialogView.setReturnData(layerId, feature.getFeatureTable().createFeature(feature.getAttributes(), feature.getGeometry()));
        mainFactorAttributeDialogView.updateData(layerId, feature);
        showSheet(mainFactorAttributeDialogView);
        return true;
    }

    @Override
    public boolean longPressFeature(long layerId, Feature feature) {
        // A long press skips the attribute panel and opens the edit panel at once, with the same
        // focus stored as for a tap.
        focusLayerId = layerId;
        focusFeature = feature;
        onShowMainAttributeEditDialogView(layerId, feature);
        return true;
    }

    @Override
    public void lostFoucsFeature() {
        // Only the feature is cleared and focusLayerId keeps its value. Checks elsewhere therefore
        // test focusFeature for null.
        focusFeature = null;
        bottomSheetLayout.dismiss();
    }

    @Override
    public void clearSelection() {
        selectFeatureMap.clear();
    }

    @Override
    public void multiSelectFeature(long layerId, Feature feature, boolean selected) {
        // The per-layer map is made on the first pick in that layer.
        Map<Long, Feature> featureMap = selectFeatureMap.get(layerId);
        if (featureMap == null) {
            featureMap = new HashMap<>();
            selectFeatureMap.put(layerId, featureMap);
        }
        // Entries are keyed by MapControl's feature id, so picking the same feature twice keeps
        // one entry and deselecting removes it.
        long fid = MapControl.getInstance().getFeatureId(feature);
        if (selected) {
            featureMap.put(fid, feature);
        } else {
            featureMap.remove(fid);
        }
    }

    // ---------------------------------------------------------------- bottom buttons

    @Override
    public void onShowAllButtonClick() {
        MapControl.getInstance().getLayerControl().fullExtent();
    }

    @Override
    public void onShowAllButtonLongClick() {
        showSatelliteInfo();
    }

    @Override
    public void onLocateButtonClick() {
        // Before a first fix getLocation gives null. The user is asked to wait and a single
        // request is made, and a later tap uses the fix.
        Location location = GPS.getLocation();
        if (location == null) {
            ToastMessage("正在定位，请稍候");
            GPS.requestOnce();
            return;
        }
        // location takes longitude, latitude and altitude, in that order.
        mapControl.location(location.getLongitude(), location.getLatitude(), location.getAltitude());
    }

    @Override
    public void onLocateButtonLongClick() {
        MapControl.getInstance().changeLocationIcon();
    }

    @Override
    public void onEditButtonClick() {
        if (mainElementCollectionDialog == null) {
            // Built once with this screen as every listener. updateData refreshes it on each open.
            mainElementCollectionDialog = new MainElementCollectionDialog(this, this, this);
        }
        mainElementCollectionDialog.updateData();
        showSheet(mainElementCollectionDialog);
    }

    @Override
    public void onEditButtonLongClick() {
        // Acts only while a feature is focused, and passes its layer as "LayerId". The result
        // comes back under REQUEST_ATTRIB_CUSTOM.
        if (focusFeature != null) {
            Intent intent = new Intent(this, FactorAttributeDiyValueActivity.class);
            intent.putExtra("LayerId", focusLayerId);
            startActivityForResult(intent, REQUEST_ATTRIB_CUSTOM);
        }
    }

    /**
     * The choose button steps through single select, multi select and off. Leaving multi select
     * with features picked opens the result panel for them.
     */
    @Override
    public void onChooseButtonClick() {
        // The mode cycles CANCEL → SINGLE → MULTI → CANCEL. The bottom bar's state and
        // MapControl's select mode change together at each step.
        int mode = bottomSheetLayout.getChoose_mode();
        if (mode == MyBottomSheetLayout.CHOOSE_MODE_CANCEL) {
            bottomSheetLayout.setChoose_mode(MyBottomSheetLayout.CHOOSE_MODE_SINGLE);
            MapControl.getInstance().setSelectMode(MapControl.SelectMode.SINGLE_SELECT);
            // a closed panel (calculator, tools, download) has let the map listener go
            MapControl.getInstance().setMapControlEventListener(this);
        } else if (mode == MyBottomSheetLayout.CHOOSE_MODE_SINGLE) {
            bottomSheetLayout.setChoose_mode(MyBottomSheetLayout.CHOOSE_MODE_MULTI);
            MapControl.getInstance().setSelectMode(MapControl.SelectMode.MULTI_SELECT);
            // Entering multi select drops any picks left from an earlier round.
            selectFeatureMap.clear();
        } else {
            bottomSheetLayout.setChoose_mode(MyBottomSheetLayout.CHOOSE_MODE_CANCEL);
            MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
            if (!selectFeatureMap.isEmpty()) {
                // The outer map is copied, so clearing selectFeatureMap later leaves the panel's
                // map of layers intact. The inner per-layer maps are still shared with
                // selectFeatureMap.
                onScreenFull(new HashMap<>(selectFeatureMap));
            }
        }
    }

    @Override
    public void onChooseButtonLongClick() {
        // Long press needs a multi-select result. With nothing picked, it only shows a toast.
        if (selectFeatureMap.isEmpty()) {
            ToastMessage("未选择要素");
            return;
        }
        if (mainAttributeImgEditDialogView == null) {
            mainAttributeImgEditDialogView = new MainAttributeImgEditDialogView(this, this, 0);
        }
        for (Map.Entry<Long, Map<Long, Feature>> entry : selectFeatureMap.entrySet()) {
            for (Feature feature : entry.getValue().values()) {
                // Every picked feature in every layer is handed to the one panel before it is
                // shown.
                mainAttributeImgEditDialogView.update(entry.getKey(), feature, true);
            }
        }
        showSheet(mainAttributeImgEditDialogView);
    }

    // ---------------------------------------------------------------- panel listeners

    @Override
    public void mainChooseProjectDiaDismiss() {
        // The project chooser held the map listener. It is taken back here before the sheet
        // closes.
        MapControl.getInstance().setMapControlEventListener(this);
        bottomSheetLayout.dismiss();
    }

    @Override
    public void mainChooseProjectDiaSwitch(String dbPath) {
        // The old project's map image is exported first. The reload happens in the done listener,
        // so the thumbnail is stored before the project closes. An export failure is ignored and
        // the switch goes on.
        ListenableFuture<Bitmap> future = mapView.exportImageAsync();
        future.addDoneListener(() -> {
            try {
                ProjectManager.getCurrentProject().updateThumb(future.get());
            } catch (Exception ignored) {
            }
            if (mainChooseProjectDialogView != null) {
                // The chooser is marked for refresh, so its list shows the new thumbnail the next
                // time it opens.
                mainChooseProjectDialogView.setNeedRefresh(true);
            }
            reloadProject(dbPath);
        });
    }

    @Override
    public void mainCloseDownloadDialog() {
        bottomSheetLayout.dismiss();
    }

    /**
     * Closes the open project and opens another on the same map. The panels bound to the old
     * project are dropped so they are built again for the new one.
     */
    private void reloadProject(String dbPath) {
        // The panels bound to the old project are dropped, the selection and focus are cleared,
        // and only then is the old project closed.
        bottomSheetLayout.dismiss();
        mainFactorAttributeDialogView = null;
        mainAttributeEditDialogView = null;
        mainAttributeViewDialogView = null;
        mainAttributeImgEditDialogView = null;
        mainElementCollectionDialog = null;
        mainLayerManagerDialogView = null;
        mainDownMapDialogView = null;
        mainTableChooseDialogView = null;
        selectFeatureMap.clear();
        focusLayerId = -1;
        focusFeature = null;
        // Parameters are saved and identify is cancelled while the old project is still open.
        mapControl.saveParam();
        MapControl.getInstance().cancelIdentify();
        // The old project is closed before the open attempt. If the new one fails to open, the
        // screen shows a toast and finishes without an open project.
        ProjectManager.getCurrentProject().close();
        if (ProjectManager.open(dbPath)) {
            // reInit rebuilds the map for the new project. The listener is set again, and the
            // title, bookmarks and settings are re-read from the new project.
            mapControl.reInit(this, false);
            MapControl.getInstance().setMapControlEventListener(this);
            tvTitle.setText(ProjectManager.getCurrentProject().getProjectName());
            updateBookmark();
            updateSystemSetting();
        } else {
            ToastMessage("工程文件打开失败");
            finish();
        }
    }

    @Override
    public void shareFeature(String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TEXT, filePath);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    @Override
    public void onFeatureChange(Feature feature) {
        // Keeps focusFeature pointing at the feature object a panel now holds, so later returns to
        // the attribute panel show it.
        focusFeature = feature;
    }

    @Override
    public void onShowMainAttributeDisMiss() {
        bottomSheetLayout.dismiss();
    }

    @Override
    public void onShowMainAttributeEditDialogView(long layerId, Feature feature) {
        if (mainAttributeEditDialogView == null) {
            mainAttributeEditDialogView = new MainAttributeEditDialogView(this, this, this);
        }
        mainAttributeEditDialogView.updateUI(layerId, feature, -1, -1, 0);
        showSheet(mainAttributeEditDialogView);
    }

    @Override
    public void onNaviClickListener() {
        if (focusFeature == null) {
            return;
        }
        // The destination is the centre of the feature's extent, projected to WGS84. For a point
        // feature that is the point itself.
        Point center = focusFeature.getGeometry().getExtent().getCenter();
        startNavi((Point) GeometryEngine.project(center, SpatialReferences.getWgs84()));
    }

    @Override
    public void diaLogDismiss(int flag) {
        // The flag is not read. Closing returns to the attribute panel of the focused feature when
        // both exist, and otherwise closes the sheet.
        if (focusFeature != null && mainFactorAttributeDialogView != null) {
            mainFactorAttributeDialogView.updateData(focusLayerId, focusFeature);
            showSheet(mainFactorAttributeDialogView);
        } else {
            bottomSheetLayout.dismiss();
        }
    }

    @Override
    public void onAddNewChild(long layerId, Feature feature) {
        // The table chooser is built once and refreshed for the feature each time.
        if (mainTableChooseDialogView == null) {
            mainTableChooseDialogView = new MainTableChooseDialogView(this, this, this);
        }
        mainTableChooseDialogView.updateUI(layerId, feature);
        showSheet(mainTableChooseDialogView);
    }

    @Override
    public void onMainAttributeViewDialogDismiss(int flag) {
        diaLogDismiss(flag);
    }

    @Override
    public void onTableChoose(long layerId, Feature feature, TableChooseBean tableChooseBean) {
        if (mainAttributeViewDialogView == null) {
            mainAttributeViewDialogView = new MainAttributeViewDialogView(this, this, this);
        }
        // The view panel receives the feature's id, not the feature, plus the chosen card's table
        // and row ids.
        mainAttributeViewDialogView.updateUI(layerId, MapControl.getInstance().getFeatureId(feature),
                tableChooseBean.getTableId(), tableChooseBean.getFieldId(), 1);
        showSheet(mainAttributeViewDialogView);
    }

    @Override
    public void onDialogDismiss() {
        // Closing the table chooser returns to the edit panel of the focused feature.
        onShowMainAttributeEditDialogView(focusLayerId, focusFeature);
    }

    @Override
    public void onAttrBtnClick(Map<Long, Map<Long, Feature>> featureMap) {
        // The map is kept by reference for MultAttrChooseActivity to read through
        // getAttrChooseFeatureMap.
        attrChooseFeatureMap = featureMap;
        startActivity(new Intent(this, MultAttrChooseActivity.class));
    }

    @Override
    public void onCombineClick(long layerId, List<Feature> features) {
        if (mainChooseFeatureDialogView == null) {
            mainChooseFeatureDialogView = new MainChooseFeatureDialogView(this, this, this);
        }
        mainChooseFeatureDialogView.update(layerId, features);
        showSheet(mainChooseFeatureDialogView);
    }

    @Override
    public void onScreenFull(Map<Long, Map<Long, Feature>> featureMap) {
        if (mainChooseResultDialogView == null) {
            // The result panel is cached and refreshed with each new selection map.
            mainChooseResultDialogView = new MainChooseResultDialogView(this, this, this);
        }
        mainChooseResultDialogView.update(featureMap);
        showSheet(mainChooseResultDialogView);
    }

    @Override
    public void onDismiss() {
        // Shared close path for the result panel. It clears the picks, cancels identify, takes the
        // map listener back and closes the sheet.
        selectFeatureMap.clear();
        MapControl.getInstance().cancelIdentify();
        MapControl.getInstance().setMapControlEventListener(this);
        bottomSheetLayout.dismiss();
    }

    @Override
    public void onOkClick(long layerId, List<Feature> featureList, Feature feature) {
        mainAttributeImgEditDialogView.combineCallback(layerId, featureList, feature);
    }

    @Override
    public void onCloseClick() {
        bottomSheetLayout.dismiss();
    }

    @Override
    public void onDetailsClick(long layerId, Feature feature) {
        // Opening the details of a feature acts like tapping it on the map: it refocuses the
        // feature and shows its attribute panel.
        foucsFeature(layerId, feature);
    }

    @Override
    public void onChooseResultCloseClick() {
        onDismiss();
    }

    @Override
    public void onShowElementCollectionAttrEditDialogView(long layerId, Feature feature) {
        focusLayerId = layerId;
        // Focus is updated first, so a later onDialogDismiss returns to this feature's edit panel.
        focusFeature = feature;
        onShowMainAttributeEditDialogView(layerId, feature);
    }

    @Override
    public void onPointImportChoose(long layerId, int geoType) {
        // A new dialog is made on every call. The field keeps it so that onActivityResult can hand
        // it coordinates recognised from a form.
        coordinatePlottingPointDialog = new CoordinatePlottingPointDialog(this, geoType == 1);
        coordinatePlottingPointDialog.setOnCoordinateDialogListener(new CoordinatePlottingPointDialog.OnCoordinateDialogListener() {
            @Override
            public void onPointImport(Point point) {
                MapControl.getInstance().addEditPoint(point);
            }

            @Override
            public void onPointsImport(List<Point> points) {
                // A point layer's sketch holds one point: each is saved the way 完成 saves it.
                for (Point point : points) {
                    MapControl.getInstance().addEditPoint(point);
                    // Saving uses the element collection panel, which exists here because the
                    // import is chosen from that panel.
                    mainElementCollectionDialog.clickComplete();
                }
            }
        });
        coordinatePlottingPointDialog.show();
    }

    @Override
    public void newTrajectoryFinish(long trackId, Geometry geometry, Date startTime, Date stopTime, int useTime) {
        // The recording bar is hidden when a track finishes, and the save dialog is built once and
        // reused.
        relGpsRecord.setVisibility(View.GONE);
        if (mainSaveNewTrajectoryDialogView == null) {
            mainSaveNewTrajectoryDialogView = new MainSaveNewTrajectoryDialogView(this, this);
        }
        mainSaveNewTrajectoryDialogView.show(trackId, geometry, startTime, stopTime, useTime);
    }

    @Override
    public void updateDisplayInfo(int status, String useTime) {
        // Status 0 hides the recording bar. Any other status shows it with the elapsed time text.
        relGpsRecord.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        tvGPSRecordInfo.setText(useTime);
    }

    @Override
    public TrackManageFragment.OnTrackManageListener getOnTrackManagerListener() {
        // Null until the track list is first opened.
        return mainTrackDetailDialogView;
    }

    @Override
    public void openSelectFeatureMode() {
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.MULTI_SELECT);
    }

    @Override
    public void closeSelectFeatureMode() {
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
    }

    // ---------------------------------------------------------------- GPS

    @Override
    public void onLocationChanged() {
        Location location = GPS.getLocation();
        if (location == null) {
            return;
        }
        // String.format without a Locale uses the device locale, so the decimal separator follows
        // it. Longitude and latitude show 6 decimals, for example 116.397128.
        tvValue2.setText(String.format("%.6f", location.getLongitude()));
        tvValue3.setText(String.format("%.6f", location.getLatitude()));
        tvValue4.setText(String.format("%.1fm", location.getAltitude()));
        tvValue5.setText(String.format("±%.1fm", location.getAccuracy()));
    }

    @Override
    public void onSatelliteCountChanged() {
    }

    @Override
    public void onGPSEnabled() {
    }

    @Override
    public void onGPSDisabled() {
        ToastMessage("GPS未开启");
    }

    // ---------------------------------------------------------------- bound handlers

    void onViewTitleClick() {
        // The title does nothing while a sheet is open.
        if (bottomSheetLayout.isShow()) {
            return;
        }
        // Flips the Boolean set in setContentView. The strip shows when the tag becomes true.
        boolean show = !(Boolean) mRelTitle.getTag();
        mRelTitle.setTag(show);
        mLinTitleBottomPop.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void onTvTitleClick() {
        if (mainChooseProjectDialogView == null) {
            mainChooseProjectDialogView = new MainChooseProjectDialogView(this, this);
        }
        mainChooseProjectDialogView.updateData();
        showSheet(mainChooseProjectDialogView);
    }

    void onLinShowItemClick() {
        // Resets the tag as well as hiding the strip, so the next title click shows it again.
        mRelTitle.setTag(false);
        mLinTitleBottomPop.setVisibility(View.GONE);
    }

    void OnBtnBookMark1Click() {
        // The three buttons map to bookmarks 0, 1 and 2 of the displayed list, in the order
        // updateBookmark reveals them.
        gotoBookmark(0);
    }

    void OnBtnBookMark2Click() {
        gotoBookmark(1);
    }

    void OnBtnBookMark3Click() {
        gotoBookmark(2);
    }

    boolean OnBtnBookMark1LongClick() {
        // The long-click handlers return the result of deleteBookmark, which is always true, so
        // the long press is consumed.
        return deleteBookmark(0);
    }

    boolean OnBtnBookMark2LongClick() {
        return deleteBookmark(1);
    }

    boolean OnBtnBookMark3LongClick() {
        return deleteBookmark(2);
    }

    private void gotoBookmark(int index) {
        List<BookmarkInfo> list = ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkInfoList();
        // The list is re-read on every tap. An index past its end does nothing.
        if (list.size() > index) {
            MapControl.getInstance().setMapStatus(list.get(index).bookmark_geo);
        }
    }

    private boolean deleteBookmark(int index) {
        List<BookmarkInfo> list = ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkInfoList();
        if (list.size() <= index) {
            // With no bookmark at that position there is nothing to delete. True is still
            // returned, so the press counts as handled.
            return true;
        }
        BookmarkInfo bookmarkInfo = list.get(index);
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(this, "确定要删除该书签吗？", null, "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                // The bookmark is deleted by id only after confirmation, and then the buttons are
                // refreshed.
                ProjectManager.getCurrentProject().getConfigDatabase().deleteBookmark(bookmarkInfo.id);
                updateBookmark();
                dialogUtils.dismiss();
            }

            @Override
            public void onCancel() {
                dialogUtils.dismiss();
            }
        }).show();
        return true;
    }

    public void updateBookmark() {
        // For example, a count of 2 shows the bar and buttons 1 and 2 and hides button 3. A count
        // of 0 hides the whole bar.
        int count = ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkCount();
        linBookMark.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        btnBookMark1.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        btnBookMark2.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        btnBookMark3.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
    }

    public void updateSystemSetting() {
        compassBtn.setVisibility(SystemManager.getShowCompass() ? View.VISIBLE : View.GONE);
        switch3DImg.setVisibility(SystemManager.getShowThreeDimension() ? View.VISIBLE : View.GONE);
        // The 3D setting changed in the settings screen takes effect on the open map.
        if (SystemManager.getShowThreeDimension()) {
            MapControl.getInstance().openThreeDimensionMode();
        } else {
            MapControl.getInstance().closeThreeDimensionMode();
        }
        // Colours are applied on every call, so values changed in settings take effect when that
        // screen returns.
        MapControl.getInstance().getMapView().getSelectionProperties().setColor(SystemManager.getSelectColor());
        MapControl.getInstance().getMySketchEditor().setBorderColor(SystemManager.getDrawBorderColor());
        MapControl.getInstance().getMySketchEditor().setFillColor(SystemManager.getDrawFillColor());
        MapControl.getInstance().getMapView().getBackgroundGrid().setColor(SystemManager.getMapBackgroundColor());
    }

    private static final int[] COMPASS_ICONS = {R.mipmap.compass1, R.mipmap.compass2, R.mipmap.compass3,
            R.mipmap.compass4, R.mipmap.compass5, R.mipmap.compass6, R.mipmap.compass7, R.mipmap.compass8,
            R.mipmap.compass9, R.mipmap.compass10, R.mipmap.compass11, R.mipmap.compass12};

    private void changeCompass() {
        int compass = SharedPreferencesUtil.getInstance(this).getIntSP("compass");
        // Values 1 to 12 pick COMPASS_ICONS[0] to [11]. For example, 5 gives compass5. Any other
        // value keeps the icon set in the layout.
        if (compass >= 1 && compass <= 12) {
            compassBtn.setImageResource(COMPASS_ICONS[compass - 1]);
        }
    }

    void onBtnCompassClick() {
        // Rotation 0 faces the map north. The rotation listener then turns the icon back as well.
        mapView.setViewpointRotationAsync(0);
    }

    boolean onBtnCompassLongClick() {
        // The compass dialog opens only when no sheet is showing. True consumes the long press.
        if (!bottomSheetLayout.isShow()) {
            showCompassDialog.show();
        }
        return true;
    }

    void clickThreeDimension() {
        // At dimension 3 this switches to 2 and hides the scene view. At any other dimension it
        // switches to 3 and shows it.
        boolean to3D = MapControl.getInstance().getDimension() != 3;
        MapControl.getInstance().switch2D3D(to3D ? 3 : 2);
        findViewById(R.id.scene_view).setVisibility(to3D ? View.VISIBLE : View.GONE);
    }

    void clickMenu() {
        new MainTopLeftMenuPopupWindow(this, new MainTopLeftMenuPopupWindow.MainTopLeftMenuPopupListener() {
            @Override
            public void onChooseMenuItemClick(int position) {
                // Positions handled: 1 opens the project chooser, 2 element collection, 21 the
                // layer popup, 3 the layer manager. Other positions do nothing.
                if (position == 1) {
                    onTvTitleClick();
                } else if (position == 2) {
                    onEditButtonClick();
                } else if (position == 21) {
                    showLayerPopup();
                } else if (position == 3) {
                    showLayerManager();
                }
            }

            @Override
            public void onDialogShow() {
            }

            @Override
            public void onDialogDismiss() {
            }
        }).show(findViewById(R.id.menu_img));
    }

    void clickSetting() {
        new MainTopRightMenuPopupWindow(this, new MainTopRightMenuPopupWindow.MainTopRightMenuPopupListener() {
            @Override
            public void onChooseMenuItemClick(int position) {
                // Positions handled: 1 opens the tools grid, 2 starts track recording, 21 opens
                // the track list, 3 opens the drawer.
                if (position == 1) {
                    new MainToolsMenuPopupWindow(WorkActivity.this, WorkActivity.this::onChooseToolsItemClick)
                            .show(findViewById(R.id.setting_img), true);
                } else if (position == 2) {
                    startTrackRecord();
                } else if (position == 21) {
                    showTrackList();
                } else if (position == 3) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }

            @Override
            public void onDialogShow() {
            }

            @Override
            public void onDialogDismiss() {
            }
        }).show(findViewById(R.id.setting_img));
    }

    void onLinScaleClick() {
        new MainChooseScalePopupWindow(this).showAsDropDown(findViewById(R.id.lin_scale));
    }

    void clickCamera() {
        // Asks for the camera permission when it is missing. The camera then opens from
        // onRequestPermissionsResult, and only if the permission is granted.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        openCamera();
    }

    private void openCamera() {
        Intent intent = new Intent(this, TestWaterMarkCameraActivity.class);
        // The ids are -1 unless setCameraLayerIdAndFeatureId ran before.
        intent.putExtra("LayerId", cameraLayerId);
        intent.putExtra("FeatureId", cameraFeatureId);
        startActivityForResult(intent, MultiMediaActivity.REQUEST_WATER_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled, hence the length check before index
        // 0.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    // ---------------------------------------------------------------- menus and tools

    private void showLayerPopup() {
        MainChooseLayerPopupWindow popupWindow = new MainChooseLayerPopupWindow(this);
        popupWindow.updateData();
        popupWindow.showAsDropDown(findViewById(R.id.menu_img));
    }

    private void showLayerManager() {
        if (mainLayerManagerDialogView == null) {
            mainLayerManagerDialogView = new MainLayerManagerDialogView(this, this, getSupportFragmentManager());
            // The layer manager's online download hook opens the download panel with the chosen
            // map type.
            mainLayerManagerDialogView.setMainLayerManagerOnlineDownMapListener(this::showDownMap);
        }
        mainLayerManagerDialogView.updateData();
        showSheet(mainLayerManagerDialogView);
    }

    private void showDownMap(int mapType) {
        if (mainDownMapDialogView == null) {
            mainDownMapDialogView = new MainDownMapDialogView(this, this, getSupportFragmentManager());
            // When the download panel closes, the map listener it held is taken back and the layer
            // manager opens again.
            mainDownMapDialogView.setMainDownMapDialogViewListener(() -> {
                MapControl.getInstance().setMapControlEventListener(this);
                showLayerManager();
            });
        }
        mainDownMapDialogView.updateData(mapType);
        showSheet(mainDownMapDialogView);
    }

    private void showSatelliteInfo() {
        if (mainSatelliteInfoDialogView == null) {
            mainSatelliteInfoDialogView = new MainSatelliteInfoDialogView(this, this);
        }
        showSheet(mainSatelliteInfoDialogView);
    }

    private void startTrackRecord() {
        if (mainNewTrajectoryDialogView == null) {
            mainNewTrajectoryDialogView = new MainNewTrajectoryDialogView(this, this, this);
        }
        mainNewTrajectoryDialogView.show();
    }

    private void showTrackList() {
        if (mainTrackDetailDialogView == null) {
            mainTrackDetailDialogView = new MainTrackDetailDialogView(this, this);
        }
        showSheet(mainTrackDetailDialogView);
    }

    private void closeTool() {
        // Shared close path for tools. It clears any overlay tool view, takes the map listener
        // back and closes the sheet.
        overlayLayout.removeAllViews();
        MapControl.getInstance().setMapControlEventListener(this);
        bottomSheetLayout.dismiss();
    }

    /**
     * Tool ids of the tools grid: 0 measure, 1 overlay analysis, 2 vertex export, 3 graph copy,
     * 4 buffer, 5 swipe, 6 split screen, 8 coordinate location, 9 screenshot, 10 bookmarks.
     */
    void onChooseToolsItemClick(int type) {
        switch (type) {
            case 0:
                showSheet(new ToolsMeasureDialog(this, this, this::closeTool));
                break;
            case 1:
                showSheet(new ToolsOverlayAnalysisDialog(this, this, this::closeTool));
                break;
            case 2:
                // Map taps go to the vertex points first (PointExportTool), then to the features.
                MapControl.getInstance().setExportingPoint(true);
                showSheet(new ToolsNodeExportDialog(this, this, new ToolsNodeExportDialog.OnNodeExportListener() {
                    @Override
                    public void onFeatureChoose() {
                    }

                    @Override
                    public void onClosed() {
                        // Export mode is turned off before closing, so later map taps reach
                        // features again.
                        MapControl.getInstance().setExportingPoint(false);
                        closeTool();
                    }
                }));
                break;
            case 3:
                showSheet(new ToolsGraphCopyDialog(this, this, this::closeTool));
                break;
            case 4:
                // No dismiss on Finish: the buffer panel takes the sheet over with the picked feature.
                showSheet(new ToolsBufferSurfaceDialog(this, null, new ToolsBufferSurfaceDialog.ToolsBufferSurfaceDialogListener() {
                    @Override
                    public void onExport(long layerId, Feature feature) {
                        // The facing panel replaces the buffer panel in the sheet and is handed
                        // the picked feature once it is shown.
                        ToolsBufferToFacingDialog facingDialog = new ToolsBufferToFacingDialog(WorkActivity.this, WorkActivity.this, WorkActivity.this::closeTool);
                        showSheet(facingDialog);
                        facingDialog.foucsFeature(layerId, feature);
                    }

                    @Override
                    public void onClosed() {
                        closeTool();
                    }
                }));
                break;
            case 5:
                // The swipe popup hands its chosen layer list to openRolling.
                new ToolsRollingShutterPopupWindow(this, this::openRolling).showAsDropDown(findViewById(R.id.setting_img));
                break;
            case 6:
                Intent intent = new Intent(this, ToolsLayerSplitScreenActivity.class);
                // The current centre and scale go to the split screen as viewpoint JSON.
                intent.putExtra("viewPoint", mapView.getCurrentViewpoint(com.esri.arcgisruntime.mapping.Viewpoint.Type.CENTER_AND_SCALE).toJson());
                startActivityForResult(intent, REQUEST_SPLIT_SCREEN);
                break;
            case 8:
                ToolsCoordinateLocationDialog locationDialog = new ToolsCoordinateLocationDialog(this);
                locationDialog.setOnDismissListener(d -> {
                    // The map moves only when the dialog was closed with OK.
                    if (locationDialog.isOk()) {
                        mapView.setViewpointCenterAsync(locationDialog.getCoordinate());
                    }
                });
                locationDialog.show();
                break;
            case 9:
                ListenableFuture<Bitmap> image = mapView.exportImageAsync();
                image.addDoneListener(() -> {
                    try {
                        new ToolsSaveNewScreenshotsDialog(this).show(image.get());
                    } catch (Exception e) {
                        // Any failure, during the export or the dialog, ends in a single toast.
                        ToastMessage("截图失败");
                    }
                });
                break;
            case 10:
                addBookmark();
                break;
            default:
                break;
        }
    }

    private void addBookmark() {
        BookmarkInfo bookmarkInfo = new BookmarkInfo();
        // The name numbers from the total bookmark count. With 2 stored, the new one is named 书签3.
        // This count is getBookmarkCount, not the displayed count used by updateBookmark.
        bookmarkInfo.name = "书签" + (ProjectManager.getCurrentProject().getConfigDatabase().getBookmarkCount() + 1);
        bookmarkInfo.create_time = StringTool.dateToString(new Date());
        // The bookmark stores the current map status, the same value gotoBookmark later restores
        // with setMapStatus.
        bookmarkInfo.bookmark_geo = MapControl.getInstance().getMapStatus();
        ProjectManager.getCurrentProject().getConfigDatabase().insertBookmark(bookmarkInfo);
        updateBookmark();
        ToastMessage("已添加" + bookmarkInfo.name);
    }

    private void openRolling(List<Pair<Integer, Long>> dataList) {
        // A new RollingMap is made on each open. onRollingClose and onDestroy release it.
        rollingMap = new RollingMap(rollingMapView, mapView);
        rollingMap.init(dataList);
        rollingMapView.setVisibility(View.VISIBLE);
        rollerLayout.setVisibility(View.VISIBLE);
        rollerLayout.setOnRollerListener(new RollerLayout.OnRollerListener() {
            @Override
            public void onRollingClose() {
                rollingMap.release();
                rollingMap = null;
                rollingMapView.setVisibility(View.GONE);
                rollerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onMapChanged() {
                // The mirror, without the chosen layer, lies over the roller only.
                android.graphics.RectF roller = rollerLayout.getRoller();
                // Negative roller sizes are clamped to 0. For example, a 300.6 × -4 roller gives a
                // 300 × 0 view.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.max(0, (int) roller.width()), Math.max(0, (int) roller.height()));
                params.setMargins((int) roller.left, (int) roller.top, 0, 0);
                rollingMapView.setLayoutParams(params);
            }
        });
    }

    // ---------------------------------------------------------------- drawer

    /**
     * The drawer lists the screens that are reached only from the map screen.
     */
    private void initDrawer() {
        User user = User.getInstance();
        nameText.setText(user.getNickName());
        phoneText.setText(user.getPhone());
        // Role and remaining time as the Mine tab shows them; a role with member authorities is a member.
        roleTypeImg.setImageResource(R.mipmap.icon_user);
        // A role with no authorities shows 免费用户. Any authority shows 会员.
        roleTypeText.setText(Authority.getAuthorities(user.getRole()).isEmpty() ? "免费用户" : "会员");
        // The remaining time is divided by 60000 before formatting. For example, 5400000 becomes
        // 90.
        remainText.setText("剩余使用时间：" + MineFragment.timeText(AuthUtil.getRemainTime(this) / 60000));
        layout_wechat.setVisibility(View.GONE);

        // The list positions match the cases of onDrawerItemClick, 0 to 16. Reordering the list
        // means reordering that switch too.
        List<String> items = Arrays.asList("设置", "轨迹列表", "地图相册", "查询统计", "多媒体", "位置纠偏",
                "坐标展点", "坐标查询", "截图管理", "蓄积计算", "卫星信息", "平移要素", "图层分割", "新建字段",
                "检查更新", "广告页", "网络状态");
        menuListView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_work_menu, items) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.name_text, item);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // The drawer closes before the item acts, so screens and sheets open over the map, not
            // the drawer.
            drawerLayout.closeDrawer(Gravity.START);
            onDrawerItemClick(position);
        });
        menuListView.setAdapter(adapter);
    }

    void onDrawerItemClick(int position) {
        switch (position) {
            case 0:
                // On return, onActivityResult refreshes the compass, the system settings and the
                // bookmarks for request 9003, whatever the result code.
                startActivityForResult(new Intent(this, SettingActivity.class), 9003);
                break;
            case 1:
                startActivity(new Intent(this, TrajectoryListActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, MapAlbumActivity.class));
                break;
            case 3:
                startActivityForResult(new Intent(this, QueryStatisticsActivity.class), REQUEST_QUERY_STATISTICS);
                break;
            case 4:
                startActivityForResult(new Intent(this, MultiMediaActivity.class), MultiMediaActivity.REQUEST_MULTIMEDIA);
                break;
            case 5:
                startActivity(new Intent(this, LocationCorrectionActivity.class));
                break;
            case 6:
                // Builds or refreshes the element collection panel first, then clicks its
                // lin_btn_7 view. The click depends on that id existing in the panel's layout.
                onEditButtonClick();
                mainElementCollectionDialog.findViewById(R.id.lin_btn_7).performClick();
                break;
            case 7:
                overlayLayout.removeAllViews();
                // The query tool lives in overlayLayout, not the sheet, and closeTool clears it.
                overlayLayout.addView(new ToolsCoordinateQueryDialog(this, this, this::closeTool));
                break;
            case 8:
                startActivity(new Intent(this, ScreenshotsManagerActivity.class));
                break;
            case 9:
                if (accumulationCalculatorDialog == null) {
                    accumulationCalculatorDialog = new AccumulationCalculatorDialog(this, this);
                }
                showSheet(accumulationCalculatorDialog);
                break;
            case 10:
                showSatelliteInfo();
                break;
            case 11:
                showSheet(new ToolsMoveFeatureDialog(this, this, this::closeTool));
                break;
            case 12:
                startActivity(new Intent(this, LayerSplitActivity.class));
                break;
            case 13:
                // the new field goes to the layer of the picked feature
                if (focusLayerId == -1 || focusFeature == null) {
                    ToastMessage("未选择要素");
                    break;
                }
                ArrayList<String> fieldNames = new ArrayList<>();
                // The layer's existing field names go to the add-field screen in lower case. The
                // new field comes back under request 2004 and is added to focusLayerId.
                for (MainFieldInfo info : ProjectManager.getCurrentProject().getST1DBManager().getDatabase(focusLayerId).getMainFieldInfoList()) {
                    fieldNames.add(info.field_name.toLowerCase());
                }
                startActivityForResult(new Intent(this, AddNewKeyValueActivity.class).putStringArrayListExtra("fieldNameList", fieldNames), 2004);
                break;
            case 14:
                startActivity(new Intent(this, CheckAppUpdateActivity.class));
                break;
            case 15:
                startActivity(new Intent(this, AdvertisementPageActivity.class));
                break;
            case 16:
                startActivity(new Intent(this, NoNetworkActivity.class));
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- navigation, paste, results

    /**
     * AMap navigation takes GCJ-02 points; the map's navigation line takes the WGS84 point.
     */
    private void startNavi(Point wgsPoint) {
        CoordinateConverter converter = new CoordinateConverter(this);
        // The converter takes the GPS point as WGS84 and converts it to GCJ-02.
        converter.from(CoordinateConverter.CoordType.GPS);
        // LatLng takes latitude first, so y comes before x.
        converter.coord(new LatLng(wgsPoint.getY(), wgsPoint.getX()));
        LatLng gcj = converter.convert();
        List<NaviLatLng> list = new ArrayList<>();
        list.add(new NaviLatLng(gcj.latitude, gcj.longitude));
        naviController.startNavi(list);
        // AMap gets the converted point and the map's navigation line gets the original WGS84
        // point, so both show the same place.
        mapControl.startNavi(wgsPoint);
    }

    /**
     * The navigation sheet: a destination tapped on the map (or a searched place,
     * REQUEST_SEARCH_LOCATION) is navigated to.
     */
    private void showNaviSheet() {
        showSheet(new ChooseMultiMediaMapNavDialog(this, this, new ChooseMultiMediaMapNavDialog.OnChooseMultiMediaMapNavDialogListener() {
            @Override
            public void onChooseType(int type) {
            }

            @Override
            public void onStartNavi(List<NaviLatLng> endPoints) {
                // The map's destination is projected to WGS84 before editing stops, and AMap
                // receives the endpoints the sheet built.
                Point dest = (Point) GeometryEngine.project(mapControl.getDestPoint(), SpatialReferences.getWgs84());
                mapControl.stopEdit();
                naviController.startNavi(endPoints);
                mapControl.startNavi(dest);
            }
        }));
    }

    private void pasteFeatures(String geometries) {
        showSheet(new WorkMessagePasteFeatureSheetView(this, geometries, new WorkMessagePasteFeatureSheetView.WorkMessagePasteFeatureListener() {
            @Override
            public void pasteFeature() {
                // After the paste, all layers are reloaded (null) so the new features appear.
                MapControl.getInstance().getLayerControl().reloadLayer(null);
                bottomSheetLayout.dismiss();
            }

            @Override
            public void close() {
                bottomSheetLayout.dismiss();
            }
        }));
    }

    /**
     * A tapped media marker opens the gallery of feature photos, or of project photos, on that
     * photo.
     */
    private void initMediaMarkers() {
        mapControl.setMultiMediaIconTouchListener(new MapControl.MultiMediaIconTouchListener() {
            @Override
            public void selectGraphic(long photoId) {
                if (prjPhotoGalleryDialogView == null) {
                    prjPhotoGalleryDialogView = new PrjPhotoGalleryDialogView(WorkActivity.this, new PrjPhotoGalleryDialogView.OnDialogListener() {
                        @Override
                        public void onNavi(ProjectPhotoInfo info) {
                            naviToPhoto(info.longitude, info.latitude);
                        }

                        @Override
                        public void onPhotoSelected(ProjectPhotoInfo info) {
                            locatePhoto(info.longitude, info.latitude);
                        }

                        @Override
                        public void onPhotoGalleryDismiss() {
                            bottomSheetLayout.dismiss();
                        }
                    });
                }
                // The project gallery opens on the tapped marker's photo id.
                prjPhotoGalleryDialogView.selectPhotoByFeatureId(photoId);
                showSheet(prjPhotoGalleryDialogView);
            }

            @Override
            public void selectGraphic(long layerId, long featureId) {
                if (photoGalleryDialogView == null) {
                    photoGalleryDialogView = new PhotoGalleryDialogView(WorkActivity.this, new PhotoGalleryDialogView.OnDialogListener() {
                        @Override
                        public void onPhotoSelected(FeaturePhotoInfo info) {
                            locatePhoto(info.longitude, info.latitude);
                        }

                        @Override
                        public void onNavi(FeaturePhotoInfo info) {
                            naviToPhoto(info.longitude, info.latitude);
                        }

                        @Override
                        public void onPhotoGalleryDismiss() {
                            bottomSheetLayout.dismiss();
                        }
                    });
                }
                // The feature gallery opens on the tapped marker's feature, and its layer id is
                // not passed on.
                photoGalleryDialogView.selectPhotoByFeatureId(featureId);
                showSheet(photoGalleryDialogView);
            }
        });
    }

    private void naviToPhoto(String longitude, String latitude) {
        // The coordinates arrive as strings. A value that is not a number makes Double.parseDouble
        // throw NumberFormatException.
        startNavi(new Point(Double.parseDouble(longitude), Double.parseDouble(latitude), SpatialReferences.getWgs84()));
    }

    private void locatePhoto(String longitude, String latitude) {
        // Altitude is passed as 0 because the photo records give none here.
        mapControl.location(Double.parseDouble(longitude), Double.parseDouble(latitude), 0d);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first matching branch wins. Request 9003 is handled whatever its result code, and
        // most later branches check only the result code, so any screen returning those codes
        // triggers them.
        if (requestCode == 9003) {
            changeCompass();
            updateSystemSetting();
            updateBookmark();
        } else if (resultCode == CoordinatePlottingPointDialog.RESULT_RECOGNIZE_FORM && data != null) {
            if (coordinatePlottingPointDialog != null) {
                coordinatePlottingPointDialog.setPoints(data.getParcelableArrayListExtra("coordinates"));
            }
        } else if (resultCode == 3248) {
            MapControl.getInstance().getLayerControl().reloadLayer(null);
            // A minimised split screen comes back through the split button with its state.
            splitScreenIntent = data;
            // The split button shows only when the returned data carries isMin true. The data is
            // kept for reopening either way.
            splitButton.setVisibility(data != null && data.getBooleanExtra("isMin", false) ? View.VISIBLE : View.GONE);
        } else if (resultCode == 9002 && data != null) {
            // Restores the map status from the returned viewPoint string.
            MapControl.getInstance().setMapStatus(data.getStringExtra("viewPoint"));
        } else if (resultCode == REQUEST_ATTRIB_CUSTOM && focusFeature != null && mainFactorAttributeDialogView != null) {
            mainFactorAttributeDialogView.updateSkText(focusLayerId, MapControl.getInstance().getFeatureId(focusFeature));
        } else if (resultCode == MultiMediaActivity.RESULT_NAVI && data != null) {
            // A missing extra defaults to 0 for both longitude and latitude.
            startNavi(new Point(data.getDoubleExtra("longitude", 0), data.getDoubleExtra("latitude", 0), SpatialReferences.getWgs84()));
        } else if (resultCode == MultiMediaActivity.RESULT_LOCATION && data != null) {
            mapControl.location(data.getDoubleExtra("longitude", 0), data.getDoubleExtra("latitude", 0), 0d);
        } else if (requestCode == SearchLocationActivity.REQUEST_SEARCH_LOCATION && resultCode == SearchLocationActivity.RESULT_SEARCH_LOCATION && data != null) {
            PoiItem poiItem = data.getParcelableExtra("poi");
            // The POI coordinates are GCJ-02. They are converted to Web Mercator, added as the
            // sketch's last point, and the map is centred on them.
            Point wmPoint = NaviController.gcj02_To_WebMercator(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            MapControl.getInstance().getMySketchEditor().appendLastPoint(wmPoint);
            mapView.setViewpointCenterAsync(wmPoint);
        } else if (requestCode == MultiMediaActivity.REQUEST_MULTIMEDIA && focusFeature != null && mainFactorAttributeDialogView != null) {
            mainFactorAttributeDialogView.updateData(focusLayerId, focusFeature);
        } else if (requestCode == 2004 && resultCode == RESULT_OK) {
            MainFieldInfo info = new MainFieldInfo();
            // The field name doubles as its alias. The lengths fall back to the defaults when the
            // extras are empty or not numbers.
            info.field_name = info.field_alias = data.getStringExtra("FieldName");
            info.field_type = data.getIntExtra("FieldType", 0);
            info.field_text_length = StringTool.convertToInt(data.getStringExtra("FieldLength"), MainFieldInfo.getFieldDefaultLength());
            info.field_float_length = StringTool.convertToInt(data.getStringExtra("FieldFloatLength"), MainFieldInfo.getFloatDefaultLength());
            info.dictionary = data.getStringExtra("Dictionary");
            // The field is added to the focused layer's database. An id above 0 counts as success.
            long id = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(focusLayerId).addFeatureField(info);
            ToastMessage(id > 0 ? "操作成功" : "操作失败");
        }
    }
}
