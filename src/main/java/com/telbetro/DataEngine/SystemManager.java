/*
 * Stores app-wide settings as one JSON object in config.dat under the system folder, and seeds
 * that folder with databases copied from the app assets. init creates the folder and copies
 * projection.db, dictionary.db and template.db, using version numbers in shared preferences to
 * decide when the first two are replaced. Each typed getter reads and parses the whole file
 * through getJsonObject, falling back to its default when the key is missing or of the wrong type.
 * Each setter re-reads the object, puts one key and rewrites the file. The three-dimension flag
 * lives in shared preferences instead.
 */
package com.telbetro.DataEngine;

import android.graphics.Color;

import com.telbetro.Algorithm.FileTool;
import com.telbetro.Algorithm.FolderTool;
import com.telbetro.Platform.Assets;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/*
 系统文件，包含系统设置等信息
    */
public class SystemManager {
    public static final String systemStr = "系统文件";
    /**
     * Ends with a slash, so file names are appended directly. TemplateManager opens template.db
     * from this same folder.
     */
    public static final String sysPath = MyApplication.getInstance().getExternalFilesDir(null) + "/掌尚林草/" + systemStr + "/";
    private static String configFileName = sysPath + "config.dat";

    /**
     * These strings are the JSON keys in config.dat. Renaming one strands any stored value, and
     * its getter then returns the default.
     */
    private static String OnlineMapSwicth = "OnlineMapSwicth";
    private static String ShowCompass = "ShowCompass";
    private static String ShowMultiIcon = "ShowMultiIcon";

    private static String SelectColor = "SelectColor";
    private static String DrawBorderColor = "DrawBorderColor";
    private static String DrawFillColor = "DrawFillColor";

    private static String MapBackgroundColor = "MapBackgroundColor";

    private static String AreaUnitIndex = "AreaUnitIndex";
    private static String DistanceUnitIndex = "DistanceUnitIndex";

    private static String TrackRecordMinTime = "TrackRecordMinTime";
    private static String TrackRecordMinDistance = "TrackRecordMinDistance";
    private static String TrackRecordLineColor = "TrackRecordLineColor";
    private static String TrackRecordLineWidth = "TrackRecordLineWidth";

    private static String StepRecordMinTime = "StepRecordMinTime";
    private static String StepRecordMinDistance = "StepRecordMinDistance";

    // 获取系统文件路径
    public static String getSystemPath() {
        return sysPath;
    }

