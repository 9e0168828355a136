/*
 * Decodes bitmaps from a resource id, a byte array or a file path, rescales them with a matrix,
 * writes them as JPEG, and stamps text lines plus a logo onto a copy of an image. The file-level
 * watermark methods chain these steps: they decode the file at path, pass the bitmap and the list
 * of lines to addTextWatermark, then hand the result to saveBitmap for the same or another path.
 * The file-reading, saving and watermarking steps report failure as null or false rather than
 * throwing.
 */
package com.telbetro.Algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.ScreenUtils;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class BitmapTool {
    public static Bitmap loadBitmap(int resId) {
        // Decodes through the application's own Resources, so callers need no Context.
        return BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext().getResources(), resId);
    }

    public static Bitmap loadBitmap(byte[] data) {
        // Decodes the whole array; null data throws here, while bytes that are not an image make
        // decodeResult null.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap loadBitmap(String path) {
        Bitmap bm = null;
        try {
            // Failure to open or read the path returns null, and a file that opens but does not
            // decode also leaves bm null.
            FileInputStream fin = new FileInputStream(path);
            bm = BitmapFactory.decodeStream(fin);
            fin.close();
        } catch (Exception ex) {
            return null;
        }
        return bm;
    }

    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        if (bm == null) return null;
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Each axis gets its own factor, target over source, so the aspect ratio can change; e.g.
        // 800x600 to 400x300 gives 0.5 and 0.5, while 800x600 to 400x600 gives 0.5 and 1.0.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The matrix carries only the scale; createBitmap applies it to the full source rectangle
        // with filtering enabled.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    public static boolean saveBitmap(Bitmap bm, String path) {
        if (bm == null) return false;
        // Mounted external storage is required wherever path points; otherwise nothing is written.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) return false;
        try {
            File file = new File(path);
            // Missing parent directories and the file are created first; an existing file is
            // overwritten by the stream below.
            if (file.exists() == false) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            // Always JPEG at quality 75, whatever the path's extension, so any transparency is
            // dropped.
            bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            out.close();

        } catch (Exception ex) {
            // Any I/O failure, including a path with no parent directory, returns false.
            return false;
        }
        return true;
    }

    public static boolean addWatermarkToBitmapFile(Context context, String path, ArrayList<String> strings) {
        Bitmap source = null;
        try {
            // A missing file returns false; a file that opens but does not decode leaves source
            // null, which makes the watermark step return null, so this also returns false.
            FileInputStream fin = new FileInputStream(path);
            source = BitmapFactory.decodeStream(fin);
        } catch (Exception ex) {
            return false;
        }

        Bitmap newImage = addTextWatermark(context, source, strings);

        if (newImage == null) return false;

        // The true result only means a watermarked image was produced; saveBitmap's result is not
        // checked, and the image replaces the file it was read from.
        saveBitmap(newImage, path);
        return true;
    }

    /**
     * Same as the method above, except the result goes to targetPath and the source file is left
     * as it is.
     */
    public static boolean addWatermarkToBitmapFile(Context context, String path, String targetPath, ArrayList<String> strings) {
        Bitmap source = null;
        try {
            FileInputStream fin = new FileInputStream(path);
            source = BitmapFactory.decodeStream(fin);
        } catch (Exception ex) {
            return false;
        }

        Bitmap newImage = addTextWatermark(context, source, strings);

        if (newImage == null) return false;

        saveBitmap(newImage, targetPath);
        return true;
    }

    /**
     * 水印的具体实现
     *
     * @param bitmap     原始图片
     * @param strings 水印文字
     * @return 带水印的图片，失败时返回 null
     */
    public static Bitmap addTextWatermark(Context context, Bitmap bitmap, ArrayList<String> strings) {
        // With no lines the input bitmap itself is returned, not a copy, and no logo is drawn.
        if (strings == null || strings.isEmpty())
            return bitmap;
        try {
            // The split below works on a shallow clone, so the caller's list keeps its entries.
            ArrayList<String> waterMarkStrings = (ArrayList<String>) strings.clone();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Canvas needs a mutable bitmap, hence the copy; a null bitmap throws here and the
            // method returns null.
            Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), true);
            int space = 6;//文字间距
            // Width budget in pixels for the split line: 50 less than the image width.
            int maxTextWidth = bitmap.getWidth() - 50;//尽量预留多空间，否则文字和右边会很接近，太难看
            int h = newBitmap.getHeight();
            int w = bitmap.getWidth();
            float multiple = Math.min(w / 720.0f, h / 1280.0f);
            // Text size is fixed at Devices.dip2px(context, 20) regardless of image size, and the
            // same conversion turns the spacing of 6 into space.
            float textSize = Devices.dip2px(context, 20);
            space = Devices.dip2px(context, space);
            Canvas canvas = new Canvas(newBitmap);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            Rect bounds = new Rect();
            paint.setShadowLayer(1f, 0f, 0f, Color.WHITE);

            // Lines are laid out from the bottom edge upward, so earlier list entries end up lower
            // on the image.
            float lastY = canvas.getHeight();
            // Only the first line containing 地点 is split, and only once: breakText measures
            // forward and returns how many characters fit in maxTextWidth, the fitting head moves
            // to index+1 and the rest is inserted at index, which the bottom-up drawing places
            // below the head. A remainder still wider than the budget is not split again, and a
            // line that fits gets an empty remainder that still takes a step of lastY.
            for (int index = 0; index < waterMarkStrings.size(); index++) {
                if (!waterMarkStrings.get(index).contains("地点"))
                    continue;
                String needChangeString = waterMarkStrings.get(index);
                int count = paint.breakText(needChangeString, 0, needChangeString.length(), true, maxTextWidth, null);
                String twoSubString = needChangeString.substring(0, count);
                String oneSubString = needChangeString.substring(count, needChangeString.length());
                waterMarkStrings.set(index, twoSubString);
                waterMarkStrings.add(index, oneSubString);
                break;
            }
            Log.d("ceshi", "addTextWatermark: textList--" + waterMarkStrings.size() + waterMarkStrings.toString());
            for (String string : waterMarkStrings) {
                paint.getTextBounds(string, 0, string.length(), bounds);
                // x is textSize, so the left margin equals the text size, and the baseline sits
                // textSize above lastY; e.g. on a 1280-pixel-high image with textSize 60 the first
                // baseline is 1220, and if that line measures 45 high with space 18, lastY drops
                // to 1217 and the next baseline is 1157.
                canvas.drawText(string, textSize, lastY - textSize, paint);
                lastY = lastY - bounds.height() - space;
            }
            Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.mipmap.camera_water_logo);
            // The logo is drawn last, over any text, with its right and bottom edges
            // dip2px(context, 5) in from the image's bottom-right corner.
            canvas.drawBitmap(watermark, bitmap.getWidth() - watermark.getWidth() - Devices.dip2px(context,5), bitmap.getHeight() -watermark.getHeight() - Devices.dip2px(context,5),null);
            return newBitmap;
        } catch (Exception e) {
            // Any exception yields null rather than a partly drawn image.
            return null;
        }
    }

    /**
     * Same layout as addTextWatermark, but text size and spacing scale with how the image compares
     * to the screen.
     */
    public static Bitmap addTextWatermark1(Context context, Bitmap bitmap, ArrayList<String> strings) {
        if (strings == null || strings.isEmpty())
            return bitmap;
        try {
            ArrayList<String> waterMarkStrings = (ArrayList<String>) strings.clone();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), true);
            int space = 6;//文字间距
            int maxTextWidth = bitmap.getWidth() - 50;//尽量预留多空间，否则文字和右边会很接近，太难看
            int h = newBitmap.getHeight();
            float w = bitmap.getWidth();
            // multiple is the smaller of the per-axis image-to-screen ratios; e.g. a 2160x3840
            // image on a 1080x1920 screen gives 2, so text size becomes dip2px(24) and spacing
            // dip2px(12).
            float multiple = Math.min(w / ScreenUtils.getScreenWidth(), (float) h / ScreenUtils.getScreenHeight());
            float textSize = Devices.dip2px(context, 12 * multiple);
            space = Devices.dip2px(context, space * multiple);
            Canvas canvas = new Canvas(newBitmap);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            Rect bounds = new Rect();
            paint.setShadowLayer(1f, 0f, 0f, Color.WHITE);

            float lastY = canvas.getHeight() ;
            for (int index = 0; index < waterMarkStrings.size(); index++) {
                if (!waterMarkStrings.get(index).contains("地点"))
                    continue;
                String needChangeString = waterMarkStrings.get(index);
                int count = paint.breakText(needChangeString, 0, needChangeString.length(), true, maxTextWidth, null);
                String twoSubString = needChangeString.substring(0, count);
                String oneSubString = needChangeString.substring(count, needChangeString.length());
                waterMarkStrings.set(index, twoSubString);
                waterMarkStrings.add(index, oneSubString);
                break;
            }
            Log.d("ceshi", "addTextWatermark: textList--" + waterMarkStrings.size() + waterMarkStrings.toString());
            for (String string : waterMarkStrings) {
                paint.getTextBounds(string, 0, string.length(), bounds);
                canvas.drawText(string, textSize, lastY - textSize, paint);
                lastY = lastY - bounds.height() - space;
            }
            Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.mipmap.camera_water_logo);
            canvas.drawBitmap(watermark, bitmap.getWidth() - watermark.getWidth() - Devices.dip2px(context,5), bitmap.getHeight() -watermark.getHeight() - Devices.dip2px(context,5),null);
            return newBitmap;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Draws text at x 0 from baseline FirstYpoInt, cutting it at as many characters as fit in
     * MyApplication.mWidth and recursing on the rest with the baseline 10 pixels lower until
     * nothing remains.
     */
    private void lineFeed(Paint paint,Canvas canvas,String text,int FirstYpoInt) {
        int width = MyApplication.mWidth;
        int length = text.length();
        int numberInt = paint.breakText(text, 0, length, true,width,null);
        String first_strss = text.substring(0,numberInt);
        //自动折行
        canvas.drawText(first_strss, 0, FirstYpoInt, paint);
        String knelong = text.substring(numberInt,text.length());
        if (knelong.length()>0) {
            lineFeed(paint, canvas, knelong, FirstYpoInt + 10);
        }
    }

}
