/*
 * Lets the user request a verification code for an 11-character phone number and submit a
 * 6-character code to change the number. Text watchers on both inputs enable the submit button
 * once both lengths match. clickGetCode sends a code request and starts a 60-second countdown,
 * during which the getCode flag blocks new requests. clickToChangePhone sends the entered code.
 * Among the base activity's network callbacks, success of the change request shows a dialog that
 * finishes the activity on completion, and any error shows a failure dialog.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.setting.ChangePhoneFailDialog;
import com.telbetro.UserInterface.dialog.setting.ChangePhoneSuccessDialog;
import com.telbetro.network.Task;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText phoneEdit;
    @BindView(R.id.code_text)
    TextView codeText;
    @BindView(R.id.et_code)
    EditText codeEdit;
    @BindView(R.id.change_phone_button)
    TextView changePhoneButton;
    /**
     * True while a countdown runs; clickGetCode ignores taps until the animator reaches 0 and
     * clears it.
     */
    private boolean getCode = false;
    /**
     * The number the last code was requested for, passed to the success dialog; the submit request
     * sends only the code.
     */
    private String currentPhone;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With 11 characters here and 6 in the code field the button is enabled, and any
                // other length here disables it; with 11 here but fewer or more than 6 in the code
                // field, the button keeps its current state.
                if (editable.length() == 11) {
                    if (codeEdit.getText().length() == 6)
                        changePhoneButton.setEnabled(true);
                } else
                    changePhoneButton.setEnabled(false);
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the phone watcher; both are needed because either field may be
                // completed last.
                if (editable.length() == 6) {
                    if (phoneEdit.getText().length() == 11)
                        changePhoneButton.setEnabled(true);
                } else
                    changePhoneButton.setEnabled(false);
            }
        });
    }


    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }


    @OnClick(R.id.btn_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.code_text)
    public void clickGetCode() {
        if (!getCode) {
            // Trimmed before the length check, so surrounding spaces do not count toward the 11.
            String phone = phoneEdit.getText().toString().trim();
            if (phone.length() != 11) {
                ToastMessage("手机号长度应为11位");
            } else {
                getChangePhoneCode(phone);
            }
        }
    }

    private void getChangePhoneCode(String phone) {
        currentPhone = phone;
        // Set before the request is sent, so taps during the request are ignored as well.
        getCode = true;
        codeText.setTextColor(Color.parseColor("#BABABA"));
        Task task = new Task();
        task.setServiceTag("GET_CHANGE_PHONE_CODE");
        task.setRequestObject(phone);
        sendRequest(task);
        // Counts from 60 to 0 over 60000 ms; a null interpolator makes progress linear, so the
        // value drops by about one each second, e.g. at 15 s the label reads 45.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(60, 0);
        valueAnimator.setDuration(60000);
        valueAnimator.setInterpolator(null);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();

            // The final update delivers 0, which restores the label and clears getCode so a new
            // code can be requested.
            if (value == 0) {
                codeText.setTextColor(Color.parseColor("#009FE7"));
                codeText.setText("获取验证码");
                getCode = false;
            } else {
                // Updates arrive every frame, so the same number may be written many times before
                // it changes.
                codeText.setText(value + "秒后可重发");
            }
        });
        valueAnimator.start();
    }

    @OnClick(R.id.change_phone_button)
    public void clickToChangePhone() {
        // Not trimmed; the button is enabled at exactly 6 characters, and spaces count toward
        // them.
        String code = codeEdit.getText().toString();
        Task task = new Task();
        task.setServiceTag("GET_CHANGE_PHONE");
        task.setRequestObject(code);
        sendRequest(task);
    }

    @Override
    protected void onNetworkSuccess(Task currentTask, Object result) {
        super.onNetworkSuccess(currentTask, result);
        // Only the change request opens the success dialog; success of the code request gets no
        // handling here beyond the base class.
        if ("GET_CHANGE_PHONE".equals(currentTask.getServiceTag())) {
            new ChangePhoneSuccessDialog(this, new ChangePhoneSuccessDialog.ChangePhoneSuccessDialogListener() {
                @Override
                public void onComplete() {
                    finish();
                }
            }).show(currentPhone);
        }

    }

    @Override
    protected void onNetworkError(Task currentTask, Throwable e) {
        super.onNetworkError(currentTask, e);

        // Shows the throwable's message for a failure of either request, including the code
        // request.
        new ChangePhoneFailDialog(this).show(e.getMessage());
    }

}
