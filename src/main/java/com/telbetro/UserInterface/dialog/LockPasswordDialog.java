/*
 * Collects a password in a full-screen, non-cancelable dialog and reports the outcome through
 * LockPasswordDialogListener. The close control calls onCancel and then dismisses. The OK control
 * reads the text field: if it is empty it shows a toast and stays open, otherwise it calls onSure
 * with the text and dismisses. show() clears the field first, so a reused instance never shows an
 * earlier entry.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.UserInterface.R;

public class LockPasswordDialog extends Dialog {
    LockPasswordDialogListener listener;

    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.password_edit)
    EditText passwordEdit;


    public LockPasswordDialog(Context context, LockPasswordDialogListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    /**
     * The layout is set before ButterKnife.bind, so imgOk, imgClose and passwordEdit exist before
     * the listeners below are attached to them.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lock_password);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // Back presses and outside taps cannot close the dialog, so the user has to go through one
        // of the two buttons.
        setCancelable(false);

        imgClose.setOnClickListener(v -> {
            if(listener != null) listener.onCancel();
            dismiss();
        });

        imgOk.setOnClickListener(v -> {
            String password = passwordEdit.getText().toString();
            // Only an empty string is rejected. Whitespace-only input such as a single space has
            // length 1 and is passed to onSure unchanged.
            if(password.length() == 0) {
                ToastUtil.getInstance()._short(context, "密码不能为空");
                return;
            }

            // The listener runs before dismiss, so its code sees the dialog still showing.
            if(listener != null) listener.onSure(password);
            dismiss();
        });
    }

    @Override
    public void show() {
        // Clearing happens before super.show(), so the field is already empty when the window
        // appears.
        passwordEdit.setText("");
        super.show();
    }

    public interface LockPasswordDialogListener {
        void onCancel();
        void onSure(String password);
    }
}
