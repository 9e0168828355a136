/*
 * About screen: registers itself with the application, shows the installed version name, a
 * build-time label and the device's Android id, and wires four rows to go back, report that no
 * update exists, open the about-us screen, or open the dialer with a fixed number. Views come from
 * ButterKnife, so bind must run right after the layout is set and before any bound field is
 * touched.
 */
package com.telbetro.UserInterface.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.BuildConfig;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;

public class AboutActivity extends BaseActivity {

        @BindView(R.id.btn_back)
    RelativeLayout btnBack;
        @BindView(R.id.rel_update_app)
    RelativeLayout relUpdateApp;
        @BindView(R.id.rel_about_us)
    RelativeLayout relAboutUs;
        @BindView(R.id.rel_contact_us)
    RelativeLayout relContactUs;
        @BindView(R.id.version_text)
    TextView versionText;
        @BindView(R.id.device_id_text)
    TextView deviceIdText;
        @BindView(R.id.update_time_text)
    TextView updateTimeText;

    @Override
    protected void setContentView() {
        MyApplication.getInstance().addActivity(this);
        // Picks the tablet or phone layout from MyApplication.isPad; both layouts need every bound
        // id, or ButterKnife's required lookup throws.
        setContentView(MyApplication.isPad?R.layout.aty_about:R.layout.aty_about_m);
        ButterKnife.bind(this);
        // If the package is not found, only the two text views stay unset; the device id and the
        // click listeners are still set up.
        try {
            PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText("当前版本：V." + pi.versionName);
            updateTimeText.setText("历史更新记录：\nV." + pi.versionName+ "   " + getAppBuildTime());
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceIdText.setText(Devices.getAndroidId(this));
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        relUpdateApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Always reports the app as up to date; no update check is made.
                Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
        });
        relAboutUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mystartActivity(AboutUSActivity.class);
            }
        });
        relContactUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:01234567890"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastMessage("未能找到拨号页面，请手动输入号码拨号");
                }
            }
        });
    }

    /**
     * Returns the fixed string from BuildConfig, not a time read at runtime.
     */
    private String getAppBuildTime() {
        return BuildConfig.updateTime;
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

}
