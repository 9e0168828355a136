/*
 * Centred, wrap-sized dialog that displays a message supplied by the caller, with a complete
 * button that dismisses it. show(String) sets the text and then shows the dialog; taps outside it
 * do not dismiss it.
 */
package com.telbetro.UserInterface.dialog.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;

/**
 * 更换手机号失败的提示
 */
public class ChangePhoneFailDialog extends Dialog {

    @BindView(R.id.error_text)
    TextView errorText;

    public ChangePhoneFailDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_phone_fail);
        // Runs after setContentView so errorText and the button id can be found.
        ButterKnife.bind(this);

        Window win = getWindow();
        win.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams params = win.getAttributes();
        // Wrap sizes and the zero decor padding set below make the window hug the layout instead
        // of using the default dialog width.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        win.getDecorView().setPadding(0, 0, 0, 0);
        // An empty ColorDrawable is transparent, so only the layout's own background shows.
        win.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);
    }

    public void show(String msg) {
        // Text is set before super.show, so the message is already in place on the first draw.
        errorText.setText(msg);
        super.show();
    }

    @OnClick(R.id.complete_button)
    public void clickComplete() {
        dismiss();
    }
}
