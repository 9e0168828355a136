/*
 * Shows a centered, untitled dialog sized to its content that displays a phone number. It offers
 * one complete button, which closes the dialog and then notifies the listener. All setup runs from
 * the constructor. show(String) is the only place the number text is set.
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

public class ChangePhoneSuccessDialog extends Dialog {

    @BindView(R.id.phone_text)
    TextView phoneText;

    private Context context;
    private ChangePhoneSuccessDialogListener listener;

    public ChangePhoneSuccessDialog(@NonNull Context context, ChangePhoneSuccessDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        // The title feature must be requested before setContentView, because Android rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_phone_success);
        // Binding runs after setContentView so that phoneText and the button can be found.
        ButterKnife.bind(this);

        Window win = getWindow();
        win.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams params = win.getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        // Zero decor padding and a transparent ColorDrawable (color 0) leave only the layout's own
        // background visible.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setBackgroundDrawable(new ColorDrawable());
        // Outside touches do not close it, so the user must press the button.
        setCanceledOnTouchOutside(false);
    }

    public void show(String phone) {
        phoneText.setText(phone);
        super.show();
    }

    @OnClick(R.id.complete_button)
    public void clickComplete() {
        // The dialog is dismissed before the listener runs. With a null listener the click only
        // closes the dialog.
        dismiss();
        if (listener != null) {
            listener.onComplete();
        }
    }

    public interface ChangePhoneSuccessDialogListener {
        void onComplete();
    }
}
