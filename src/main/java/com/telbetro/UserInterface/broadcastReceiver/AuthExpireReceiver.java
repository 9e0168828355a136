/*
 * Refreshes the user's authorization when this broadcast arrives, but only while a user is logged
 * in. The refresh runs against the activity the application currently tracks. Any exception is
 * printed and swallowed, including the ClassCastException raised when that activity is not a
 * BaseActivity.
 */
package com.telbetro.UserInterface.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.authority.user.User;

public class AuthExpireReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if(User.getInstance().isLogin() == false){
                return ;
            }
            // The current activity is cast without a check. It may also be null here, and AuthUtil
            // receives whatever value comes back.
            BaseActivity activity = (BaseActivity) MyApplication.getInstance().getCurrentActivity();
            AuthUtil.refreshAuth(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
