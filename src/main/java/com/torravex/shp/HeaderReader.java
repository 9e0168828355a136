/*
 * Decodes the fixed 100-byte main header at the start of a .shp stream into a ShpHeader, acting as
 * the BinaryParser a file reader uses for its header. readHeader and parse perform the same steps:
 * one read of 100 bytes, then the shape type and the X/Y, Z and M ranges from fixed little-endian
 * positions. Bytes 0 to 31 are consumed but not decoded. On a short read both return null, so
 * callers must check the result before use.
 */
package com.torravex.shp;

import com.torravex.binaryfile.BinaryParser;
import com.torravex.binaryfile.model.BinaryHeader;
import com.torravex.shp.model.ShpHeader;

import java.io.IOException;
import java.io.InputStream;

public final class HeaderReader implements BinaryParser
{
    /* convenience method */
    private static ShpHeader readHeader(final InputStream stream)
            throws IOException
    {
        ShpHeader ret = null;

        if (stream == null)
            throw new IllegalArgumentException("The InputStream is null");

        // The header size is fixed at 100 bytes, matching headerLength in ShpConstants.
        final byte[] headerBuf = new byte[100];

        // A single read may return fewer than 100 bytes even when more data exists. That case is
        // treated like a missing header and yields null, with the stream already moved past
        // whatever bytes were read.
        if (stream.read(headerBuf) == 100) //文件头正确读取
        {
            ret = new ShpHeader();
            //set shape type
            ret.setShapeType(
                    ByteReader.INSTANCE.readIntLittleEndian(
                            headerBuf,
                            4,
                            32));
            //set left boundary
            ret.setMinX(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            36));
            //set bottom boundary
            ret.setMinY(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            44));
            //set right boundary
            ret.setMaxX(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            52));
            //set upper boundary
            ret.setMaxY(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            60));
            // The Z and M ranges follow the X/Y box in 8-byte steps, at 68, 76, 84 and 92; the
            // last value ends exactly at byte 100.
            ret.setMinZ(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            68));
            ret.setMaxZ(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            76));
            ret.setMinM(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            84));
            ret.setMaxM(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            92));
        }

        return ret;
    }

    /**
     * On success the stream is left at byte 100, where the first record header begins, so later
     * reads continue from there.
     */
    @Override
    public final BinaryHeader parse(final InputStream stream)
            throws IOException
    {
        ShpHeader ret = null;

        if (stream == null)
            throw new IllegalArgumentException("The InputStream is null");

        final byte[] headerBuf = new byte[100];

        // Same rule as in readHeader: anything other than a full 100-byte read returns null rather
        // than throwing.
        if (stream.read(headerBuf) == 100)
        {
            ret = new ShpHeader();
            // The shape type is read little-endian at byte 32, unlike the big-endian integers in
            // record headers.
            ret.setShapeType(
                    ByteReader.INSTANCE.readIntLittleEndian(
                            headerBuf,
                            4,
                            32));
            ret.setMinX(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            36));
            ret.setMinY(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            44));
            ret.setMaxX(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            52));
            ret.setMaxY(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            60));
            ret.setMinZ(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            68));
            ret.setMaxZ(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            76));
            ret.setMinM(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            84));
            ret.setMaxM(
                    ByteReader.INSTANCE.readDoubleLittleEndian(
                            headerBuf,
                            8,
                            92));
        }

        return ret;
    }
}