    // 初始化系统文件
    public static void init() {
        // 创建系统文件目录
        FolderTool.createFolder(sysPath);
        String path = sysPath + "projection.db";

        // 投影库，文件不存在或版本不符时从资源中拷贝
        File file = new File(path);

        // Copied when the file is missing or the stored projection_version is not 1. The default
        // of -1 makes a first run always copy. The version is written only after a successful
        // write, so a failed copy is retried on the next init.
        if (!file.exists() || SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getIntSP("projection_version", -1) != 1) {
            try {
                // FileOutputStream truncates an existing file, so the asset fully replaces the old
                // content.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(Assets.getFileData(MyApplication.getInstance().getApplicationContext(), "projection.db"));
                fileOutputStream.close();
                SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putIntSP("projection_version", 1);
            } catch (Exception e) {

            }
        }

        // 词库
        path = sysPath + "dictionary.db";
        file = new File(path);
        // Same scheme as projection.db, with dictionaryversion expected to be 2 and defaulting to
        // 0.
        if (!file.exists() || SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getIntSP("dictionaryversion", 0) != 2) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(Assets.getFileData(MyApplication.getInstance().getApplicationContext(), "dictionary.db"));
                fileOutputStream.close();
                SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putIntSP("dictionaryversion", 2);
            } catch (Exception e) {

            }
        }

        // 模板
        path = sysPath + "template.db";
        file = new File(path);
        // template.db is copied only when absent and is never overwritten, so templates added
        // through TemplateManager survive later starts.
        if (!file.exists()) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(Assets.getFileData(MyApplication.getInstance().getApplicationContext(), "template.db"));
                fileOutputStream.close();
            } catch (Exception e) {

            }
        }
    }

    // 获取在线地图开关
    public static boolean getOnlineMapSwicth() {
        // The boolean literal default selects the boolean overload of getConfigValue.
        return getConfigValue(OnlineMapSwicth, true);
    }

    public static void setOnlineMapSwicth(boolean value) {
        setConfigValue(OnlineMapSwicth, value);
    }

    // 获取指南针显示
    public static boolean getShowCompass() {
        return getConfigValue(ShowCompass, true);
    }

    public static void setShowCompass(boolean value) {
        setConfigValue(ShowCompass, value);
    }

    // 获取多图标显示
    public static boolean getShowMultiIcon() {
        return getConfigValue(ShowMultiIcon, false);
    }

    public static void setShowMultiIcon(boolean value) {
        setConfigValue(ShowMultiIcon, value);
    }

    // 获取三维显示
    public static boolean getShowThreeDimension() {
        // Kept in shared preferences, so this flag never appears in config.dat.
        return SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getBooleanSP("showThreeDimension", false);
    }

    // 设置三维显示
    public static void setShowThreeDimension(boolean value) {
        SharedPreferencesUtil.getInstance(MyApplication.getInstance()).putBooleanSP("showThreeDimension", value);
    }

    // 获取图层选择颜色
    public static int getSelectColor() {
        // parseColor reads #AARRGGBB, so this default has alpha FF and is fully opaque.
        return getConfigValue(SelectColor, Color.parseColor("#FF00FFFF"));
    }

    public static void setSelectColor(int value) {
        setConfigValue(SelectColor, value);
    }

    // 获取绘图界面颜色
    public static int getDrawBorderColor() {
        return getConfigValue(DrawBorderColor, Color.parseColor("#FFFF0000"));
    }

    public static void setDrawBorderColor(int value) {
        setConfigValue(DrawBorderColor, value);
    }

    // 获取绘图界面填充颜色
    public static int getDrawFillColor() {
        // Alpha 0x3F is 63 of 255, so the default fill is about a quarter opaque.
        return getConfigValue(DrawFillColor, Color.parseColor("#3FFFFF00"));
    }

    public static void setDrawFillColor(int value) {
        setConfigValue(DrawFillColor, value);
    }

    // 获取地图背景颜色
    public static int getMapBackgroundColor() {
        // Alpha 0x7F is 127 of 255, so the default background is about half transparent.
        return getConfigValue(MapBackgroundColor, Color.parseColor("#7F7F7F7F"));
    }

    public static void setMapBackgroundColor(int value) {
        setConfigValue(MapBackgroundColor, value);
    }

    // 获取面积单位
    public static int getAreaUnitIndex() {
        return getConfigValue(AreaUnitIndex, 0);
    }

    public static void setAreaUnitIndex(int value) {
        setConfigValue(AreaUnitIndex, value);
    }

    // 获取距离单位
    public static int getDistanceUnitIndex() {
        return getConfigValue(DistanceUnitIndex, 0);
    }

    public static void setDistanceUnitIndex(int value) {
        setConfigValue(DistanceUnitIndex, value);
    }

    // 获取轨迹记录最小间隔时间
    public static int getTrackRecordMinTime() {
        return getConfigValue(TrackRecordMinTime, 2);
    }

    public static void setTrackRecordMinTime(int value) {
        setConfigValue(TrackRecordMinTime, value);
    }

    // 获取轨迹记录最小间隔距离
    public static int getTrackRecordMinDistance() {
        return getConfigValue(TrackRecordMinDistance, 4);
    }

    public static void setTrackRecordMinDistance(int value) {
        setConfigValue(TrackRecordMinDistance, value);
    }

    // 获取轨迹记录线条颜色
    public static int getTrackRecordLineColor() {
        return getConfigValue(TrackRecordLineColor, Color.RED);
    }

    public static void setTrackRecordLineColor(int value) {
        setConfigValue(TrackRecordLineColor, value);
    }

    // 获取轨迹记录线条宽度
    public static int getTrackRecordLineWidth() {
        return getConfigValue(TrackRecordLineWidth, 2);
    }

    public static void setTrackRecordLineWidth(int value) {
        setConfigValue(TrackRecordLineWidth, value);
    }

    // 获取步迹记录最小间隔时间
    public static int getStepRecordMinTime() {
        return getConfigValue(StepRecordMinTime, 2);
    }

    public static void setStepRecordMinTime(int value) {
        setConfigValue(StepRecordMinTime, value);
    }

    // 获取步迹记录最小间隔距离
    public static int getStepRecordMinDistance() {
        return getConfigValue(StepRecordMinDistance, 4);
    }

    public static void setStepRecordMinDistance(int value) {
        setConfigValue(StepRecordMinDistance, value);
    }

    // 获取配置信息
    public static int getConfigValue(String key, int defaultValue) {
        // Every call re-reads and parses the file with no caching, so a value saved by
        // setConfigValue is visible immediately.
        JSONObject object = getJsonObject();
        if (object.has(key)) {
            try {
                // A value that is not a number, such as true saved by a boolean setter, makes
                // getInt throw. The catch then returns defaultValue.
                int result = object.getInt(key);
                return result;
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static String getConfigValue(String key, String defaultValue) {
        JSONObject object = getJsonObject();
        if (object.has(key)) {
            try {
                // As in the int overload, any exception falls back to defaultValue.
                String result = object.getString(key);
                return result;
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static boolean getConfigValue(String key, boolean defaultValue) {
        JSONObject object = getJsonObject();
        if (object.has(key)) {
            try {
                // A stored number under this key makes getBoolean throw, which yields
                // defaultValue.
                boolean result = object.getBoolean(key);
                return result;
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    // 获取JsonObject
    private static JSONObject getJsonObject() {
        // 读取配置文件的内容
        byte[] bytes = FileTool.readData(configFileName);
        // When readData gives null, the method skips to returning an empty object, so every getter
        // falls back to its default.
        if (bytes != null) {
            try {
                // 转为json对象，并返回
                String content = new String(bytes, "UTF-8");
                // Content that fails to parse also ends in an empty object. The next
                // setConfigValue then rewrites the file holding only its one key.
                JSONObject object = new JSONObject(content);
                return object;
            } catch (Exception e) {
            }
        }
        return new JSONObject();
    }

    // 保存配置信息
    public static void setConfigValue(String key, Object value) {
        // Errors from reading, encoding or writing are swallowed, so a failed save leaves the file
        // as it was and the setter still returns normally.
        try {
            // 获取json对象
            JSONObject object = getJsonObject();

            // 添加键值对，并保存到文件中
            object.put(key, value);
            // The whole object is serialized and rewritten. A put replaces any earlier value under
            // the key, whatever its type.
            byte[] data = object.toString().getBytes("UTF-8");
            FileTool.writeData(configFileName, data);
        } catch (Exception e) {
        }
    }
}
