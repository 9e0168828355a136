/*
 * Reads single rows from a dBASE file by record number. Once open has parsed the header,
 * readRecord returns to the marked position, skips ahead to the row and hands the row's bytes to
 * DbfRecordParser.
 */
package com.torravex.dbf;

import com.torravex.binaryfile.BinaryFileReader;
import com.torravex.dbf.model.DBFFieldDescriptor;
import com.torravex.dbf.model.DBFTable;
import com.torravex.dbf.model.DbfHeader;

import java.io.IOException;
import java.util.List;

public final class DbfReader2  extends BinaryFileReader<DbfHeader>{

	private String path="";
	public DbfReader2(String path) {
		this.path = path;
	}
	@Override
	public void prepareParser() {
		// A null override lets header byte 29 choose the charset.
		parser = new DbfHeaderParser(null);
	}

    private int getNumRecords()
    {
        return  this.header.getRecordCount();
    }

    private List<DBFFieldDescriptor> getFields()
    {
    	DbfHeader dbfHeader = this.header;
        return dbfHeader.getFields();
    }

	/**
	 * Records are numbered from 1, so 0, negatives and numbers above the record count all throw.
	 */
	public final DBFTable readRecord(int index) throws IndexOutOfBoundsException, IOException {
		if (index <= 0 || index > this.header.getRecordCount()) {
			throw new IndexOutOfBoundsException("Number of records: " + this.header.getRecordCount() + ". Requested: " + index);
		}
		
		this.stream.reset();
		
		// For example, with header length 129, record length 21 and index 3, this skips 129 + 2 *
		// 21 = 171 bytes.
		this.stream.skip(this.header.getHeaderLength() + (index - 1) * this.header.getRecordLength());
		byte[] recordData = new byte[this.header.getRecordLength()];
		
		if (this.stream.read(recordData) != this.header.getRecordLength()) {
			throw new IOException("Unexpected data length read");
		}
		
		DbfRecordParser parser = new DbfRecordParser();
		DBFTable row = parser.parseRecord(index, recordData, header);
		return row;
	}
}
