/*
 * Tells whether one permission is currently granted, and checks against the application instance
 * when no context is passed.
 */
package com.telbetro.UserInterface.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.telbetro.UserInterface.application.MyApplication;

public class PermissionUtils {

    /**
     * 是否已获得权限；context 为空时以应用检查
     */
    public static boolean checkPermission(Context context, String permission) {
        Context ctx = context == null ? MyApplication.getInstance() : context;
        // Any result other than PERMISSION_GRANTED gives false.
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
