/*
 * Hosts an ArcGIS map in a fragment that the host switches between six modes through update(int):
 * picking features to share, pasting received features into a layer, navigating, sending a
 * location chosen with AMap POI search, and choosing layers or tracks to send. Each mode shows one
 * bottom panel and sets the MapControl selection mode, and results leave through
 * OnMapFragmentListener as JSON strings or item lists. finish() undoes the state of the current
 * mode and then asks the host to finish. The fields mode, choose, poiItems, layerItems, trackItems
 * and selectFeatureMap carry state between click handlers, list adapters and async callbacks.
 * initUI must run before update, the data-refresh methods or any click, because it builds the map
 * control, overlay, adapters and lists they use.
 */
package com.telbetro.UserInterface.fragment.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.telbetro.Algorithm.BitmapTool;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.NaviController;
import com.telbetro.Platform.Devices;
import com.telbetro.Platform.GPS;
import com.telbetro.Platform.Sensors;
import com.telbetro.Struct.BookmarkInfo;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.TrackInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.Struct.message.MessageFeatureInfo;
import com.telbetro.Struct.message.MessageFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.SearchLocationActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.bean.TrackItem;
import com.telbetro.UserInterface.dialog.ChooseMerchantDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.LocationCorrectionDialog;
import com.telbetro.UserInterface.dialog.ShowCompassDialog;
import com.telbetro.UserInterface.service.LocationService;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.UserInterface.utils.BitmapUtils;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.MainDownMapDialogView;
import com.telbetro.UserInterface.view.MainLayerManagerDialogView;
import com.telbetro.UserInterface.view.WindowLayout.MyWindowLayout;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetLayout;
import com.telbetro.authority.user.User;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图页面
 */
