/*
 * Scales a bitmap to an exact pixel size by building a scale matrix and copying the whole source
 * bitmap through it.
 */
package com.telbetro.UserInterface.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * 把图片缩放到指定宽高（像素）
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis gets its own ratio of target to source size, so the aspect ratio may change;
        // e.g. 200x100 to 100x100 scales x by 0.5 and y by 1.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }
}
