/*
 * Keeps one process-wide location state in static fields. init() obtains the system
 * LocationManager and an AMap client. start() or requestOnce() then asks for a single fix, from
 * the GPS provider or else the network provider, and the shared listener caches that fix and
 * notifies registered GPSStatusChangeListeners. The getLocation flag lets only one single-update
 * request be pending at a time; the callback, stop() and unInit() reset it. getLongitude() and
 * getLatitude() return the cached values, which stay 0.0 until a fix arrives.
 */
package com.telbetro.Platform;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS控制类（静态方法）
 */
public class GPS {
    /**
     * Set by init() and replaced by requestOnce(); getLastKnownLocation(), check() and start()
     * dereference it, so init() must run before them.
     */
    private static LocationManager mLocationManager;
    /**
     * Notified in insertion order on each accepted fix; addGPSStatusChangeListener() keeps
     * duplicates out.
     */
    private static List<GPSStatusChangeListener> listenerList = new ArrayList<>();
    private static double longitude;
    private static double latitude;
    private static  double altitude;
    private static double  accuracy;
    /**
     * Last accepted fix from the listener; null until one arrives and again after unInit().
     */
    private static Location mLocation = null;
    /**
     * Created by init(); if construction throws, the exception is swallowed and this stays null.
     */
    public static AMapLocationClient mlocationClient=null;

    private GPS() {
    }

    //返回经度
    public static double getLongitude() {
        return longitude;
    }

    //返回纬度
    public static double getLatitude() {
        return latitude;
    }

    //返回位置
    public static Location getLocation() {
        // Prefers the fix cached by the listener and queries the system only when none has been
        // received.
        return mLocation == null ? getLastKnownLocation() : mLocation;
    }

