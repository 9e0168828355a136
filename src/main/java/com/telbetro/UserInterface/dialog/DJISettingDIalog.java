/*
 * Shows live status of the connected DJI aircraft in a dialog and lets the user change flight
 * limits, fail-safe behaviour, smart return-to-home, camera focus mode, compass calibration and
 * the bound feature layer, or start a takeoff. The constructor runs initView, which sizes the
 * window, calls initData to register SDK state callbacks and issue one-shot reads, and then wires
 * each settings row to a small LDialog editor. SDK results reach the screen by posting label
 * updates through the host activity's UI thread. After a successful write of a flight limit or the
 * fail-safe behaviour, the value is read back so its label shows what the aircraft reports. The
 * fields zdfhFlag, znzflag, compass and isSetHomeLocation carry state between these asynchronous
 * callbacks, and the owner hears of each dismissal through DJISettingDIalogListener.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkHorizontalActivity;
import com.telbetro.UserInterface.application.MyApplication;

import dji.common.camera.FocusState;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.CompassCalibrationState;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.imu.IMUState;
import dji.common.flightcontroller.imu.SensorState;
import dji.common.gimbal.XPortState.BalanceDetectionProgressStatus;
import dji.common.gimbal.XPortState.GimbalBalanceDetectionState;
import dji.common.model.LocationCoordinate2D;
import dji.common.remotecontroller.BatteryState;
import dji.common.util.CommonCallbacks;
import dji.keysdk.BatteryKey;
import dji.keysdk.CameraKey;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.RemoteControllerKey;
import dji.sdk.flightcontroller.Compass;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;

import top.limuyang2.ldialog.LDialog;
import top.limuyang2.ldialog.base.BaseLDialog;
import top.limuyang2.ldialog.base.OnDialogDismissListener;
import top.limuyang2.ldialog.base.ViewHandlerListener;
import top.limuyang2.ldialog.base.ViewHolder;

/**
 * The Context passed in must be a WorkHorizontalActivity. Every SDK callback posts its view update
 * through that activity's runOnUiThread, and every sub-dialog is built on its support
 * FragmentManager, so any other Context fails with a ClassCastException at those points.
 */
public class DJISettingDIalog extends Dialog {
    @BindView(R.id.fly_buttery)
    TextView flyBatteryTv;
    @BindView(R.id.fly_buttery_hot)
    TextView flyBatteryTemperatureTv;
    @BindView(R.id.ykq_buttery)
    TextView ykqBatteryTv;
    @BindView(R.id.wrj_space_tv)
    TextView wrjSpaceTv;
    @BindView(R.id.ydd_space_tv)
    TextView yddSpaceTv;

    @BindView(R.id.max_height)
    TextView maxHeightTv;
    @BindView(R.id.max_distance_tv)
    TextView maxDistanceTv;
    @BindView(R.id.go_home_height_tv)
    TextView goHomeHeightTv;
    @BindView(R.id.fly_mode)
    TextView flyModeTv;
    @BindView(R.id.wrj_takephoto_location)
    TextView wrjTakePhotoStorageLocationTv;
    @BindView(R.id.take_photo_mode)
    TextView takePhotoDjModeTv;
    @BindView(R.id.compass_tv)
    TextView compassStateTv;
    @BindView(R.id.imu_state)
    TextView IMUStateTv;
    @BindView(R.id.skxw_tv)
    TextView skxwStateTv;
    @BindView(R.id.yuntai_state)
    TextView YunTaiStateTv;

    /**
     * These rows open editors or pickers. The label fields above show the values read back from
     * the aircraft.
     */
    @BindView(R.id.return_height_setting_tv)
    TextView goHomeHeightSetting;
    @BindView(R.id.max_distance_setting_tv)
    TextView maxDistanceSetting;
    @BindView(R.id.max_height_setting_tv)
    TextView maxHeightSetting;
    @BindView(R.id.take_photo_setting_tv)
    TextView takePhotoSetTv;
    @BindView(R.id.znz_setting_tv)
    TextView znzSetTv;
    @BindView(R.id.skxw_setting_tv)
    TextView skxwSetTv;
    @BindView(R.id.zdfh_switch)
    RadioButton zdfhSwitch;
    /**
     * Mirrors the smart return-to-home state as last read in initData or last written with
     * success. A switch click requests the opposite of this flag, so the flag must track the
     * aircraft. If the read fails it falls back to false, so the first click then requests
     * enabling.
     */
    boolean zdfhFlag = false;
    @BindView(R.id.close_btn)
    TextView closeBtn;
    @BindView(R.id.fly_btn)
    TextView flyBtn;
    @BindView(R.id.layer_name)
    TextView bindLayerTv;
    @BindView(R.id.bind_layer_setting_tv)
    TextView chooseLayer;
    /**
     * Taken from the flight controller in initData, then fetched again each time the calibration
     * dialog opens. The calibration dismiss listener reads whatever this field holds at that
     * moment.
     */
    Compass compass;
    /**
     * Latches the failure branch of the calibration callback, so a run of non-success states gives
     * one failure toast, one dismiss and one stop call. It is reset to false when a calibration
     * start succeeds.
     */
    boolean znzflag = false;

