/*
 * Mutable record for a downloadable project: a String id, a separate long downloadId, name, user
 * id, download path, creator, creation time string, type, state, size, hasCatalog flag and
 * progress. equals and hashCode use only id. Two instances with the same id but different state or
 * progress therefore compare equal and collapse to one entry in hash-based collections.
 */
package com.telbetro.UserInterface.bean.file;

public class DownloadProject {
    private String id;
    /**
     * Kept apart from the String id; equals and hashCode ignore it.
     */
    private long downloadId;
    private String name;
    private String userId;
    private String downloadPath;
    private String creator;
    private String createTime;
    private String type;
    /**
     * Starts at 1 rather than Java's default 0, so a new project reports state 1 until setState is
     * called.
     */
    private int state = 1;
    private long size;
    private boolean hasCatalog;
    private int progress;

    public String getId() {
        return id;
    }

    /**
     * Changing id also changes equals and hashCode. An instance already stored in a HashSet, or
     * used as a HashMap key, can no longer be found after this call.
     */
    public void setId(String id) {
        this.id = id;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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

    /** The same cloud project: the download list merges local records with the server's list by id. */
    @Override
    public boolean equals(Object o) {
        // instanceof yields false for null. Objects.equals treats two null ids as equal, so two
        // projects that both lack an id compare equal.
        return o instanceof DownloadProject && java.util.Objects.equals(id, ((DownloadProject) o).id);
    }

    @Override
    public int hashCode() {
        // Derived from id alone, to stay consistent with equals; a null id hashes to 0.
        return java.util.Objects.hashCode(id);
    }
}
