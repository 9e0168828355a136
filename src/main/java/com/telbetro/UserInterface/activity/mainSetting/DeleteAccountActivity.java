/*
 * Deletes the current account after the user requests a code and submits it. clickGetCode sends a
 * code request and starts a 60-second countdown on the code label; getCode blocks repeat requests
 * until the countdown ends. deleteAccount shows a loading UI, then either rejects an empty code or
 * sends it. When the delete request succeeds, the user is logged out, the login screen starts and
 * this activity finishes. Any network error closes the loading UI and shows the error message as a
 * toast.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

public class DeleteAccountActivity extends BaseActivity {

    @BindView(R.id.code_text)
    TextView codeText;
    @BindView(R.id.et_code)
    EditText codeEdit;
    /**
     * True from a code request until the countdown delivers 0.
     */
    private boolean getCode = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_delete_account);
        ButterKnife.bind(this);
    }


    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }


    @OnClick(R.id.code_text)
    public void clickGetCode() {
        if (!getCode) {
            // Set before sending, so taps during the countdown are ignored.
            getCode = true;
            codeText.setTextColor(Color.parseColor("#BABABA"));
            Task task = new Task();
            task.setServiceTag("GET_DELETE_ACCOUNT_CODE");
            sendRequest(task);
            // Linear 60-to-0 countdown over 60 s; the label shows the remaining seconds, and 0
            // restores it and clears getCode.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(60, 0);
            valueAnimator.setDuration(60000);
            valueAnimator.setInterpolator(null);
            valueAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();

                if (value == 0) {
                    codeText.setTextColor(Color.parseColor("#009FE7"));
                    codeText.setText("获取验证码");
                    getCode = false;
                } else {
                    codeText.setText(value + "秒后可重发");
                }
            });
            valueAnimator.start();
        }
    }

    @OnClick(R.id.delete_account_button)
    public void deleteAccount() {
        // The loading UI opens before validation, so the empty-code branch has to close it itself.
        openLoadingUi();
        String code = codeEdit.getText().toString().trim();
        // The code is trimmed first, so whitespace-only input counts as empty.
        if (ObjectUtils.isEmpty(code)) {
            ToastMessage("验证码不能为空");
            closeLoadingUi();
        } else {
            Task task = new Task();
            task.setServiceTag("GET_DELETE_ACCOUNT");
            task.setRequestObject(code);
            sendRequest(task);
        }
    }

    @Override
    protected void onNetworkSuccess(Task currentTask, Object result) {
        super.onNetworkSuccess(currentTask, result);
        // Closed after any successful task, not just the delete request.
        closeLoadingUi();
        if ("GET_DELETE_ACCOUNT".equals(currentTask.getServiceTag())) {
            // Logout runs before the login screen starts, and finish removes this screen from the
            // back stack.
            User.getInstance().logout();
            startActivity(new Intent(DeleteAccountActivity.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onNetworkError(Task currentTask, Throwable e) {
        super.onNetworkError(currentTask, e);
        closeLoadingUi();
        // Shown for a failure of either request.
        ToastMessage(e.getMessage());
    }

}
