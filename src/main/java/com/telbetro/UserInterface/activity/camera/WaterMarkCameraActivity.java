/*
 * Runs a camera screen that previews through a SurfaceView, overlays a list of watermark lines and
 * hands each shot to SaveNewPhotoDialog. On creation it derives a photo path and name from the
 * intent's layer and feature ids, creates an AMap location client and builds the watermark lines
 * from the project's saved switch set. A location fix fills the address line and triggers a
 * live-weather search, whose result fills the weather line. Surface callbacks open the back camera
 * and release it, a button swaps facing, and the settings list toggles which lines are kept,
 * saving the choice to the project and rebuilding the lines. Two line lists are kept in step: one
 * in source order for the saved photo, one reversed for the on-screen overlay.
 */
package com.telbetro.UserInterface.activity.camera;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.LocationRecordInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.WaterMarkSwitchBean;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.SaveNewPhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own surface, weather-search and location listener, so the camera's lifetime follows
 * the preview surface and the watermark lines are patched in place as fixes and weather results
 * arrive.
 */
public class WaterMarkCameraActivity extends BaseActivity implements SurfaceHolder.Callback,
        WeatherSearch.OnWeatherSearchListener, AMapLocationListener {


    @BindView(R.id.pictureIv)
    ImageView pictureIv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.watermark_recyclerview)
    RecyclerView setRecyclerView;
    @BindView(R.id.sureBtn)
    Button sureBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    @BindView(R.id.cameraBtn)
    Button cameraBtn;
    @BindView(R.id.switch_cameraBtn)
    Button switchCamera;

    @BindView(R.id.surface_view)
    SurfaceView mSv;
    @BindView(R.id.loadingTv)
    TextView loadingTv;
    @BindView(R.id.pictureLinear)
    LinearLayout pictureLinear;

    @BindView(R.id.water_setting_layout)
    LinearLayout waterSetLayout;

    private Camera mCamera;

    /**
     * Private markers compared only with currentCameraType and passed to openCamera; they are not
     * Android's facing ids, so they must go through openCamera rather than straight to
     * Camera.open.
     */
    private static final int FRONT = 1;
    private static final int BACK = 2;
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private SurfaceHolder mSurfaceHolder;
    /**
     * Set once startPreview succeeds and cleared by releaseCamera; switchCamera closes the current
     * camera only when this is true.
     */
    private boolean previewRunning = false;
    /**
     * Stays -1 until openCamera first runs, and while it is -1 switchCamera opens nothing;
     * openCamera sets it even when no camera of that facing exists.
     */
    private int currentCameraType = -1;//当前打开的摄像头标记
    /**
     * Last decoded and rotated shot, handed to the save dialog.
     */
    private Bitmap bitmap;
    /**
     * Enabled watermark lines in source order; this is the list given to SaveNewPhotoDialog, and
     * waterMarkInfo replaces it with a new list on each rebuild.
     */
    private ArrayList<String> waterMarkList = new ArrayList<>();
    /**
     * Same lines reversed. waterMarkAdapter is built on this exact list, so it is only cleared and
     * refilled, never reassigned, or the overlay would stop following it.
     */
    private List<String> waterMarkList1 = new ArrayList<>();
    /**
     * One switch per LocationRecordInfo.nameList entry, backing settingAdapter and refilled by
     * watermarkLines.
     */
    private List<WaterMarkSwitchBean> waterMarkSwitchBeanList = new ArrayList<>();
    private LocalWeatherLive weatherlive;
    /**
     * The path is static, so it outlives the activity. If making the page's first path throws, it
     * is null and the page asks to fix the setting and closes.
     */
    private static String defaultPhotoPath;
    /**
     * Both stay -1 when the intent carries no such extra; a positive layerId selects feature photo
     * naming, any other value selects project naming.
     */
    long layerId = -1;
    long featureId = -1;
    private FeatureLayerConfig layerConfig = null;
    /**
     * Photo file name without extension, shown in the name line; after each save dialog closes it
     * is replaced by the name the dialog returns.
     */
    private String name = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.water_mark_camera_layout);
        ButterKnife.bind(this);

        layerId = getIntent().getLongExtra("LayerId", -1);
        featureId = getIntent().getLongExtra("FeatureId", -1);

        // The layer config is read for any id other than -1, but only a positive id uses it below,
        // so an id of 0 fetches a config that the project-naming branch does not use.
        if (layerId != -1) {
            layerConfig = ProjectManager.getCurrentProject().getST1DBManager()
                    .getDatabase(layerId)
                    .getFeatureLayerConfig();
        }
        // Any exception while naming leaves the path null, and the empty-name check below turns
        // that into the closing dialog.
        try {
            if (layerId > 0) {
                defaultPhotoPath = ProjectManager.getCurrentProject().createFeaturePhotoName(layerId, layerConfig, featureId);
            } else {
                defaultPhotoPath = ProjectManager.getCurrentProject().createProjectPhotoName();
            }
        } catch (Exception e) {
            defaultPhotoPath = null;
            ToastMessage(e.getMessage());
        }

        // The name comes from the file-name part of the path, or is null when there is no path;
        // TextUtils.isEmpty treats null and empty alike.
        name = defaultPhotoPath == null ? null : StringTool.getFileNameNoEx(new File(defaultPhotoPath).getName());

        // The dialog closes the page only once it is confirmed; setup below still runs meanwhile,
        // so location and preview start even on an unnamed page.
        if (TextUtils.isEmpty(name)) {
            DialogUtils.getInstance().createOneBtnDialog(this, "提示", "当前设置下文件名称为空,不能使用相机保存图片,请设置后重新打开,点击确定后页面关闭", "确定", new DialogUtils.OnOneBtnClickListener() {
                @Override
                public void onSure() {
                    finish();
                }
            }).show();
        }

        // Order matters: initView calls waterMarkInfo, which starts the location client, so the
        // client must be created first.
        initLocation();
        initView();
    }

    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Builds a client that reports to onLocationChanged with addresses, high accuracy and a 1000
     * ms interval, but does not start it; waterMarkInfo does. A construction error is only
     * toasted, leaving mlocationClient null.
     */
    private void initLocation() {
        try {
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setNeedAddress(true);//含有地址信息
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔1000毫秒
            mLocationOption.setInterval(1000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            ToastMessage(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the client stopped and destroyed before the activity's own
        // teardown; nulling it marks the client as gone.
        if (mlocationClient != null) {
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }

    private void initView() {

        mSv.setFocusable(true);
        mSurfaceHolder = mSv.getHolder();
        mSurfaceHolder.setKeepScreenOn(true);//屏幕常亮
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Registering this activity as the callback ties opening and releasing the camera to the
        // surface being created and destroyed.
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Lines and switches are built before the adapters, so both adapters start on filled
        // lists.
        waterMarkInfo();

        waterMarkAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.water_mark_list_item_layout, waterMarkList1) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                helper.setText(R.id.textview, item);
            }
        };

        settingAdapter = new BaseQuickAdapter<WaterMarkSwitchBean, BaseViewHolder>(R.layout.water_mark_camea_setting_layout, waterMarkSwitchBeanList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, WaterMarkSwitchBean item) {
                helper.setText(R.id.watermark_name, item.name);
                RadioButton radioButton = helper.getView(R.id.watermark_switch);
                radioButton.setChecked(item.isOpen);
                // A click saves the new set first, because waterMarkInfo rebuilds every switch
                // from the saved project set; doing it the other way round would discard the
                // toggle. The rebuild also restarts location, so the address and weather lines are
                // filled again.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.isOpen = !item.isOpen;
                        saveWatermark();
                        notifyDataSetChanged();
                        waterMarkInfo();
                        waterMarkAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(waterMarkAdapter);
        setRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setRecyclerView.setAdapter(settingAdapter);
    }

    /**
     * Stores the positions of switched-on entries; for example, switches 0 and 2 on give {0, 2}.
     * watermarkLines reads this set back.
     */
    private boolean saveWatermark() {
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < waterMarkSwitchBeanList.size(); i++) {
            if (waterMarkSwitchBeanList.get(i).isOpen) {
                set.add(i);
            }
        }
        ProjectManager.getCurrentProject().savePhotoWatermarkConfig(set);
        return true;
    }

    /**
     * Starts an asynchronous live-weather search for the given city, whose result arrives in
     * onWeatherLiveSearched; a query error is only printed and toasted.
     */
    private void getWeatherInfo(String cityCode) {
        try {
            mquery = new WeatherSearchQuery(cityCode, WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实况天气为WEATHER_TYPE_LIVE、天气预报为WEATHER_TYPE_FORECAST
            mweathersearch = new WeatherSearch(this);
            mweathersearch.setOnWeatherSearchListener(this);
            mweathersearch.setQuery(mquery);
            mweathersearch.searchWeatherAsyn(); //异步搜索
        } catch (AMapException e) {
            e.printStackTrace();
            ToastMessage(e.getErrorMessage());
        }
    }

    BaseQuickAdapter<String, BaseViewHolder> waterMarkAdapter;
    BaseQuickAdapter<WaterMarkSwitchBean, BaseViewHolder> settingAdapter;

    /**
     * 增加水印
     */
    private void waterMarkInfo() {
        // waterMarkList gets a new list holding the lines in source order, while waterMarkList1,
        // the overlay's backing list, is cleared and refilled with the same lines reversed.
        waterMarkList = new ArrayList<>();
        waterMarkList.clear();
        waterMarkList1.clear();
        List<String> strings = watermarkLines(name, waterMarkSwitchBeanList);
        waterMarkList.addAll(strings);
        for (int i = waterMarkList.size() - 1; i >= 0; i--) {
            waterMarkList1.add(waterMarkList.get(i));
        }
        // Each rebuild ends by starting location, so the address and weather results patch the
        // fresh lines.
        mlocationClient.startLocation();
    }

    /**
     * The watermark lines of a photo with this name, and the switches (one per nameList entry, on
     * when the project's saved set holds its position) refilled into switchList. The camera screens
     * both build their lines here.
     */
    static List<String> watermarkLines(String name, List<WaterMarkSwitchBean> switchList) {
        switchList.clear();
        LocationRecordInfo locationRecordInfo = new LocationRecordInfo();
        locationRecordInfo.makeGPSInfo();
        List<String> gpsInfo = locationRecordInfo.getGPSInfo();
        // Time and name are appended after the GPS lines, so they are always the last two entries.
        gpsInfo.add("时间：" + DateTool.getCurrentDateTime3());
        gpsInfo.add("名称：" + name);
        Set<Integer> photoWatermarkConfig = ProjectManager.getCurrentProject().getPhotoWatermarkConfig();
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < LocationRecordInfo.nameList.length; i++) {
            switchList.add(new WaterMarkSwitchBean(LocationRecordInfo.nameList[i], photoWatermarkConfig.contains(i)));
        }
        // m counts positions from the end of gpsInfo, so saved position m selects line
        // gpsInfo.size()-1-m, and inserting at index 0 restores source order. Example: lines [A,
        // B, time, name] with saved set {0, 2} keep name (m 0), then insert B (m 2) before it,
        // giving [B, name].
        int m = 0;
        for (int i = gpsInfo.size() - 1; i >= 0; i--, m++) {
            if (photoWatermarkConfig.contains(m)) {
                strings.add(0, gpsInfo.get(i));
            }
        }
        return strings;
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.setting)
    public void ClickSetting() {
        waterSetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the settings overlay itself hides it again.
     */
    @OnClick(R.id.water_setting_layout)
    public void CLickWaterSetLayout() {
        waterSetLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the page to its preview state: photo panel hidden, capture and switch buttons shown,
     * and capture re-enabled.
     */
    @OnClick(R.id.cancelBtn)
    public void gotoCancelBtnClick() {
        pictureLinear.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.INVISIBLE);
        cameraBtn.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        switchCamera.setVisibility(View.VISIBLE);
        sureBtn.setVisibility(View.INVISIBLE);
        mSv.setVisibility(View.VISIBLE);
        cameraBtn.setEnabled(true);
    }

    @OnClick(R.id.cameraBtn)
    public void gotoCameraBtnClick() {
        // With no open camera (surface not yet created, or released after a failure), the tap does
        // nothing.
        if (mCamera == null) {
            return;
        }
        // The button stays disabled until the picture callback runs, so a second tap cannot call
        // takePicture while one is pending.
        cameraBtn.setEnabled(false);
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outHeight = mSv.getHeight();
                options.outWidth = mSv.getWidth();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // The platform camera stops its preview after takePicture, so the preview is
                // restarted here for the next shot.
                mCamera.stopPreview();
                mCamera.startPreview();
                cameraBtn.setEnabled(true);
                if (null != bitmap) {
                    Matrix matrix = new Matrix();
                    // Decoded JPEG data keeps the sensor orientation; a 90 degree turn (270 for
                    // the front camera) turns, for example, a 4000x3000 shot into a 3000x4000
                    // portrait.
                    if (currentCameraType == FRONT) {
                        matrix.postRotate(270);
                    } else {
                        matrix.postRotate(90);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    Log.d("ceshi", "---照片添加水印");

                    // A fresh path is made for each shot; if naming throws, the trace is printed
                    // and the previous path is used again.
                    try {
                        if (layerId > 0) {
                            defaultPhotoPath = ProjectManager.getCurrentProject()
                                    .createFeaturePhotoName(layerId, layerConfig, featureId);
                        } else {
                            defaultPhotoPath = ProjectManager.getCurrentProject().createProjectPhotoName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The dialog is created once and reused. Its dismiss listener takes the chosen
                    // name and rewrites the time and name lines in both lists, so the next shot
                    // carries that name and the current time.
                    if (saveNewPhotoDialog == null) {
                        saveNewPhotoDialog = new SaveNewPhotoDialog(WaterMarkCameraActivity.this);
                        saveNewPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                name = saveNewPhotoDialog.getPhotoName();
                                for (int i = 0; i < waterMarkList1.size(); i++) {
                                    if (waterMarkList1.get(i).contains("时间")) {
                                        waterMarkList1.set(i, "时间：" + DateTool.getCurrentDateTime3());
                                    }
                                    if (waterMarkList1.get(i).contains("名称")) {
                                        waterMarkList1.set(i, "名称：" + name);
                                    }
                                }
                                for (int i = 0; i < waterMarkList.size(); i++) {
                                    if (waterMarkList.get(i).contains("时间")) {
                                        waterMarkList.set(i, "时间：" + DateTool.getCurrentDateTime3());
                                    }
                                    if (waterMarkList.get(i).contains("名称")) {
                                        waterMarkList.set(i, "名称：" + name);
                                    }
                                }
                                waterMarkAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // The dialog receives waterMarkList in source order, not the reversed overlay
                    // list.
                    saveNewPhotoDialog.show(layerId, featureId, defaultPhotoPath, bitmap, waterMarkList);
                } else {
                    // A failed decode releases the camera, after which capture taps return early
                    // until the surface is created again.
                    releaseCamera();
                }
            }
        });
    }

    SaveNewPhotoDialog saveNewPhotoDialog;

    /**
     * Writes the altitude and coordinates, parsed from strings, into the image's EXIF; any parse
     * or I/O exception is swallowed without being reported.
     */
    private void addExifInterface(String path, String lat, String lon, String height) {
        try {
            ExifInterface ei = new ExifInterface(path);
            ei.setAltitude(Double.parseDouble(height));
            ei.setLatLong(Double.parseDouble(lat), Double.parseDouble(lon));
            ei.saveAttributes();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the preview rotation for the current camera and display rather than setting it.
     * Back: (orientation - display + 360) % 360, so sensor 90 at display 0 gives 90. Front,
     * mirrored: (360 - (orientation + display) % 360) % 360, so sensor 270 at display 0 gives 90.
     * Any non-front type reads camera index 0.
     */
    public int setCameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (currentCameraType == FRONT) {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        } else {
            Camera.getCameraInfo(0, info);
        }
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - ((info.orientation + degrees) % 360)) % 360
                : (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened once the surface exists, so setPreviewDisplay has a live holder.
        startCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera whenever the preview surface goes away.
        releaseCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    private void startCamera() {
        try {
            // Always opens the back camera, so a newly created surface resets any facing chosen by
            // switchCamera.
            mCamera = openCamera(BACK);
            android.hardware.Camera.getCameraInfo(0, cameraInfo);
            // If no back camera exists, openCamera returns null and this call throws into the
            // catch, which leaves mCamera null.
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPictureFormat(PixelFormat.JPEG);
            parameters.setJpegQuality(100);
            List<String> colorEffects = parameters.getSupportedColorEffects();
            // A camera without colour effects gives null.
            if (colorEffects != null) {
                for (String item : colorEffects) {
                    if (item.equals(Camera.Parameters.EFFECT_AQUA)) {
                        parameters.setColorEffect(Camera.Parameters.EFFECT_AQUA);
                        break;
                    }
                }
            }
            // Continuous-video focus and auto flash are applied only when the camera lists them.
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(
                    Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }

            mCamera.setDisplayOrientation(setCameraDisplayOrientation());
            mCamera.setPreviewDisplay(mSurfaceHolder);
            // Sizes are sorted by ascending width and the middle one is the fallback; the first
            // size with height between 1200 and 3000 and width under 3000 wins. Example: 640x480,
            // 1280x720, 1920x1080, 2592x1944, 4000x3000 give fallback 1920x1080 and choice
            // 2592x1944. An empty list throws into the catch.
            List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
            Collections.sort(sizeList, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size o1, Camera.Size o2) {
                    return o1.width - o2.width;
                }
            });
            int width = sizeList.get(sizeList.size() / 2).width;
            int height = sizeList.get(sizeList.size() / 2).height;
            for (Camera.Size s : sizeList) {
                if (s.height > 1200 && s.height < 3000 && s.width < 3000) {
                    width = s.width;
                    height = s.height;
                    break;
                }
            }
            parameters.setPictureSize(width, height);
            Log.d("ceshi", "switchCamera: width=" + width + ",height" + height);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            previewRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure releases whatever was opened, so no camera stays held.
            releaseCamera();
        }
    }

    /**
     * Shared by surface teardown, failed setup and failed decode; clearing mCamera is what makes
     * capture taps return early.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            if (previewRunning) {
                previewRunning = false;
            }
        }
    }

    @OnClick(R.id.switch_cameraBtn)
    public void switchCamera() {
        // Disabled for the whole swap so repeated taps cannot overlap opening and releasing.
        switchCamera.setEnabled(false);
        if (previewRunning) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
            previewRunning = false;
        }
        // Opens the opposite facing; while currentCameraType is still -1, neither branch runs.
        if (currentCameraType == FRONT) {
            mCamera = openCamera(BACK);
        } else if (currentCameraType == BACK) {
            mCamera = openCamera(FRONT);
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPictureFormat(PixelFormat.JPEG);
            parameters.setJpegQuality(100);
            List<String> colorEffects = parameters.getSupportedColorEffects();
            // A camera without colour effects gives null.
            if (colorEffects != null) {
                for (String item : colorEffects) {
                    if (item.equals(Camera.Parameters.EFFECT_AQUA)) {
                        parameters.setColorEffect(Camera.Parameters.EFFECT_AQUA);
                        break;
                    }
                }
            }
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null) {
                if (flashModes.contains(
                        Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                }
            }
            List<Camera.Size> previewSizes1 = parameters
                    .getSupportedPictureSizes();
            Collections.sort(previewSizes1, new Comparator<Camera.Size>() {

                @Override
                public int compare(Camera.Size o1, Camera.Size o2) {
                    return o1.width - o2.width;
                }
            });
            // Starts from the middle width, falls back to the one-third entry when that is over
            // 3000 wide, then prefers the first size with height in 1200..3000 and width under
            // 3000. Example: six sizes use index 3, or index 2 when index 3 is too wide.
            int width = previewSizes1.get(previewSizes1.size() / 2).width;
            int height = previewSizes1.get(previewSizes1.size() / 2).height;
            if (width > 3000) {
                width = previewSizes1.get(previewSizes1.size() / 3).width;
                height = previewSizes1.get(previewSizes1.size() / 3).height;
            }
            for (Camera.Size s : previewSizes1) {
                if (s.height > 1200 && s.height < 3000 && s.width < 3000) {
                    width = s.width;
                    height = s.height;
                    break;
                }
            }
            parameters.setPictureSize(width, height);
            Log.d("ceshi", "switchCamera: width=" + width + ",height" + height);
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(mSurfaceHolder);
            // The rotation is computed after openCamera has updated currentCameraType, so the
            // front formula applies once the swap reaches the front camera.
            mCamera.setDisplayOrientation(setCameraDisplayOrientation());
            mCamera.startPreview();
            previewRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            ToastMessage("相机打开失败");
        }
        switchCamera.setEnabled(true);
    }

    @SuppressLint("NewApi")
    private Camera openCamera(int type) {
        int frontIndex = -1;
        int backIndex = -1;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
            Camera.getCameraInfo(cameraIndex, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontIndex = cameraIndex;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backIndex = cameraIndex;
            }
        }
        currentCameraType = type;
        if (type == FRONT && frontIndex != -1) {
            return Camera.open(frontIndex);
        } else if (type == BACK && backIndex != -1) {
            return Camera.open(backIndex);
        }
        return null;
    }

    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Only a success code with a live result patches anything. Each line containing the
        // weather label, in both lists, is rewritten as the weather text, a space, the temperature
        // and a degree sign, and then the overlay is refreshed.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                weatherlive = weatherLiveResult.getLiveResult();
                for (int i = 0; i < waterMarkList1.size(); i++) {
                    if (waterMarkList1.get(i).contains("天气")) {
                        waterMarkList1.set(i, "天气：" + weatherlive.getWeather() + " " + weatherlive.getTemperature() + "°");
                    }
                }
                for (int i = 0; i < waterMarkList.size(); i++) {
                    if (waterMarkList.get(i).contains("天气")) {
                        waterMarkList.set(i, "天气：" + weatherlive.getWeather() + " " + weatherlive.getTemperature() + "°");
                    }
                }
                waterMarkAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

    String cityCode, formatAddress;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix stops the client, so fixes arrive one at a time despite the 1000 ms interval; a
        // fix with error code 0 but no city restarts the client to try again, while an error fix
        // leaves it stopped.
        if (aMapLocation != null) {
            mlocationClient.stopLocation();
            // The value kept as cityCode comes from getCity and is what the weather search
            // receives.
            cityCode = aMapLocation.getCity();
            formatAddress = aMapLocation.getAddress();
            if (aMapLocation.getErrorCode() == 0) {
                if (TextUtils.isEmpty(aMapLocation.getCity())) {
                    mlocationClient.startLocation();
                } else {
                    for (int i = 0; i < waterMarkList1.size(); i++) {
                        if (waterMarkList1.get(i).contains("地点")) {
                            waterMarkList1.set(i, "地点：" + formatAddress);
                        }
                    }
                    for (int i = 0; i < waterMarkList.size(); i++) {
                        if (waterMarkList.get(i).contains("地点")) {
                            waterMarkList.set(i, "地点：" + formatAddress);
                        }
                    }
                    waterMarkAdapter.notifyDataSetChanged();
                    // Weather is looked up only after the address line is filled, so its result
                    // patches lines that already carry the location.
                    getWeatherInfo(cityCode);
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
