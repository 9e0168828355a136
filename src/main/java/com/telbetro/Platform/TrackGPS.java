/*
 * Delivers GPS-provider fixes to one caller-supplied StatusListener through a lazily created
 * singleton. start() cancels any earlier session, registers a new MyLocationListener with the
 * system LocationManager and then records the caller's listener. stop() unregisters that
 * MyLocationListener and drops the caller's listener, so the inner class forwards no more
 * callbacks.
 */
package com.telbetro.Platform;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.telbetro.UserInterface.application.MyApplication;

public class TrackGPS {
    private LocationManager locationManager; //定位对象
    private MyLocationListener myLocationListener; //位置监听器对象
    private static TrackGPS trackGPS= null;

    //接口用来回调出坐标
    private StatusListener listener;
    /**
     * Built on the first call and returned on every later one, so all callers share one session.
     */
    public static TrackGPS getInstance(){
        if(trackGPS == null){
            trackGPS = new TrackGPS();
        }
        return trackGPS;
    }
    private TrackGPS() {
        locationManager = (LocationManager) MyApplication.getInstance().getApplicationContext().getSystemService(MyApplication.getInstance().getApplicationContext().LOCATION_SERVICE);
    }

    /**
     * 启动定位
     *
     * @param minTime 最短更新间隔（秒）
     * @param minDistance 最小更新距离（米）
     */
    public void start(StatusListener listener,long minTime, float minDistance) {
        // Stopping first keeps at most one MyLocationListener registered and discards the previous
        // caller's listener.
        stop();
        myLocationListener = new MyLocationListener();
        //判断定位权限
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine location permission nothing is registered, and listener stays null from
            // stop(), so no callbacks arrive and no error is raised.
            return;
        }
        //开始监听位置给位置的监听器开启监听
        //LocationManager.GPS_PROVIDER 表示GPS方式定位
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime * 1000L, minDistance, myLocationListener);
        this.listener = listener;
    }

    /**
     * 停止定位
     */
    public void stop() {
        // When nothing was registered, the LocationManager is not touched, but listener is still
        // cleared.
        if (myLocationListener != null) {
            //停止监听位置变化
            locationManager.removeUpdates(myLocationListener);
            myLocationListener = null;
        }
        listener = null;
    }

    private class MyLocationListener implements LocationListener {
        //位置改变时候返回的location
        @Override
        public void onLocationChanged(Location location) {
            // Each callback checks listener because stop() clears it, and events after that are
            // dropped.
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }

        //开启GPS
        @Override
        public void onProviderEnabled(String s) {
            if (listener != null) {
                listener.onGPSEnabled();
            }
        }

        //关闭GPS
        @Override
        public void onProviderDisabled(String s) {
            if (listener != null) {
                listener.onGPSDisabled();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }
    }

    /**
     * 定位接口
     */
    public interface StatusListener {
        /**
         * 位置改变
         */
        void onLocationChanged(Location location);

        /**
         * GPS打开
         */
        void onGPSEnabled();

        /**
         * GPS关闭
         */
        void onGPSDisabled();
    }
}
