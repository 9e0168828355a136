/*
 * Builds a landscape screen that joins a map, run through MapControlForH, with the aircraft's live
 * video and camera controls. setContentView wires up the map, the click handlers and the
 * TextureView listener, then calls onProductConnectionChange. That method registers
 * videoDataListener on the primary video feed only when a connected product is found. Frames pass
 * from that listener into mCodecManager, which exists only between onSurfaceTextureAvailable and
 * onSurfaceTextureDestroyed. Capture, mode switching and recording use the Camera from
 * MyApplication and report through showResult. The static flag is true from setContentView until
 * onDestroy.
 */
package com.telbetro.UserInterface.activity;

import android.graphics.SurfaceTexture;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControlForH;
import com.telbetro.Platform.GPS;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DJICameraDIalog;
import com.telbetro.UserInterface.dialog.DJISettingDIalog;
import com.telbetro.UserInterface.dialog.pop.MainChooseScalePopupWindowForH;
import com.telbetro.UserInterface.view.MoveButton;
import com.telbetro.UserInterface.view.RollerLayout;
import com.telbetro.UserInterface.view.StrokeTextView;
import com.telbetro.UserInterface.view.WindowLayout.MyWindowLayout;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetLayoutForH;

import butterknife.ButterKnife;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.codec.DJICodecManager;

/**
 * The landscape map screen for a DJI aircraft: the map, the live camera picture, photo and video
 * capture, and the aircraft's status. Without a connected aircraft it shows the disconnected state.
 */
