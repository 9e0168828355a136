/*
 * Shows the settings screen, where each row opens a settings or info screen and the logout row
 * asks for confirmation, saves a map snapshot as the current project's thumbnail and exits the
 * application. setContentView registers a local broadcast receiver, inflates the layout, binds
 * views with ButterKnife and then attaches listeners. Rows 1 to 7 share the activity's onClick
 * switch, while row 12, compass, feedback, manual and about are reached through @OnClick methods.
 * The receiver closes this screen when the correction broadcast arrives and is unregistered in
 * onDestroy.
 */
package com.telbetro.UserInterface.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.CompassSelector;
import com.telbetro.UserInterface.dialog.DialogUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;
    @BindView(R.id.rel_btn_1)
    RelativeLayout relBtn1;
    @BindView(R.id.rel_btn_2)
    RelativeLayout relBtn2;
    @BindView(R.id.rel_btn_3)
    RelativeLayout relBtn3;
    @BindView(R.id.rel_btn_4)
    RelativeLayout relBtn4;
    @BindView(R.id.rel_btn_5)
    RelativeLayout relBtn5;
    @BindView(R.id.rel_btn_6)
    RelativeLayout relBtn6;

    @BindView(R.id.rel_btn_12)
    RelativeLayout relBtn12;
    @BindView(R.id.rel_btn_7)
    RelativeLayout relBtn7;

    @BindView(R.id.rel_logout)
    RelativeLayout relLogout;
    @BindView(R.id.feedback_layout)
    LinearLayout feedbackLayout;

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    /**
     * Kept as fields so onDestroy can unregister the same receiver instance that setContentView
     * registered.
     */
    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    LocalReceiver localReceiver;

    @Override
    protected void setContentView() {
        // The receiver is registered before the layout is set, so it stays active from creation
        // until onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.ecuca.gis.show_correction");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        // The layout must be set before ButterKnife.bind, because binding searches the window for
        // the annotated ids and the required views would not be found otherwise.
        setContentView(R.layout.aty_setting);
        ButterKnife.bind(this);
        // btn_back has no @OnClick method, so its finish handler is attached here directly.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // relBtn12 is not given this listener because its click is bound through @OnClick to
        // onChooseMultimediaGroupClick; setting it here would replace that binding.
        relBtn1.setOnClickListener(this);
        relBtn2.setOnClickListener(this);
        relBtn3.setOnClickListener(this);
        relBtn4.setOnClickListener(this);
        relBtn5.setOnClickListener(this);
        relBtn6.setOnClickListener(this);
        relBtn7.setOnClickListener(this);
        relLogout.setOnClickListener(v -> {
            DialogUtils instance = DialogUtils.getInstance();
            instance.createTwoBtnDialog(SettingActivity.this, "提示", "是否要退出软件?", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                @Override
                public void onSure() {
                    // The dialog is dismissed and the activity finished before the export starts;
                    // the done listener runs later and then exits the whole application.
                    instance.dismiss();
                    finish();
                    // exportImageAsync returns at once; future.get inside the done listener yields
                    // the bitmap, or throws if the export failed.
                    final ListenableFuture<Bitmap> future = MapControl.getInstance().getMapView().exportImageAsync();
                    future.addDoneListener(() -> {
                        try {
                            final Bitmap bitmap = future.get();
                            ProjectManager.getCurrentProject().updateThumb(bitmap);
                        } catch (Exception e) {
                        }
                        // The exit call sits outside the try, so the application exits whether or
                        // not the thumbnail was saved.
                        MyApplication.getInstance().exit();
                    });
                }

                @Override
                public void onCancel() {

                }
            }).show();
        });
    }

    @Override
    public void onClick(View v) {
        // Maps rel_btn_1 to rel_btn_7 to their settings screens; any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.rel_btn_1://系统设置
                mystartActivity(SystemSettingActivity.class);
                break;
            case R.id.rel_btn_2://GPS设置
                mystartActivity(GpsSettingActivity.class);
                break;
            case R.id.rel_btn_3://轨迹记录
                mystartActivity(TrajectorySettingActivity.class);
                break;
            case R.id.rel_btn_4://连续点
                mystartActivity(ContinuityPointSettingActivity.class);
                break;
            case R.id.rel_btn_5://书签管理
                mystartActivity(BookmarkManagerActivity.class);
                break;
            case R.id.rel_btn_6://字典管理
                mystartActivity(DictionaryManagerActivity.class);
                break;
            case R.id.rel_btn_7://图层模板管理
                mystartActivity(LayerTemplateManagerActivity.class);
                break;
        }
    }

    /**
     * Holds the most recent compass dialog; each chooseCompass call replaces it with a new
     * instance.
     */
    private CompassSelector dialogFragment;

    @OnClick(R.id.rel_btn_12)
    public void onChooseMultimediaGroupClick() {
        mystartActivity(MultimediaSettingActivity.class);
    }

    /**
     * 选择指南针
     */
    @OnClick(R.id.compass_choose_layout)
    public void chooseCompass() {
        Log.e("tag", "yyx");
        dialogFragment = new CompassSelector(this);
        dialogFragment.show();
    }

    /**
     * 意见建议
     */
    @OnClick(R.id.feedback_layout)
    public void onSuggestionClick(){
        mystartActivity(FeedbackActivity.class);
    }

    /**
     * 用户手册
     */
    @OnClick(R.id.user_manual_layout)
    public void onUserManualClick(){
        mystartActivity(UserManualActivity.class);
    }

    /**
     * 关于软件
     */
    @OnClick(R.id.about_layout)
    public void onAboutClick(){
        mystartActivity(AboutActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setContentView; without it the local broadcast manager
        // would keep this activity's receiver after destruction.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the registered correction action closes this screen; the intent's
            // contents are not read.
            SettingActivity.this.finish();
        }
    }

}
