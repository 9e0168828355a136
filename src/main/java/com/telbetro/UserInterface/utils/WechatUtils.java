/*
 * Reports whether the WeChat package is installed by asking the package manager for its info; a
 * name-not-found error means it is absent.
 */
package com.telbetro.UserInterface.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class WechatUtils {

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
