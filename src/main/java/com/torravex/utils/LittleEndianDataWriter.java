/*
 * Thin wrapper that encodes shorts and ints into fresh byte arrays in the current byte order and
 * writes them to a RandomAccessFile it never closes. Closing the file is left to the caller.
 */
package com.torravex.utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes numbers in the chosen byte order straight to the file at its current position. Write
 * failures are thrown as unchecked exceptions.
 */
public class LittleEndianDataWriter {
    private final RandomAccessFile file;
    private ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    public LittleEndianDataWriter(RandomAccessFile file) {
        this.file = file;
    }

    public void setByteOrder(ByteOrder byteOrder) {
        // Applies to all later writes and leaves bytes already written unchanged. The order starts
        // as little-endian.
        this.byteOrder = byteOrder;
    }

    public void writeByte(byte value) {
        writeBytes(new byte[]{value});
    }

    public void writeBytes(byte[] bytes) {
        try {
            file.write(bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeShort(short value) {
        writeBytes(ByteBuffer.allocate(2).order(byteOrder).putShort(value).array());
    }

    public void writeInt(int value) {
        writeBytes(ByteBuffer.allocate(4).order(byteOrder).putInt(value).array());
    }
}