    private BatteryKey batteryKey = BatteryKey.create(BatteryKey.CHARGE_REMAINING_IN_PERCENT);
    private FlightControllerKey IMUKey = FlightControllerKey.create(FlightControllerKey.IMU_STATE);
    private RemoteControllerKey batteryStateKey = RemoteControllerKey.create(RemoteControllerKey.BATTERY_STATE);
    private CameraKey keyCameraStorageInfoState = CameraKey.create(CameraKey.STORAGE_STATE);
    /**
     * Set only from the success callback of setHomeLocation during takeoff. Nothing in this class
     * resets it, so within one dialog instance the home point is written at most once with
     * success.
     */
    boolean isSetHomeLocation = false;
    DJISettingDIalogListener listener;
    private Context mContext;

    public DJISettingDIalog(Context context, DJISettingDIalogListener listener1) {
        super(context);
        // The listener must be stored before initView runs, because initData can call dismiss, and
        // dismiss calls listener.colseDialog.
        listener = listener1;
        mContext = context;
        initView(context);
    }

    /**
     * requestWindowFeature has to come before setContentView, because Android throws once content
     * has been added to the window.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dji_fly_prarm_setting_layout);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        //设置Dialog动画
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams windowLayoutParams = dialogWindow.getAttributes();
        windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer division runs before the multiply. For a 1000 px screen this gives 333 * 2 = 666
        // px, not 666.67.
        windowLayoutParams.width = ScreenUtils.getScreenWidth() / 3 * 2;
        windowLayoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(windowLayoutParams);
        // Clearing the decor padding and using an empty ColorDrawable drops the default window
        // inset and background, so the layout's own background fills the two-thirds-width area.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // initData runs before the click listeners are attached. If no aircraft is connected it
        // dismisses early, but the listeners below are still wired.
        this.initData();
        // The owner is notified here, and dismiss notifies it as well.
        closeBtn.setOnClickListener((view) -> {
            listener.colseDialog();
            dismiss();
        });
        // Fail-safe picker: each of the three options passes its behaviour to setSkxw and closes
        // the picker at once. The label refreshes only if the write later succeeds, through
        // getskxw.
        skxwSetTv.setOnClickListener((view) -> {
            LDialog.Companion.init(((WorkHorizontalActivity) context).getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_shikongxingw_layout)
                    .setBackgroundDrawableRes(R.color.white)
                    .setGravity(Gravity.CENTER)
                    .setWidthScale(1.0f)
                    .setViewHandlerListener_2(new ViewHandlerListener() {
                        @Override
                        public void convertView(@NonNull ViewHolder holder, @NonNull BaseLDialog<?> dialog) {
                            TextView fanhangTv = holder.getView(R.id.fanhang_tv);
                            TextView xuantingTv = holder.getView(R.id.xuanting_tv);
                            TextView xiajiangTv = holder.getView(R.id.xiajiang_tv);
                            fanhangTv.setOnClickListener((view) -> {
                                setSkxw(ConnectionFailSafeBehavior.GO_HOME);
                                dialog.dismiss();
                            });
                            xuantingTv.setOnClickListener((view) -> {
                                setSkxw(ConnectionFailSafeBehavior.HOVER);
                                dialog.dismiss();
                            });
                            xiajiangTv.setOnClickListener((view) -> {
                                setSkxw(ConnectionFailSafeBehavior.LANDING);
                                dialog.dismiss();
                            });
                        }
                    })
                    .show();
        });
        // Smart return-to-home toggle: it asks for the opposite of zdfhFlag. If there is no
        // aircraft or flight controller, nothing is sent and the switch keeps whatever state the
        // click gave it.
        zdfhSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Aircraft aircraft = MyApplication.getAircraftInstance();
                if (aircraft != null) {
                    FlightController flightController = aircraft.getFlightController();
                    if (flightController != null) {
                        flightController.setSmartReturnToHomeEnabled(!zdfhFlag, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                if (djiError == null) {
                                    // On success the flag flips and the switch is set from it. The
                                    // SDK callback is not assumed to run on the main thread, so
                                    // the view change is posted through runOnUiThread.
                                    zdfhFlag = !zdfhFlag;
                                    ((WorkHorizontalActivity) mContext).runOnUiThread(() -> zdfhSwitch.setChecked(zdfhFlag));
                                    ToastUtils.showShort("设置成功");
                                } else {
                                    ((WorkHorizontalActivity) mContext).runOnUiThread(() -> zdfhSwitch.setChecked(false));
                                    ToastUtils.showShort("设置出错" + djiError.getDescription());
                                }
                            }
                        });
                    }
                }
            }
        });
        // Focus-mode picker: the chosen mode is sent, and the picker closes without waiting for
        // the camera's answer.
        takePhotoSetTv.setOnClickListener((view) -> {
            LDialog.Companion.init(((WorkHorizontalActivity) context).getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_takephoto_mode_layout)
                    .setBackgroundDrawableRes(R.color.white)
                    .setGravity(Gravity.CENTER)
                    .setWidthScale(1.0f)
                    .setViewHandlerListener_2(new ViewHandlerListener() {
                        @Override
                        public void convertView(@NonNull ViewHolder holder, @NonNull BaseLDialog<?> dialog) {
                            TextView zidongTv = holder.getView(R.id.zidong_af);
                            TextView shoudongTv = holder.getView(R.id.shoudong_af);
                            zidongTv.setOnClickListener((view) -> {
                                setTakePhotoMode(SettingsDefinitions.FocusMode.AUTO);
                                dialog.dismiss();
                                // Registers the focus callback again. The label changes only when
                                // the camera next reports its focus state, not from the write
                                // result.
                                getTakePhotoMode();
                            });
                            shoudongTv.setOnClickListener((view) -> {
                                setTakePhotoMode(SettingsDefinitions.FocusMode.MANUAL);
                                dialog.dismiss();
                                getTakePhotoMode();
                            });
                        }
                    })
                    .show();
        });
        // Compass calibration dialog: a calibration starts when it opens, unless one is already
        // running. The state callback then drives the tip text and ends the run, and the dismiss
        // listener stops any run still active, so closing the dialog by any path cancels
        // calibration.
        znzSetTv.setOnClickListener((view) -> {
            LDialog.Companion.init(((WorkHorizontalActivity) context).getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_zhinanzhen_jiaozhun_layout)
                    .setBackgroundDrawableRes(R.color.white)
                    .setGravity(Gravity.CENTER)
                    .setWidthScale(1.0f)
                    .setViewHandlerListener_2(new ViewHandlerListener() {
                        @Override
                        public void convertView(@NonNull ViewHolder holder, @NonNull BaseLDialog<?> dialog) {
                            TextView tips = holder.getView(R.id.tips_txt);
                            // The product is cast to Aircraft and chained straight to the compass.
                            // This assumes a connected aircraft, which initData checked when the
                            // dialog was built.
                            compass = ((Aircraft) MyApplication.getProductInstance()).getFlightController().getCompass();
                            if (!compass.isCalibrating()) {
                                compass.startCalibration(new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError error) {
                                        if (error == null) {
                                            ToastUtils.showShort("开始校准");
                                            znzflag = false;
                                        } else {
                                            ToastUtils.showShort(error.getDescription());
                                        }
                                    }
                                });

                            }


                            // The state callback is set whether or not a start was requested, so
                            // an already running calibration also drives this dialog's tips.
                            compass.setCalibrationStateCallback(new CompassCalibrationState.Callback() {
                                @Override
                                public void onUpdate(@NonNull CompassCalibrationState state) {
                                    // NOT_CALIBRATING is ignored, so the idle state reported
                                    // before calibration begins does not count as a failure.
                                    if (state.equals(CompassCalibrationState.NOT_CALIBRATING)) {

                                    } else if (state.equals(CompassCalibrationState.HORIZONTAL)) {
                                        ((WorkHorizontalActivity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tips.setText("请水平旋转360°");

                                            }
                                        });

                                    } else if (state.equals(CompassCalibrationState.VERTICAL)) {
                                        ((WorkHorizontalActivity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tips.setText("请竖直旋转360°");

                                            }
                                        });

                                    } else if (state.equals(CompassCalibrationState.SUCCESSFUL)) {
                                        // On success the run is stopped (its result is ignored)
                                        // and the dialog closes, which fires the dismiss listener
                                        // below. That listener stops the run only if it still
                                        // reports calibrating.
                                        ToastUtils.showShort("校准成功");
                                        compass.stopCalibration(new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {

                                            }
                                        });
                                        dialog.dismiss();
                                    } else {
                                        // The else branch covers every state not matched above,
                                        // such as FAILED. znzflag makes the toast, dismiss and
                                        // stop happen once until the next successful start clears
                                        // it.
                                        if (!znzflag) {
                                            znzflag = true;
                                            ToastUtils.showShort("校准失败,请重试");
                                            dialog.dismiss();
                                            compass.stopCalibration(new CommonCallbacks.CompletionCallback() {
                                                @Override
                                                public void onResult(DJIError djiError) {

                                                }
                                            });
                                        }


                                    }
                                }
                            });
                        }
                    })
                    .setDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog2) {
                            // Checks isCalibrating first, so a dialog closed after success or
                            // failure does not send a second stop.
                            if (compass.isCalibrating()) {
                                compass.stopCalibration(new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {

                                    }
                                });
                            }

                        }


                    })
                    .show();
        });
        // The three limit rows each open the shared numeric editor layout, with their own title,
        // range and SDK setter.
        maxHeightSetting.setOnClickListener((view) -> {
            setMaxHeight();
        });
        maxDistanceSetting.setOnClickListener((view) -> {
            setMaxDisdences();
        });
        goHomeHeightSetting.setOnClickListener((view) -> {
            setHomeHeight();
        });
        // The chosen layer is serialized with Gson into SPUtils under "layerInfo" and its name is
        // shown. initData reads the same key when the next dialog is built, so the choice outlives
        // this dialog.
        chooseLayer.setOnClickListener((view) -> {
            ChooseBindLayerDialog dialog = new ChooseBindLayerDialog(mContext, new ChooseBindLayerDialog.OnChooseLayerDialogListener() {
                @Override
                public void onChooseLayer(FeatureLayerInfo info) {
                    SPUtils.getInstance().put("layerInfo", new Gson().toJson(info));
                    bindLayerTv.setText(info.name);
                }
            });
            dialog.show();
        });
        // Starts takeoff, which also installs the home-point capture callback.
        flyBtn.setOnClickListener((view) -> {
            takeoff();
        });
    }

    /**
     * 获取剩余容量信息
     */
    private void getBatteryInfo() {
        // Registers a charge-remaining callback on the remote controller. Each update writes the
        // percentage into the remote-controller battery label, for example 87 becomes "87%". With
        // no remote controller, the label keeps its layout text.
        Aircraft product = MyApplication.getAircraftInstance();

        RemoteController remoteController = product.getRemoteController();
        if (remoteController != null) {
            remoteController.setChargeRemainingCallback(new BatteryState.Callback() {
                @Override
                public void onUpdate(@NonNull BatteryState batteryState) {
                    ((WorkHorizontalActivity) mContext).runOnUiThread(() -> ykqBatteryTv.setText(batteryState.getRemainingChargeInPercent() + "%"));

                }
            });

        }
    }

