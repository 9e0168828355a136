/*
 * Parses a dBASE file header. The first 32 bytes give the last-update date, the record count, the
 * header and record lengths and a charset byte. One 32-byte descriptor per field is then read from
 * the same stream. readHeader fixes the charset first, because the descriptor names and types are
 * decoded with it through the shared charset field. A short read yields a null header, or drops
 * the field whose descriptor was cut short.
 */
package com.torravex.dbf;

import com.torravex.binaryfile.BinaryParser;
import com.torravex.binaryfile.model.BinaryHeader;
import com.torravex.dbf.model.DBFFieldDescriptor;
import com.torravex.dbf.model.DbfHeader;
import com.torravex.shp.ByteConverter;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbfHeaderParser  implements BinaryParser
{

	private static byte VERSION_MARKER = 42;
	private static byte FILE_VERSION = 1;
	private static int BASE_YEAR = 1900;
	/**
	 * Size of the main header and of each field descriptor alike.
	 */
	private static int HEADER_LENGTH = 32;
	private static int FIELD_DESC_LENGTH = 32;
	private static int FIELD_VERSION = 1;
	private static int YEAR_OFFSET = 1;
	private static int MONTH_OFFSET = 1;
	private static int HEADER_LENGTH_OFFSET = 2;
	private static int DAY_OFFSET = 1;
	private static int FIELD_SIZE_OFFSET = 3;
	private static int FIELD_SIZE_WIDTH = 1;
	private static int RECORD_COUNT_OFFSET = 4;
	private static int RECORD_COUNT_WIDTH = 4;
	private static int DATA_SIZE_WIDTH = 8;
	private static int HEADER_SIZE_WIDTH = 2;
	private static int RECORD_LENGTH_OFFSET = 10;
	private static int RECORD_LENGTH_WIDTH = 2;
	private static int RESERVED;
	private static int NAME_LENGTH = 11;
	private static int TYPE_OFFSET = 11;
	private static int TYPE_WIDTH = 1;
	private static int LENGTH_OFFSET = 16;
	private static int DECIMAL_MARKER = 1;
	private static int DECIMAL_OFFSET = 17;
	private static int DECIMAL_WIDTH = 1;
	
	private SimpleDateFormat dateFormat;
	private String overrideCharset;//这里的字符集可能不是utf-8可能变成gbk
    /**
     * A non-empty overrideCharset wins over the header's charset byte; null or empty leaves that
     * byte in charge.
     */
    public DbfHeaderParser(String overrideCharset){
    	this.dateFormat = new SimpleDateFormat("d/M/y");
    	this.overrideCharset = overrideCharset;
    }

    public DbfHeaderParser(){
    	this.dateFormat = new SimpleDateFormat("d/M/y");
    }

	/**
	 * Set by readHeader and read by the descriptor methods, so it holds the charset of the most
	 * recently parsed header.
	 */
	private String charset = null;
	private DbfHeader  readHeader(InputStream stream) throws IOException
	{
		if (stream == null) {
			throw new IllegalArgumentException("The InputStream is null");
		}
		DbfHeader dbfHeader = null;
		byte[] buffer = new byte[HEADER_LENGTH];
		
		// A stream shorter than 32 bytes yields null, which BinaryFileReader reports as an
		// IOException.
		if (stream.read(buffer) == HEADER_LENGTH) {
			dbfHeader = new DbfHeader();
			dbfHeader.setLastUpdated(parseDate(buffer));
			dbfHeader.setRecordCount(
					ByteConverter.ByteReader.readLittleEndian(buffer, RECORD_COUNT_OFFSET, RECORD_COUNT_WIDTH)
			);
			dbfHeader.setHeaderLength(
					ByteConverter.ByteReader.readLittleEndian(buffer, HEADER_SIZE_WIDTH, DATA_SIZE_WIDTH)
			);
			dbfHeader.setRecordLength(
					ByteConverter.ByteReader.readLittleEndian(buffer, RECORD_LENGTH_WIDTH, RECORD_LENGTH_OFFSET)
			);
			// The header length covers the 32-byte main header, the descriptors and one terminator
			// byte. For example, 129 gives (129 - 32) / 32 = 3, and integer division drops the
			// terminator.
			dbfHeader.setNumFields(
					(dbfHeader.getHeaderLength() - HEADER_LENGTH) / FIELD_DESC_LENGTH
			);

			// A zero at byte 29 means UTF-8 and any other value means GBK. DbfWriter puts 0x4D
			// there, so its files are read as GBK.
			String defaultCharset = (buffer[29] == 0) ? "UTF-8" : "GBK";
			if ((this.overrideCharset != null) && (this.overrideCharset.length() > 0)) {
				defaultCharset = this.overrideCharset;
			}
			dbfHeader.setCharset(defaultCharset);
			charset = dbfHeader.getCharset();
			dbfHeader.setFields(
					readFieldDescriptors(stream, dbfHeader.getNumFields())
			);
		} 
		return dbfHeader;
	}

	private Date parseDate(byte[] recordData) throws IOException {
		// The year is 1900 plus the number read, so 124 gives 2024.
		int year = BASE_YEAR + ByteConverter.ByteReader.readNumber(recordData, YEAR_OFFSET, 1);
		int month = ByteConverter.ByteReader.readNumber(recordData, MONTH_OFFSET, 2);
		int day = ByteConverter.ByteReader.readNumber(recordData, DAY_OFFSET, 3);

		Date lastUpdated = null;
		try {
			// The parts are joined as day/month/year and parsed with the "d/M/y" pattern; a
			// ParseException leaves the date null.
			lastUpdated = dateFormat.parse(day + "/" + month + "/" + year);
		} catch (ParseException e) {

		}
		return lastUpdated;
	}

	private List<DBFFieldDescriptor> readFieldDescriptors(InputStream stream, int numFields) throws IOException {
		List<DBFFieldDescriptor> dbfFields = new ArrayList<DBFFieldDescriptor>();
		if (stream == null) {
			throw new IllegalArgumentException("The InputStream is null");
		}
		for (int i = 0; i < numFields; i++) {
			DBFFieldDescriptor dbfFieldDesc = null;
			if (stream == null) {
				throw new IllegalArgumentException("The InputStream is null");
			}
			byte[] buffer = new byte[FIELD_DESC_LENGTH];
			// A descriptor that is cut short is skipped, so the list can hold fewer than numFields
			// entries.
			if (stream.read(buffer) == FIELD_DESC_LENGTH) {
				dbfFieldDesc = new DBFFieldDescriptor();
				dbfFieldDesc.setName(
						ByteConverter.ByteReader.readString(buffer, NAME_LENGTH, 0,charset).trim()
				);
				dbfFieldDesc.setType(
						ByteConverter.ByteReader.readString(buffer,TYPE_WIDTH, TYPE_OFFSET,charset).trim()
				);
				dbfFieldDesc.setLength(
						ByteConverter.ByteReader.readNumber(buffer,1,LENGTH_OFFSET)
				);
				dbfFieldDesc.setDecimalCount(
						ByteConverter.ByteReader.readNumber(buffer,DECIMAL_MARKER, DECIMAL_OFFSET)
				);
				// A numeric N field with decimal places is retyped F. For example, N with 2
				// decimals becomes F, while N with 0 decimals stays N.
				if (dbfFieldDesc.getDecimalCount() > 0
						&& dbfFieldDesc.getType().equalsIgnoreCase("N")) {
					dbfFieldDesc.setType("F");
				}
			} 
			if (dbfFieldDesc != null) {
				dbfFields.add(dbfFieldDesc);
			}
		}
		return dbfFields;
	}

	/**
	 * Reads a single descriptor the same way as the loop above, but returns null on a short read
	 * instead of skipping it.
	 */
	private DBFFieldDescriptor readFieldDescriptor(InputStream stream) throws IOException{
		if (stream == null) {
			throw new IllegalArgumentException("The InputStream is null");
		}
		DBFFieldDescriptor dbfFieldDesc = null;
		byte[] buffer = new byte[FIELD_DESC_LENGTH];
		if (stream.read(buffer) == FIELD_DESC_LENGTH) {
			dbfFieldDesc = new DBFFieldDescriptor();
			dbfFieldDesc.setName(
					ByteConverter.ByteReader.readString(buffer, NAME_LENGTH, 0,charset).trim()
			);
			dbfFieldDesc.setType(
					ByteConverter.ByteReader.readString(buffer, TYPE_WIDTH, TYPE_OFFSET,charset).trim()
			);
			dbfFieldDesc.setLength(
					ByteConverter.ByteReader.readNumber(buffer,1,LENGTH_OFFSET)
			);
			dbfFieldDesc.setDecimalCount(
			ByteConverter.ByteReader.readNumber(buffer,DECIMAL_MARKER, DECIMAL_OFFSET)
			);
			if (dbfFieldDesc.getDecimalCount() > 0
					&& dbfFieldDesc.getType().equalsIgnoreCase(
					"N")) {
				dbfFieldDesc.setType("F");
			}
		} 
		return dbfFieldDesc;
	}

	/**
	 * A null stream throws IllegalArgumentException rather than returning null.
	 */
	@Override
	public final BinaryHeader parse(InputStream paramInputStream)
			throws IOException {
		return readHeader(paramInputStream);
	}

}
