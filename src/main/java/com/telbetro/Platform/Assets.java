/*
 * Reads one file from the app's packaged assets into a byte array, returning null when opening or
 * reading throws IOException.
 */
package com.telbetro.Platform;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Android资源文件读取
 */
public class Assets {
    public static byte[] getFileData(Context context, String fileName) {
        AssetManager am = context.getAssets();
        byte[] data = null;

        try {
            InputStream is = am.open(fileName);
            int size = is.available();

            // The buffer length comes from available(), so an empty asset gives a zero-length
            // array.
            data = new byte[size];
            is.read(data);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }
}
