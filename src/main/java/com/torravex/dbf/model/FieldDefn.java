/*
 * Defines a column to be created: its name, data type, decimal precision and width, where each
 * data type carries the single-byte type code it is written as.
 */
package com.torravex.dbf.model;

public class FieldDefn {
    /**
     * Each constant maps to an ASCII code: C for text, N for integers, F for reals and D for
     * dates.
     */
    public enum DataType {
        /**
         * 文本类型
         */
        Text((byte) 'C'),
        /**
         * 整数
         */
        Integer((byte) 'N'),
        /**
         * 实数
         */
        Real((byte) 'F'),
        /**
         * 日期
         */
        Date((byte) 'D');
        private final byte dataType;

        DataType(byte dataType) {
            this.dataType = dataType;
        }

        /**
         * Returns the raw code byte, e.g. (byte) 'C' for Text.
         */
        public final byte value() {
            return dataType;
        }
    }

    private String name;
    private DataType dataType;
    /**
     * 浮点数的精度，即保留小数点后几位
     */
    private int precision;
    /**
     * Width is 20 unless set, while precision starts at 0.
     */
    private int width = 20;

    public void setName(String name) {
        this.name = name;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getName() {
        return name;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getPrecision() {
        return precision;
    }

    public int getWidth() {
        return width;
    }
}
