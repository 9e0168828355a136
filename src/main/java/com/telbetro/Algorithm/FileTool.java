/*
 * Reads and writes whole files as byte arrays, deletes files and their shapefile companions,
 * reports sizes, copies files and picks file names not yet taken. Methods take plain path strings
 * and report I/O failures through false, null or 0 rather than throwing; the two copy methods also
 * print the stack trace. After a successful copy, the target path goes to FileUtil.refreshFile
 * with the application context.
 */
package com.telbetro.Algorithm;

import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileTool {
    public static boolean writeData(String path, byte[] buffer) {
        // createNewFile refuses a directory path and does not create missing parent folders; an
        // existing file is truncated by the stream and replaced by buffer.
        if (createNewFile(path) == false) return false;
        try {
            OutputStream os = new FileOutputStream(path);
            os.write(buffer, 0, buffer.length);
            os.close();
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    public static byte[] readData(String path) {
        byte[] buffer = null;
        try {
            InputStream is = new FileInputStream(path);
            // The buffer is sized from available() and filled by a single read call.
            buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return buffer;
        } catch (Exception ex) {
        }
        return null;
    }

    public static void deleteShpFile(String shpFileName) {
        deleteFile(shpFileName);
        // String.replace changes every .shp in the path, not just the extension; if there is none,
        // the same path is passed again, which does nothing since deleteFile checks exists first.
        String dbfFileName = shpFileName.replace(".shp", ".dbf");
        deleteFile(dbfFileName);
        String shxFileName = shpFileName.replace(".shp", ".shx");
        deleteFile(shxFileName);
        String prjFileName = shpFileName.replace(".shp", ".prj");
        deleteFile(prjFileName);
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists() == false) return;
        file.delete();
    }

    public static boolean createNewFile(String path) {
        File file = new File(path);
        // An existing regular file counts as success without being touched.
        if (file.exists() == true) {
            if (file.isDirectory() == true) return false;
            return true;
        } else {
            try {
                file.createNewFile();
                return true;
            } catch (IOException ex) {
                return false;
            }
        }
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        if (file.exists() == false) return 0;
        if (file.isDirectory() == true) return 0;
        return file.length();
    }

    public static String getFileSizeString(String path) {
        File file = new File(path);
        long size = 0;
        // Missing files and directories both count as 0 and fall to the KB branch.
        if (file.exists() == false) size = 0;
        else if (file.isDirectory() == true) size = 0;
        else size = file.length();
        // E.g. 1572864 bytes is at least 1024*1024 but below 1024*1024*1024, so 1.5 goes to
        // StringTool.convertToString with 2 and gets MB appended.
        if (size >= 1024 * 1024 * 1024) {
            double d = (double) size / (1024 * 1024 * 1024);
            return StringTool.convertToString(d, 2) + "GB";
        } else if (size >= 1024 * 1024) {
            double d = (double) size / (1024 * 1024);
            return StringTool.convertToString(d, 2) + "MB";
        } else {
            double d = (double) size / 1024;
            return StringTool.convertToString(d, 2) + "KB";
        }
    }

    public static boolean isExist(String path) {
        return (new File(path)).exists();
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        try {
            File sourceFile = new File(sourcePath);
            if (sourceFile.exists() == false) return false;
            if (sourceFile.isFile() == false) return false;
            if (sourceFile.canRead() == false) return false;
            File targetFile = new File(targetPath);
            // An existing target makes the copy fail; hardCopyFile below skips this check and
            // overwrites.
            if (targetFile.exists() == true) return false;

            FileInputStream fis = new FileInputStream(sourcePath);
            FileOutputStream fos = new FileOutputStream(targetPath);
            // Copies in 4 KB chunks, writing only the c bytes each read returned.
            byte[] bytes = new byte[1024 * 4];
            int c;
            while ((c = fis.read(bytes)) != -1) {
                fos.write(bytes, 0, c);
            }
            fis.close();
            fos.flush();
            fos.close();
            FileUtil.refreshFile(MyApplication.getInstance().getApplicationContext(), new String[]{targetPath});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hardCopyFile(String sourcePath, String targetPath) {
        try {
            File sourceFile = new File(sourcePath);
            if (sourceFile.exists() == false) return false;
            if (sourceFile.isFile() == false) return false;
            if (sourceFile.canRead() == false) return false;

            FileInputStream fis = new FileInputStream(sourcePath);
            FileOutputStream fos = new FileOutputStream(targetPath);
            byte[] bytes = new byte[1024 * 4];
            int c;
            while ((c = fis.read(bytes)) != -1) {
                fos.write(bytes, 0, c);
            }
            fis.close();
            fos.flush();
            fos.close();
            FileUtil.refreshFile(MyApplication.getInstance().getApplicationContext(), new String[]{targetPath});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String autoMakeIDFileName(String path, String fileName, String suffix) {
        long n = 0;
        String newFileName = null;
        while (true) {
            // The bare name is tried first, then numbering starts at 2: with path /a, fileName img
            // and suffix .jpg the tries are /a/img.jpg, /a/img2.jpg, /a/img3.jpg and so on, so
            // suffix must carry its own dot.
            String fn = n > 0 ? (fileName + (n + 1)) : fileName;
            newFileName = path + "/" + fn + suffix;
            n += 1;
            File file = new File(newFileName);
            if (file.exists() == false) break;
        }
        return newFileName;
    }

    /**
     * dot is the extension without its dot; e.g. photo and jpg give photo.jpg, then photo(2).jpg,
     * photo(3).jpg, with (1) never used.
     */
    public static String getNoExistFilePath(String oldName, String dot) {
        File f = new File(oldName + "." + dot);
        if (f.exists() == false) {
            return oldName + "." + dot;
        }
        int n = 1;
        while (f.exists() == true) {
            n++;
            f = new File(oldName + "(" + n + ")" + "." + dot);
        }
        return oldName + "(" + n + ")" + "." + dot;
    }
}
