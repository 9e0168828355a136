/*
 * Mutable data holder for one child-table field summary. Getters and setters store and return
 * values as given, with no checks. Until set, the ints are 0 and the strings are null.
 */
package com.telbetro.Struct.childField;

/**
 * One child-table field as shown in the table list preview: name, type, length and the name of
 * the linked main-table field (null when not linked).
 */
public class ChildFieldTableBriefFieldInfo {
    private String name;
    /**
     * Kept as a plain int code. No range is checked here.
     */
    private int fieldType;
    private int fieldLength;
    /**
     * Null stands for a field with no link, so readers must allow for null.
     */
    private String relativeFieldName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public int getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(int fieldLength) {
        this.fieldLength = fieldLength;
    }

    public String getRelativeFieldName() {
        return relativeFieldName;
    }

    public void setRelativeFieldName(String relativeFieldName) {
        this.relativeFieldName = relativeFieldName;
    }
}
