/*
 * Plain getter/setter holder pairing a main-table field, given by id and name, with a child field,
 * given by index and name.
 */
package com.telbetro.Struct.childField;

public class MainChildRelativeBean {

    private long mainFieldId;
    private String mainFieldName;
    /**
     * Starts at -1 to mark that no child field is paired yet; mainFieldId has no such marker and
     * starts at 0.
     */
    private long childFieldIndex=-1;
    private String childFieldName;

    public long getMainFieldId() {
        return mainFieldId;
    }

    public void setMainFieldId(long mainFieldId) {
        this.mainFieldId = mainFieldId;
    }

    public String getMainFieldName() {
        return mainFieldName;
    }

    public void setMainFieldName(String mainFieldName) {
        this.mainFieldName = mainFieldName;
    }

    public long getChildFieldIndex() {
        return childFieldIndex;
    }

    public void setChildFieldIndex(long childFieldIndex) {
        this.childFieldIndex = childFieldIndex;
    }

    public String getChildFieldName() {
        return childFieldName;
    }

    public void setChildFieldName(String childFieldName) {
        this.childFieldName = childFieldName;
    }
}
