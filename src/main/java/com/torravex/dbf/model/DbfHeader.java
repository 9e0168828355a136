/*
 * Holds the decoded dBase header values as plain fields for the readers to fill and for
 * DbfRecordParser to use. DbfRecordParser reads getFields for each field's width and type in
 * record order, and getCharset for decoding.
 */
package com.torravex.dbf.model;

import com.torravex.binaryfile.model.BinaryHeader;

import java.util.Date;
import java.util.List;

/**
 * The dBase file header: record layout, the charset names and values are decoded with, and the
 * field descriptors in file order.
 */
public class DbfHeader extends BinaryHeader {
    private Date lastUpdated;
    private int recordCount;
    private int headerLength;
    /**
     * As dBase defines it, the record length counts the leading deletion-flag byte, which is why
     * DbfRecordParser starts the fields at offset 1.
     */
    private int recordLength;
    private int numFields;
    /**
     * A charset name passed to new String, so an unknown name makes record parsing throw
     * UnsupportedEncodingException.
     */
    private String charset;
    private List<DBFFieldDescriptor> fields;

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getHeaderLength() {
        return headerLength;
    }

    public void setHeaderLength(int headerLength) {
        this.headerLength = headerLength;
    }

    public int getRecordLength() {
        return recordLength;
    }

    public void setRecordLength(int recordLength) {
        this.recordLength = recordLength;
    }

    public int getNumFields() {
        return numFields;
    }

    public void setNumFields(int numFields) {
        this.numFields = numFields;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public List<DBFFieldDescriptor> getFields() {
        return fields;
    }

    public void setFields(List<DBFFieldDescriptor> fields) {
        this.fields = fields;
    }
}
