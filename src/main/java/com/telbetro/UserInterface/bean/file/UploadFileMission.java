/*
 * Mutable summary of one upload job: a long id, a project name and a long size. All are set
 * through plain setters that perform no checks.
 */
package com.telbetro.UserInterface.bean.file;

public class UploadFileMission {
    private long id;
    private String projectName;
    private long size;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
