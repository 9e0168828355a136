/*
 * Writes an Android Bitmap to a file path as JPEG and reports success as a boolean instead of
 * throwing.
 */
package com.telbetro.Algorithm;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class ImageTool {
    /**
     * Writes the bitmap as JPEG (quality 90), making missing parent folders. False for a null
     * bitmap or any write failure.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) return false;
        File file = new File(path);
        // A bare file name has no parent, so no folder is made. A failed mkdirs shows up as the
        // stream failing and a false result.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        // try-with-resources closes the stream on both the success and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception ex) {
            return false;
        }
    }
}
