/*
 * Mutable upload project record: a String id, a name and a root path string. All are read and
 * written through plain accessors without validation.
 */
package com.telbetro.UserInterface.bean.file;

public class UploadProject {
    private String id;
    private String name;
    private String rootPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
}
