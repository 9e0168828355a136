/*
 * Holds only the 1-based position of a record in a dBase file; DbfReader assigns the numbers in
 * read order.
 */
package com.telbetro.UserInterface.utils.jdbf.core;

/**
 * One record of a .dbf file, numbered from 1 in file order.
 */
public class DbfRecord {
    private final int recordNumber;

    public DbfRecord(int recordNumber) {
        this.recordNumber = recordNumber;
    }

    public int getRecordNumber() {
        return recordNumber;
    }
}
