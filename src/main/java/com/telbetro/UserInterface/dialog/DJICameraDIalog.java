/*
 * Floating camera panel for a DJI aircraft: a square one third of the screen width on each side,
 * pinned to the left edge, showing the live video with buttons for photo capture and video
 * recording. Bytes from the primary VideoFeeder feed reach mReceivedVideoDataListener, which
 * passes them to a DJICodecManager that draws onto the TextureView. The codec manager exists only
 * between the texture's available and destroyed callbacks. The camera's system-state callback
 * updates isRecording and the timer label, and the record button reads isRecording to decide
 * whether to start or stop. Camera commands go through MyApplication.getCameraInstance, and each
 * result is shown as a short toast.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkHorizontalActivity;
import com.telbetro.UserInterface.application.MyApplication;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.codec.DJICodecManager;
import dji.sdk.sdkmanager.DJISDKManager;

public class DJICameraDIalog extends Dialog implements TextureView.SurfaceTextureListener, View.OnClickListener {

    DJICameraDIalogListener listener;
    /**
     * Created on the constructing thread's looper. It is used to delay the shutter after the photo
     * mode is set.
     */
    private Handler handler = new Handler();
    @BindView(R.id.video_previewer_surface)
    TextureView mVideoSurface = null;
    @BindView(R.id.btn_capture)
    ImageView mCaptureBtn;
    @BindView(R.id.btn_record)
    ImageView mRecordBtn;
    @BindView(R.id.timer)
    TextView recordingTime;
    /**
     * Written in the camera state callback and read in onClick; volatile makes each write visible
     * to the reading thread.
     */
    private volatile boolean isRecording = false;

    /**
     * Null until the texture becomes available and null again after it is destroyed. The data
     * listener checks for null, so frames that arrive outside that window are dropped.
     */
    DJICodecManager mCodecManager;
    protected VideoFeeder.VideoDataListener mReceivedVideoDataListener = null;

    public DJICameraDIalog(Context context, DJICameraDIalogListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dji_video_show_layout);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.height = ScreenUtils.getScreenWidth() / 3;
        attrs.width = ScreenUtils.getScreenWidth() / 3;
        attrs.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        window.setAttributes(attrs);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        if (mVideoSurface != null) {
            mVideoSurface.setSurfaceTextureListener(this);
        }
        mCaptureBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        recordingTime.setVisibility(View.INVISIBLE);

        // Only created here. It receives frames only once initPreviewer registers it with the
        // primary video feed.
        mReceivedVideoDataListener = new VideoFeeder.VideoDataListener() {
            @Override
            public void onReceive(byte[] videoBuffer, int size) {
                if (mCodecManager != null) {
                    mCodecManager.sendDataToDecoder(videoBuffer, size);
                }
            }
        };
        initData();
        Camera camera = null;
        // Any exception from getCameraInstance is swallowed, so the dialog still builds without a
        // camera. In that case no state callback is set and the timer stays invisible.
        try {
            camera = MyApplication.getCameraInstance();
        } catch (Exception e) {
        }
        if (camera != null) {
            camera.setSystemStateCallback(new SystemState.Callback() {
                @Override
                public void onUpdate(SystemState systemState) {
                    if (null != systemState) {
                        // 录制时间
                        int recordTime = systemState.getCurrentVideoRecordingTimeInSeconds();
                        // Hours are dropped. For example, 3725 s gives (3725 % 3600) / 60 = 2
                        // minutes and 3725 % 60 = 5 seconds, so the label shows "02:05".
                        int minutes = (recordTime % 3600) / 60;
                        int seconds = recordTime % 60;

                        // 时间显示
                        final String timeString = String.format("%02d:%02d", minutes, seconds);

                        // 录制状态
                        final boolean isVideoRecording = systemState.isRecording();
                        isRecording = isVideoRecording;
                        ((WorkHorizontalActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recordingTime.setText(timeString);
                                if (isVideoRecording) {
                                    recordingTime.setVisibility(View.VISIBLE);
                                } else {
                                    recordingTime.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void captureAction() {
        final Camera camera = MyApplication.getCameraInstance();
        if (camera != null) {
            // Sets single-shot mode first; the shutter is only fired if this setting succeeds.
            SettingsDefinitions.ShootPhotoMode photoMode = SettingsDefinitions.ShootPhotoMode.SINGLE;
            camera.setShootPhotoMode(photoMode, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (null == djiError) {
                        // The photo is taken 2000 ms after the mode change succeeds. If the mode
                        // change fails, there is no photo and no toast.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                camera.startShootPhoto(new CommonCallbacks.CompletionCallback() {

                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError == null) {
                                            ToastUtils.showShort("拍照成功");
                                        } else {
                                            ToastUtils.showShort("拍照失败" + djiError.getDescription());
                                        }
                                    }
                                });
                            }
                        }, 2000);
                    }
                }
            });
        }
    }

    private void switchCameraMode(SettingsDefinitions.CameraMode cameraMode) {

        // Changes the camera mode and toasts the outcome; it does nothing when no camera instance
        // is available.
        Camera camera = MyApplication.getCameraInstance();
        if (camera != null) {
            camera.setMode(cameraMode, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error == null) {
                        ToastUtils.showShort("切换相机模式成功");
                    } else {
                        ToastUtils.showShort("切换相机模式失败" + error.getDescription());
                    }
                }
            });
        }
    }

    private void startRecord() {
        final Camera camera = MyApplication.getCameraInstance();
        if (camera != null) {
            camera.startRecordVideo(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        ToastUtils.showShort("开始录制视频成功");
                    } else {
                        ToastUtils.showShort("录制失败" + djiError.getDescription());
                    }
                }
            });
        }
    }

    private void stopRecord() {

        Camera camera = MyApplication.getCameraInstance();
        if (camera != null) {
            camera.stopRecordVideo(new CommonCallbacks.CompletionCallback() {

                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        ToastUtils.showShort("停止录制视频成功");
                    } else {
                        ToastUtils.showShort("结束失败" + djiError.getDescription());
                    }
                }
            });
        }
    }

    private void initPreviewer() {

        BaseProduct product = DJISDKManager.getInstance().getProduct();

        // A missing or disconnected product only produces a connection-error toast, and no video
        // listener is registered.
        if (product == null || !product.isConnected()) {
            ToastUtils.showShort("链接异常");
        } else {
            if (mVideoSurface != null) {
                mVideoSurface.setSurfaceTextureListener(this);
            }
            // The data listener is added only for a known aircraft model, so an unknown model
            // shows no video.
            if (!product.getModel().equals(Model.UNKNOWN_AIRCRAFT)) {
                VideoFeeder.getInstance().getPrimaryVideoFeed().addVideoDataListener(mReceivedVideoDataListener);
            }
        }
    }

    private void uninitPreviewer() {
        Camera camera = MyApplication.getCameraInstance();
        if (camera != null) {
            // Reset the callback
            VideoFeeder.getInstance().getPrimaryVideoFeed().addVideoDataListener(null);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {// 当视频纹理可用时调用
        // The codec is created once per texture lifetime, using the size from that moment. Later
        // size changes reach onSurfaceTextureSizeChanged, which does nothing.
        if (mCodecManager == null) {
            mCodecManager = new DJICodecManager(getContext(), surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
// 视频纹理大小改变时调用
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {// 当视频纹理销毁时调用
        // The codec's surface is cleaned and the field nulled, so the next available callback
        // builds a fresh codec.
        if (mCodecManager != null) {
            mCodecManager.cleanSurface();
            mCodecManager = null;
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {// 当视频纹理更新时调用
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_capture) {
            captureAction();
        } else if (v.getId() == R.id.btn_record) {
            // The choice follows the state last reported by the camera, not a local toggle.
            // isRecording is false before the first update, so the first tap starts recording.
            if (isRecording) {
                stopRecord();
            } else {
                startRecord();
            }
        }
    }

    public interface DJICameraDIalogListener {
    }

    private void initData() {
    }
}
