/*
 * Holds one field entry as name, integer type and value.
 */
package com.telbetro.Struct.message;

public class MessageFieldInfo {

    public String name;

    public int type;

    public String value;
}
