/*
 * Shared public attributes for main- and child-table fields with their initial values, plus static
 * helpers for type labels and default lengths.
 */
package com.telbetro.Struct.childField;

public abstract class FeatureFieldInfo {
    //                                      0         1         2         3         4         5          6          7         8          9
    private static final String[] fieldTypeName = {"文本", "整数", "浮点", "日期", "字典", "面积", "长度", "横坐标", "纵坐标", "未知"};

    public long id = -1;
    public String field_name = "";
    public String field_alias = "";
    public int field_type = 0;
    public int field_index = -1;
    public int field_text_length = 64;
    public int field_float_length = 8;
    public int editable = -1;
    public boolean visible = true;
    public String default_value = "";
    public String dictionary = "";
    public int isrequirements = -1;
    public String fieldtthreshold = "";
    public String description = "";

    protected FeatureFieldInfo() {
    }

    public static String getFieldTypeName(int fieldType) {
        // Any type outside 0..8, such as -1 or 12, maps to index 9, the fallback label, so the
        // array is never indexed out of bounds.
        if (fieldType < 0 || fieldType > 8) {
            fieldType = 9;
        }
        return fieldTypeName[fieldType];
    }

    /**
     * Fixed at 50, apart from the initial field_text_length of 64.
     */
    public static int getFieldDefaultLength() {
        return 50;
    }

    public static int getFloatDefaultLength() {
        return 4;
    }
}
