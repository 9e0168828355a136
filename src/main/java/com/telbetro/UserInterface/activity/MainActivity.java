/*
 * Main screen that hosts three pages in a ViewPager2 under a bottom bar of three tabs, and keeps
 * the highlighted tab in step with the page whether the user swipes or taps. setContentView does
 * all the setup: it binds views, builds the page list (swapping in any fragments the pager
 * restored), and, for a logged-in user, sends requests to update use time, refresh the account and
 * upload stored use records. Replies come back through onNetworkSuccess, which deletes the use
 * records whose ids were attached to the upload task. Back presses go to the current page first,
 * then through a two-press exit.
 */
package com.telbetro.UserInterface.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.NaviSetting;
import com.telbetro.DataEngine.SecretManager;
import com.telbetro.Platform.Devices;
import com.telbetro.Struct.UseRecord;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.activity.mainSetting.OfflineAuthorizeActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.AddProjectDialog;
import com.telbetro.UserInterface.fragment.main.AccountFragment;
import com.telbetro.UserInterface.fragment.main.HomeFragment;
import com.telbetro.UserInterface.fragment.main.MineFragment;
import com.telbetro.UserInterface.utils.AlarmUtil;
import com.telbetro.UserInterface.utils.PermissionUtils;
import com.telbetro.UserInterface.utils.RsaUtil;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.utils.VariantUtil;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import dji.sdk.sdkmanager.DJISDKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    /**
     * Set true when the layout is built and false in onDestroy, so it tells whether a main screen
     * currently exists; being static, it is shared by every instance.
     */
    public static boolean flag;

    @BindView(R.id.view_pager)
    ViewPager2 viewPager;

    @BindView(R.id.home_img)
    ImageView homeImg;

    @BindView(R.id.account_img)
    ImageView accountImg;

    @BindView(R.id.mine_img)
    ImageView mineImg;

    @BindView(R.id.home_text)
    TextView homeText;

    @BindView(R.id.account_text)
    TextView accountText;

    @BindView(R.id.mine_text)
    TextView mineText;

    PageAdapter adapter;
    /**
     * Page fragments indexed by pager position: 0 home, 1 account, 2 mine. The adapter, back
     * handling and result forwarding all read from this list.
     */
    List<BaseFragment> fragments;

    /**
     * Index of the tab currently drawn as selected; it starts at 0 as the int default, and
     * changeState compares against it to skip redundant redraws.
     */
    private int state; // 0  1  2
    private boolean isExit = false;

    /**
     * Main-looper handler used by notifyStatusChange to debounce broadcasts; it is created in
     * setContentView, so that method must run first.
     */
    private Handler mHandler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flag = false;
    }

    @Override
    protected void setContentView() {
        flag = true;
        // Tablets get activity_main and phones activity_main_m; both layouts must contain every id
        // bound through MainActivity_ViewBinding, since each lookup there is required.
        setContentView(MyApplication.isPad ? R.layout.activity_main : R.layout.activity_main_m);
        ButterKnife.bind(this);

        // An extra "type" of 1 opens WeChatActivity on top of this screen; a missing extra reads
        // as 0 and does nothing.
        if (this.getIntent().getIntExtra("type", 0) == 1) {
            startActivity(new Intent(this, WeChatActivity.class));

        }

        // Fresh instances are created first so every slot is filled even on a cold start.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new AccountFragment());
        fragments.add(new MineFragment());
        // After recreation the pager restores its own fragments; keep the list pointing at them.
        for (int i = 0; i < fragments.size(); i++) {
            // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is
            // the position, so tag "f1" is the page at position 1; without this swap the list
            // would hold copies that are not shown, and back presses or forwarded results would
            // reach the wrong objects.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("f" + i);
            if (restored instanceof BaseFragment) {
                fragments.set(i, (BaseFragment) restored);
            }
        }

        adapter = new PageAdapter(this);
        viewPager.setAdapter(adapter);
        // Swipes reach changeState through this callback; taps call changeState first, so the
        // repeat call here returns early because state already matches.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                changeState(position);
            }
        });

        // Login-only requests: use time, account refresh and the use-record upload, the last only
        // when READ_EXTERNAL_STORAGE is already granted.
        if (User.getInstance().isLogin()) {
            updateUseTime();
            refreshAccount();
            if (PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //权限已有
                uploadUseRecord();
            }
        }

        mHandler = new Handler(Looper.getMainLooper());
        ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

        // Privacy display and consent flags are set before AMapNavi.getInstance is called; if
        // getInstance throws, its error message is shown as a toast and setup carries on.
        NaviSetting.updatePrivacyShow(this, true, true);
        NaviSetting.updatePrivacyAgree(this, true);
        //获取AmapNavi对象
        try {
            AMapNavi.getInstance(getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
            ToastMessage(e.getErrorMessage());
        }
        // Channel 1 sends a logged-out user to LoginActivity and channel 2 sends one to
        // OfflineAuthorizeActivity; any other channel, or a logged-in user, stays on this screen.
        if (VariantUtil.getChannel() == 1) {
            if (!User.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (VariantUtil.getChannel() == 2) {
            if (!User.getInstance().isLogin()) {
                startActivity(new Intent(this, OfflineAuthorizeActivity.class));
            }
        }
    }

    /**
     * Sends GET_AUTHORITY_REFRESH with platform, the RSA-encrypted Android id, manufacturer and
     * model, plus an RSA-encrypted device id when storage permission is granted and SecretManager
     * returns one. Any exception, for example from encryption, is swallowed, and the request is
     * then never sent.
     */
    private void refreshAccount() {
        try {
            Task task = new Task();
            task.setServiceTag("GET_AUTHORITY_REFRESH");
            Map<String, String> para = new HashMap<>();
            para.put("platform", "android");
            para.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(MainActivity.this)));
            String deviceId = null;
            if (PermissionUtils.checkPermission(MyApplication.getInstance().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                deviceId = SecretManager.getInstance().getDeviceId(User.getInstance().getPhone(), Build.MANUFACTURER, Build.MODEL);
            }
            if (deviceId != null) {
                para.put("deviceId", RsaUtil.encrypt(deviceId));
            }

            para.put("manufacturer", Build.MANUFACTURER);
            para.put("model", Build.MODEL);
            task.setRequestObject(para);

            this.sendRequest(task);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When WorkHorizontalActivity reports itself alive, coming back to this screen
        // rebroadcasts the DJI SDK USB accessory attached action.
        if (WorkHorizontalActivity.flag) {
            Intent intent = new Intent();
            intent.setAction(DJISDKManager.USB_ACCESSORY_ATTACHED);

            sendBroadcast(intent);
        }
    }

    @OnClick(R.id.home_layout)
    public void clickHome() {
        changeState(0);
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.account_layout)
    public void clickAccount() {
        changeState(1);
        viewPager.setCurrentItem(1);
    }

    @OnClick(R.id.mine_layout)
    public void clickMine() {
        changeState(2);
        viewPager.setCurrentItem(2);
    }

    /**
     * Redraws the bar in two passes: the tab at the old state gets its unchosen icon and grey
     * text, then state moves to no and that tab gets its chosen icon and blue text. For example,
     * going from 0 to 2 turns home grey and mine blue; a no equal to state returns at once, and a
     * value outside 0 to 2 would clear the old tab and highlight none.
     */
    private void changeState(int no) {
        if (state == no) {
            return;
        }

        switch (state) {
            case 0:
                homeImg.setImageResource(R.mipmap.home_unchoose);
                homeText.setTextColor(Color.parseColor("#66696D"));
                break;
            case 1:
                accountImg.setImageResource(R.mipmap.account_unchoose);
                accountText.setTextColor(Color.parseColor("#66696D"));
                break;
            case 2:
                mineImg.setImageResource(R.mipmap.mine_unchoose);
                mineText.setTextColor(Color.parseColor("#66696D"));
                break;
        }
        state = no;
        switch (state) {
            case 0:
                homeImg.setImageResource(R.mipmap.home_choose);
                homeText.setTextColor(Color.parseColor("#367AFF"));
                break;
            case 1:
                accountImg.setImageResource(R.mipmap.account_choose);
                accountText.setTextColor(Color.parseColor("#367AFF"));
                break;
            case 2:
                mineImg.setImageResource(R.mipmap.mine_choose);
                mineText.setTextColor(Color.parseColor("#367AFF"));
                break;
        }
    }

    /**
     * Extends the base hook by starting the auth alarm through AlarmUtil after the superclass has
     * run.
     */
    @Override
    protected void afterCheckAuth() {
        super.afterCheckAuth();
        AlarmUtil.startAuthAlarm(this);
    }

    @Override
    public void onBackPressed() {
        int currentItem = viewPager.getCurrentItem();
        // The current page gets first refusal; only when its onBackPressed returns false does the
        // two-press exit run.
        boolean b = fragments.get(currentItem).onBackPressed();
        if (!b) {
            // The first press arms isExit and shows a toast; a Timer clears it after 2000 ms on
            // its own background thread, so only a second press within that window finishes the
            // activity.
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();

                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);

            } else {
                this.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddProjectDialog picks its cover through this activity; HomeFragment applies it.
        if (requestCode == AddProjectDialog.CROP_PHOTO) {
            // Index 0 holds the home page, possibly the restored instance, so the crop result
            // reaches the fragment actually on screen; other request codes are not forwarded.
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Serves the shared fragments list instead of creating new pages, so the instances the
     * activity calls are the ones being shown.
     */
    public class PageAdapter extends FragmentStateAdapter {

        public PageAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            // Fixed at 3 to match the three entries added to fragments; createFragment indexes
            // that list directly.
            return 3;
        }
    }

    private void updateUseTime() {
        Task task = new Task();
        task.setServiceTag("GET_UPDATE_USE_TIME");
        sendRequest(task);
    }

    /**
     * Reads the stored use records, then creates a record for this session and hands its id to
     * UseRecordUtils. The stored records go up as a list while their ids travel in the task info
     * under "ids", so onNetworkSuccess can delete exactly those ids once the upload succeeds;
     * nothing here deletes them if it fails.
     */
    private void uploadUseRecord() {
        HashMap<Long, UseRecord> mapInfo = SecretManager.getInstance().getUseRecords();

        long currentUseRecord = SecretManager.getInstance().createUseRecord();
        UseRecordUtils.getInstance().setId(currentUseRecord);

        List<UseRecord> list = new ArrayList<>();
        for (UseRecord e : mapInfo.values()) {
            list.add(e);
        }

        Task task = new Task();
        task.setServiceTag("GET_UPLOAD_USE_RECORD");
        task.setInfo("ids", mapInfo.keySet());
        task.setRequestObject(list);
        sendRequest(task);
    }

    @Override
    protected void onNetworkSuccess(Task task, Object response) {
        super.onNetworkSuccess(task, response);
        if ("GET_UPLOAD_USE_RECORD".equals(task.getServiceTag())) {
            // The ids come from the task itself, so only the records sent with this particular
            // upload are deleted.
            Set<Long> earlyIds = (Set<Long>) task.getInfo("ids");
            for (Long e : earlyIds) {
                SecretManager.getInstance().deleteUseRecord(e);
            }
        }
    }

    /**
     * Debounces connection-change broadcasts: each call cancels any pending post and reschedules
     * for 500 ms later, so a burst of calls yields one broadcast 500 ms after the last call.
     */
    private void notifyStatusChange() {
        mHandler.removeCallbacks(updateRunnable);
        mHandler.postDelayed(updateRunnable, 500);
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent("connection_change");
            getApplicationContext().sendBroadcast(intent);
        }
    };

    /**
     * Always true, so this activity asks for the base class's auth check.
     */
    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
