/*
 * Mutable record for one file to upload: a local long id, a name, an int type, a local file path,
 * a target upload path, a long size and an int state. Setters store values as given, with no
 * checks.
 */
package com.telbetro.UserInterface.bean.file;

public class UploadFile {
    private long id;
    private String name;
    /**
     * An int here, while FileEntity and DownloadFileEntity keep type as a String.
     */
    private int type;
    private String filePath;
    private String uploadPath;
    /**
     * A long, so sizes above 2^31-1 bytes fit.
     */
    private long size;
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setState(int state) {
        this.state = state;
    }
}
