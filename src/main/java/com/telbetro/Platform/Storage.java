/*
 * Reports whether external storage is in the MEDIA_MOUNTED state, meaning mounted with read and
 * write access.
 */
package com.telbetro.Platform;

import android.os.Environment;

/**
 * 存储管理类
 */
public class Storage {

    /**
     * 测试存储卡可用性
     */
    boolean isExternalStorageMounted() {
        // 1. 外部存储是否可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return false;

        return true;
    }
}
