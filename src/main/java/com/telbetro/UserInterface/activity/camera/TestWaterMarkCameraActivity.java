/*
 * Runs an android.hardware.Camera preview on an AutoFitTextureView and saves watermarked photos
 * through SaveNewPhotoDialog. The photo path and name come from the current project, and LayerId
 * chooses the kind of photo. Watermark lines come from WaterMarkCameraActivity.watermarkLines and
 * are rebuilt whenever a switch toggles or the dialog closes. The camera opens when the texture is
 * available, or on resume if the texture is ready. It is released on pause, on texture destruction
 * and before switching sides, so camera is null whenever no preview is running.
 */
package com.telbetro.UserInterface.activity.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.WaterMarkSwitchBean;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.SaveNewPhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 水印相机（TextureView预览）：拍照后加上水印并保存为小班照片（LayerId>0）或项目照片，
 * 保存后以RESULT_OK返回（请求码2008）
 */
public class TestWaterMarkCameraActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    @BindView(R.id.switch_cameraBtn)
    Button switchCamera;
    @BindView(R.id.cameraBtn)
    Button cameraBtn;
    @BindView(R.id.sureBtn)
    Button sureBtn;
    @BindView(R.id.pictureIv)
    ImageView pictureIv;
    @BindView(R.id.loadingTv)
    TextView loadingTv;
    @BindView(R.id.pictureLinear)
    LinearLayout pictureLinear;
    @BindView(R.id.surface_view)
    AutoFitTextureView previewView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.watermark_recyclerview)
    RecyclerView setRecyclerView;
    @BindView(R.id.water_setting_layout)
    LinearLayout waterSetLayout;
    @BindView(R.id.zoom_seek_bar)
    SeekBar zoomSeekBar;

    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Index of the open camera, found by facing; -1 when none matches. The picture callback reads
     * it again to get the sensor orientation.
     */
    private int cameraIndex = -1;
    /**
     * layerId > 0 selects feature photos; -1 means no layer.
     */
    private long layerId = -1;
    private long featureId = -1;
    private FeatureLayerConfig layerConfig;
    private String photoPath;
    private String name;
    /**
     * waterMarkList keeps the order from watermarkLines and is passed to the dialog;
     * waterMarkList1 holds the same lines reversed for the on-screen list.
     */
    private final ArrayList<String> waterMarkList = new ArrayList<>();
    private final List<String> waterMarkList1 = new ArrayList<>();
    /**
     * Switch states shared with settingAdapter; saveWatermark stores the positions of the enabled
     * entries.
     */
    private final List<WaterMarkSwitchBean> waterMarkSwitchBeanList = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> waterMarkAdapter;
    private BaseQuickAdapter<WaterMarkSwitchBean, BaseViewHolder> settingAdapter;
    private SaveNewPhotoDialog saveNewPhotoDialog;

    @Override
    protected void setContentView() {
        setContentView(R.layout.test_water_mark_camera_layout);
        ButterKnife.bind(this);

        layerId = getIntent().getLongExtra("LayerId", -1);
        featureId = getIntent().getLongExtra("FeatureId", -1);
        // The layer config is loaded only for a positive LayerId; otherwise it stays null and
        // createPhotoPath takes the project branch, which does not use it.
        if (layerId > 0) {
            layerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
        }
        createPhotoPath();
        // An empty name means there is no usable photo path. The dialog's confirm button closes
        // the screen, but the rest of setup still runs in the meantime.
        if (TextUtils.isEmpty(name)) {
            DialogUtils.getInstance().createOneBtnDialog(this, "提示", "当前设置下文件名称为空,不能使用相机保存图片,请设置后重新打开,点击确定后页面关闭", "确定", this::finish).show();
        }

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
                // A toggle saves the whole switch set first, then rebuilds the lines, which also
                // refreshes both adapters.
                radioButton.setOnClickListener(v -> {
                    item.isOpen = !item.isOpen;
                    saveWatermark();
                    waterMarkInfo();
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(waterMarkAdapter);
        setRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setRecyclerView.setAdapter(settingAdapter);
        // The first build happens only after both adapters exist, because waterMarkInfo notifies
        // them.
        waterMarkInfo();

        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the zoom, so the programmatic setProgress(0) in
                // openCamera leaves the camera alone.
                if (camera != null && fromUser) {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters.isZoomSupported()) {
                        // Progress is capped at the camera's max zoom, e.g. progress 40 with a max
                        // of 30 sets 30.
                        parameters.setZoom(Math.min(progress, parameters.getMaxZoom()));
                        camera.setParameters(parameters);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // If the texture is already available, this listener won't fire; onResume opens the camera
        // in that case.
        previewView.setSurfaceTextureListener(this);
    }

    /**
     * 与调用方相同的规则生成照片文件名：LayerId>0为小班照片，否则为项目照片
     */
    private void createPhotoPath() {
        try {
            if (layerId > 0) {
                photoPath = ProjectManager.getCurrentProject().createFeaturePhotoName(layerId, layerConfig, featureId);
            } else {
                photoPath = ProjectManager.getCurrentProject().createProjectPhotoName();
            }
        } catch (Exception e) {
            // On failure the message is toasted and photoPath keeps its previous value, so a name
            // from an earlier success remains.
            ToastMessage(e.getMessage());
        }
        // name is null only while no path has ever been created.
        name = photoPath == null ? null : StringTool.getFileNameNoEx(new File(photoPath).getName());
    }

    /**
     * 水印内容：WaterMarkCameraActivity按保存的开关从GPS信息、时间、名称中选取
     */
    private void waterMarkInfo() {
        // Both lists are cleared and refilled in place, because the adapter and the dialog hold
        // these same list objects.
        waterMarkList.clear();
        waterMarkList1.clear();
        waterMarkList.addAll(WaterMarkCameraActivity.watermarkLines(name, waterMarkSwitchBeanList));
        // Reverse copy: lines a, b, c are shown as c, b, a.
        for (int i = waterMarkList.size() - 1; i >= 0; i--) {
            waterMarkList1.add(waterMarkList.get(i));
        }
        waterMarkAdapter.notifyDataSetChanged();
        settingAdapter.notifyDataSetChanged();
    }

    private void saveWatermark() {
        // Stores the positions of enabled switches, e.g. switches on at 0 and 2 give {0, 2}, so
        // the list order is part of what is saved.
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < waterMarkSwitchBeanList.size(); i++) {
            if (waterMarkSwitchBeanList.get(i).isOpen) {
                set.add(i);
            }
        }
        ProjectManager.getCurrentProject().savePhotoWatermarkConfig(set);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        releaseCamera();
        // Returning true lets the TextureView release its SurfaceTexture once the camera has been
        // freed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens after a pause only if the texture survived; otherwise onSurfaceTextureAvailable
        // handles it.
        if (camera == null && previewView.isAvailable()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void openCamera() {
        // Picks the first camera with the wanted facing; a device without one gets a toast, and
        // camera stays null.
        cameraIndex = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                cameraIndex = i;
                break;
            }
        }
        if (cameraIndex < 0) {
            ToastMessage("没有可用的相机");
            return;
        }
        try {
            camera = Camera.open(cameraIndex);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            // 竖屏显示，预览宽高对调
            previewView.setAspectRatio(size.height, size.width);
            // Without zoom support the bar's max is 0, so it cannot move.
            zoomSeekBar.setMax(parameters.isZoomSupported() ? parameters.getMaxZoom() : 0);
            zoomSeekBar.setProgress(0);
            camera.setDisplayOrientation(getDisplayOrientation(info));
            camera.setPreviewTexture(previewView.getSurfaceTexture());
            camera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or configuring releases what was opened, so camera is not
            // left half set up.
            releaseCamera();
            ToastMessage("相机打开失败");
        }
    }

    /**
     * Converts screen rotation and sensor orientation into preview rotation. Back camera, sensor
     * 90, screen at 90: (90 - 90 + 360) % 360 = 0. Front camera, sensor 270, screen at 0: (360 -
     * 270) % 360 = 90; the front formula also reverses direction to undo the preview's mirroring.
     */
    private int getDisplayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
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

    private void releaseCamera() {
        if (camera != null) {
            // The preview stops before release; camera is set to null so callers can test it to
            // see whether a camera is open.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @OnClick(R.id.cameraBtn)
    public void gotoCameraBtnClick() {
        if (camera == null) {
            return;
        }
        // The disabled button and the loading text prevent a second takePicture before this one
        // returns; both are reset at the start of the callback.
        cameraBtn.setEnabled(false);
        loadingTv.setVisibility(View.VISIBLE);
        camera.takePicture(null, null, (data, cam) -> {
            // takePicture stops the preview, so it is restarted first.
            cam.startPreview();
            cameraBtn.setEnabled(true);
            loadingTv.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                ToastMessage("拍照失败");
                return;
            }
            // 照片按传感器方向转正
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, info);
            Matrix matrix = new Matrix();
            // Rotation uses only the sensor orientation, not the screen rotation or facing; e.g.
            // sensor 90 turns a 4000x3000 image into 3000x4000.
            matrix.postRotate(info.orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // A new path is made for each shot so successive photos get fresh names; when no path
            // exists the photo is dropped.
            createPhotoPath();
            if (photoPath == null) {
                return;
            }
            // The dialog is created once and reused. Its dismiss listener sets RESULT_OK and
            // rebuilds the lines, since the new name changes them.
            if (saveNewPhotoDialog == null) {
                saveNewPhotoDialog = new SaveNewPhotoDialog(this);
                saveNewPhotoDialog.setOnDismissListener(dialog -> {
                    setResult(RESULT_OK);
                    waterMarkInfo();
                });
            }
            // The dialog receives waterMarkList in its original, unreversed order.
            saveNewPhotoDialog.show(layerId, featureId, photoPath, bitmap, waterMarkList);
        });
    }

    @OnClick(R.id.switch_cameraBtn)
    public void switchCamera() {
        // The old camera is freed before another is opened. The facing flips even when the texture
        // isn't ready, so the next openCamera uses the new side.
        releaseCamera();
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (previewView.isAvailable()) {
            openCamera();
        }
    }

    @OnClick(R.id.cancelBtn)
    public void gotoCancelBtnClick() {
        // Restores the capture layout: hides the result panel and the confirm and cancel buttons,
        // and shows the preview and controls again.
        pictureLinear.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.INVISIBLE);
        sureBtn.setVisibility(View.INVISIBLE);
        cameraBtn.setVisibility(View.VISIBLE);
        switchCamera.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.VISIBLE);
        cameraBtn.setEnabled(true);
    }

    @OnClick(R.id.water_setting_layout)
    public void CLickWaterSetLayout() {
        // Tapping the settings overlay hides it; setting_icon shows it again.
        waterSetLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.setting_icon)
    public void ClickSetting() {
        waterSetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
