/*
 * Computes the device's compass heading from the accelerometer and the magnetometer and pushes it
 * to registered listeners. init() registers one SensorEventListener for both sensors. Each event
 * stores the latest reading of its own type, and once both readings are present, the rotation
 * matrix and azimuth are recomputed into the static angle. unInit() unregisters that listener and
 * drops all SensorChangeListeners.
 */
package com.telbetro.Platform;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器控制类
 * 目前用于根据地磁和重力加速度计算方向角
 */
public final class Sensors {
    private static SensorManager sensorManager;
    private static SensorEventListener sensorEventListener;
    private static List<SensorChangeListener> listenerList = new ArrayList<>();
    /**
     * Heading in degrees within [0, 360); it stays 0 until the first successful computation.
     */
    private static float angle;

    public static void init() {
        registerSensor();
    }

    public static void unInit() {
        listenerList.clear();
        if (sensorManager != null && sensorEventListener != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        // Both fields are nulled, so init() must be called again to resume updates.
        sensorManager = null;
        sensorEventListener = null;
    }
    private Sensors(Context context) {}

    //返回角度
    public static float getAngle() {
        return angle;
    }

    //角度监听接口，实现该接口可处理磁场变化时角度改变
    public interface SensorChangeListener {
        void onChanged(float _angle);
    }

    //添加监听接口
    public static void addListener(SensorChangeListener listener) {
        // contains() uses equals(), so the same listener is added only once.
        if (!listenerList.contains(listener))
            listenerList.add(listener);
    }

    //移除监听接口
    public static void removeListener(SensorChangeListener listener) {
        listenerList.remove(listener);
    }

    //注册传感器
    private static void registerSensor() {
        sensorManager =
                (SensorManager) MyApplication.getInstance().getApplicationContext().getSystemService(MyApplication.getInstance().getApplicationContext().SENSOR_SERVICE);
        // Without a SensorManager nothing is registered, and the angle keeps its last value.
        if (sensorManager == null) {
            return;
        }

        // 传感器数据响应
        sensorEventListener = new SensorEventListener() {
            // Latest readings are kept between events, since each event carries the values of only
            // one sensor.
            float[] gravity = null;
            float[] geomagnetic = null;

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                // 获取传感器类型
                int type = event.sensor.getType();
                switch (type) {
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        // Cloned because the framework may reuse the event's values array for
                        // later events.
                        this.geomagnetic = event.values.clone();
                        break;
                    case Sensor.TYPE_ACCELEROMETER:
                        this.gravity = event.values.clone();
                        break;
                    default:
                        break;
                }

                float[] R = new float[9];
                float[] values = new float[3];
                //依据重力矩阵和地磁场矩阵得出方向矩阵
                if (this.gravity != null && this.geomagnetic != null) {
                    // Returns false when the two readings cannot yield a matrix, for example in
                    // free fall; the angle and listeners are then left unchanged.
                    boolean success = SensorManager.getRotationMatrix(R, null, this.gravity, this.geomagnetic);
                    if (success) {
                        //根据方向矩阵得出角度值
                        SensorManager.getOrientation(R, values);
                        //values[0]为弧度，转换为0~360度
                        angle = (float) ((values[0] * 180.0f / Math.PI + 360.0) % 360.0);
                        for (SensorChangeListener l : listenerList) {
                            l.onChanged(angle);
                        }
                    }
                }
            }
        };


        //注册地磁监听
        sensorManager.registerListener(sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_GAME);
        //注册重力加速度监听
        sensorManager.registerListener(sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }
}
