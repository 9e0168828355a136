/*
 * Full-screen dialog that shows how many unbinds remain, with the count coloured through an HTML
 * font tag, and opens UnbindDeviceActivity when the user confirms. The constructor takes an
 * Activity and keeps it to start that screen. Back simply dismisses the dialog.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.mainSetting.UnbindDeviceActivity;
import com.telbetro.UserInterface.application.MyApplication;

public class UnbindDeviceDialog extends Dialog {

    @BindView(R.id.remind_text)
    TextView remindText;

    /**
     * The activity passed in; clickSure starts UnbindDeviceActivity from it.
     */
    private Activity activity;


    public UnbindDeviceDialog(@NonNull Activity context, int num) {
        super(context);
        activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean isPad = MyApplication.isPad;
        setContentView(isPad ? R.layout.dialog_unbind_device : R.layout.dialog_unbind_device_m);
        ButterKnife.bind(this);
        // num is placed inside a font tag, so Html.fromHtml renders it in colour after the fixed
        // text; e.g. num 3 shows a coloured 3.
        remindText.setText(Html.fromHtml("掌尚林草解绑剩余次数<font color='#FF421C'>" + num + "</font>"));
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // Unlike the other full-screen dialogs here, a touch outside closes this one.
        setCanceledOnTouchOutside(true);
    }

    @OnClick(R.id.back_layout)
    public void clickBack() {
        dismiss();
    }

    @OnClick(R.id.sure_text)
    public void clickSure() {
        Intent intent = new Intent(activity, UnbindDeviceActivity.class);
        activity.startActivity(intent);
        // Dismisses after starting the activity, so the dialog is gone when the user returns.
        dismiss();
    }
}
