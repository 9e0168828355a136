/*
 * Splash screen that decides where the app goes after launch. Three seconds after setup, a handler
 * message checks a stored policy value. If it differs from 36, a web-view dialog is shown and its
 * confirm button stores 36 and continues; otherwise startup continues at once. Continuing means
 * touching the User singleton, registering the WeChat app id (again on each refresh broadcast),
 * building a one-image ad list and calling playAD. Logged-in users whose role is not 4 go straight
 * on. Others see the ads stacked in a container while a 100 ms countdown advances a circular
 * progress bar, ending in doStartActivity, which opens the main or login screen.
 */
package com.telbetro.UserInterface.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.WebViewDialog;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.view.CircleProgressBar;
import com.telbetro.authority.user.User;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LauncherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler: the delayed startup step and one countdown tick.
     */
    private static final int WHAT_GET_CONFIG = 0;
    private static final int WHAT_COUNT_DOWN = 1;

    // WeChat open platform app id
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    @BindView(R.id.skip_img)
    View mBtnSkipImage;
    @BindView(R.id.progress)
    CircleProgressBar mCircleProgress;
    @BindView(R.id.container)
    ViewGroup mContainer;
    @BindView(R.id.cover)
    ImageView mCover;

    private List<Object> mAdList;
    /**
     * Total countdown length in milliseconds, set to mInterval times the number of ads in playAD.
     */
    private int mMaxProgressVal;
    /**
     * Elapsed countdown in milliseconds, raised by 100 on each tick.
     */
    private int mCurProgressVal;
    /**
     * Milliseconds each ad is shown. Both startup paths set it to 4000 before playAD reads it.
     */
    private int mInterval = 2000;
    /**
     * Position in mImageViewList of the ad currently on top.
     */
    private int mAdIndex;
    private Handler mHandler;
    private List<ImageView> mImageViewList;
    /**
     * Set to true once the delayed startup step has run.
     */
    private boolean mWaitEnd;

    @Override
    protected void setContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aty_startup);
        ButterKnife.bind(this);
        // Logs the colon-separated SHA-1 fingerprint of the app's signing certificate.
        Log.e("=sHA1=", sHA1(LauncherActivity.this));

        mCover.setOnClickListener(this);

        // Created during setContentView on the UI thread, so both message types are handled there
        // and may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_COUNT_DOWN:
                        updateCountDown();
                        break;
                    case WHAT_GET_CONFIG:
                        mWaitEnd = true;
                        // The dialog keeps appearing on each launch until its confirm button
                        // stores 36.
                        if (SharedPreferencesUtil.getInstance(LauncherActivity.this).getIntSP("policy_origin_version") != 36) {
                            new WebViewDialog(LauncherActivity.this, 1, new WebViewDialog.WebViewDialogListener() {
                                @Override
                                public void onSureClick() {
                                    // Stored first, so a later launch takes the else branch even
                                    // if a step below fails.
                                    SharedPreferencesUtil.getInstance(LauncherActivity.this).putIntSP("policy_origin_version", 36);

                                    mAdList = new ArrayList<Object>();
                                    mAdList.add(R.mipmap.icon_welcome);

                                    mInterval = 4000;
                                    if (mContainer != null) {
                                        mContainer.setOnClickListener(LauncherActivity.this);
                                    }

                                    User.getInstance();
                                    getWxApi().registerApp(WX_APP_ID);

                                    // Registers the app id again whenever this refresh broadcast
                                    // arrives.
                                    registerReceiver(new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            getWxApi().registerApp(WX_APP_ID);
                                        }
                                    }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

                                    // Only this path, which follows the dialog's confirm, calls
                                    // MyApplication.initsdk.
                                    MyApplication.initsdk();

                                    playAD(true);
                                }
                            }).show();
                        } else {
                            User.getInstance();
                            getWxApi().registerApp(WX_APP_ID);

                            registerReceiver(new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    getWxApi().registerApp(WX_APP_ID);
                                }
                            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

                            mAdList = new ArrayList<Object>();
                            mAdList.add(R.mipmap.icon_welcome);

                            mInterval = 4000;
                            if (mContainer != null) {
                                mContainer.setOnClickListener(LauncherActivity.this);
                            }
                            playAD(true);
                        }
                        break;
                }
            }
        };
        // The startup step runs 3000 ms after the layout is set, keeping the cover image on screen
        // for that long.
        mHandler.sendEmptyMessageDelayed(WHAT_GET_CONFIG, 3000);
    }

    /**
     * Returns the signing certificate's SHA-1 as uppercase hex pairs joined by colons, such as
     * "0A:FF:…". The digest is 20 bytes, so the result has 20 pairs. It returns null if the
     * package or the algorithm is not found.
     */
    static public String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255, so byte -1 becomes "FF"
                // rather than a negative value.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Single-digit values are zero-padded, so 0x0A gives "0A", not "A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon that follows the last pair.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void updateCountDown() {
        // Example: one ad at 4000 ms gives a max of 4000, reached after 40 ticks of 100 ms. A tick
        // that would pass the max returns here without scheduling another.
        mCurProgressVal += 100;
        if (mCurProgressVal > mMaxProgressVal) {
            return;
        }
        if (mCircleProgress != null) {
            mCircleProgress.setProgress(mCurProgressVal);
        }

        // Example with three ads at 4000 ms: at 4000 elapsed the index becomes 1, so view 0 is
        // hidden and view 1, stacked beneath it, shows. At the final 12000 the index is 3, which
        // is not below the size, so no view changes.
        int index = mCurProgressVal / mInterval;
        if (index < mAdList.size()) {
            if (mAdIndex != index) {
                View preAD = mImageViewList.get(mAdIndex);
                if (preAD != null && preAD.getVisibility() == View.VISIBLE) {
                    preAD.setVisibility(View.INVISIBLE);
                }
                mAdIndex = mCurProgressVal / mInterval;
            }
        }

        // The next tick is scheduled only below the max. The max is a multiple of 100 here, so the
        // 100 ms steps land on it exactly and the equality branch navigates once.
        if (mCurProgressVal < mMaxProgressVal) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 100);
            }
        } else if (mCurProgressVal == mMaxProgressVal) {
            doStartActivity();
        }
    }

    private void playAD(boolean playAD) {
        // Logged-in users whose role is not 4 skip the ads entirely.
        if (User.getInstance().isLogin() && User.getInstance().getRole() != 4) {
            doStartActivity();
            return;
        }
        // Without the container there is nowhere to show ads, and this path returns without
        // navigating.
        if (mContainer == null) {
            return;
        }

        if (playAD) {
            int count = mAdList.size();
            if (count > 0) {
                mImageViewList = new ArrayList<>();
                for (int i = 0; i < count; ++i) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundColor(Color.WHITE);
                    mImageViewList.add(imageView);
                    // Images load only while the activity is alive, bypassing both Glide caches so
                    // each launch fetches the resource fresh.
                    if (!isDestroyed()) {
                        Glide.with(this)
                                .load(mAdList.get(i))
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(imageView);
                    }
                }
                // Views are added in reverse, so index 0 ends up last added and drawn on top. The
                // countdown then hides views in index order to reveal the next.
                for (int i = count - 1; i >= 0; --i) {
                    mContainer.addView(mImageViewList.get(i));
                }
                if (mBtnSkipImage != null && mBtnSkipImage.getVisibility() != View.VISIBLE) {
                    mBtnSkipImage.setVisibility(View.VISIBLE);
                }
                // Example: one ad times 4000 gives a 4000 ms countdown.
                mMaxProgressVal = mInterval * count;
                if (mCircleProgress != null) {
                    mCircleProgress.setMax(mMaxProgressVal);
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 100);
                }
                // Hides the startup cover so the stacked ad views beneath it show.
                if (mCover != null && mCover.getVisibility() == View.VISIBLE) {
                    mCover.setVisibility(View.INVISIBLE);
                }
            } else {
                // An empty ad list goes straight to the next screen.
                doStartActivity();
            }
        }
    }

    /**
     * Opens the main screen when logged in, otherwise login, then finishes so back does not return
     * to the splash.
     */
    private void doStartActivity() {
        Intent intent = new Intent();
        if (User.getInstance().isLogin()) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending startup and countdown messages, so a destroyed splash does not show the
        // dialog or start another screen.
        mHandler.removeMessages(WHAT_GET_CONFIG);
        mHandler.removeMessages(WHAT_COUNT_DOWN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The skip view only becomes unclickable here; navigation still waits for the
            // countdown.
            case R.id.skip_img:
                if (mBtnSkipImage != null) {
                    mBtnSkipImage.setClickable(false);
                }
                break;
            case R.id.cover:
                clickAD();
                break;
        }
    }

    /**
     * Same destination rule as doStartActivity, but it adds the extra "type" = 1 to the intent.
     */
    private void clickAD() {
        Intent intent = new Intent();
        if (User.getInstance().isLogin()) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, LoginActivity.class);
        }
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Reports whether a package with exactly this name is in the installed-packages list. A null
     * or empty name, or an empty list, gives false.
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty()) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
