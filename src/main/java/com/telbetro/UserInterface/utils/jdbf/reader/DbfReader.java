/*
 * Parses the fixed 32-byte dBase header for the record count, the header length and the record
 * length, then skips the rest of the header. read() then pulls one fixed-size record per call and
 * returns a DbfRecord that carries only its running number, not any field data.
 */
package com.telbetro.UserInterface.utils.jdbf.reader;

import com.telbetro.UserInterface.utils.jdbf.core.DbfRecord;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the records of a dBase file one after another from a stream.
 */
public class DbfReader implements Closeable {
    private final DataInputStream stream;
    private final int recordCount;
    private final int recordLength;
    /**
     * Count of records returned so far; it is also the number given to the next record minus one.
     */
    private int recordNumber = 0;

    public DbfReader(InputStream in) throws IOException {
        stream = new DataInputStream(in);
        byte[] header = new byte[32];
        stream.readFully(header);
        // The header fields are little-endian: bytes 4 to 7 hold the record count, 8 and 9 the
        // header length, 10 and 11 the record length. Each byte is masked with 0xFF to stop sign
        // extension.
        recordCount = (header[4] & 0xFF) | (header[5] & 0xFF) << 8 | (header[6] & 0xFF) << 16 | (header[7] & 0xFF) << 24;
        int headerLength = (header[8] & 0xFF) | (header[9] & 0xFF) << 8;
        recordLength = (header[10] & 0xFF) | (header[11] & 0xFF) << 8;
        // Skips the field descriptors up to the first record; e.g. a header length of 97 leaves 65
        // bytes after the 32 already read.
        stream.skipBytes(headerLength - header.length);
    }

    /**
     * Null after the last record, at the end-of-file mark or at the end of the stream.
     */
    public DbfRecord read() throws IOException {
        if (recordNumber >= recordCount) return null;
        byte[] record = new byte[recordLength];
        try {
            stream.readFully(record);
        } catch (EOFException e) {
            return null;
        }
        // 0x1A is the dBase end-of-file mark, so a record that starts with it ends reading.
        if (record[0] == 0x1A) return null;
        // The counter advances only for a returned record, so numbering starts at 1 with no gaps.
        return new DbfRecord(++recordNumber);
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
