/*
 * Small file helpers: a fixed photo path in app storage, whole-file reads as text or bytes,
 * writing and reading a string, and asking the media scanner to index saved files. The two
 * whole-file reads throw on a missing file, while the string write and read only print
 * IOExceptions and carry on.
 */
package com.telbetro.UserInterface.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {


    /**
     * Always the same file, pic.jpg in the app's private files directory, so each save overwrites
     * the last.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    public static String readFileAsString(String filePath) throws IOException {
        java.io.File file = new java.io.File(filePath);
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(filePath);
        }

        // Files over 1 GiB (1,073,741,824 bytes) are refused, which keeps the int cast of the
        // length below within range.
        if (file.length() > 1024 * 1024 * 1024) {
            throw new java.io.IOException("File is too large");
        }

        StringBuilder sb = new StringBuilder((int) (file.length()));
        // 创建字节输入流
        java.io.FileInputStream fis = new java.io.FileInputStream(filePath);
        // 创建一个长度为10240的Buffer
        byte[] bbuf = new byte[10240];
        // 用于保存实际读取的字节数
        int hasRead = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((hasRead = fis.read(bbuf)) > 0) {
            bos.write(bbuf, 0, hasRead);
        }
        fis.close();
        // The bytes are decoded with the platform default charset.
        sb.append(bos.toString());
        return sb.toString();
    }

    /**
     * 根据文件路径读取byte[] 数组
     */
    public static byte[] readFileByBytes(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(file));
            short bufSize = 1024;
            byte[] buffer = new byte[bufSize];
            int len1;
            // Reads 1024-byte chunks until read returns -1 at end of file.
            while (-1 != (len1 = in.read(buffer, 0, bufSize))) {
                bos.write(buffer, 0, len1);
            }
            return bos.toByteArray();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
        }
    }


    /**
     * Asks the media scanner to index the given paths, with no MIME types and no completion
     * callback.
     */
    public static void refreshFile(Context context, String[] paths) {
        // refresh after save file
        MediaScannerConnection.scanFile(context, paths,
                null, null);
    }

    /**
     * 将String写入file
     * @param content 要写入的内容
     * @param file 文件路径
     */
    public static void  writeStringToFile(String content, String file) {
        FileWriter fp;
        try {
            // FileWriter replaces any existing content; on failure the error is only printed.
            fp = new FileWriter(file);
            fp.write(content);
            fp.flush();
            fp.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从file读取，作用与上方相反
     * @param file 文件路径
     * @return 文件内容
     */
    public static String readStringFromFile(String file) {
        StringBuilder content = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            String newLine = System.getProperty("line.separator");
            // Every line, including the last, gets the line separator appended, whatever ending it
            // had in the file.
            while ((line = reader.readLine()) != null) {
                content.append(line);
                content.append(newLine);
            }
            if (content.length() > 0) {
                // Drops the final character, which is the whole trailing separator where it is a
                // single newline as on Android. For example, a file holding lines a and b comes
                // back as a, newline, b with no trailing newline.
                content.deleteCharAt(content.length() - 1);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException the text read so far is returned, possibly empty.
        return content.toString();
    }

}
