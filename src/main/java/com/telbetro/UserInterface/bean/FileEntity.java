/*
 * Read-only description of one file entry: string id, name, type, folder type, relative path and
 * userId, plus a size. The size is a long, so values above 2^31-1 (about 2 GB in bytes) fit
 * without overflow.
 */
package com.telbetro.UserInterface.bean;

public class FileEntity {
    private String id;
    private String name;
    private String type;
    private String folderType;
    private String relativePath;
    private long size;
    private String userId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getFolderType() {
        return folderType;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public long getSize() {
        return size;
    }

    public String getUserId() {
        return userId;
    }
}