public class MapFragment extends BaseFragment implements MainChooseProjectDialogView.MainChooseProjectDialogViewListener,
        GPS.GPSStatusChangeListener, MapControl.MapControlEventListener, PoiSearch.OnPoiSearchListener, AMapLocationListener {
    /**
     * Mode codes stored in mode by update(int). Each one picks which bottom panel is visible and,
     * for most of them, the MapControl selection mode. finish() and the search TextWatcher also
     * branch on these values.
     */
    public static final int MOD_CHOOSE_FEATURE = 1;
    public static final int MOD_PASTE_FEATURE = 2;
    public static final int MOD_NAVIGATE = 3;
    public static final int MOD_SHARE_LOCATION = 4;
    public static final int MOD_CHOOSE_LAYER = 5;
    public static final int MOD_CHOOSE_TRACK = 6;

    /**
     * Cleared by reloadProject and mainChooseProjectDiaDismiss and read by checkOnClick, where a
     * true value lets every click type except 1 through at once.
     */
    boolean isChooseMode;
    //是否处于绘制阶段
    boolean isCollectMode;
    //是否处于图层管理阶段
    boolean isLayerManagerMode;
    /**
     * Set to true when update(int) enters MOD_SHARE_LOCATION.
     */
    boolean isNavMode;
    /**
     * Static holder returned by getInstance(); onDestroy sets it to null.
     */
    private static WorkActivity mainActivity;
    /**
     * Request code checked in onActivityResult; a result with this code reloads the compass image,
     * the system colours and the bookmark buttons.
     */
    private static final int SETTING_ACTIVITY = 9001;
    /**
     * Title bar whose tag holds a Boolean flipped by onViewTitleClick. initUI and reloadProject
     * set the tag to false first, so the cast in onViewTitleClick finds a Boolean.
     */
    @BindView(R.id.view_title)
    FrameLayout mRelTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Project chooser panel that mainChooseProjectDiaSwitch flags for refresh once the thumbnail
     * export has finished.
     */
    MainChooseProjectDialogView mainChooseProjectDialogView;
    /**
     * Map download panel, built lazily by the layer manager's download callback. reloadProject
     * sets it to null so the next download request builds a fresh one.
     */
    MainDownMapDialogView mainDownMapDialogView;


    /**
     * Layer manager panel built lazily in clickSetting and reused on later opens. reloadProject
     * sets it to null so the next open builds one against the reopened project.
     */
    MainLayerManagerDialogView mainLayerManagerDialogView;

    @BindView(R.id.mapView)
    MapView mapView;

    /**
     * Centre crosshair, visible in every mode except MOD_SHARE_LOCATION, where naviLocationImg
     * takes its place.
     */
    @BindView(R.id.crossView)
    ImageView crossView;

    /**
     * Turned opposite to the map rotation by the listener set in initUI, so it keeps pointing at
     * map north. Its visibility comes from SystemManager and its image from the "compass"
     * preference.
     */
    @BindView(R.id.btn_compass)
    ImageView compassBtn;

    /**
     * Row of up to three bookmark buttons. updateBookmark shows button n only when at least n
     * bookmarks are displayed, and hides the whole row when there are none.
     */
    @BindView(R.id.lin_book_mark)
    LinearLayout linBookMark;
    @BindView(R.id.btn_book_mark_1)
    Button btnBookMark1;
    @BindView(R.id.btn_book_mark_2)
    Button btnBookMark2;
    @BindView(R.id.btn_book_mark_3)
    Button btnBookMark3;

    /**
     * Sheet that hosts the layer manager or download panel. While it is shown, title clicks,
     * compass long-presses and settings clicks do nothing.
     */
    @BindView(R.id.bottom_sheet_layout)
    MyBottomSheetLayout bottomSheetLayout;

    /**
     * Container handed to NaviController when it is built in initUI.
     */
    @BindView(R.id.window_layout)
    MyWindowLayout windowLayout;

    /**
     * Panel for MOD_CHOOSE_FEATURE; selectNumText inside it shows the running selectSize.
     */
    @BindView(R.id.select_feature_layout)
    FrameLayout selectFeatureLayout;

    @BindView(R.id.select_num_text)
    TextView selectNumText;

    /**
     * Panel for MOD_PASTE_FEATURE listing the project's layers as paste targets.
     */
    @BindView(R.id.paste_feature_layout)
    LinearLayout pasteFeatureLayout;

    @BindView(R.id.paste_feature_list)
    RecyclerView pasteFeatureList;

    /**
     * Panel for MOD_SHARE_LOCATION with the keyword box and the POI result list.
     */
    @BindView(R.id.send_location_layout)
    LinearLayout sendLocationLayout;

    /**
     * Panel for MOD_CHOOSE_LAYER, listing layerItems with a toggle for each row.
     */
    @BindView(R.id.choose_layer_layout)
    LinearLayout chooseLayerLayout;

    @BindView(R.id.layer_list_view)
    RecyclerView layerListView;

    /**
     * Fixed centre marker shown only in MOD_SHARE_LOCATION. getLocationShortcut draws the same
     * icon into the saved snapshot, so the picture matches what the user saw.
     */
    @BindView(R.id.navi_locate_img)
    ImageView naviLocationImg;

    /**
     * Panel for MOD_CHOOSE_TRACK, listing trackItems with a toggle for each row.
     */
    @BindView(R.id.choose_track_layout)
    LinearLayout chooseTrackLayout;

    @BindView(R.id.track_list_view)
    RecyclerView trackListView;

    /**
     * Cancel label shown only in MOD_NAVIGATE; the other panels have their own cancel buttons, and
     * all of them go to clickCancel.
     */
    @BindView(R.id.cancel_text)
    TextView cancelText;

    /**
     * Keyword box for the POI search. Any change, including setText("") from code, fires the
     * TextWatcher, which searches again when the mode is MOD_SHARE_LOCATION.
     */
    @BindView(R.id.search_edit)
    EditText searchEdit;

    @BindView(R.id.location_search_list)
    RecyclerView locationSearchList;

    /**
     * Touch listener built once by updateSendLocationData and installed again on each call. Taps
     * and flings clear the keyword and set choose back to 0.
     */
    private DefaultMapViewOnTouchListener mapTouchListener;


    /**
     * Controller built around mapView in initUI. It is paused and resumed with the fragment,
     * reinitialised by reloadProject and destroyed in onDestroy.
     */
    private MapControl mapControl;

    /**
     * Features picked for sharing, keyed by layer id and then by the id from
     * MapControl.getFeatureId. Selecting the same feature twice replaces its entry but still adds
     * one to selectSize.
     */
    private Map<Long, Map<Long, Feature>> selectFeatureMap = new HashMap<>();

    /**
     * One-shot flag: when true, the next GPS location update moves the map there and clears the
     * flag. reloadProject also clears it.
     */
    private boolean requestLocation = false;

    /**
     * Number of select callbacks minus matched deselects in MOD_CHOOSE_FEATURE. sendShareFeature
     * accepts only 1 to 500, and finish() sets it back to 0.
     */
    int selectSize;

    /**
     * Features parsed from the last pasted JSON. PasteLayerAdapter's click handler reads this
     * list, so setPasteGeometries must run before a layer row is tapped.
     */
    private List<MessageFeatureInfo> messageFeatureInfoList;

    /**
     * Overlay that previews pasted geometries. It is cleared on every mode switch and in reset().
     */
    private GraphicsOverlay pasteGraphicsOverlay;

    /**
     * Filter, receiver and manager for the local correction broadcast. initUI registers the
     * receiver and onDestroy unregisters it.
     */
    IntentFilter intentFilter;
    LocalReceiver localReceiver;
    LocalBroadcastManager localBroadcastManager;


    /**
     * Compass dialog opened by a long press on the compass button.
     */
    ShowCompassDialog showCompassDialog;
    private OnMapFragmentListener onMapFragmentListener;
    private PasteLayerAdapter pasteLayerAdapter;
    /**
     * One list shared by PasteLayerAdapter and ChooseLayerAdapter. updateLayerData refills it in
     * place, so both adapters keep seeing the same list and the same choose flags.
     */
    private List<LayerItem> layerItems;
    /**
     * Track rows for ChooseTrackAdapter, created in initChooseTrack and refilled in place by
     * updateTrackData.
     */
    private List<TrackItem> trackItems;
    private ChooseLayerAdapter chooseLayerAdapter;
    private ChooseTrackAdapter chooseTrackAdapter;

    /**
     * Index of the highlighted row in poiItems. It is 0 after taps, flings, relocating and opening
     * the panel, -1 after a keyword edit, and the tapped row after a list click. sendLocation
     * rejects any value outside the list.
     */
    private int choose;
    /**
     * POI rows shown by poiListAdapter. onPoiSearched replaces the contents in place, so the
     * adapter keeps this same list.
     */
    private List<PoiItem> poiItems = new ArrayList<>();

    private PoiListAdapter poiListAdapter;
    /**
     * WGS84 map centre saved when the user leaves row 0, so tapping row 0 again returns to it.
     * onPoiSearched resets it to null.
     */
    private Point currentPoint;

    /**
     * Intent of the running LocationService. It is started in onPause and stopped in onResume or
     * onDestroy, so the service runs only while the fragment is paused.
     */
    Intent locationService;
    /**
     * Current mode code from update(int), read by finish() and the TextWatcher.
     */
    int mode;

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_map);
    }

    @Override
    protected void initUI() {
        // Registers for the correction action first. LocalReceiver shows the correction dialog 800
        // ms after each matching broadcast.
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.ecuca.gis.show_correction");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        // Registered here and removed in onDestroyView; it feeds onLocationChanged().
        GPS.addGPSStatusChangeListener(this);
        updateBookmark();
        tvTitle.setText(ProjectManager.getCurrentProject().getProjectName());
        mRelTitle.setTag(false);

        // Keeps the compass button turned against the map rotation; for example a map rotated 30
        // degrees turns the button -30 degrees.
        mapView.addMapRotationChangedListener(new MapRotationChangedListener() {
            @Override
            public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                compassBtn.setRotation((float) -mapView.getMapRotation());
            }
        });
        // Builds the controller on mapView and initialises it. The following calls reach it
        // through MapControl.getInstance() to set this fragment as event listener, drop any sketch
        // editor and cancel identify.
        mapControl = new MapControl(mapView, null, activity);
        mapControl.init(activity, true);
        MapControl.getInstance().setMapControlEventListener(this);
        MapControl.getInstance().getMapView().setSketchEditor(null);
        MapControl.getInstance().cancelIdentify();

        // The paste overlay goes onto the map here, before update or setPasteGeometries can clear
        // or fill it.
        pasteGraphicsOverlay = new GraphicsOverlay();
        MapControl.getInstance().getMapView().getGraphicsOverlays().add(pasteGraphicsOverlay);
        showCompassDialog = new ShowCompassDialog(activity);
        bottomSheetLayout.setBottomButtonVisible(false);
        // updateSystemSetting needs the initialised MapControl, because it sets the selection
        // colour, sketch editor colours and background grid colour.
        updateSystemSetting();
        changeCompass();
        // initPasteFeature must run before initChooseLayer, because it creates layerItems and
        // ChooseLayerAdapter then binds to that same list.
        initPasteFeature();
        initChooseLayer();
        initChooseTrack();
        // Navigation controller drawing into windowLayout; registered for lifecycle events and
        // then started with no saved state.
        naviController = new NaviController(activity, windowLayout);
        registerLifeCycle(naviController);
        naviController.onCreate(null);
        // Tells the host that every view, adapter and controller is ready, so it can now call
        // update.
        if (onMapFragmentListener != null) {
            onMapFragmentListener.onInitFinish();
        }

        locationSearchList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter wraps poiItems itself, which is why onPoiSearched clears and refills that
        // list rather than replacing it.
        poiListAdapter = new PoiListAdapter(poiItems);
        locationSearchList.setAdapter(poiListAdapter);


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only MOD_SHARE_LOCATION searches; typing in other modes does nothing here.
                if (mode == MapFragment.MOD_SHARE_LOCATION) {
                    // Projects the visible centre to WGS84 and converts it from GPS to AMap
                    // coordinates, which the POI search bound expects.
                    Point wgsPoint = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(), SpatialReferences.getWgs84());
                    LatLng sourceLatLng = new LatLng(wgsPoint.getY(), wgsPoint.getX());
                    //GPS为发起定位来源，缺省为GPS定位
                    CoordinateConverter converter = new CoordinateConverter(activity);
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(sourceLatLng);
                    LatLng currentLatLng = converter.convert();
                    // -1 clears the highlight, because the old index would point at a row of the
                    // previous result list.
                    choose = -1;
                    getLocationList(currentLatLng);
                }
            }
        });
    }

    private void initPasteFeature() {
        // Creates layerItems, which ChooseLayerAdapter later shares, and binds it to the paste
        // list.
        layerItems = new ArrayList<>();
        pasteLayerAdapter = new PasteLayerAdapter(layerItems);
        pasteFeatureList.setLayoutManager(new LinearLayoutManager(activity));
        pasteFeatureList.setAdapter(pasteLayerAdapter);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initUI and reloadProject, so no location callbacks reach
        // this fragment after its view is gone.
        GPS.removeGPSStatusChangeListener(this);
    }

    /**
     * GPS callback. It acts only when requestLocation is set, and it clears the flag first, so one
     * request moves the map once.
     */
    @Override
    public void onLocationChanged() {
        Location location = GPS.getLocation();
        if (requestLocation) {
            requestLocation = false;
            mapControl.location(location.getLongitude(), location.getLatitude(), location
                    .getAltitude());
        }
    }

    NaviController naviController;

    /**
     * MapControl callback in multi-select mode. It creates the per-layer map the first time a
     * layer is used, then adds or removes the feature by its id and updates the count label. For
     * example, selecting two features in layer 5 and deselecting one leaves one entry under key 5
     * and a label of 1.
     */
    @Override
    public void multiSelectFeature(long layerId, Feature feature, boolean select) {
        Map<Long, Feature> featureMap;
        if (!selectFeatureMap.containsKey(layerId)) {
            selectFeatureMap.put(layerId, new HashMap<>());
        }
        featureMap = selectFeatureMap.get(layerId);

        // Features are matched by the id MapControl gives them, not by object identity, so a
        // deselect event carrying a different Feature object for the same row still finds it.
        long fID = MapControl.getInstance().getFeatureId(feature);
        if (select) {
            featureMap.put(fID, feature);
            selectSize++;
        } else {
            //遍历取消
            for (Feature value : featureMap.values()) {
                // The loop breaks right after remove, so it never goes on over the changed map. An
                // id that is not found leaves selectSize as it was.
                if (fID == MapControl.getInstance().getFeatureId(value)) {
                    featureMap.remove(fID);
                    selectSize--;
                    break;
                }
            }
        }
        // Shows the count after the change, for example 已选（3）.
        selectNumText.setText("已选（" + selectSize + "）");
    }

    @Override
    public boolean foucsFeature(long layerId, Feature feature) {
        return true;
    }

    @Override
    public boolean longPressFeature(long layerId, Feature feature) {
        return false;
    }

    @Override
    public void lostFoucsFeature() {
        bottomSheetLayout.dismiss();
    }




    @Override
    public void clearSelection() {

    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Map parameters are saved before reset() closes the current project. mapControl is
        // destroyed only after that, and the receiver, static holder, location service and sensors
        // are released last.
        MapControl.getInstance().saveParam();
        reset();
        mapControl.destroy();
        localBroadcastManager.unregisterReceiver(localReceiver);
        mainActivity=null;
        if (locationService != null) {
            activity.stopService(locationService);
            locationService=null;
        }
        Sensors.unInit();
    }

    /**
     * The map pauses before the superclass does. LocationService is then started, and onResume
     * stops it again.
     */
    @Override
    public void onPause() {
        mapControl.pause();
        super.onPause();
        locationService=new Intent(activity, LocationService.class);
        activity.startService(locationService);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapControl.resume();
        // Stops the service started by onPause; the null check covers the first resume, which has
        // no earlier pause.
        if (locationService!=null) {
            activity.stopService(locationService);
            locationService = null;
        }
    }

    public static WorkActivity getInstance() {
        return mainActivity;
    }


    /**
     * Turns the map back to north up; the rotation listener then turns the button back as well.
     */
    @OnClick(R.id.btn_compass)
    public void onBtnCompassClick() {
        mapControl.getMapView().setViewpointRotationAsync(0);
    }

    /**
     * Opens the compass dialog unless the bottom sheet is showing. It returns true so the long
     * press is consumed and no click follows.
     */
    @OnLongClick(R.id.btn_compass)
    public boolean onBtnCompassLongClick() {
        if (!bottomSheetLayout.isShow()) {
            showCompassDialog.show();
        }
        return true;
    }

    /**
     * Each bookmark button reads the displayed list again and moves to entry 0, 1 or 2. The size
     * check makes a tap do nothing if that entry no longer exists.
     */
    @OnClick(R.id.btn_book_mark_1)
    public void OnBtnBookMark1Click() {
        List<BookmarkInfo> bookmarkInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkInfoList();

        if (bookmarkInfoList.size() > 0) {
            MapControl.getInstance().setMapStatus(bookmarkInfoList.get(0).bookmark_geo);
        }
    }

    @OnClick(R.id.btn_book_mark_2)
    public void OnBtnBookMark2Click() {
        List<BookmarkInfo> bookmarkInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkInfoList();
        if (bookmarkInfoList.size() > 1) {
            MapControl.getInstance().setMapStatus(bookmarkInfoList.get(1).bookmark_geo);
        }
    }

    @OnClick(R.id.btn_book_mark_3)
    public void OnBtnBookMark3Click() {
        List<BookmarkInfo> bookmarkInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkInfoList();

        if (bookmarkInfoList.size() > 2) {
            MapControl.getInstance().setMapStatus(bookmarkInfoList.get(2).bookmark_geo);
        }
    }

    /**
     * A long press on a bookmark button asks before deleting entry 0, 1 or 2 of the displayed
     * list. It returns true so no click follows.
     */
    @OnLongClick(R.id.btn_book_mark_1)
    public boolean OnBtnBookMark1LongClick() {
        List<BookmarkInfo> bookmarkInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkInfoList();
        BookmarkInfo bookmarkInfo = null;
        if (bookmarkInfoList.size() > 0) {
            bookmarkInfo = bookmarkInfoList.get(0);
        }
        if (bookmarkInfo != null) {
            deleteBookMark(bookmarkInfo);
        }
        return true;
    }

    @OnLongClick(R.id.btn_book_mark_2)
    public boolean OnBtnBookMark2LongClick() {
        List<BookmarkInfo> bookmarkInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkInfoList();
        BookmarkInfo bookmarkInfo = null;
        if (bookmarkInfoList.size() > 1) {
            bookmarkInfo = bookmarkInfoList.get(1);
        }
        if (bookmarkInfo != null) {
            deleteBookMark(bookmarkInfo);
        }
        return true;
    }

    @OnLongClick(R.id.btn_book_mark_3)
    public boolean OnBtnBookMark3LongClick() {
        List<BookmarkInfo> bookmarkInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkInfoList();
        BookmarkInfo bookmarkInfo = null;
        if (bookmarkInfoList.size() > 2) {
            bookmarkInfo = bookmarkInfoList.get(2);
        }
        if (bookmarkInfo != null) {
            deleteBookMark(bookmarkInfo);
        }
        return true;
    }

    /**
     * Shows a confirm dialog. On confirm, the bookmark chosen at press time is deleted by id and
     * the buttons are recounted, so a shorter list hides the extra buttons.
     */
    private void deleteBookMark(BookmarkInfo bookmarkInfo) {
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(activity, "确定要删除该书签吗？", null, "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                ProjectManager.getCurrentProject().getConfigDatabase().deleteBookmark(bookmarkInfo.id);
                updateBookmark();
                dialogUtils.dismiss();
            }

            @Override
            public void onCancel() {
                dialogUtils.dismiss();
            }
        }).show();
    }

    /**
     * Applies settings from SystemManager: compass visibility, selection colour, sketch border and
     * fill colours, and background grid colour. It runs at start, after each project load and
     * after the settings screen returns.
     */
    public void updateSystemSetting() {
        boolean showCompass = SystemManager.getShowCompass();
        compassBtn.setVisibility(showCompass ? View.VISIBLE : View.GONE);
        int selectColor = SystemManager.getSelectColor();
        MapControl.getInstance().getMapView().getSelectionProperties().setColor(selectColor);
        int drawBorderColor = SystemManager.getDrawBorderColor();
        MapControl.getInstance().getMySketchEditor().setBorderColor(drawBorderColor);
        int drawFillColor = SystemManager.getDrawFillColor();
        MapControl.getInstance().getMySketchEditor().setFillColor(drawFillColor);
        int mapBackgroundColor = SystemManager.getMapBackgroundColor();
        MapControl.getInstance().getMapView().getBackgroundGrid().setColor(mapBackgroundColor);
    }

    /**
     * Shows as many buttons as there are displayed bookmarks, up to three. For example, with 2 the
     * row and buttons 1 and 2 are visible and button 3 is gone; with 0 the whole row is gone.
     */
    public void updateBookmark() {
        int displayBookmarkCount = ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkCount();
        linBookMark.setVisibility(displayBookmarkCount > 0 ? View.VISIBLE : View.GONE);
        btnBookMark1.setVisibility(displayBookmarkCount > 0 ? View.VISIBLE : View.GONE);
        btnBookMark2.setVisibility(displayBookmarkCount > 1 ? View.VISIBLE : View.GONE);
        btnBookMark3.setVisibility(displayBookmarkCount > 2 ? View.VISIBLE : View.GONE);
    }


    /**
     * Does nothing while the bottom sheet is showing; otherwise it flips the Boolean kept in the
     * title bar's tag.
     */
    @OnClick(R.id.view_title)
    public void onViewTitleClick() {
        if (bottomSheetLayout.isShow()) {
            return;
        }
        if (!(Boolean) mRelTitle.getTag()) {
            mRelTitle.setTag(true);
        } else {
            mRelTitle.setTag(false);
        }
    }

    /**
     * Reopens the project first and then applies the mode. If opening fails, reloadProject calls
     * finish(), and the mode is still applied afterwards.
     */
    public void update(String dbPath, int mode) {
        reloadProject(dbPath);
        update(mode);
    }

    /**
     * Every switch first stops any edit and resumes MapControl's listener. Then it shows the panel
     * for the mode, with the crosshair in all modes but MOD_SHARE_LOCATION. An unknown code
     * changes no views, but the paste overlay is still cleared.
     */
    public void update(int mode) {
        this.mode = mode;
        MapControl.getInstance().stopEdit();
        MapControl.getInstance().resumeListener();
        switch (mode) {
            case MOD_CHOOSE_FEATURE:
                cancelText.setVisibility(View.GONE);
                selectFeatureLayout.setVisibility(View.VISIBLE);
                pasteFeatureLayout.setVisibility(View.GONE);
                sendLocationLayout.setVisibility(View.GONE);
                chooseLayerLayout.setVisibility(View.GONE);
                chooseTrackLayout.setVisibility(View.GONE);
                crossView.setVisibility(View.VISIBLE);
                naviLocationImg.setVisibility(View.GONE);
                // Only this mode enables multi-select, which sends selections to
                // multiSelectFeature. It also removes any sketch editor.
                MapControl.getInstance().setSelectMode(MapControl.SelectMode.MULTI_SELECT);
                MapControl.getInstance().getMapView().setSketchEditor(null);
                break;
            case MOD_PASTE_FEATURE:
                cancelText.setVisibility(View.GONE);
                pasteFeatureLayout.setVisibility(View.VISIBLE);
                selectFeatureLayout.setVisibility(View.GONE);
                sendLocationLayout.setVisibility(View.GONE);
                chooseLayerLayout.setVisibility(View.GONE);
                chooseTrackLayout.setVisibility(View.GONE);
                crossView.setVisibility(View.VISIBLE);
                naviLocationImg.setVisibility(View.GONE);
                MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
                break;
            // Navigation shows only the top cancel label and leaves MapControl's selection mode as
            // it was.
            case MOD_NAVIGATE:
                cancelText.setVisibility(View.VISIBLE);
                sendLocationLayout.setVisibility(View.GONE);
                pasteFeatureLayout.setVisibility(View.GONE);
                selectFeatureLayout.setVisibility(View.GONE);
                chooseLayerLayout.setVisibility(View.GONE);
                chooseTrackLayout.setVisibility(View.GONE);
                crossView.setVisibility(View.VISIBLE);
                naviLocationImg.setVisibility(View.GONE);
                break;
            case MOD_SHARE_LOCATION:
                cancelText.setVisibility(View.GONE);
                sendLocationLayout.setVisibility(View.VISIBLE);
                pasteFeatureLayout.setVisibility(View.GONE);
                selectFeatureLayout.setVisibility(View.GONE);
                chooseLayerLayout.setVisibility(View.GONE);
                chooseTrackLayout.setVisibility(View.GONE);
                crossView.setVisibility(View.GONE);
                naviLocationImg.setVisibility(View.VISIBLE);
                MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
                isNavMode = true;
                // Starts a MapControl edit session in this mode alone; onActivityResult appends
                // search results to the sketch editor's points.
                MapControl.getInstance().startEdit(1, true);
                break;
            case MOD_CHOOSE_LAYER:
                cancelText.setVisibility(View.GONE);
                sendLocationLayout.setVisibility(View.GONE);
                pasteFeatureLayout.setVisibility(View.GONE);
                selectFeatureLayout.setVisibility(View.GONE);
                chooseLayerLayout.setVisibility(View.VISIBLE);
                naviLocationImg.setVisibility(View.GONE);
                chooseTrackLayout.setVisibility(View.GONE);
                MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
                crossView.setVisibility(View.VISIBLE);
                break;
            case MOD_CHOOSE_TRACK:
                cancelText.setVisibility(View.GONE);
                sendLocationLayout.setVisibility(View.GONE);
                pasteFeatureLayout.setVisibility(View.GONE);
                selectFeatureLayout.setVisibility(View.GONE);
                chooseLayerLayout.setVisibility(View.GONE);
                naviLocationImg.setVisibility(View.GONE);
                chooseTrackLayout.setVisibility(View.VISIBLE);
                MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
                crossView.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after every switch, so setPasteGeometries must be called after
        // update(MOD_PASTE_FEATURE), or its previews are lost.
        pasteGraphicsOverlay.getGraphics().clear();
    }


    /**
     * Clears every mode flag and the cached panels, closes the sheet, saves map parameters and
     * closes the current project through reset(). Then it opens dbPath. On success it
     * reinitialises MapControl and refreshes GPS listening, bookmarks, settings and title. On
     * failure it shows a toast and calls finish().
     */
    public void reloadProject(String dbPath) {
        isCollectMode = false;
        isChooseMode = false;
        isLayerManagerMode = false;
        bottomSheetLayout.dismiss();
        mainLayerManagerDialogView = null;
        mainDownMapDialogView = null;
        requestLocation = false;
        mapControl.saveParam();
        reset();

        if (ProjectManager.open(dbPath)) {

            mapControl.reInit(activity, true);
            GPS.addGPSStatusChangeListener(this);
            updateBookmark();
            updateSystemSetting();
            tvTitle.setText(ProjectManager.getCurrentProject().getProjectName());
            mRelTitle.setTag(false);
            Toast.makeText(activity, "加载工程" + dbPath, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "工程文件打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void mainChooseProjectDiaSwitch(String dbPath) {
        // Exports the current map as an image to update the open project's thumbnail before
        // switching. The switch runs inside the done listener, so the old project is still open
        // while its thumbnail is saved.
        ListenableFuture<Bitmap> future = MapControl.getInstance().getMapView().exportImageAsync();
        future.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = future.get();
                    ProjectManager.getCurrentProject().updateThumb(bitmap);
                } catch (Exception e) {

                }
                // Runs whether or not the export succeeded; an export error only skips the
                // thumbnail update.
                mainChooseProjectDialogView.setNeedRefresh(true);
                reloadProject(dbPath);
            }
        });
    }

    @Override
    public void mainChooseProjectDiaDismiss() {
        // Clears every mode flag, so checkOnClick lets the next click through.
        isCollectMode = false;
        isChooseMode = false;
        isLayerManagerMode = false;
    }

    @Override
    public void mainCloseDownloadDialog() {
        bottomSheetLayout.dismiss();
    }


    /**
     * Returns whether a click may go on. Choose mode lets any type but 1 through at once. Collect
     * mode blocks every type with a toast that differs for type 2. Layer-manager mode blocks with
     * its own toast. For example, clickSetting passes 0: with isLayerManagerMode set and the other
     * flags clear, it returns false.
     */
    private boolean checkOnClick(int clickType) {
        if (isChooseMode && clickType != 1) {
            return true;
        }
        if (isCollectMode) {
            if (clickType != 2) {
                ToastMessage("当前处于绘制状态请先完成当前操作");
            } else {
                ToastMessage("当前已经处于绘制状态");
            }
            return false;
        }
        if (isLayerManagerMode) {
            //显示当前模态界面
            ToastMessage("当前处于图层管理状态请先完成当前操作");
            return false;
        }
        return true;
    }

    /**
     * 重置所有与地图绘制、图层管理的相关操作
     */
    public void reset() {
        // Besides clearing identify and the paste overlay, this closes the current project.
        // Callers must open a project again, as reloadProject does, before using
        // ProjectManager.getCurrentProject().
        MapControl.getInstance().cancelIdentify();
        ProjectManager.getCurrentProject().close();
        pasteGraphicsOverlay.getGraphics().clear();
    }

    /**
     * Reads the "compass" preference and maps 1 to 12 to the matching image. Any other value
     * leaves the image in the layout.
     */
    private void changeCompass() {

        int compass = SharedPreferencesUtil.getInstance(activity).getIntSP("compass");
        if (compass == 1) {
            compassBtn.setImageResource(R.mipmap.compass1);
        } else if (compass == 2) {
            compassBtn.setImageResource(R.mipmap.compass2);
        } else if (compass == 3) {
            compassBtn.setImageResource(R.mipmap.compass3);
        } else if (compass == 4) {
            compassBtn.setImageResource(R.mipmap.compass4);
        } else if (compass == 5) {
            compassBtn.setImageResource(R.mipmap.compass5);
        } else if (compass == 6) {
            compassBtn.setImageResource(R.mipmap.compass6);
        } else if (compass == 7) {
            compassBtn.setImageResource(R.mipmap.compass7);
        } else if (compass == 8) {
            compassBtn.setImageResource(R.mipmap.compass8);
        } else if (compass == 9) {
            compassBtn.setImageResource(R.mipmap.compass9);
        } else if (compass == 10) {
            compassBtn.setImageResource(R.mipmap.compass10);
        } else if (compass == 11) {
            compassBtn.setImageResource(R.mipmap.compass11);
        } else if (compass == 12) {
            compassBtn.setImageResource(R.mipmap.compass12);
        }
    }

    /**
     * Either refreshes settings after the settings screen returns or handles a picked search
     * location. A search result is used only when both the request code and the result code match.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_ACTIVITY) {
            changeCompass();
            updateSystemSetting();
            updateBookmark();
        } else if (requestCode == SearchLocationActivity.REQUEST_SEARCH_LOCATION && resultCode == SearchLocationActivity.RESULT_SEARCH_LOCATION) {
            // The picked POI is in AMap coordinates; it is converted to Web Mercator, appended as
            // the sketch's last point and centred on the map.
            PoiItem poiItem = data.getParcelableExtra("poi");

            Point wmPoint = NaviController.gcj02_To_WebMercator(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());

            MapControl.getInstance().getMySketchEditor().appendLastPoint(wmPoint);
            MapControl.getInstance().getMapView().setViewpointCenterAsync(wmPoint);
        }
    }


    /**
     * For roles 1, 2, 6 and 7, a permanent membership ends with a toast. Anyone else reaches the
     * merchant chooser dialog.
     */
    private void gotoBuy() {
        if (User.getInstance().getRole() == 1 || User.getInstance().getRole() == 2 ||
                User.getInstance().getRole() == 6 || User.getInstance().getRole() == 7) {
            if (AuthUtil.isPermanent(activity)) {
                ToastMessage("你已经是永久会员了，无需购买");
                return;
            }
        }
        ChooseMerchantDialog chooseMerchantDialog = new ChooseMerchantDialog(activity);
        chooseMerchantDialog.show();
    }

    /**
     * Must be set before initUI runs if the host needs onInitFinish; every send and finish also
     * goes through this listener.
     */
    public void setOnMapFragmentListener(OnMapFragmentListener onMapFragmentListener) {
        this.onMapFragmentListener = onMapFragmentListener;
    }


    /**
     * Opens the layer manager in the bottom sheet unless checkOnClick refuses or a sheet is
     * already showing. Its download callback switches the sheet to the download panel for the
     * chosen tab, and closing that panel refreshes and shows the layer manager again. Opening sets
     * isLayerManagerMode, so a second settings click is refused with a toast.
     */
    @OnClick(R.id.settings)
    public void clickSetting() {
        if (!checkOnClick(0)) {
            return;
        }
        if (!bottomSheetLayout.isShow()) {
            if (mainLayerManagerDialogView == null) {

                mainLayerManagerDialogView = new MainLayerManagerDialogView(activity, this, activity.getSupportFragmentManager());
                mainLayerManagerDialogView.setMainLayerManagerOnlineDownMapListener(new MainLayerManagerDialogView.MainLayerManagerOnlineDownMapListener() {
                    @Override
                    public void onClickDownMap(int tabPos) {
                        if (mainDownMapDialogView == null) {
                            mainDownMapDialogView = new MainDownMapDialogView(activity, MapFragment.this, activity.getSupportFragmentManager());
                            mainDownMapDialogView.setMainDownMapDialogViewListener(new MainDownMapDialogView.MainDownMapDialogViewListener() {
                                @Override
                                public void downMapDialogViewClose() {
                                    mainLayerManagerDialogView.updateData();
                                    bottomSheetLayout.show(mainLayerManagerDialogView);
                                }
                            });
                        }
                        mainDownMapDialogView.updateData(tabPos);
                        bottomSheetLayout.show(mainDownMapDialogView);
                    }
                });
            }
            isLayerManagerMode = true;
            mainLayerManagerDialogView.updateData();
            bottomSheetLayout.show(mainLayerManagerDialogView);
        }
    }

    /**
     * Every cancel button calls finish(), which undoes the state of the current mode and tells the
     * host.
     */
    @OnClick({R.id.cancel_text, R.id.cancel_paste, R.id.cancel_send_location, R.id.cancel_choose_layer, R.id.cancel_choose_track})
    public void clickCancel() {
        finish();
    }

    /**
     * Turns the selection into JSON: one MessageFeatureInfo for each selected feature, holding its
     * geometry JSON and one name, value and type entry for each main field of its layer. For
     * example, 3 features in one layer and 2 in another, with 4 fields each, give 5 entries of 4
     * fields. A selectSize of 0 or above 500 is refused.
     */
    @OnClick(R.id.send_feature)
    public void sendShareFeature() {
        if (selectSize == 0) {
            ToastMessage("未选择共享小班");
            return;
        }
        if (selectSize > 500) {
            ToastMessage("请选择不超过500个小班");
            return;
        }

        List<MessageFeatureInfo> messageFeatureInfoList = new ArrayList<>();

        // 根据 selectFeatureMap 构造共享的小班 json
        for (Long layerId : selectFeatureMap.keySet()) {
            // Field definitions come from the layer's own database, so features from different
            // layers can carry different field lists.
            List<MainFieldInfo> mainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();

            // 遍历图层中每一个要素
            for (Feature feature : selectFeatureMap.get(layerId).values()) {
                MessageFeatureInfo messageFeatureInfo = new MessageFeatureInfo();
                messageFeatureInfo.geometry = feature.getGeometry().toJson();
                messageFeatureInfo.messageFieldInfos = new ArrayList<>();

                // 遍历图层字段
                for (MainFieldInfo mainFieldInfo : mainFieldInfoList) {
                    MessageFieldInfo messageFieldInfo = new MessageFieldInfo();
                    messageFieldInfo.name = mainFieldInfo.field_name;

                    // The attribute key is built from the field id. Dates become strings through
                    // DateTool, null becomes an empty string and any other value uses toString;
                    // PasteLayerAdapter reverses this by matching name and type.
                    Object value = feature.getAttributes().get(ST1Database.makeFieldName(mainFieldInfo.id));
                    if (value instanceof GregorianCalendar) {
                        messageFieldInfo.value = DateTool.convertGreCalToStr((GregorianCalendar) value);
                    } else {
                        messageFieldInfo.value = value == null ? "" : value.toString();
                    }

                    messageFieldInfo.type = mainFieldInfo.field_type;

                    messageFeatureInfo.messageFieldInfos.add(messageFieldInfo);
                }
                messageFeatureInfoList.add(messageFeatureInfo);
            }
        }

        // Without a listener the JSON is built and dropped. Unlike the other send actions, this
        // one does not call finish().
        if (onMapFragmentListener != null) {
            onMapFragmentListener.sendSharedFeature(JSON.toJSONString(messageFeatureInfoList));
        }
    }

    /**
     * 粘贴要素
     */

    public void setPasteGeometries(String json) {
        // Fills the paste panel's layer list, parses the JSON into messageFeatureInfoList and adds
        // one selected preview graphic per feature. Polylines are red lines, polygons have a blue
        // outline and a translucent fill, and any other geometry is a red 12-pixel circle. The map
        // then zooms to the overlay extent.
        SimpleMarkerSymbol pointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 12);
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FF0000"), 2);
        SimpleLineSymbol polygonLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#1E90FF"), 2);
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#3F6495ED"), polygonLineSymbol);
        // Refreshes layerItems so the paste panel lists the layers of the current project before
        // any graphic is added.
        updateLayerData();
        if (pasteLayerAdapter != null) {
            pasteLayerAdapter.notifyDataSetChanged();
        }

        // Kept in a field so that tapping a layer row later pastes these same features.
        messageFeatureInfoList = JSONArray.parseArray(json, MessageFeatureInfo.class);
        for (int i = 0; i < messageFeatureInfoList.size(); i++) {
            Geometry geometry = Geometry.fromJson(messageFeatureInfoList.get(i).geometry);
            Graphic graphic = new Graphic();
            graphic.setSelected(true);
            graphic.setGeometry(geometry);

            if (geometry.getGeometryType() == GeometryType.POLYLINE) {
                graphic.setSymbol(lineSymbol);
            } else if (geometry.getGeometryType() == GeometryType.POLYGON) {
                graphic.setSymbol(fillSymbol);
            } else {
                graphic.setSymbol(pointSymbol);
            }
            pasteGraphicsOverlay.getGraphics().add(graphic);
        }
        // Fits the view to every graphic in the overlay; update() clears the overlay first, so
        // only this paste is shown.
        mapView.setViewpointGeometryAsync(pasteGraphicsOverlay.getExtent());

    }


    /**
     * Refills layerItems in place from the configured feature layers, with every item unchosen.
     * add(0, …) reverses the configured order, so the last configured layer is listed first.
     * Callers refresh their adapter after this.
     */
    public void updateLayerData() {
        if (layerItems == null) {
            layerItems = new ArrayList<>();
        }
        layerItems.clear();
        List<FeatureLayerInfo> featureLayerInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        for (FeatureLayerInfo featureLayerInfo : featureLayerInfoList) {
            // 获取一个班数据库对象
            FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureLayerInfo.id).getFeatureLayerConfig();

            // Passes each layer's lock state from its database config on to MapControl's layer
            // control.
            MapControl.getInstance().getLayerControl().sychLock(featureLayerInfo.id, featureLayerConfig.isLock());

            // 渲染器获取
            FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
            render.fromJson(featureLayerConfig.renderer);
            // The item's type is the layer's geo_type, which the paste filter and the layer icons
            // both use.
            layerItems.add(0, new LayerItem(featureLayerInfo.id, featureLayerInfo.name, ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(featureLayerInfo.name), featureLayerConfig.geo_type, false));
        }
    }


    /**
     * Starts route guidance and marks the last point of the list, read as WGS84, as the
     * destination on the map. The list must not be empty, since its last element is read.
     */
    public void startNavi(List<NaviLatLng> naviLatLngList) {
        naviController.startNavi(naviLatLngList);
        NaviLatLng latLng = naviLatLngList.get(naviLatLngList.size() - 1);
        mapControl.startNavi(new Point(latLng.getLongitude(), latLng.getLatitude(), SpatialReferences.getWgs84()));
    }

    public void finish() {
        // Choose mode drops the whole selection and resets the label; navigation mode closes
        // guidance in both controllers. Other modes keep their state.
        if (mode == MOD_CHOOSE_FEATURE) {
            selectSize = 0;
            selectFeatureMap.clear();
            selectNumText.setText("已选（0）");
        } else if (mode == MOD_NAVIGATE) {
            if (naviController != null) {
                naviController.closeNavi();
            }
            if (mapControl != null) {
                mapControl.stopNavi();
            }
        }
        // Every mode ends by asking the host to finish.
        if (onMapFragmentListener != null) {
            onMapFragmentListener.finish();
        }
    }

    /**
     * Collects the chosen layers and adds up their feature counts. For example, two chosen layers
     * with 300 and 250 features total 550 and are refused, while no chosen layer is refused with
     * its own toast. The send and finish() happen only when a listener is set.
     */
    @OnClick(R.id.send_layer)
    public void clickSendLayer() {
        List<LayerItem> selectLayerList = new ArrayList<>();
        int featureInt = 0;
        for (LayerItem layerItem : layerItems) {
            if (layerItem.choose) {
                selectLayerList.add(layerItem);
                featureInt += ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerItem.id).getFeatureCount();
            }
        }
        if (selectLayerList.size() == 0) {
            ToastMessage("请选择至少一个图层");
        } else if (featureInt > 500) {
            ToastMessage("请选择总小班数不超过500的图层");
        } else {
            if (onMapFragmentListener != null) {
                onMapFragmentListener.onChooseLayer(selectLayerList);
                finish();
            }
        }
    }


    /**
     * Rebuilds layerItems and redraws the choose list; all rows come back unchosen.
     */
    public void updateChooseLayerData() {
        updateLayerData();
        if (chooseLayerAdapter != null) {
            chooseLayerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds to the list created by initPasteFeature, so both layer panels share one list.
     */
    private void initChooseLayer() {
        chooseLayerAdapter = new ChooseLayerAdapter(layerItems);
        layerListView.setLayoutManager(new LinearLayoutManager(activity));
        layerListView.setAdapter(chooseLayerAdapter);
    }

    /**
     * Layer rows in the paste panel. Tapping a row turns every pasted feature whose geometry type
     * matches that layer's geo_type into a new feature of the layer's table.
     */
    class PasteLayerAdapter extends BaseQuickAdapter<LayerItem, BaseViewHolder> {

        public PasteLayerAdapter(@Nullable List<LayerItem> data) {
            super(R.layout.item_layer, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LayerItem item) {
            helper.setText(R.id.name_text, item.name);
            helper.itemView.setOnClickListener((View v) -> {
                long layerId = item.id;
                List<MainFieldInfo> mainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
                // Without the layer's feature table nothing can be saved, so the tap ends here
                // with a toast.
                FeatureTable featureTable = MapControl.getInstance().getLayerControl().getFeatureTable(layerId);
                if (featureTable == null) {
                    Toast.makeText(activity, "保存错误，无法获取图层信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Collects only the features whose geometry matches the layer, so one tap can
                // accept some pasted features and skip others.
                List<Feature> validFeatureList = new ArrayList<>();

                for (MessageFeatureInfo messageFeatureInfo : messageFeatureInfoList) {
                    // The layer config is read once per pasted feature; only geo_type is used, for
                    // the match test.
                    FeatureLayerConfig layerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getFeatureLayerConfig();
                    Geometry geometry = Geometry.fromJson(messageFeatureInfo.geometry);

                    // 仅粘贴几何类型与图层类型一致的要素（1 点，2 线，3 面）
                    if (geometry.getGeometryType() == GeometryType.POINT && layerConfig.geo_type == 1 || geometry.getGeometryType() == GeometryType.POLYLINE && layerConfig.geo_type == 2 || geometry.getGeometryType() == GeometryType.POLYGON && layerConfig.geo_type == 3) {
                        // Created from the target table, so attributes start with that table's
                        // schema and only matching fields are filled in.
                        Feature feature = featureTable.createFeature();

                        for (MainFieldInfo mainFieldInfo : mainFieldInfoList) {
                            for (MessageFieldInfo messageFieldInfo : messageFeatureInfo.messageFieldInfos) {
                                // A field is copied only when both name and type match. The inner
                                // break stops at the first match, so later entries with the same
                                // name are ignored.
                                if (messageFieldInfo.name.equals(mainFieldInfo.field_name) && messageFieldInfo.type == mainFieldInfo.field_type) {
                                    long fieldMainId = mainFieldInfo.id;

                                    // Converts the string back by declared type: 3 goes through
                                    // DateTool, 2 and 5 to 8 become double, 1 and 4 become long,
                                    // and any other type stays a string. A value that does not
                                    // parse, such as the empty string sent for null, throws
                                    // NumberFormatException from the click handler.
                                    switch (mainFieldInfo.field_type) {
                                        case 3:
                                            feature.getAttributes().put(ST1Database.makeFieldName(fieldMainId), DateTool.convertStrToGreCal(messageFieldInfo.value));
                                            break;
                                        case 2:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                            feature.getAttributes().put(ST1Database.makeFieldName(fieldMainId), Double.parseDouble(messageFieldInfo.value));
                                            break;
                                        case 1:
                                        case 4:
                                            feature.getAttributes().put(ST1Database.makeFieldName(fieldMainId), Long.parseLong(messageFieldInfo.value));
                                            break;
                                        default:
                                            feature.getAttributes().put(ST1Database.makeFieldName(fieldMainId), messageFieldInfo.value);
                                            break;
                                    }
                                    break;
                                }
                            }
                        }
                        // The geometry is set after the attributes; any field that found no match
                        // keeps the table's default.
                        feature.setGeometry(geometry);
                        validFeatureList.add(feature);
                    }
                }
                // Nothing matched this layer's geometry type, so the user is asked to pick another
                // layer.
                if (validFeatureList.size() == 0) {
                    Toast.makeText(activity, "该图层类型与小班类型不符，请选择其他图层粘贴", Toast.LENGTH_SHORT).show();
                } else {
                    // Writes to the layer's backup database first and at once, then to the feature
                    // table asynchronously. The toast and finish() wait for the table write to
                    // complete.
                    MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).addFeaturesSync(validFeatureList);
                    featureTable.addFeaturesAsync(validFeatureList).addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.getInstance()._short(activity, "小班粘贴完成");
                            finish();
                        }
                    });
                }
            });
        }
    }


    /**
     * Shows the location correction dialog 800 ms after each broadcast that matches the filter,
     * using the title view's handler for the delay.
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            tvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LocationCorrectionDialog(activity).show();
                }
            }, 800);
        }
    }
    /**
     * Host callbacks for the results of each mode. finish() reaches the host on cancel and after
     * the layer, track, location and paste flows.
     */
    public interface OnMapFragmentListener {

        /**
         * 发送共享要素json
         *
         * @param json
         */
        void sendSharedFeature(String json);

        void onInitFinish();

        void finish();

        void onChooseLayer(List<LayerItem> list);

        /**
         * name and address come from the chosen POI, while longitude and latitude are the map
         * centre converted to AMap coordinates.
         */
        void sendLocation(String name, String address, double longitude, double latitude);

        /**
         * json is the serialised list of chosen TrackItem objects.
         */
        void onChooseTrack(String json);
    }

    /**
     * POI rows showing title, distance in metres, district and snippet. The tick appears on the
     * row whose position equals choose.
     */
    class PoiListAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

        public PoiListAdapter(List<PoiItem> data) {
            super(R.layout.item_poi2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PoiItem item) {
            helper.setText(R.id.name_text, item.getTitle());
            helper.setText(R.id.location_text, item.getDistance() + "米 | " + item.getAdName() + " " + item.getSnippet());
            helper.setVisible(R.id.choose_img, choose == helper.getBindingAdapterPosition());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row while row 0 is chosen first saves the current centre. For
                    // example, with choose 0, tapping row 3 saves the centre and moves to row 3's
                    // POI; tapping row 0 then returns to the saved centre.
                    if (choose == 0) {
                        currentPoint = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(), SpatialReferences.getWgs84());
                    }
                    choose = helper.getBindingAdapterPosition();
                    // Row 0 uses the saved centre when there is one. Otherwise, as after a keyword
                    // edit, the map moves to the row's POI converted to Web Mercator.
                    if (choose == 0 && currentPoint != null) {
                        mapView.setViewpointCenterAsync(currentPoint);
                    } else {
                        Point wmPoint = NaviController.gcj02_To_WebMercator(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                        mapView.setViewpointCenterAsync(wmPoint);
                    }

                    // Rebinds every row so the tick moves from the old row to the new one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Prepares MOD_SHARE_LOCATION: installs the tap and fling listener, clears the keyword,
     * highlights row 0 and searches around the current centre in AMap coordinates.
     */
    public void updateSendLocationData() {
        if (mapTouchListener == null) {
            mapTouchListener = new DefaultMapViewOnTouchListener(activity, mapView) {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    // Centres the map on the tapped point projected to WGS84, then clears the
                    // keyword and highlights row 0.
                    Point wgsPoint = (Point) GeometryEngine.project(mapView.screenToLocation(new android.graphics.Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY()))), SpatialReferences.getWgs84());
                    mapView.setViewpointCenterAsync(wgsPoint);
                    searchEdit.setText("");
                    choose = 0;
                    return super.onSingleTapConfirmed(motionEvent);
                }

                @Override
                public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                    // A fling moves the map itself, so only the keyword and highlight are reset.
                    searchEdit.setText("");
                    choose = 0;
                    return super.onFling(motionEvent, motionEvent1, v, v1);
                }
            };
        }
        mapView.setOnTouchListener(mapTouchListener);
        // Clearing the text also fires the TextWatcher, which searches when the mode is
        // MOD_SHARE_LOCATION.
        searchEdit.setText("");
        choose = 0;
        Point wgsPoint = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(), SpatialReferences.getWgs84());
        LatLng sourceLatLng = new LatLng(wgsPoint.getY(), wgsPoint.getX());
        //GPS为发起定位来源，缺省为GPS定位
        CoordinateConverter converter = new CoordinateConverter(activity);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng currentLatLng = converter.convert();
        // Searches around the centre just converted; results arrive in onPoiSearched.
        getLocationList(currentLatLng);
    }

    @OnClick(R.id.send_location)
    public void sendLocation() {

        // A value of -1 after typing, or an index past a shorter new list, is refused with a
        // toast.
        if (choose < 0 || choose >= poiItems.size()) {
            ToastMessage("请选择要发送的位置");
        } else {
            getLocationShortcut();
        }
    }

    @OnClick(R.id.locate_img)
    public void clickLocate() {
        // Uses the last known GPS fix; with none, only a toast is shown.
        Location location = GPS.getLastKnownLocation();
        if (location == null) {
            ToastMessage("为获取到位置信息");
        } else {
            // Once the map has moved, the keyword is cleared and row 0 highlighted, so the search
            // runs around the new centre.
            mapView.setViewpointCenterAsync(new Point(location.getLongitude(), location.getLatitude(), SpatialReferences.getWgs84())).addDoneListener(new Runnable() {
                @Override
                public void run() {
                    searchEdit.setText("");
                    choose = 0;
                }
            });
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    private void getLocationList(LatLng latLng) {
        String keyWord = searchEdit.getText().toString();
        // Keyword search with no category and an empty city, 20 results on page 1. The search
        // bound is a circle of 10,000,000 metres around latLng, and this fragment receives the
        // result in onPoiSearched.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, null, "");
        query.setPageSize(20);
        // 设置查第一页
        query.setPageNum(1);

        try {
            //构造 PoiSearch 对象，并设置监听
            PoiSearch poiSearch = new PoiSearch(activity, query);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 10000000));
            poiSearch.setOnPoiSearchListener(this);

            //调用 PoiSearch 的 searchPOIAsyn() 方法发送请求。
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            // A search that cannot be built is only reported with a toast, so the list keeps its
            // old rows.
            e.printStackTrace();
            ToastMessage(e.getErrorMessage());
        }
    }

    /**
     * Replaces poiItems with the results. On an error code, a null result or an empty list, it
     * adds one row at the map centre with distance 0 instead, so every search leaves at least one
     * row and choose 0 points at a real row.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        poiItems.clear();
        currentPoint = null;
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois().size() == 0) {
            Point wgsPoint = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(), SpatialReferences.getWgs84());
            LatLng sourceLatLng = new LatLng(wgsPoint.getY(), wgsPoint.getX());
            //GPS为发起定位来源，缺省为GPS定位
            CoordinateConverter converter = new CoordinateConverter(activity);
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(sourceLatLng);
            LatLng currentLatLng = converter.convert();

            LatLonPoint latLonPoint = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
            PoiItem currentPoiItem = new PoiItem("", latLonPoint, "未知位置", "");
            currentPoiItem.setDistance(0);
            poiItems.add(currentPoiItem);
        } else {
            poiItems.addAll(poiResult.getPois());
        }

        // Redraws the list; choose is left as it was, so the tick may now sit on a different POI
        // at the same index.
        poiListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onSatelliteCountChanged() {

    }

    @Override
    public void onGPSEnabled() {

    }

    @Override
    public void onGPSDisabled() {

    }

    /**
     * Exports the map, crops a 260 by 100 dp area around its centre and draws the locate icon in
     * the middle. It saves the result as location.jpg under the system path and sends the chosen
     * POI with the centre coordinates. finish() runs after success and after any exception, which
     * skips the send.
     */
    private void getLocationShortcut() {
        ListenableFuture<Bitmap> future = MapControl.getInstance().getMapView().exportImageAsync();
        future.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = future.get();

                    float originWidth = bitmap.getWidth();
                    float originHeight = bitmap.getHeight();
                    float wantedWidth = Devices.dip2px(activity, 260);
                    float wantedHeight = Devices.dip2px(activity, 100);

                    // Crop origin is half the size difference. For example, a 1080 by 1920 export
                    // and a 780 by 300 crop at density 3 start at (150, 810). An export smaller
                    // than the crop throws and skips the send.
                    Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (int) (originWidth - wantedWidth) / 2, (int) (originHeight - wantedHeight) / 2, (int) wantedWidth, (int) wantedHeight);

                    float bgWidth = Devices.dip2px(activity, 15);
                    float bgHeight = Devices.dip2px(activity, 21);
                    Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_navi_locate);
                    // The icon is scaled to 15 by 21 dp and drawn at the crop's centre; with
                    // density 3 that is 45 by 63 pixels at (367.5, 118.5).
                    bgBitmap = BitmapUtils.zoomImage(bgBitmap, bgWidth, bgHeight);
                    //创建画布
                    Canvas canvas = new Canvas(croppedBitmap);
                    //在中心绘制定位图标
                    canvas.drawBitmap(bgBitmap, (wantedWidth - bgWidth) / 2, (wantedHeight - bgHeight) / 2, null);
                    canvas.save();
                    canvas.restore();

                    // The snapshot is stored at a fixed file name, so each send overwrites the
                    // previous image.
                    String filePath = SystemManager.getSystemPath() + "location.jpg";
                    BitmapTool.saveBitmap(croppedBitmap, filePath);

                    // The coordinates sent are the map centre converted from GPS to AMap
                    // coordinates, not the POI's own location.
                    Point wgsPoint = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(), SpatialReferences.getWgs84());
                    LatLng sourceLatLng = new LatLng(wgsPoint.getY(), wgsPoint.getX());
                    //GPS为发起定位来源，缺省为GPS定位
                    CoordinateConverter converter = new CoordinateConverter(activity);
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(sourceLatLng);
                    LatLng currentLatLng = converter.convert();
                    // Reads the row at choose, which sendLocation checked before starting the
                    // export.
                    PoiItem currentPoiItem = poiItems.get(choose);

                    if (onMapFragmentListener != null) {
                        onMapFragmentListener.sendLocation(currentPoiItem.getTitle(), currentPoiItem.getAdName() + " " + currentPoiItem.getSnippet(), currentLatLng.longitude, currentLatLng.latitude);
                    }

                } catch (Exception e) {
                }
                finish();
            }
        });

    }

    /**
     * Collects the chosen tracks and sends them as one JSON array. None chosen, or more than 500,
     * is refused with a toast, and finish() runs only when a listener is set.
     */
    @OnClick(R.id.send_track)
    public void clickSendTrack() {
        List<TrackItem> selectTrackList = new ArrayList<>();
        for (TrackItem trackItem : trackItems) {
            if (trackItem.choose) {
                selectTrackList.add(trackItem);
            }
        }
        if (selectTrackList.size() == 0) {
            ToastMessage("请选择至少一个轨迹");
        } else if (selectTrackList.size() > 500) {
            ToastMessage("请选择不超过500条轨迹");
        } else {
            if (onMapFragmentListener != null) {
                onMapFragmentListener.onChooseTrack(JSON.toJSONString(selectTrackList));
                finish();
            }

        }
    }

    /**
     * Rebuilds trackItems from the track database and redraws the list; every row comes back
     * unchosen.
     */
    public void updateChooseTrackData() {
        updateTrackData();
        if (chooseTrackAdapter != null) {
            chooseTrackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the list in place so ChooseTrackAdapter keeps its reference; initChooseTrack must
     * have created the list first.
     */
    private void updateTrackData() {
        trackItems.clear();
        for (TrackInfo trackInfo : ProjectManager.getCurrentProject().getTrackDatabase().queryAllTrack()) {
            trackItems.add(new TrackItem(trackInfo.id, trackInfo.name, trackInfo.start_time, trackInfo.stop_time, trackInfo.length, trackInfo.geometry, trackInfo.description, false));
        }
    }

    /**
     * Creates trackItems only when missing, then binds it to the track list.
     */
    private void initChooseTrack() {
        if (trackItems == null) {
            trackItems = new ArrayList<>();
        }

        chooseTrackAdapter = new ChooseTrackAdapter(trackItems);
        trackListView.setLayoutManager(new LinearLayoutManager(activity));
        trackListView.setAdapter(chooseTrackAdapter);
    }

    /**
     * Row model for the layer lists. choose is toggled by ChooseLayerAdapter and read by
     * clickSendLayer, and type holds the layer's geo_type.
     */
    public class LayerItem {
        long id;
        String name;
        String path;
        int type;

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
     * Layer rows for MOD_CHOOSE_LAYER. The icon depends on type: 1 point, 2 line, anything else
     * polygon. The check image shows choose.
     */
    class ChooseLayerAdapter extends BaseQuickAdapter<LayerItem, BaseViewHolder> {

        public ChooseLayerAdapter(@Nullable List<LayerItem> data) {
            super(R.layout.item_layer_choose, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LayerItem item) {
            if (item.type == 1) {
                helper.setImageResource(R.id.type_image, R.drawable.shape_chat_point);
            } else if (item.type == 2) {
                helper.setImageResource(R.id.type_image, R.drawable.shape_chat_line);
            } else {
                helper.setImageResource(R.id.type_image, R.drawable.shape_chat_polygon);
            }
            helper.setText(R.id.name_text, item.name);
            if (item.choose) {
                helper.setImageResource(R.id.check_img, R.mipmap.icon_check_round);
            } else {
                helper.setImageResource(R.id.check_img, R.mipmap.icon_uncheck_round);
            }
            // A tap flips choose on the shared item and rebinds only that row; clickSendLayer
            // later reads the flags from layerItems.
            helper.itemView.setOnClickListener(v -> {
                item.setChoose(!item.choose);
                notifyItemChanged(helper.getLayoutPosition());
            });
        }
    }

    /**
     * Track rows for MOD_CHOOSE_TRACK, showing name, duration and length. A tap flips the item's
     * choose flag, which clickSendTrack reads.
     */
    class ChooseTrackAdapter extends BaseQuickAdapter<TrackItem, BaseViewHolder> {

        public ChooseTrackAdapter(@Nullable List<TrackItem> data) {
            super(R.layout.item_track_choose, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrackItem item) {
            helper.setText(R.id.name_text, item.name);
            // The info line is the start-to-stop interval and the length, as formatted by DateTool
            // and StringTool, separated by a slash.
            helper.setText(R.id.info_text, DateTool.getTimeInterval(item.startTime, item.stopTime) + "/" + StringTool.getDistanceString(item.length));
            if (item.choose) {
                helper.setImageResource(R.id.check_img, R.mipmap.icon_check_round);
            } else {
                helper.setImageResource(R.id.check_img, R.mipmap.icon_uncheck_round);
            }
            helper.itemView.setOnClickListener(v -> {
                item.choose = !item.choose;
                notifyItemChanged(helper.getLayoutPosition());
            });
        }
    }
}
