/*
 * Holds the name, type string, length and decimal count that describe one column, as a plain
 * mutable bean with a debug text form.
 */
package com.torravex.dbf.model;

public class DBFFieldDescriptor {
    private String name;
    private String type;
    /**
     * Length and decimal count start at -1 rather than 0 until their setters run; toString prints
     * them as they are.
     */
    private int length = -1;
    private int decimalCount = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    public String toString(){
        return "--- FIELD DESCRIPTOR: " + name + " / " + type + " / " + length + " / " + decimalCount;
    }
}