    private void getSDSpace(StorageState storageState) {
        ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called from the camera storage callback on each update. It writes the remaining
                // space in MB, for example 15000 becomes "15000MB".
                wrjSpaceTv.setText(storageState.getRemainingSpaceInMB() + "MB");
            }
        });
    }

    private void initData() {
        // With no aircraft, or one that is not connected, the dialog dismisses at once and
        // returns. Every label then keeps its layout text and no SDK callback is registered.
        if (((Aircraft) MyApplication.getProductInstance()) == null || !MyApplication.isAircraftConnected()) {
            dismiss();
            return;
        }
        FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
        if (flightController != null) {
            flightController.setIMUStateCallback(new IMUState.Callback() {
                @Override
                public void onUpdate(@NonNull IMUState imuState) {
                    ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The IMU label is judged from the gyroscope state alone. NORMAL_BIAS
                            // or MEDIUM_BIAS shows normal; null or any other bias shows abnormal.
                            SensorState state = imuState.getGyroscopeState();
                            if (state == null) {
                                IMUStateTv.setText("异常");
                            } else {
                                if (state.equals(SensorState.NORMAL_BIAS)
                                        || state.equals(SensorState.MEDIUM_BIAS)) {
                                    IMUStateTv.setText("正常");
                                } else {
                                    IMUStateTv.setText("异常");
                                }
                            }

                        }
                    });

                }
            });
        }

        // The current smart return-to-home state is read here so that the first toggle click
        // requests the real opposite.
        flightController.getSmartReturnToHomeEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                zdfhFlag = aBoolean;
                ((WorkHorizontalActivity) mContext).runOnUiThread(() -> zdfhSwitch.setChecked(aBoolean));


            }

            @Override
            public void onFailure(DJIError djiError) {
                zdfhFlag = false;
            }
        });
        ((Aircraft) MyApplication.getProductInstance()).getFlightController().getIMUCount();
        // The compass is fetched before jiaozhunCompass, which reads its calibration state right
        // away.
        compass = ((Aircraft) MyApplication.getProductInstance()).getFlightController().getCompass();
        // The order below only starts independent asynchronous reads and callback registrations.
        // Each one fills its own label whenever the SDK answers.
        jiaozhunCompass();
        getButtery();
        getHomeHeight();
        getMaxHeight();
        getMaxRadius();
        getTakePhotoMode();
        getTakePhotoSaveAddress();
        getFrightMode();
        getGimbalState();
        getBatteryInfo();
        getskxw();
        // An empty or missing "layerInfo" string leaves the layer label blank. Otherwise the
        // stored JSON is parsed back into FeatureLayerInfo and its name is shown.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("layerInfo"))) {
            bindLayerTv.setText("");
        } else {
            String name = new Gson().fromJson(SPUtils.getInstance().getString("layerInfo"), FeatureLayerInfo.class).name;
            bindLayerTv.setText(name);
        }
    }

    private void jiaozhunCompass() {

        // A one-time snapshot taken when the dialog opens: FAILED or UNKNOWN shows abnormal, and
        // every other state, including NOT_CALIBRATING, shows normal. The label is not refreshed
        // after a calibration run.
        if (compass.getCalibrationState() == CompassCalibrationState.FAILED
                || compass.getCalibrationState() == CompassCalibrationState.UNKNOWN) {
            compassStateTv.setText("异常");
        } else {
            compassStateTv.setText("正常");
        }
    }

    /**
     * Every dismissal passes through here, whether from the close button, a takeoff success, the
     * early exit in initData or other dialog dismissal paths, so the owner is notified each time
     * after the window closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        listener.colseDialog();
    }

    /**
     * Sends the takeoff command. On error the SDK description is shown; on success the owner is
     * notified and the dialog closes.
     */
    private void takeoff() {
        FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
        if (flightController != null) {
            // This is registered before startTakeoff, so the home point can be captured from the
            // first valid fix reported while taking off. It replaces getFrightMode's callback, so
            // it also keeps the flight-mode label up to date.
            flightController.setStateCallback(new FlightControllerState.Callback() {
                @Override
                public void onUpdate(@NonNull FlightControllerState flightControllerState) {
                    ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            flyModeTv.setText(flightControllerState.getFlightModeString() + "");
                        }
                    });
                    // Each state update is checked for a usable fix. isSetHomeLocation turns true
                    // only in the write's success callback, so updates arriving before that
                    // callback can each send another setHomeLocation.
                    double lat = flightControllerState.getAircraftLocation().getLatitude();
                    double lng = flightControllerState.getAircraftLocation().getLongitude();
                    if (checkGpsCoordinates(lat, lng)) {
                        if (!isSetHomeLocation) {
                            flightController.setHomeLocation(new LocationCoordinate2D(lat, lng), new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    if (djiError == null) {
                                        isSetHomeLocation = true;
                                        ToastUtils.showShort("起飞位置设置成功");
                                    }
                                }
                            });
                        }
                    }

                }
            });

            flightController.startTakeoff(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        ToastUtils.showShort(djiError.getDescription());
                    } else {
                        ToastUtils.showShort("起飞成功");
                        listener.colseDialog();
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Accepts only coordinates strictly inside the latitude and longitude ranges, with neither
     * value equal to zero. For example, (31.2, 121.5) is true, (90.0, 10.0) is false because of
     * the open bound, and (0.0, 121.5) is false. NaN fails every comparison, so it also gives
     * false.
     */
    public static boolean checkGpsCoordinates(double latitude, double longitude) {
        return (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180) && (latitude != 0f && longitude != 0f);
    }

    /**
     * Return-to-home height editor, built on the max-height layout with its title replaced. The
     * value must be an int from 20 to 500 inclusive before it is sent.
     */
    private void setHomeHeight() {
        LDialog.Companion.init(((WorkHorizontalActivity) mContext).getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_max_height_layout)
                .setBackgroundDrawableRes(R.color.white)
                .setGravity(Gravity.CENTER)
                .setWidthScale(1.0f)
                .setViewHandlerListener_2(new ViewHandlerListener() {
                    @Override
                    public void convertView(@NonNull ViewHolder holder, @NonNull BaseLDialog<?> dialog2) {
                        TextView title = holder.getView(R.id.title);
                        TextView confirmBtn = holder.getView(R.id.confirm_btn);
                        EditText editText = holder.getView(R.id.edit_height);
                        title.setText("返航高度");
                        confirmBtn.setOnClickListener((view) -> {
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                ToastUtils.showShort("请输入返航高度值");
                                return;
                            }
                            // Text that is not a base-10 int, or is too large for int, makes
                            // parseInt throw NumberFormatException, and this click handler does
                            // not catch it.
                            int value = Integer.parseInt(editText.getText().toString());
                            // Both bounds are inclusive: 20 and 500 pass, while 19 and 501 are
                            // rejected with a range toast.
                            if (value > 500 || value < 20) {
                                ToastUtils.showShort("返航高度范围在20-500");
                                return;
                            }
                            FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
                            if (flightController != null) {
                                flightController.setGoHomeHeightInMeters(value, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError != null) {
                                            ToastUtils.showShort(djiError.toString());
                                        } else {
                                            ToastUtils.showShort("返航高度设置成功！");
                                            // After success the editor closes and the height is
                                            // read back, so the label shows the aircraft's own
                                            // value rather than the typed text.
                                            dialog2.dismiss();
                                            getHomeHeight();
                                        }
                                    }
                                });
                            } else {
                                ToastUtils.showShort("飞行控制器获取失败，请检查飞行控制器是否连接正常！");
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Maximum flight height editor, with the same 20-to-500 inclusive check and parseInt behaviour
     * as setHomeHeight. On success it refreshes through getMaxHeight.
     */
    private void setMaxHeight() {
        LDialog.Companion.init(((WorkHorizontalActivity) mContext).getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_max_height_layout)
                .setBackgroundDrawableRes(R.color.white)
                .setGravity(Gravity.CENTER)
                .setWidthScale(1.0f)
                .setViewHandlerListener_2(new ViewHandlerListener() {
                    @Override
                    public void convertView(@NonNull ViewHolder holder, @NonNull BaseLDialog<?> dialog) {
                        TextView title = holder.getView(R.id.title);
                        TextView confirmBtn = holder.getView(R.id.confirm_btn);
                        EditText editText = holder.getView(R.id.edit_height);
                        title.setText("最大高度");
                        confirmBtn.setOnClickListener((view) -> {
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                ToastUtils.showShort("请输入最大高度值");
                                return;
                            }
                            int value = Integer.parseInt(editText.getText().toString());
                            if (value > 500 || value < 20) {
                                ToastUtils.showShort("最大高度范围在20-500");
                                return;
                            }
                            FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
                            if (flightController != null) {
                                flightController.setMaxFlightHeight(value, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError != null) {
                                            ToastUtils.showShort(djiError.toString());
                                        } else {
                                            ToastUtils.showShort("最大高度设置成功！");
                                            dialog.dismiss();
                                            getMaxHeight();
                                        }
                                    }
                                });
                            } else {
                                ToastUtils.showShort("飞行控制器获取失败，请检查飞行控制器是否连接正常！");
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Maximum radius editor. It accepts 15 to 8000 inclusive and, unlike the two height editors,
     * checks the product's connection before reaching for the flight controller.
     */
    private void setMaxDisdences() {
        LDialog.Companion.init(((WorkHorizontalActivity) mContext).getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_max_height_layout)
                .setBackgroundDrawableRes(R.color.white)
                .setGravity(Gravity.CENTER)
                .setWidthScale(1.0f)
                .setViewHandlerListener_2(new ViewHandlerListener() {
                    @Override
                    public void convertView(@NonNull ViewHolder holder, @NonNull BaseLDialog<?> dialog) {
                        TextView title = holder.getView(R.id.title);
                        TextView confirmBtn = holder.getView(R.id.confirm_btn);
                        EditText editText = holder.getView(R.id.edit_height);
                        title.setText("最大距离");
                        confirmBtn.setOnClickListener((view) -> {
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                ToastUtils.showShort("请输入最大距离值");
                                return;
                            }
                            int value = Integer.parseInt(editText.getText().toString());
                            if (value > 8000 || value < 15) {
                                ToastUtils.showShort("最远距离范围在15-8000");
                                return;
                            }
                            if (MyApplication.getProductInstance().isConnected()) {
                                FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
                                if (flightController != null) {
                                    flightController.setMaxFlightRadius(value, new CommonCallbacks.CompletionCallback() {
                                        @Override
                                        public void onResult(DJIError djiError) {
                                            if (djiError != null) {
                                                ToastUtils.showShort(djiError.toString());
                                            } else {
                                                ToastUtils.showShort("最远距离设置成功！");
                                                dialog.dismiss();
                                                getMaxRadius();
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort("飞行控制器获取失败，请检查飞行控制器是否连接正常！");
                                }
                            } else {
                                ToastUtils.showShort("设备未连接");
                            }

                        });
                    }
                })
                .show();
    }

    /**
     * 返航设置高度
     */
    final void getHomeHeight() {
        // One-shot read of the return-to-home height, shown in metres; for example 120 becomes
        // "120米". It is re-run after each successful height write.
        FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
        if (flightController != null) {
            flightController.getGoHomeHeightInMeters(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            goHomeHeightTv.setText(String.valueOf(integer) + "米");
                        }
                    });

                }

                @Override
                public void onFailure(DJIError djiError) {
                    ToastUtils.showShort("获取返航高度失败：" + djiError.toString());

                }
            });
        } else {
            ToastUtils.showShort("飞行控制器获取失败，请检查飞行控制器是否连接正常！");
        }
    }

    /**
     * 获取最大飞行高度
     */
    final void getMaxHeight() {
        // One-shot read of the maximum flight height, shown with the metre suffix and re-run after
        // each successful write. Its failure toast reuses the return-to-home height wording.
        FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
        if (flightController != null) {
            flightController.getMaxFlightHeight(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            maxHeightTv.setText(String.valueOf(integer) + "米");
                        }
                    });

                }

                @Override
                public void onFailure(DJIError djiError) {
                    ToastUtils.showShort("获取返航高度失败：" + djiError.toString());
                }
            });
        } else {
            ToastUtils.showShort("飞行控制器获取失败，请检查飞行控制器是否连接正常！");
        }
    }

    /**
     * 获取最大飞行半径
     */
    final void getMaxRadius() {
        // One-shot read of the maximum flight radius, shown with the metre suffix and re-run after
        // each successful write. Its failure toast also reuses the return-to-home height wording.
        FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
        if (flightController != null) {
            flightController.getMaxFlightRadius(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            maxDistanceTv.setText(String.valueOf(integer) + "米");
                        }
                    });

                }

                @Override
                public void onFailure(DJIError djiError) {
                    ToastUtils.showShort("获取返航高度失败：" + djiError.toString());
                }
            });
        } else {
            ToastUtils.showShort("飞行控制器获取失败，请检查飞行控制器是否连接正常！");
        }
    }

    private void getButtery() {
        // Registers the aircraft battery state callback. Each update writes the temperature with a
        // ℃ suffix and the charge with a % suffix into the aircraft battery labels.
        MyApplication.getProductInstance().getBattery().setStateCallback(new dji.common.battery.BatteryState.Callback() {

            @Override
            public void onUpdate(dji.common.battery.BatteryState batteryState) {
                batteryState.getTemperature();
                batteryState.getChargeRemainingInPercent();
                ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flyBatteryTemperatureTv.setText(batteryState.getTemperature() + "℃");
                        flyBatteryTv.setText(batteryState.getChargeRemainingInPercent() + "%");
                    }
                });


            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Callback to the owner. colseDialog runs from dismiss on every close, and the close button
     * and takeoff success also call it directly before dismissing.
     */
    public interface DJISettingDIalogListener {
        void colseDialog();
    }

    /**
     * 获取拍照对焦模式
     */
    final void getTakePhotoMode() {
        // Each focus-state update relabels the mode. Only MANUAL shows the manual label; AUTO and
        // any other mode show the auto label.
        MyApplication.getCameraInstance().setFocusStateCallback(new FocusState.Callback() {
            @Override
            public void onUpdate(@NonNull FocusState focusState) {
                ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The label comes from the focus mode the camera reports.
                        if (focusState.getFocusMode() == SettingsDefinitions.FocusMode.MANUAL) {
                            takePhotoDjModeTv.setText("手动(AF)");
                        } else {
                            takePhotoDjModeTv.setText("自动(AF)");
                        }
                    }
                });

            }
        });

    }

    /**
     * 设置拍照对焦模式
     */
    final void setTakePhotoMode(SettingsDefinitions.FocusMode focusMode) {
        // Sends the focus mode and toasts only on success; errors pass silently. The label is not
        // changed here but through the focus-state callback.
        MyApplication.getCameraInstance().setFocusMode(focusMode, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError == null) {
                    ToastUtils.showShort("设置成功");
                }
            }
        });
    }

    /**
     * 拍照设置保存地址
     */
    private void getTakePhotoSaveAddress() {
        // The camera holds one storage callback, so this one also updates the free space.
        MyApplication.getCameraInstance().setStorageStateCallBack(new StorageState.Callback() {
            @Override
            public void onUpdate(@NonNull StorageState storageState) {
                // On every storage update, the free space is refreshed first, and then the storage
                // location is written again.
                getSDSpace(storageState);
                // The SD card is kept only when the camera already reports SD card as the location
                // and a card is inserted. Otherwise internal storage is set. For example, a camera
                // reporting internal storage with a card inserted stays on internal storage, and
                // the label changes only when the write succeeds.
                if (storageState.getStorageLocation().equals(SettingsDefinitions.StorageLocation.SDCARD) && storageState.isInserted()) {
                    MyApplication.getCameraInstance().setStorageLocation(SettingsDefinitions.StorageLocation.SDCARD, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError == null) {
                                ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        wrjTakePhotoStorageLocationTv.setText("无人机SD卡");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    MyApplication.getCameraInstance().setStorageLocation(SettingsDefinitions.StorageLocation.INTERNAL_STORAGE, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError == null) {
                                ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        wrjTakePhotoStorageLocationTv.setText("无人机内部存储");
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取飞行模式
     */
    private void getFrightMode() {
        // Called from initData after its connection check. The state callback keeps the
        // flight-mode label current until takeoff installs its own callback.
        Aircraft aircraft = (Aircraft) MyApplication.getProductInstance();
        FlightController flightController = aircraft.getFlightController();
        flightController.setStateCallback(new FlightControllerState.Callback() {
            @Override
            public void onUpdate(@NonNull FlightControllerState djiFlightControllerCurrentState) {
                ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flyModeTv.setText(djiFlightControllerCurrentState.getFlightModeString() + "");
                    }
                });

            }
        });

    }

    private void getskxw() {
        // One-shot read of the fail-safe behaviour. GO_HOME, HOVER and LANDING each map to a
        // label; any other value, or a failed read, leaves the label unchanged.
        FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
        if (flightController != null) {
            flightController.getConnectionFailSafeBehavior(new CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior>() {
                @Override
                public void onSuccess(ConnectionFailSafeBehavior connectionFailSafeBehavior) {
                    ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (connectionFailSafeBehavior.equals(ConnectionFailSafeBehavior.GO_HOME)) {
                                skxwStateTv.setText("返航");
                            } else if (connectionFailSafeBehavior.equals(ConnectionFailSafeBehavior.HOVER)) {
                                skxwStateTv.setText("悬停");
                            } else if (connectionFailSafeBehavior.equals(ConnectionFailSafeBehavior.LANDING)) {
                                skxwStateTv.setText("下降");
                            }
                        }
                    });

                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });
        } else {
            ToastUtils.showShort("飞行控制器获取失败，请检查飞行控制器是否连接正常！");
        }

    }

    final void setSkxw(ConnectionFailSafeBehavior behavior) {
        // Sends the chosen fail-safe behaviour. On success it toasts and reads the value back
        // through getskxw; on failure nothing is shown.
        FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
        if (flightController != null) {
            flightController.setConnectionFailSafeBehavior(behavior, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        ToastUtils.showShort("设置成功");
                        getskxw();
                    }
                }
            });
        }
    }

    /**
     * 获取云台状态
     */
    private void getGimbalState() {
        // Registers the gimbal balance-check callback. Only a FINISHED status shows normal; any
        // other status, including a detection still in progress, shows the error label until a
        // FINISHED update arrives.
        MyApplication.getProductInstance().getGimbal().setBalanceCheckCallback(new GimbalBalanceDetectionState.Callback() {

            @Override
            public void onUpdate(@NonNull GimbalBalanceDetectionState CXportState) {

                ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CXportState.getStatus() == BalanceDetectionProgressStatus.FINISHED) {
                            YunTaiStateTv.setText("正常");
                        } else {
                            YunTaiStateTv.setText("错误");
                        }
                    }
                });

            }
        });
    }
}
