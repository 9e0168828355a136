/*
 * Confirms a login on another platform that began with a scan: the scan id and platform arrive as
 * Intent extras and are sent with POST_SCAN_LOGIN when the login button is tapped. Unlike the
 * other screens here, it keeps BaseActivity's auth check on. A network success shows a toast and
 * closes the screen; back and cancel just close it.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.content.Intent;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.network.Task;

import java.util.HashMap;

public class ScanLoginActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.activity_scan_login : R.layout.activity_scan_login_m);
        ButterKnife.bind(this);
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.login_button)
    public void onClickLogin() {
        Task task = new Task();
        task.setServiceTag("POST_SCAN_LOGIN");
        Intent intent = getIntent();
        HashMap<String, String> requestObject = new HashMap<>();
        // Missing extras are stored in the map as null values.
        requestObject.put("scanLoginId", intent.getStringExtra("scanLoginId"));
        requestObject.put("platform", intent.getStringExtra("platform"));
        task.setRequestObject(requestObject);
        sendRequest(task);
    }

    @OnClick(R.id.cancel_button)
    public void onClickCancel() {
        finish();
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);
        // No service tag is checked, because this screen sends only the one kind of task.
        ToastMessage("登陆成功");
        finish();
    }
}
