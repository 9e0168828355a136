/*
 * Reads pixel sizes from the context's current display metrics, so the values follow its
 * configuration, for example after rotation.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
