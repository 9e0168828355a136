/*
 * Shows a centred settings dialog for a connected DJI aircraft. It reads flight limits, smart
 * return-to-home, link-loss behaviour, camera focus mode, compass health and a saved map layer
 * into labels, and lets the user change each one. The constructor builds the window and calls
 * initData, which queries the flight controller and camera asynchronously; each SDK callback posts
 * its label update to the hosting WorkHorizontalActivity's UI thread. The editors for the limits,
 * link-loss behaviour and focus mode each open a small LDialog and send one setter to the SDK, and
 * the limits and link-loss editors re-run their getter on success so the label shows what the
 * aircraft now holds. The fields zdfhFlag, znzflag, isSetHomeLocation and compass carry state
 * between these callbacks, and every dismiss reports back through DJISettingDIalogListener.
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
import dji.common.error.DJIError;
import dji.common.flightcontroller.CompassCalibrationState;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.keysdk.BatteryKey;
import dji.sdk.flightcontroller.Compass;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;

import top.limuyang2.ldialog.LDialog;
import top.limuyang2.ldialog.base.BaseLDialog;
import top.limuyang2.ldialog.base.OnDialogDismissListener;
import top.limuyang2.ldialog.base.ViewHandlerListener;
import top.limuyang2.ldialog.base.ViewHolder;

/**
 * Plain Dialog whose views are bound by ButterKnife. The Context passed in must be a
 * WorkHorizontalActivity, because fragment managers and runOnUiThread are reached by casting it.
 */
public class DJISettingParamDIalog extends Dialog {
    /**
     * The fields come in pairs: a label that shows the current value and a view whose click opens
     * the editor for that value.
     */
    @BindView(R.id.go_home_height_tv)
    TextView goHomeHeightTv;//返航高度
    @BindView(R.id.return_height_setting_tv)
    TextView goHomeHeightSetting;
    @BindView(R.id.max_height)
    TextView maxHeightTv;//最大高度
    @BindView(R.id.max_height_setting_tv)
    TextView maxHeightSetting;
    @BindView(R.id.max_distance_tv)
    TextView maxDistanceTv;//最大距离
    @BindView(R.id.max_distance_setting_tv)
    TextView maxDistanceSetting;
    @BindView(R.id.take_photo_mode)
    TextView takePhotoDjModeTv;//拍照模式
    @BindView(R.id.take_photo_setting_tv)
    TextView takePhotoSetTv;//拍照设置
    @BindView(R.id.skxw_tv)
    TextView skxwStateTv;//失控行为状态
    @BindView(R.id.skxw_setting_tv)
    TextView skxwSetTv;//失控行为设置
    @BindView(R.id.zdfh_switch)
    RadioButton zdfhSwitch;//智能返航开关
    /**
     * Last smart return-to-home state read from or confirmed by the aircraft. A tap on the switch
     * sends the negation of this flag, so it must match the aircraft for a tap to mean a flip.
     */
    boolean zdfhFlag = false;
    @BindView(R.id.compass_tv)
    TextView compassStateTv;//指南针状态
    @BindView(R.id.znz_setting_tv)
    TextView znzSetTv;//指南针校准设置
    /**
     * Guards the calibration failure branch so that its toast and dismiss run only once per
     * calibration run. It is cleared each time a calibration starts successfully.
     */
    boolean znzflag = false;
    private Context mContext;
    private BatteryKey batteryKey = BatteryKey.create(BatteryKey.CHARGE_REMAINING_IN_PERCENT);
    /**
     * Set to true only after setHomeLocation succeeds in takeoff. Until then, every GPS update
     * with a valid fix sends another request.
     */
    boolean isSetHomeLocation = false;

    /**
     * Shared compass handle. initData assigns it for the status label, the calibration dialog
     * reassigns it each time it opens, and that dialog's dismiss listener reads it.
     */
    Compass compass;
    @BindView(R.id.bind_layer_setting_tv)
    TextView chooseLayer;
    @BindView(R.id.layer_name)
    TextView bindLayerTv;//绑定图层名称

