/*
 * Wraps one private SharedPreferences file with typed getters and setters. The preferences and
 * editor are static, so every instance reads and writes the same file through one shared editor.
 * getInstance caches the first instance created. Each setter commits synchronously right after its
 * put, so the value is written before the setter returns.
 */
package com.telbetro.UserInterface.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesUtil {
    // SharedPreferences的文件名
    public static final String mTAG = "test";
    private static SharedPreferences mPreferences;
    private static SharedPreferences.Editor mEditor;
    private static SharedPreferencesUtil mSharedPreferencesUtil;


    /**
     * Assigns the static fields, so calling this constructor directly replaces the preferences and
     * editor used by every existing instance, including the cached one.
     */
    public SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences(mTAG, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * 获取实例
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        // Only the first call's context is used; later calls return the cached instance whatever
        // context they pass. The check is not synchronized.
        if (mSharedPreferencesUtil == null) {
            mSharedPreferencesUtil = new SharedPreferencesUtil(context);
        }
        return mSharedPreferencesUtil;
    }

    public void putStringSP(String key, String value) {
        mEditor.putString(key, value);
        // commit writes on the calling thread and returns whether it succeeded; that result is
        // ignored here and in the other setters.
        mEditor.commit();
    }

    public void putLongSP(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public void putBooleanSP(String key, boolean isOpen) {
        mEditor.putBoolean(key, isOpen);
        mEditor.commit();
    }

    public void putIntSP(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public void putFloatSP(String key, float value) {
        mEditor.putFloat(key, value);
        mEditor.commit();
    }

    public void putStringSetSp(String key, Set<String> set) {
        mEditor.putStringSet(key, set);
        mEditor.commit();
    }

    public String getStringSP(String key) {
        // A missing key gives "" rather than null, so callers cannot tell an absent key from a
        // stored empty string.
        String value = mPreferences.getString(key, "");
        return value;
    }

    public long getLongSP(String key) {
        long value = mPreferences.getLong(key, 0);
        return value;
    }

    public long getLongSP(String key, long defaultValue) {
        long value = mPreferences.getLong(key, defaultValue);
        return value;
    }

    public boolean getBooleanSP(String key) {
        boolean isOpen = mPreferences.getBoolean(key, false);
        return isOpen;
    }

    public boolean getBooleanSP(String key, boolean defValue) {
        boolean isOpen = mPreferences.getBoolean(key, defValue);
        return isOpen;
    }

    public int getIntSP(String key) {
        int value = mPreferences.getInt(key, 0);
        return value;
    }

    public int getIntSP(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public float getFloatSP(String key) {
        float value = mPreferences.getFloat(key, 0);
        return value;
    }

    public HashSet<String> getStringSetSp(String key) {
        // A missing key yields null. Otherwise the returned set is cast to HashSet, and the cast
        // throws ClassCastException if the platform returns another Set type.
        Set<String> stringSet = mPreferences.getStringSet(key, null);
        return (HashSet<String>) stringSet;
    }

    public void removeSP(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }
}
