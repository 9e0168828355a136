/*
 * Stateless singleton that decodes a 4- or 8-byte value from any offset of a byte array, in the
 * byte order chosen by the method called.
 */
package com.torravex.shp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads numbers of the given byte width at an offset of a buffer. Shapefiles mix both byte
 * orders: file code, lengths and record headers are big-endian, everything else little-endian.
 */
public final class ByteReader
{
    public static final ByteReader INSTANCE = new ByteReader();

    private ByteReader()
    {
    }

    public int readIntLittleEndian(byte[] buffer, int width, int offset)
    {
        return (int) readLong(buffer, width, offset, ByteOrder.LITTLE_ENDIAN);
    }

    public int readIntBigEndian(byte[] buffer, int width, int offset)
    {
        return (int) readLong(buffer, width, offset, ByteOrder.BIG_ENDIAN);
    }

    public double readDoubleLittleEndian(byte[] buffer, int width, int offset)
    {
        return Double.longBitsToDouble(readLong(buffer, width, offset, ByteOrder.LITTLE_ENDIAN));
    }

    private static long readLong(byte[] buffer, int width, int offset, ByteOrder order)
    {
        // slice makes the view start at offset, so the get calls read from the slice's position 0.
        // Any width other than 8 reads 4 bytes, and fewer than 4 available bytes throw
        // BufferUnderflowException.
        ByteBuffer bytes = ByteBuffer.wrap(buffer, offset, width).slice().order(order);
        return width == 8 ? bytes.getLong() : bytes.getInt();
    }
}
