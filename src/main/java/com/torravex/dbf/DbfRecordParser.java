/*
 * Turns one raw dBase record into a DBFTable. It walks the header's field descriptors in order,
 * cuts each field's bytes by its width, decodes them with the header's charset and types the value
 * with parseValue. The leading deletion flag sets the table's valid flag.
 */
package com.torravex.dbf;

import com.torravex.dbf.model.DBFField;
import com.torravex.dbf.model.DBFFieldDescriptor;
import com.torravex.dbf.model.DBFTable;
import com.torravex.dbf.model.DbfHeader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits one record into its fixed-width fields. Values are typed by field: N as Long, F as
 * Double, D as "yyyy-MM-dd" text, anything else as trimmed text. A value that does not parse as
 * its type (e.g. a blank number) is kept as trimmed text.
 */
public final class DbfRecordParser {

    public DBFTable parseRecord(int index, byte[] record, DbfHeader header) throws UnsupportedEncodingException {
        List<DBFField> fields = new ArrayList<DBFField>();
        // Byte 0 is the deletion flag: '*' marks a deleted record.
        int offset = 1;
        for (DBFFieldDescriptor descriptor : header.getFields()) {
            // Clamped to the bytes left, so a short record gives shortened text, or empty text
            // past its end, instead of an exception; for example, an 11-byte record with widths 5
            // and 10 reads bytes 1-5 and then only bytes 6-10.
            int width = Math.min(descriptor.getLength(), record.length - offset);
            String text = new String(record, offset, Math.max(width, 0), header.getCharset()).trim();
            // Advances by the declared width rather than the clamped one, so every field keeps the
            // position fixed by the header.
            offset += descriptor.getLength();

            DBFField<Object> field = new DBFField<Object>();
            field.setDescriptor(descriptor);
            field.setValue(parseValue(descriptor.getType(), text));
            fields.add(field);
        }

        DBFTable table = new DBFTable();
        // An empty record array throws, because byte 0 is always read.
        table.setValid(record[0] != '*');
        table.setFields(fields);
        return table;
    }

    private static Object parseValue(String type, String text) {
        try {
            if ("N".equalsIgnoreCase(type)) {
                // Blank or decimal text in an N field fails Long.valueOf and falls back to the
                // text itself, for example "" or "12.5".
                return Long.valueOf(text);
            } else if ("F".equalsIgnoreCase(type)) {
                return Double.valueOf(text);
            } else if ("D".equalsIgnoreCase(type) && text.length() == 8) {
                return text.substring(0, 4) + "-" + text.substring(4, 6) + "-" + text.substring(6, 8);
            }
        } catch (NumberFormatException ignored) {
        }
        return text;
    }
}