    /**
     * The listener is stored before initView because initView can call dismiss() through initData,
     * and dismiss() calls listener.colseDialog().
     */
    public DJISettingParamDIalog(Context context, DJISettingDIalogListener listener) {
        super(context);
        this.listener = listener;
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dji_setting_layout);
        // Binding must follow setContentView so ButterKnife can find the @BindView ids in the
        // inflated layout; every click listener set below depends on those fields.
        ButterKnife.bind(this);
        //去除背景
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is two thirds of the screen, with the integer division done first. A 1080 px
        // screen gives 1080 / 3 = 360, times 2 = 720; a 1000 px screen gives 333 * 2 = 666.
        lp.width = (ScreenUtils.getScreenWidth()) / 3 * 2;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Zero decor padding lets the layout span the whole computed width instead of being inset
        // by the window frame.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // initData runs before any click listener is attached, so the labels start loading as soon
        // as the dialog is built.
        initData();

        /*
         * 失控行为设置
         * */
        skxwSetTv.setOnClickListener(view -> {
            // Opens a chooser with three options. Each option sends its ConnectionFailSafeBehavior
            // through setSkxw and closes the chooser at once, without waiting for the SDK result.
            LDialog.Companion.init(((WorkHorizontalActivity) context).getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_shikongxingw_layout)
                    .setBackgroundDrawableRes(R.color.white)
                    .setGravity(Gravity.CENTER)
                    .setWidthScale(1.f)
                    .setViewHandlerListener_2(new ViewHandlerListener() {
                        @Override
                        public void convertView(@NonNull ViewHolder viewHolder, @NonNull BaseLDialog<?> dialog) {
                            TextView fanhang = (TextView) viewHolder.getView(R.id.fanhang_tv);
                            TextView xuanting = (TextView) viewHolder.getView(R.id.xuanting_tv);
                            TextView xiajiang = (TextView) viewHolder.getView(R.id.xiajiang_tv);
                            fanhang.setOnClickListener(v -> {
                                setSkxw(ConnectionFailSafeBehavior.GO_HOME);
                                dialog.dismiss();
                            });
                            xuanting.setOnClickListener(v -> {
                                setSkxw(ConnectionFailSafeBehavior.HOVER);
                                dialog.dismiss();
                            });
                            xiajiang.setOnClickListener(v -> {
                                setSkxw(ConnectionFailSafeBehavior.LANDING);
                                dialog.dismiss();
                            });
                        }
                    })
                    .show();
        });
        /*
         * 智能返航开关
         * */
        zdfhSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap requests the opposite of zdfhFlag, not of the RadioButton's own state,
                // so the button's built-in toggle is overwritten when the result arrives.
                Aircraft aircraft = MyApplication.getAircraftInstance();
                if (aircraft != null) {
                    FlightController flightController = aircraft.getFlightController();
                    if (flightController != null) {
                        flightController.setSmartReturnToHomeEnabled(!zdfhFlag, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                // On success the flag flips and the button follows it; on error
                                // the button is forced unchecked while zdfhFlag keeps its old
                                // value. Example: the flag is false, so the tap sends true; on
                                // success the flag becomes true and the button is checked.
                                if (djiError == null) {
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
        /*
         * 拍照模式切换
         * */
        takePhotoSetTv.setOnClickListener(view -> {
            // Focus chooser. After sending the mode it calls getTakePhotoMode, so the label is
            // driven by the camera's focus-state updates rather than by the choice made here.
            LDialog.Companion.init(((WorkHorizontalActivity) context).getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_takephoto_mode_layout)
                    .setBackgroundDrawableRes(R.color.white)
                    .setGravity(Gravity.CENTER)
                    .setWidthScale(1.f)
                    .setViewHandlerListener_2(new ViewHandlerListener() {
                        @Override
                        public void convertView(@NonNull ViewHolder viewHolder, @NonNull BaseLDialog<?> dialog) {
                            TextView zidong_focus = (TextView) viewHolder.getView(R.id.zidong_af);
                            TextView shoudong_focus = (TextView) viewHolder.getView(R.id.shoudong_af);
                            // Both options send the mode and close the chooser before the SDK
                            // answers.
                            zidong_focus.setOnClickListener(v -> {
                                setTakePhotoMode(SettingsDefinitions.FocusMode.AUTO);
                                dialog.dismiss();
                                getTakePhotoMode();
                            });
                            shoudong_focus.setOnClickListener(v -> {
                                setTakePhotoMode(SettingsDefinitions.FocusMode.MANUAL);
                                dialog.dismiss();
                                getTakePhotoMode();
                            });
                        }
                    })
                    .show();
        });
        /*
         * 指南针校准
         * */
        znzSetTv.setOnClickListener(view -> {
            // Compass calibration dialog. Opening it starts a calibration unless one is already
            // running, then follows state updates to show the horizontal and vertical rotation
            // prompts.
            LDialog.Companion.init(((WorkHorizontalActivity) context).getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_zhinanzhen_jiaozhun_layout)
                    .setBackgroundDrawableRes(R.color.white)
                    .setGravity(Gravity.CENTER)
                    .setWidthScale(1.f)
                    .setViewHandlerListener_2(new ViewHandlerListener() {
                        @Override
                        public void convertView(@NonNull ViewHolder viewHolder, @NonNull BaseLDialog<?> dialog) {
                            TextView tipsTv = (TextView) viewHolder.getView(R.id.tips_txt);
                            // Precondition: the product is an Aircraft with a non-null flight
                            // controller and compass.
                            Aircraft aircraft = (Aircraft) MyApplication.getProductInstance();
                            FlightController flightController = aircraft.getFlightController();
                            compass = flightController.getCompass();
                            // When a calibration is already running, startCalibration is skipped,
                            // and the dialog still attaches to that run's state updates below.
                            if(!compass.isCalibrating()){
                                compass.startCalibration(new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if(djiError == null){
                                            ToastUtils.showShort("开始校准");
                                            // Clearing znzflag at each successful start re-arms
                                            // the one-shot failure branch for this run.
                                            znzflag = false;
                                        }else{
                                            ToastUtils.showShort(djiError.getDescription());
                                        }
                                    }
                                });
                            }
                            // The state callback is installed whether or not a new calibration was
                            // started. Text changes go through runOnUiThread because Android views
                            // must be touched on the main thread.
                            compass.setCalibrationStateCallback(new CompassCalibrationState.Callback() {
                                @Override
                                public void onUpdate(@NonNull CompassCalibrationState compassCalibrationState) {
                                    // NOT_CALIBRATING does nothing, so the idle state is never
                                    // routed into the final failure branch.
                                    if (compassCalibrationState.equals(CompassCalibrationState.NOT_CALIBRATING)) {

                                    } else if (compassCalibrationState.equals(CompassCalibrationState.HORIZONTAL)) {
                                        ((WorkHorizontalActivity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tipsTv.setText("请水平旋转360°");
                                            }
                                        });
                                    } else if (compassCalibrationState.equals(CompassCalibrationState.VERTICAL)) {
                                        ((WorkHorizontalActivity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tipsTv.setText("请竖直旋转360°");
                                            }
                                        });
                                    } else if (compassCalibrationState.equals(CompassCalibrationState.SUCCESSFUL)) {
                                        ToastUtils.showShort("校准成功");
                                        // After success the calibration is stopped, with its
                                        // result ignored, and the dialog is dismissed.
                                        compass.stopCalibration(new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {

                                            }
                                        });
                                        dialog.dismiss();
                                    } else if (!znzflag) {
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
                            });
                        }
                    })
                    .setDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Closing the dialog stops any calibration still in progress, so the
                            // compass is not left calibrating after the prompts disappear.
                            if(compass.isCalibrating()){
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

        /*
         * 最大高度
         * */
        maxHeightSetting.setOnClickListener(view -> {
            // The three limit editors share one layout and differ only in title, accepted range,
            // SDK setter and the getter they re-run.
            setMaxHeight();
        });
        /*
         * 最大距离
         * */
        maxDistanceSetting.setOnClickListener(view -> {
            setMaxDisdences();
        });
        /*
         * 返航高度
         * */
        goHomeHeightSetting.setOnClickListener(view -> {
            setHomeHeight();
        });
        /*
         * 图层绑定
         * */
        chooseLayer.setOnClickListener(v -> {
            // The chosen layer is stored as JSON under the key layerInfo. initData reads the same
            // key back, so both sides rely on FeatureLayerInfo staying Gson-compatible.
            new ChooseBindLayerDialog(mContext, new ChooseBindLayerDialog.OnChooseLayerDialogListener() {
                @Override
                public void onChooseLayer(FeatureLayerInfo layerInfo) {
                    SPUtils.getInstance().put("layerInfo", new Gson().toJson(layerInfo));
                    bindLayerTv.setText(layerInfo.name);
                }
            }).show();
        });
    }

    /**
     * Dismisses and returns early when no aircraft is connected. Otherwise it requests every
     * setting once, and the results arrive later through SDK callbacks.
     */
    private void initData() {
        Aircraft aircraft = (Aircraft) MyApplication.getProductInstance();
        // 如果没有接入飞行器
        if (aircraft == null || !MyApplication.isAircraftConnected()) {
            dismiss();
            return;
        }
        // 获取飞行控制器
        FlightController flightController = aircraft.getFlightController();
        if (flightController != null) {
            flightController.getSmartReturnToHomeEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // zdfhFlag is taken from the aircraft so the first toggle tap asks for the
                    // opposite of the real state. On failure it falls back to false and the button
                    // keeps its layout default.
                    zdfhFlag = aBoolean;
                    ((WorkHorizontalActivity) mContext).runOnUiThread(() -> zdfhSwitch.setChecked(aBoolean));
                }

                @Override
                public void onFailure(DJIError djiError) {
                    zdfhFlag = false;
                }
            });
        }
        ((Aircraft) MyApplication.getProductInstance()).getFlightController().getIMUCount();//IMU的个数
        // compass must be assigned before jiaozhunCompass, which reads it immediately.
        compass = ((Aircraft) MyApplication.getProductInstance()).getFlightController().getCompass();
        jiaozhunCompass();
        // Each getter queries on its own. Their callbacks can finish in any order, and each one
        // updates only its own label.
        getHomeHeight();//获取返航高度
        getMaxHeight();//获取最大高度
        getMaxRadius();//获取最大半径
        getTakePhotoMode();//获取拍照模式
        getskxw();//获取失控行为
        // An empty or absent stored value leaves the layer label blank; otherwise the JSON is
        // parsed back into FeatureLayerInfo to show its name.
        if(TextUtils.isEmpty(SPUtils.getInstance().getString("layerInfo"))){
            bindLayerTv.setText("");
        }else{
            FeatureLayerInfo info = new Gson().fromJson(SPUtils.getInstance().getString("layerInfo"),FeatureLayerInfo.class);
            bindLayerTv.setText(info.name);
        }
    }

