/*
 * Public-field record of one field offered for selection or editing: its value, name, type,
 * lengths, dictionary and items, and the EditText holding its input.
 */
package com.telbetro.Struct.childField;

import android.widget.EditText;

import com.telbetro.UserInterface.bean.DictionaryItem;

import java.util.List;

//选择字段
public class FieldChooseBean {
    public String value;//字段内容
    public String name;//字段名称
    public boolean relative;//是否被关联
    public boolean visible;
    public int fieldType;
    public int fieldLength;
    public int decimalDigit;
    public String dictionary;
    public EditText valueEdit;
    public List<DictionaryItem> dictionarys;
    /**
     * 主表表头
     */
    public long fieldId;
}
