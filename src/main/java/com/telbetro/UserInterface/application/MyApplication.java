/*
 * Application singleton that, at process start, records screen size and a tablet flag and sets up
 * the utility library, the network layer and the system and project managers. The DJI SDK is
 * registered later through initsdk. It also keeps the activities passed to addActivity so that
 * exit can finish them all, holds a current-activity slot, and offers static helpers that ask the
 * DJI SDK for the connected product, aircraft and camera. Static fields are set only in onCreate,
 * so until then they hold default values.
 */
package com.telbetro.UserInterface.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.network.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

public class MyApplication extends Application {

    /**
     * Set in onCreate; initsdk and getInstance depend on it.
     */
    private static MyApplication instance;

    /**
     * True when the screen size class is large or bigger; the child field list, for example, uses
     * it to pick the tablet row layout.
     */
    public static boolean isPad;
    /**
     * Pixel size measured once in onCreate and not updated afterwards.
     */
    public static int mWidth;
    public static int mHeight;

    private final List<Activity> activityList = new ArrayList<>();
    private Activity currentActivity;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // The mask keeps only the size bits, so both large and xlarge screens count as pads.
        isPad = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        RetrofitUtil.init();
        // 已登录用户的文件服务器地址在启动时恢复
        RetrofitUtil.initUploadServer();
        SystemManager.init();
        ProjectManager.init();
    }

    /**
     * 用户同意隐私政策后初始化大疆SDK，飞机连接变化时发送 "connection_change" 广播
     */
    public static void initsdk() {
        // Connect and disconnect send the same broadcast with no extras, so a receiver must call
        // getProductInstance to learn the new state.
        DJISDKManager.getInstance().registerApp(instance, new DJISDKManager.SDKManagerCallback() {
            @Override
            public void onProductConnect(BaseProduct product) {
                instance.sendBroadcast(new Intent("connection_change"));
            }

            @Override
            public void onProductDisconnect() {
                instance.sendBroadcast(new Intent("connection_change"));
            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, for example 10dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every registered activity that is not already finishing, then empties the list;
     * activities are never removed elsewhere, so the list holds each one until exit.
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static BaseProduct getProductInstance() {
        return DJISDKManager.getInstance().getProduct();
    }

    public static boolean isAircraftConnected() {
        BaseProduct product = getProductInstance();
        // A null product fails the instanceof test, so this is false when nothing is connected.
        return product instanceof Aircraft && product.isConnected();
    }

    public static Aircraft getAircraftInstance() {
        if (!isAircraftConnected()) {
            return null;
        }
        return (Aircraft) getProductInstance();
    }

    public static Camera getCameraInstance() {
        // Returns the product's camera for any product type, connected or not; null only when
        // there is no product.
        BaseProduct product = getProductInstance();
        if (product == null) {
            return null;
        }
        return product.getCamera();
    }
}
