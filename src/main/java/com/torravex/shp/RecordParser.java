/*
 * Static decoders for one record. parseRecordHeader handles the 8-byte record header.
 * parseRecordContent handles the content bytes that follow it: it reads the shape type and then
 * hands the same buffer to a new GeometryParser.
 */
package com.torravex.shp;

import com.torravex.shp.model.ShpRecord;
import com.torravex.shp.model.ShpRecordHeader;

import java.io.IOException;

public final class RecordParser
{
    /**
     * <p>Returns the record header from the given <code>byte</code>
     * buffer.</p>
     *
     * @param byteBuf The buffer from which the <code>ShpRecordHeader</code> is
     *                to be constructed
     * @return A <code>ShpRecordHeader</code> instance
     * @throws IOException If an I/O error occurs
     */
    public static ShpRecordHeader parseRecordHeader(final byte[]
                                                            byteBuf)
            throws IOException
    {
        final ShpRecordHeader ret = new ShpRecordHeader();

        ret.setRecordNum(
                ByteReader.INSTANCE.readIntBigEndian(
                        byteBuf,
                        4,
                        0));

        // The length field counts 16-bit words, so doubling gives bytes. Example: a stored 20
        // becomes 40.
        ret.setContentLength(
                ByteReader.INSTANCE.readIntBigEndian(
                        byteBuf,
                        4,
                        4) * 2);
        return ret;
    }

    /**
     * <p>Returns the record content from the given <code>byte</code>
     * buffer.</p>
     *
     * @param byteBuf The buffer from which the <code>ShpRecord</code> is
     *                to be constructed
     * @return A <code>ShpRecord</code> instance
     * @throws IOException If an I/O error occurs
     */
    public static ShpRecord parseRecordContent(final byte[]
                                                       byteBuf)
            throws IOException
    {
        final ShpRecord ret = new ShpRecord();

        // Header integers are big-endian, but the shape type at content byte 0 is little-endian.
        ret.setShapeType(
                ByteReader.INSTANCE.readIntLittleEndian(
                        byteBuf,
                        4,
                        0));

        // The whole buffer is passed along; GeometryParser starts its reads at byte 4, past this
        // shape type.
        ret.setGeometry(new GeometryParser().parseGeometry(
                byteBuf, ret.getShapeType()));

        return ret;
    }
}