    //返回上次位置,坐标系为wgs84
    public static Location getLastKnownLocation() {
        // Returns null without location permission; checkLocationPermission() also shows a toast in that case.
        if (!checkLocationPermission())
            return null;

        Location local_location = null;
        // Permission is checked again against the current activity; if neither fine nor coarse
        // passes, the system is not queried and the cached fix is returned.
        if (PermissionUtils.checkPermission(MyApplication.getInstance().getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.checkPermission(MyApplication.getInstance().getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            local_location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // The system may hold no GPS fix yet, so this falls back to the cached one, which can also
        // be null.
        if (local_location == null) {
            return mLocation;
        }

        // The GPS provider already reports WGS-84, as the listener's fixes do.
        return local_location;
    }

    public static Integer getLastAdCode() {
        // Requires init() to have set mlocationClient; reads the AMap client's cached result
        // without starting a new request.
        AMapLocation aMapLocation = mlocationClient.getLastKnownLocation();
        if (null != aMapLocation && aMapLocation instanceof AMapLocation) {
            String sAreaCode = aMapLocation.getAdCode();
            if (ObjectUtils.isEmpty(sAreaCode))
                return null;
            // The area code is a digit string, so "110105" becomes 110105; a non-numeric code
            // makes parseInt throw NumberFormatException.
            return Integer.parseInt(sAreaCode);
        } else {
            return null;
        }

    }

    //检查定位权限及网络定位是否开启
    public static boolean check() {
        if (!checkLocationPermission())
            return false;

        // Only the network provider is required here; whether the GPS provider is enabled is not
        // checked.
        if (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), "没有开启网络", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public static boolean checkLocationPermission() {
        //版本判断。当手机系统大于 23 时，才有必要去判断权限是否获取
        if (Build.VERSION.SDK_INT >= 23) {
            //Android 6.0申请权限
            int i = ContextCompat.checkSelfPermission(
                    MyApplication.getInstance().getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            // Only fine location is tested, so a coarse-only grant counts as missing; below API 23
            // permissions are granted at install and this returns true.
            if (i != PackageManager.PERMISSION_GRANTED) {
                //提示用户开户权限
                Toast.makeText(MyApplication.getInstance().getApplicationContext(),
                        "没有获取到定位权限", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    public static void init() {
        try {
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(MyApplication.getInstance().getApplicationContext());
            }
        } catch (java.lang.Exception e) {
        }

        //获取LocationManager的实例化对象
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) MyApplication.getInstance().getApplicationContext().getSystemService(MyApplication.getInstance().getApplicationContext().LOCATION_SERVICE);
        }
    }

    //释放资源
    public static void unInit() {
        // Clears listeners and cancels any pending request, then nulls the manager, so init() must
        // run again before start().
        listenerList.clear();
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(listener);
            mLocationManager = null;
        }
        mLocation = null;
        getLocation = true;
    }

    //注册定位结果监听
    private static LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.e("坐标", location.getLatitude() + "," + location.getLongitude());
            // Reset before the zero check, so even a rejected fix lets the next start() request
            // again.
            getLocation = true;
            // A fix at exactly 0,0 is treated as invalid and is neither cached nor reported.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }

            mLocation = location;
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            altitude = location.getAltitude();
            accuracy = location.getAccuracy();
            // Only onLocationChanged and onSatelliteCountChanged are called here. A listener must
            // not add or remove listeners inside these callbacks, because the for-each loop over
            // the ArrayList would throw ConcurrentModificationException.
            for (GPSStatusChangeListener l : listenerList) {
                l.onLocationChanged();
                l.onSatelliteCountChanged();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    //GPS状态监听接口，实现该接口可处理GPS打开关闭事件
    public interface GPSStatusChangeListener {
        void onGPSEnabled();

        void onGPSDisabled();

        void onSatelliteCountChanged();

        void onLocationChanged();
    }

    //添加监听接口
    public static void addGPSStatusChangeListener(GPSStatusChangeListener listener) {
        // contains() uses equals(), so adding the same listener twice registers it once.
        if (!listenerList.contains(listener))
            listenerList.add(listener);
    }

    //移除监听接口
    public static void removeGPSStatusChangeListener(GPSStatusChangeListener listener) {
        listenerList.remove(listener);
    }

    /**
     * True when no single-update request is pending; start() and requestOnce() set it false after
     * requesting, and the listener, stop() and unInit() set it back.
     */
    static boolean getLocation = true;

    //重连GPS定位设备
    public static boolean start() {
        // Returns false only when checkLocationPermission() fails; it still returns true when no provider is enabled
        // or no request is made.
        if (!checkLocationPermission()) {
            return false;
        }

        // GPS is preferred, and the network provider is used only when GPS is disabled; while a
        // request is pending, the call does nothing but still returns true.
        if (PermissionUtils.checkPermission(MyApplication.getInstance().getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.checkPermission(MyApplication.getInstance().getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            //如果GPS或网络定位开启，更新位置
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (getLocation == true) {
                    // A null Looper delivers the callback on the calling thread's Looper, so this
                    // must run on a thread that has one, such as the main thread.
                    mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, null);
                    getLocation = false;
                }
            } else if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (getLocation == true) {
                    mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, null);
                    getLocation = false;
                }
            } else {
                ToastUtils.showShort("GPS不可用");
            }
        }

        return true;
    }

    public static void requestOnce() {
        if (!checkLocationPermission()) {
            return;
        }

        if (PermissionUtils.checkPermission(MyApplication.getInstance().getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.checkPermission(MyApplication.getInstance().getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Unlike start(), this fetches the LocationManager itself, so it works without init(),
            // and it shows no toast when neither provider is enabled.
            mLocationManager = (LocationManager) MyApplication.getInstance().getApplicationContext().getSystemService("location");
            //如果GPS或网络定位开启，更新位置
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (getLocation == true) {
                    mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, null);
                    getLocation = false;
                }
            } else if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (getLocation == true) {
                    mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, null);
                    getLocation = false;
                }
            }
        }
    }

    //关闭定位设备
    public static void stop() {
        // Removing the listener drops any pending single update, so the flag is reset to allow a
        // fresh request.
        if (mLocationManager != null)
            mLocationManager.removeUpdates(listener);
        getLocation = true;
    }
}
