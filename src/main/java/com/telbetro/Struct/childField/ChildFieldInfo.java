/*
 * Child-table field description; adds relative_field_id, -1 meaning no link.
 */
package com.telbetro.Struct.childField;

public class ChildFieldInfo extends FeatureFieldInfo {
    public long relative_field_id = -1;
}
