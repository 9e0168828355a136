/*
 * Mutable record for downloading one file. It carries a String fileId with user id, name, type,
 * folder type, relative path and size, and adds a local long id, a download path, and state,
 * progress, current file index and hasCatalog fields. Every setter stores its value as given, with
 * no checks.
 */
package com.telbetro.UserInterface.bean.file;

public class DownloadFileEntity {
    /**
     * Local long id, separate from the String fileId.
     */
    private long id;
    private String fileId;
    private String userId;
    private String name;
    private String type;
    private String folderType;
    private String relativePath;
    private String downloadPath;
    /**
     * A long, so sizes beyond 2^31-1 bytes (about 2 GB) fit.
     */
    private long size;
    private int state;
    /**
     * Boolean property read through isHasCatalog, the is-prefixed getter form for booleans.
     */
    private boolean hasCatalog;
    /**
     * Stored as given: setProgress does no clamping, so this class enforces no range.
     */
    private int progress;
    private int currentFileIndex;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFolderType(String folderType) {
        this.folderType = folderType;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isHasCatalog() {
        return hasCatalog;
    }

    public void setHasCatalog(boolean hasCatalog) {
        this.hasCatalog = hasCatalog;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentFileIndex(int currentFileIndex) {
        this.currentFileIndex = currentFileIndex;
    }
}
