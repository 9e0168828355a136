/*
 * Main-table field description adding an int relative flag, 0 by default.
 */
package com.telbetro.Struct.childField;

//主表表头
public class MainFieldInfo extends FeatureFieldInfo {
    public int relative = 0;
}
