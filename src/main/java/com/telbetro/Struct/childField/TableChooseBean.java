/*
 * Mutable holder for one chooser card: the table and row it stands for, the text shown, and the
 * fields that can be picked. Setters store what they are given without checks. The list is kept by
 * reference, so a caller that changes it later also changes what getFieldChooseBeans returns.
 */
package com.telbetro.Struct.childField;

import java.util.List;

/**
 * One card in the table chooser: the main table (tableId -1, fieldId -1) or one row (fieldId) of
 * a child table (tableId), with the fields that can be picked from it.
 */
public class TableChooseBean {
    /**
     * WorkActivity.onTableChoose passes tableId and fieldId straight on to the attribute view
     * panel. For the main-table card, the -1 pair therefore reaches that panel unchanged.
     */
    private long tableId;
    private long fieldId;
    private String tableName;
    /**
     * Null until set. Readers get the same list object that was stored, not a copy.
     */
    private List<FieldChooseBean> fieldChooseBeans;

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<FieldChooseBean> getFieldChooseBeans() {
        return fieldChooseBeans;
    }

    public void setFieldChooseBeans(List<FieldChooseBean> fieldChooseBeans) {
        this.fieldChooseBeans = fieldChooseBeans;
    }
}
