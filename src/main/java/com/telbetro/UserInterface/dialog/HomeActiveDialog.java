/*
 * Title-less dialog with a close control and one tap target. Tapping the target dismisses the
 * dialog and opens InviteActivity from the activity that hosts it.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.invite.InviteActivity;

/**
 * 首页活动弹窗，活动信息由首页存在SP的"activity"中，点击进入邀请活动页
 */
public class HomeActiveDialog extends Dialog {

    /**
     * Held to start InviteActivity, because launching needs this activity and not just the
     * dialog's context.
     */
    private final Activity activity;

    public HomeActiveDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home_active);
        // Runs after setContentView so the clicked ids exist when the handlers are bound.
        ButterKnife.bind(this);
        // An empty ColorDrawable is transparent, so the layout's own background replaces the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    @OnClick(R.id.close_dialog)
    public void clickClose() {
        dismiss();
    }

    @OnClick(R.id.tv_active)
    public void clickImg() {
        // Dismissed before the activity starts, so the dialog does not stay on top of the new
        // screen.
        dismiss();
        activity.startActivity(new Intent(activity, InviteActivity.class));
    }
}
