/*
 * Holds dBASE layout numbers as private static fields: the 32-byte header and field descriptor
 * sizes, offsets and widths of header values, an 11-byte name length and a base year of 1900. None
 * of these can be read from outside this class.
 */
package com.torravex.dbf;

public final class DbfConstants {

	private static int YEAR_BASE = 1900;
	private static int HEADER_LENGTH = 32;
	private static int FIELD_DESC_LENGTH = 32;
	private static int FIELD_VERSION = 1;
	private static int FILE_VERSION = 1;
	private static int YEAR_OFFSET_WIDTH = 2;
	private static int MONTH_OFFSET_WIDTH = 1;
	private static int DAY_OFFSET_WIDTH = 3;
	private static int DAY_WIDTH = 1;
	private static int RECORD_COUNT_OFFSET = 4;
	private static int RECORD_COUNT_WIDTH = 4;
	private static int DATA_SIZE = 8;
	private static int HEADER_SIZE_WIDTH = 2;
	private static int RECORD_LENGTH_OFFSET = 10;
	private static int RECORD_LENGTH_WIDTH = 2;
	private static int RESERVED;
	private static int NAME_LENGTH = 11;
	private static int NAME_FIELD_LENGTH = 11;
	private static int TYPE_OFFSET = 1;
	private static int LENGTH_OFFSET = 16;
	private static int TYPE_WIDTH = 1;
	private static int DECIMAL_OFFSET = 17;
	private static int DECIMAL_WIDTH = 1;
	private static byte MAGIC = 42;
	private static byte VERSION = 1;
}
