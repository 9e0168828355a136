/*
 * Recursive file-tree node: each node holds an id, name, type, relative path and long size, and
 * its children are further TreeFile nodes. getChildren returns the stored list reference, which is
 * null where none was assigned, so walkers must check it before iterating.
 */
package com.telbetro.UserInterface.bean.file;

import java.util.List;

public class TreeFile {
    private String id;
    private String name;
    private String type;
    private String relativePath;
    private long size;
    private List<TreeFile> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public long getSize() {
        return size;
    }

    public List<TreeFile> getChildren() {
        return children;
    }
}
