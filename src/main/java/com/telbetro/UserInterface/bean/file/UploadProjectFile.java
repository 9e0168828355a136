/*
 * Pairs a local file path with an upload path and a long size. The field and its accessors spell
 * the name uploadpath in lowercase, so callers must use getUploadpath and setUploadpath.
 */
package com.telbetro.UserInterface.bean.file;

public class UploadProjectFile {
    private String filePath;
    private String uploadpath;
    private long size;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUploadpath() {
        return uploadpath;
    }

    public void setUploadpath(String uploadpath) {
        this.uploadpath = uploadpath;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