public class WorkHorizontalActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    /**
     * Set while this screen is open; MainActivity then re-sends the USB-accessory broadcast.
     */
    public static boolean flag = false;

    DrawerLayout drawerLayout;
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
    MyBottomSheetLayoutForH bottomSheetLayout;
    LinearLayout overlayLayout;
    ImageView flySettingTv;
    TextureView mVideoSurface;
    ImageView mCaptureBtn;
    ImageView mRecordBtn;
    TextView recordingTime;
    ImageView maxWindow;
    ImageView mintWindow;
    LinearLayout videoLayout;
    ImageView gpsXh;
    ImageView ykqXh;
    ImageView batteryImg;
    ImageView btnLocation;
    TextView statusTv;
    TextView statusTv2;
    TextView statusTv3;
    TextView batteryTv;
    TextView flyLocation;
    TextView flyHeight;
    TextView d_value;
    TextView hs_value;
    TextView vs_value;
    TextView djiCameraDegree;
    RelativeLayout downloadLayout;
    ProgressBar downloadProgress;
    TextView downloadProgressTxt;

    boolean isRecord = false;

    private MapControlForH mapControl;
    private DJICodecManager mCodecManager;
    /**
     * Main-looper handler, so the delayed shutter and the Vibrate runnables run on the UI thread
     * whatever thread the SDK callback arrives on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passes each raw video buffer to the decoder; while no surface exists mCodecManager is null
     * and the buffer is dropped, not queued.
     */
    private final VideoFeeder.VideoDataListener videoDataListener = (videoBuffer, size) -> {
        if (mCodecManager != null) {
            mCodecManager.sendDataToDecoder(videoBuffer, size);
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_work_horizontal);
        ButterKnife.bind(this);
        flag = true;
        MapView mapView = findViewById(R.id.mapView);
        // mapControl must exist before onResume, onPause and onDestroy, which use it without a
        // null check.
        mapControl = new MapControlForH(mapView, this);
        mapControl.init(this, false);
        // Expects a current project to be open, since getCurrentProject() is dereferenced
        // directly.
        tvTitle.setText(ProjectManager.getCurrentProject().getProjectName());
        downloadLayout.setVisibility(View.GONE);
        recordingTime.setVisibility(View.GONE);
        // Decoding starts when this surface becomes available, not when the feed listener is
        // added.
        mVideoSurface.setSurfaceTextureListener(this);
        flySettingTv.setOnClickListener(v -> new DJICameraDIalog(this, new DJICameraDIalog.DJICameraDIalogListener() {
        }).show());
        mCaptureBtn.setOnClickListener(v -> capture());
        // Recording first asks the camera for its current mode; the reply goes to
        // CameraModeCallback, which holds this activity.
        mRecordBtn.setOnClickListener(v -> {
            Camera camera = MyApplication.getCameraInstance();
            if (camera != null) {
                camera.getMode(new CameraModeCallback(this));
            }
        });
        maxWindow.setOnClickListener(v -> setVideoFull(true));
        mintWindow.setOnClickListener(v -> setVideoFull(false));
        // Runs once during setup, so the status texts and button states match the product before
        // any user action.
        onProductConnectionChange();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map resumes after super, and onPause pauses it before super, so the two calls mirror
        // each other.
        mapControl.resume();
    }

    @Override
    protected void onPause() {
        mapControl.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        flag = false;
        // Removes the feed listener so the VideoFeeder singleton no longer reaches this activity
        // through the lambda after destruction.
        VideoFeeder.getInstance().getPrimaryVideoFeed().removeVideoDataListener(videoDataListener);
        // Map parameters are saved while the control is still alive, and only then is it torn
        // down.
        mapControl.saveParam();
        mapControl.destroy();
        super.onDestroy();
    }

    /**
     * Shows whether an aircraft is connected and, if so, starts the live picture.
     */
    void onProductConnectionChange() {
        BaseProduct product = MyApplication.getProductInstance();
        // A product that exists but reports not connected is treated the same as no product.
        boolean connected = product != null && product.isConnected();
        statusTv.setText(connected ? "已连接" : "未连接");
        // String.valueOf turns a null model into the text "null" instead of throwing.
        statusTv2.setText(connected ? String.valueOf(product.getModel()) : "");
        statusTv3.setText(connected ? "" : "请连接无人机遥控器");
        // Both capture buttons follow the connection state.
        mCaptureBtn.setEnabled(connected);
        mRecordBtn.setEnabled(connected);
        if (connected) {
            VideoFeeder.getInstance().getPrimaryVideoFeed().addVideoDataListener(videoDataListener);
        }
    }

    private void setVideoFull(boolean full) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideoSurface.getLayoutParams();
        // Full mode stretches the video to MATCH_PARENT height; normal mode uses 180 dp converted
        // by MyApplication.dip2px. The cast requires the TextureView's parent to be a
        // LinearLayout.
        params.height = full ? LinearLayout.LayoutParams.MATCH_PARENT : MyApplication.dip2px(this, 180f);
        mVideoSurface.setLayoutParams(params);
        // Only one of the max and min buttons is visible at a time, so each click switches to the
        // other state.
        maxWindow.setVisibility(full ? View.GONE : View.VISIBLE);
        mintWindow.setVisibility(full ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the camera to single shots, then fires the shutter 2 s after that change succeeds.
     */
    private void capture() {
        final Camera camera = MyApplication.getCameraInstance();
        // With no camera the click does nothing and shows no message.
        if (camera == null) {
            return;
        }
        camera.setShootPhotoMode(SettingsDefinitions.ShootPhotoMode.SINGLE, djiError -> {
            // The shutter is scheduled only after the mode change succeeds; a failed mode change
            // shows nothing to the user.
            if (djiError == null) {
                handler.postDelayed(() -> camera.startShootPhoto(error -> showResult(error, "拍照成功", "拍照失败")), 2000);
            }
        });
    }

    /**
     * Sets the given camera mode and toasts the result; it is skipped silently when no camera is
     * available.
     */
    void switchCameraMode(SettingsDefinitions.CameraMode cameraMode) {
        Camera camera = MyApplication.getCameraInstance();
        if (camera != null) {
            camera.setMode(cameraMode, error -> showResult(error, "切换相机模式成功", "切换相机模式失败"));
        }
    }

    void startRecord() {
        Camera camera = MyApplication.getCameraInstance();
        if (camera != null) {
            // On success, the recording-time label is shown on the UI thread and
            // VibrateRunnableFirst is posted to the main handler; on failure only the error toast
            // appears.
            camera.startRecordVideo(error -> {
                showResult(error, "开始录制视频成功", "录制失败");
                if (error == null) {
                    runOnUiThread(() -> recordingTime.setVisibility(View.VISIBLE));
                    handler.post(new VibrateRunnableFirst(this));
                }
            });
        }
    }

    void stopRecord() {
        Camera camera = MyApplication.getCameraInstance();
        if (camera != null) {
            // Mirrors startRecord: on success it hides the timer label and posts
            // VibrateRunnableSecond.
            camera.stopRecordVideo(error -> {
                showResult(error, "停止录制视频成功", "结束失败");
                if (error == null) {
                    runOnUiThread(() -> recordingTime.setVisibility(View.GONE));
                    handler.post(new VibrateRunnableSecond(this));
                }
            });
        }
    }

    /**
     * Success shows ok; failure appends the SDK error description directly to failed, with no
     * separator.
     */
    private void showResult(DJIError error, String ok, String failed) {
        if (error == null) {
            ToastUtils.showShort(ok);
        } else {
            ToastUtils.showShort(failed + error.getDescription());
        }
    }

    void onLocateButtonClick() {
        // Uses the last known GPS fix, passing longitude before latitude. Until a fix exists, the
        // user sees a wait message and the map does not move.
        Location location = GPS.getLocation();
        if (location != null) {
            mapControl.location(location.getLongitude(), location.getLatitude());
        } else {
            ToastMessage("正在定位，请稍候");
        }
    }

    void settingImg() {
        new DJISettingDIalog(this, new WorkHorizontalActivityDialogListener(this)).show();
    }

    void onClickClose() {
        finish();
    }

    void onLinScaleClick() {
        // Anchors the scale popup below the lin_scale view.
        new MainChooseScalePopupWindowForH(this).showAsDropDown(findViewById(R.id.lin_scale));
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // The decoder is created once, bound to this surface and its size; if the surface becomes
        // available again while a decoder exists, the old decoder is kept.
        if (mCodecManager == null) {
            mCodecManager = new DJICodecManager(this, surface, width, height);
        }
    }

    /**
     * Size changes are ignored, so the decoder keeps the dimensions it was created with.
     */
    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (mCodecManager != null) {
            mCodecManager.cleanSurface();
            // Once this is null, videoDataListener drops frames until a new surface arrives.
            mCodecManager = null;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
