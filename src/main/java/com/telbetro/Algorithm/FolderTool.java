/*
 * Folder helpers built on java.io.File. One creates a folder together with any missing parents.
 * The other deletes a folder's contents recursively and keeps the folder itself. Failures show up
 * only in the boolean result, or not at all.
 */
package com.telbetro.Algorithm;

import java.io.File;

public class FolderTool {
    /**
     * True when the folder exists afterwards, whether it was already there or made here with any
     * missing parents.
     */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists; the short-circuit makes that case count as success.
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean createFolder(String parent, String name) {
        return createFolder(new File(parent, name).getPath());
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void cleanFolder(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null when the path is not a folder or cannot be listed, so nothing is
        // deleted then.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                // A subfolder is emptied before its own delete, because File.delete removes only
                // empty folders. Failed deletions are ignored.
                cleanFolder(file);
            }
            file.delete();
        }
    }
}