    /*
     * 指南针校准状态
     * */
    private void jiaozhunCompass() {
        // Reads the compass state once when the dialog opens. FAILED or UNKNOWN shows the abnormal
        // label, and every other state, including NOT_CALIBRATING, shows normal; nothing in this
        // class refreshes the label after a calibration.
        if (compass.getCalibrationState() == CompassCalibrationState.FAILED || compass.getCalibrationState() == CompassCalibrationState.UNKNOWN) {
            compassStateTv.setText("异常");
        } else {
            compassStateTv.setText("正常");
        }
    }

    /**
     * Must be non-null: the constructor sets it and every dismiss() calls it.
     */
    DJISettingDIalogListener listener;

    @Override
    public void dismiss() {
        // The listener is notified after the window closes, both for explicit closes and for the
        // early close in initData.
        super.dismiss();
        listener.colseDialog();
    }

    /**
     * Registers a state callback that records the aircraft's first valid GPS fix as the home
     * location, then requests takeoff. On success it notifies the listener and closes the dialog.
     */
    private void takeoff() {
        FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
        if (flightController != null) {
            flightController.setStateCallback(new FlightControllerState.Callback() {
                @Override
                public void onUpdate(@NonNull FlightControllerState flightControllerState) {
                    double droneLocationLat = flightControllerState.getAircraftLocation().getLatitude();
                    double droneLocationLng = flightControllerState.getAircraftLocation().getLongitude();
                    // Coordinates are checked first, so a fix at exactly zero or outside the open
                    // ranges is never sent as home.
                    if (checkGpsCoordinates(droneLocationLat, droneLocationLng)) {
                        // The flag flips only in the success callback, so updates that arrive
                        // before it still send more setHomeLocation requests; once it is set,
                        // later updates skip the call.
                        if (!isSetHomeLocation) {
                            flightController.setHomeLocation(new LocationCoordinate2D(droneLocationLat, droneLocationLng), new CommonCallbacks.CompletionCallback() {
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
            // Takeoff is requested right after the callback is registered, without waiting for the
            // home location to be confirmed.
            flightController.startTakeoff(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        ToastUtils.showShort(djiError.getDescription());
                    } else {
                        ToastUtils.showShort("起飞成功");
                        DJISettingParamDIalog.this.listener.colseDialog();
                        dismiss();
                    }
                }
            });
        }
    }

    /*
     * 设置返航高度
     * */
    private void setHomeHeight() {
        // Home height editor. The input is parsed as a whole number and accepted only from 20 to
        // 500 inclusive: 20 and 500 pass, while 19 and 501 show the range toast.
        LDialog.Companion.init(((WorkHorizontalActivity) mContext).getSupportFragmentManager()).setLayoutRes(R.layout.dialog_max_height_layout).setBackgroundDrawableRes(R.color.white).setGravity(Gravity.CENTER).setWidthScale(1.f).setViewHandlerListener_2(new ViewHandlerListener() {
            @Override
            public void convertView(@NonNull ViewHolder viewHolder, @NonNull BaseLDialog<?> dialog) {
                TextView title_tv = (TextView) viewHolder.getView(R.id.title);
                TextView confirm_btn = (TextView) viewHolder.getView(R.id.confirm_btn);
                EditText editHeight = (EditText) viewHolder.getView(R.id.edit_height);
                title_tv.setText("返航高度");
                confirm_btn.setOnClickListener(v -> {
                    if (TextUtils.isEmpty(editHeight.getText().toString())) {
                        ToastUtils.showShort("请输入返航高度值");
                        return;
                    }
                    // Precondition: the text holds a decimal integer; emptiness is the only thing
                    // checked before parsing.
                    int gohomeHeight = Integer.parseInt(editHeight.getText().toString());
                    if (gohomeHeight <= 500 && gohomeHeight >= 20) {
                        Aircraft aircraft = (Aircraft) MyApplication.getProductInstance();
                        FlightController flightController = aircraft.getFlightController();
                        if (flightController != null) {
                            flightController.setGoHomeHeightInMeters(gohomeHeight, new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    if (djiError != null) {
                                        ToastUtils.showShort(djiError.toString());
                                    } else {
                                        ToastUtils.showShort("返航高度设置成功！");
                                        // The editor closes only on success, and getHomeHeight
                                        // reloads the label from the aircraft rather than echoing
                                        // the typed value. On error the editor stays open and
                                        // shows the error text.
                                        dialog.dismiss();
                                        getHomeHeight();
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showShort("飞行控制器获取失败，请检查飞行控制器是否连接正常！");
                        }
                    } else {
                        ToastUtils.showShort("返航高度范围在20-500");
                    }
                });
            }
        }).show();
    }

    /*
     *设置最大高度
     * */
    private void setMaxHeight() {
        // Maximum height editor, with the same flow as setHomeHeight: 20 to 500 inclusive, and on
        // success getMaxHeight refreshes the label.
        LDialog.Companion.init(((WorkHorizontalActivity) mContext).getSupportFragmentManager()).setLayoutRes(R.layout.dialog_max_height_layout).setBackgroundDrawableRes(R.color.white).setGravity(Gravity.CENTER).setWidthScale(1.f).setViewHandlerListener_2(new ViewHandlerListener() {
            @Override
            public void convertView(@NonNull ViewHolder viewHolder, @NonNull BaseLDialog<?> dialog) {
                TextView title_tv = (TextView) viewHolder.getView(R.id.title);
                TextView confirm_btn = (TextView) viewHolder.getView(R.id.confirm_btn);
                EditText editHeight = (EditText) viewHolder.getView(R.id.edit_height);
                title_tv.setText("最大高度");
                confirm_btn.setOnClickListener(v -> {
                    if (TextUtils.isEmpty(editHeight.getText().toString())) {
                        ToastUtils.showShort("请输入最大高度值");
                        return;
                    }
                    int maxHeight = Integer.parseInt(editHeight.getText().toString());
                    if (maxHeight <= 500 && maxHeight >= 20) {
                        Aircraft aircraft = (Aircraft) MyApplication.getProductInstance();
                        FlightController flightController = aircraft.getFlightController();
                        if (flightController != null) {
                            flightController.setMaxFlightHeight(maxHeight, new CommonCallbacks.CompletionCallback() {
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
                    } else {
                        ToastUtils.showShort("最大高度范围在20-500");
                    }
                });
            }
        }).show();
    }

    /*
     * 设置最大半径
     * */
    private void setMaxDisdences() {
        // Maximum distance editor. It accepts 15 to 8000 inclusive and, unlike the height editors,
        // checks that the product is connected before reaching the flight controller.
        LDialog.Companion.init(((WorkHorizontalActivity) mContext).getSupportFragmentManager()).setLayoutRes(R.layout.dialog_max_height_layout).setBackgroundDrawableRes(R.color.white).setGravity(Gravity.CENTER).setWidthScale(1.f).setViewHandlerListener_2(new ViewHandlerListener() {
            @Override
            public void convertView(@NonNull ViewHolder viewHolder, @NonNull BaseLDialog<?> dialog) {
                TextView title_tv = (TextView) viewHolder.getView(R.id.title);
                TextView confirm_btn = (TextView) viewHolder.getView(R.id.confirm_btn);
                EditText editHeight = (EditText) viewHolder.getView(R.id.edit_height);
                title_tv.setText("最大距离");
                confirm_btn.setOnClickListener(v -> {
                    if (TextUtils.isEmpty(editHeight.getText().toString())) {
                        ToastUtils.showShort("请输入最大距离值");
                        return;
                    }
                    // Holds the typed radius: 15 and 8000 are sent, while 14 or 8001 show the
                    // range toast.
                    int maxHeight = Integer.parseInt(editHeight.getText().toString());
                    if (maxHeight <= 8000 && maxHeight >= 15) {
                        if (MyApplication.getProductInstance().isConnected()) {
                            Aircraft aircraft = (Aircraft) MyApplication.getProductInstance();
                            FlightController flightController = aircraft.getFlightController();
                            if (flightController != null) {
                                flightController.setMaxFlightRadius(maxHeight, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError != null) {
                                            ToastUtils.showShort(djiError.toString());
                                        } else {
                                            ToastUtils.showShort("最远距离设置成功！");
                                            dialog.dismiss();
                                            // On success the editor closes and the distance label
                                            // is reloaded from the aircraft.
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
                    } else {
                        ToastUtils.showShort("最远距离范围在15-8000");
                    }
                });
            }
        }).show();
    }

    /*
     * 获取返航高度
     * */
    final void getHomeHeight() {
        // Reads the home height asynchronously and shows it with the 米 suffix, so a value of 120
        // becomes "120米". The product must be an Aircraft, because only the flight controller is
        // null-checked.
        Aircraft aircraft = (Aircraft) MyApplication.getProductInstance();
        FlightController flightController = aircraft.getFlightController();
        if (flightController != null) {
            flightController.getGoHomeHeightInMeters(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer value) {
                    ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goHomeHeightTv.setText(String.valueOf(value) + "米");
                        }
                    });
                }

                @Override
                public void onFailure(DJIError djiError) {
                    // A failure only shows a toast; the label keeps its previous text.
                    ToastUtils.showShort("获取返航高度失败：" + djiError.toString());
                }
            });
        } else {
            ToastUtils.showShort("飞行控制器获取失败，请检查飞行控制器是否连接正常！");
        }
    }

    /*
     * 获取最大高度
     * */
    final void getMaxHeight() {
        // Same pattern as getHomeHeight, filling the maximum height label.
        Aircraft aircraft = (Aircraft) MyApplication.getProductInstance();
        FlightController flightController = aircraft.getFlightController();
        if (flightController != null) {
            flightController.getMaxFlightHeight(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer value) {
                    ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            maxHeightTv.setText(String.valueOf(value) + "米");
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

    /*
     * 获取最大半径
     * */
    final void getMaxRadius() {
        // Same pattern as getHomeHeight, filling the maximum distance label from the flight radius
        // limit.
        Aircraft aircraft = (Aircraft) MyApplication.getProductInstance();
        FlightController flightController = aircraft.getFlightController();
        if (flightController != null) {
            flightController.getMaxFlightRadius(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer value) {
                    ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            maxDistanceTv.setText(String.valueOf(value) + "米");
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

    /*
     * 获取拍照对焦模式
     * */
    final void getTakePhotoMode() {
        // Installs a focus-state callback on the camera instead of reading once, so the label
        // follows every update. It shows manual only for MANUAL and auto for any other mode, and
        // each call installs a new callback.
        MyApplication.getCameraInstance().setFocusStateCallback(new FocusState.Callback() {
            @Override
            public void onUpdate(@NonNull FocusState focusState) {
                ((WorkHorizontalActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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

    final void setTakePhotoMode(SettingsDefinitions.FocusMode focusMode) {
        // Only success shows a message; an error is silent. The label changes only when the
        // camera's focus state reports the new mode.
        MyApplication.getCameraInstance().setFocusMode(focusMode, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError == null) {
                    ToastUtils.showShort("设置成功");
                }
            }
        });
    }

    /*
     * 获取失控行为
     * */
    private void getskxw() {
        // Reads the link-loss behaviour and maps GO_HOME, HOVER and LANDING to their labels. Any
        // other value leaves the label unchanged, and a failed read is silent.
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

    /*
     * 设置失控行为
     * */
    final void setSkxw(ConnectionFailSafeBehavior connectionFailSafeBehavior) {
        // Sends the chosen behaviour; on success getskxw re-reads it so the label shows what the
        // aircraft stored. Errors and a null flight controller show nothing.
        FlightController flightController = ((Aircraft) MyApplication.getProductInstance()).getFlightController();
        if (flightController != null) {
            flightController.setConnectionFailSafeBehavior(connectionFailSafeBehavior, new CommonCallbacks.CompletionCallback() {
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

    @Override
    public void show() {
        super.show();
    }

    /**
     * Callback to the host. It is invoked from every dismiss() and also directly after a
     * successful takeoff.
     */
    public interface DJISettingDIalogListener {
        void colseDialog();
    }

    /**
     * Accepts a fix only when both values lie strictly inside their ranges and neither is exactly
     * zero. Examples: (31.2, 121.5) passes; (0, 121.5) fails on the zero latitude; (90, 10) and
     * (45, -180) fail because the bounds are exclusive.
     */
    public static boolean checkGpsCoordinates(double latitude, double longitude) {
        return (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180) && (latitude != 0f && longitude != 0f);
    }
}
