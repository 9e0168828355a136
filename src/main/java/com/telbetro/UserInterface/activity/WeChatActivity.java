/*
 * Shows a full-screen contact page with three actions. The skip view closes the page. The call
 * view dials a fixed number, first asking for the CALL_PHONE permission through PermissionLauncher
 * if it is not granted. The navigation view hands a fixed address to whatever map app can open a
 * geo URI. All three listeners are attached in setContentView right after binding.
 */
package com.telbetro.UserInterface.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.utils.PermissionLauncher;

public class WeChatActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.skip_img)
    View mBtnSkipImage;
    @BindView(R.id.tv_call)
    TextView tv_call;
    @BindView(R.id.tv_daohang)
    TextView tv_daohang;

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }


    private int mAdIndex;
    private int mCurProgressVal;
    private int mMaxProgressVal;
    private final static int WHAT_GET_CONFIG = 0;
    private final static int WHAT_COUNT_DOWN = 1;

    @Override
    protected void setContentView() {
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.aty_wechat);
        ButterKnife.bind(this);
        // The listeners are attached through findViewById, but these are the same views that
        // ButterKnife bound to the fields.
        findViewById(R.id.skip_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                }
        });
        findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePhoneCall();
            }
        });

        /*
        导航公司
         */
        findViewById(R.id.tv_daohang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // navigateToLocation URL-encodes the text into a geo:0,0?q= URI and starts
               // ACTION_VIEW only if some app resolves it; otherwise the tap does nothing, with no
               // message.
               navigateToLocation("示例省示例市示例路1号");
            }
        });
    }

    /**
     * 导航
     * @param location
     */
    public void navigateToLocation(String location) {
        // 使用 Uri.encode 方法将 location 编码为 URL 安全的格式
        String encodedLocation = Uri.encode(location);

        // 使用地理意图链接（geo URI），导航到编码后的位置
        String geoUri = "geo:0,0?q=" + encodedLocation;

        // 创建意图，指定 ACTION_VIEW 行为
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));

        // 检查设备中是否有可以处理该意图的地图应用
        if (intent.resolveActivity(getPackageManager()) != null) {
            // 如果有可用的地图应用，则启动该应用
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 请求权限的请求码
     */
    private int REQUEST_CALL_PHONE = 2000;

    /**
     * 拨打电话
     */
    private void makePhoneCall() {
        // 检查权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            //无权限则先申请，授权后再拨打
            new PermissionLauncher().with(this)
                    .granted(() ->{
                        // ACTION_CALL places the call directly without a dialer confirmation,
                        // which is why the CALL_PHONE grant is required first.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10000000000"));
                        startActivity(intent);
                     })
                    .denied(permissions ->{
                        // A denial shows only a short toast; no call is attempted.
                        Toast.makeText(getActivity(), "已拒绝权限", Toast.LENGTH_SHORT).show();
                    })
                    .request(
                            new String[]{Manifest.permission.CALL_PHONE},
                            new String[]{"拨打电话权限授权提示"},
                            new String[]{"为方便直接拨打电话，需要申请拨打电话权限。如果拒绝，可自行拨打"}
                    );

        } else {
            // This path is used when the permission is already held.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10000000000"));
            startActivity(intent);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results with REQUEST_CALL_PHONE (2000) are acted on here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理权限请求的结果
        if (requestCode == REQUEST_CALL_PHONE) {
            // An empty result array, as from a cancelled request, counts as denied. On a grant,
            // makePhoneCall runs again and now takes the already-granted branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 授予了拨打电话权限，可以进行拨打电话操作
                makePhoneCall();
            } else {
                // 未授予权限，可以提示用户或进行其他处理
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
