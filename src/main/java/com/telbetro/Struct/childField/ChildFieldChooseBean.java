/*
 * Mutable holder describing one child-table field as a selectable entry: its id, name, type, text
 * and decimal lengths, dictionary name and chosen dictionary items, whether it is selected, and an
 * optional link to another field by id and name. The class only stores values through getters and
 * setters. The full constructor fills the core attributes and leaves the dictionary name and the
 * link at their defaults.
 */
package com.telbetro.Struct.childField;

import com.telbetro.UserInterface.bean.DictionaryItem;

import java.util.List;

public class ChildFieldChooseBean {
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(int fieldLength) {
        this.fieldLength = fieldLength;
    }

    public int getFieldFloatLength() {
        return fieldFloatLength;
    }

    public void setFieldFloatLength(int fieldFloatLength) {
        this.fieldFloatLength = fieldFloatLength;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

    public void setDictionaryName(String dictionaryName) {
        this.dictionaryName = dictionaryName;
    }

    public List<DictionaryItem> getChoosedItems() {
        return choosedItems;
    }

    public void setChoosedItems(List<DictionaryItem> choosedItems) {
        this.choosedItems = choosedItems;
    }

    public long getRelativeFieldId() {
        return relativeFieldId;
    }

    public void setRelativeFieldId(long relativeFieldId) {
        this.relativeFieldId = relativeFieldId;
    }

    public String getRelativeFieldName() {
        return relativeFieldName;
    }

    public void setRelativeFieldName(String relativeFieldName) {
        this.relativeFieldName = relativeFieldName;
    }

    private String name;
    /**
     * A bean built with the no-argument constructor starts unselected.
     */
    private boolean isChoose = false;
    private long id;
    private int fieldLength;
    private int fieldFloatLength;
    private int fieldType;
    private String dictionaryName;
    /**
     * The setter and the constructor keep the caller's list reference, so this may stay null.
     */
    private List<DictionaryItem> choosedItems;
    /**
     * -1 marks that no related field is linked; nothing here keeps it in step with
     * relativeFieldName.
     */
    private long relativeFieldId = -1;
    private String relativeFieldName;

    public ChildFieldChooseBean() {

    }

    /**
     * Does not set dictionaryName, relativeFieldId or relativeFieldName, so they keep null, -1 and
     * null.
     */
    public ChildFieldChooseBean(String name, long id, int fieldLength, int fieldFloatLength, int fieldType, List<DictionaryItem> choosedItems, boolean isChoose) {
        this.name = name;
        this.id = id;
        this.fieldLength = fieldLength;
        this.fieldFloatLength = fieldFloatLength;
        this.fieldType = fieldType;
        this.choosedItems = choosedItems;
        this.isChoose = isChoose;
    }
}
