/*
 * Reads single records from a .shp stream held by the BinaryFileReader base, which decodes the
 * file header with the HeaderReader installed by prepareParser. readRecord calls reset on the
 * stream, skips to a byte offset, decodes the 8-byte record header and the content after it, and
 * returns both in one ShpRecord. Because each call starts from reset, records can be requested in
 * any order.
 */
package com.torravex.shp;

import com.torravex.binaryfile.BinaryFileReader;
import com.torravex.shp.model.ShpHeader;
import com.torravex.shp.model.ShpRecord;
import com.torravex.shp.model.ShpRecordHeader;

import java.io.IOException;

public final class RecordReader extends BinaryFileReader<ShpHeader>
{
    private final RecordParser parser2 = new RecordParser();

    @Override
    public final void prepareParser()
    {
        // The base class keeps this in its parser field, and HeaderReader decodes the 100-byte
        // file header.
        this.parser = new HeaderReader();
    }

    /**
     * <p>Reads a record at the given offset from the given file.</p>
     *
     * @param offset The offset at which the <code>ShpRecord</code> is to be
     *               read
     * @param recordHeaderAndContentLength  The number of bytes read as record content after the record header
     * @return A <code>ShpRecord</code> instance
     * @throws IOException If an I/O error occurs
     */
    public final ShpRecord readRecord(final int offset,
                                      final int recordHeaderAndContentLength)
            throws IndexOutOfBoundsException, IOException
    {
        // Rejects negative offsets and non-positive lengths before the stream is touched.
        if (offset < 0
                || recordHeaderAndContentLength <= 0)
            throw new IndexOutOfBoundsException("Requested: "
                    + recordHeaderAndContentLength + " bytes @ " + offset);

        // skip the content to reach the offset
        stream.reset();
        // skip may move fewer bytes than asked, or none. When it moves none, one byte is read
        // instead, so a stream that will not skip still advances. A -1 from read means the offset
        // lies past the end.
        long remaining = offset;
        while (remaining > 0)
        {
            final long skipped = stream.skip(remaining);
            if (skipped > 0)
                remaining -= skipped;
            else if (stream.read() < 0)
                throw new IOException("Unexpected end of stream");
            else
                remaining--;
        }

        // read the record header 读取记录头
        if (offset <= 0)
            throw new IndexOutOfBoundsException("Requested: " + offset);

        // Offset 0 passes the first check but is refused just above, so only positive offsets
        // reach this 8-byte header read.
        final byte[] recordHeaderBuf = new byte[8];

        int result = stream.read(recordHeaderBuf);

        if (result != recordHeaderBuf.length)
            throw new IOException("Unexpected data length read");

        final ShpRecordHeader header = new ShpRecordHeader();
        header.setRecordNum(ByteReader.INSTANCE.readIntBigEndian(recordHeaderBuf,
                4, 0));
        // The length kept in the header is in bytes after doubling, but it does not size the
        // content read below.
        header.setContentLength(ByteReader.INSTANCE.readIntBigEndian(recordHeaderBuf,
                4, 4) * 2);

        // read the record content
        final byte[] recordBuf = new byte[recordHeaderAndContentLength];
        // The second argument alone sets how many bytes are read after the header. A read that
        // returns fewer throws IOException.
        result = stream.read(recordBuf);

        if (result != recordBuf.length)
            throw new IOException("Unexpected data length read");

        final ShpRecord ret = new ShpRecord();
        // Content begins with the little-endian shape type, which selects the geometry decoder.
        ret.setShapeType(ByteReader.INSTANCE.readIntLittleEndian(recordBuf,
                4, 0));
        ret.setGeometry(new GeometryParser().parseGeometry(
                recordBuf, ret.getShapeType()));
        ret.setHeader(header);

        return ret;
    }

    /**
     * <p>Reads a record header from the current position of the stream.</p>
     *
     * @param offset Must be positive
     * @return A <code>ShpRecordHeader</code> instance
     * @throws IOException If an I/O error occurs
     */
    private ShpRecordHeader readRecordHeader(final int offset)
            throws IndexOutOfBoundsException, IOException
    {
        // Reads from wherever the stream currently sits; offset is only checked for sign, never
        // used to position the stream.
        if (offset <= 0)
            throw new IndexOutOfBoundsException("Requested: " + offset);

        // 记录头长度为8
        final byte[] recordHeaderBuf = new byte[8];

        final int result = stream.read(recordHeaderBuf);

        if (result != recordHeaderBuf.length)//记录头读取不完整
            throw new IOException("Unexpected data length read");

        final ShpRecordHeader ret = new ShpRecordHeader();
        //set record number
        ret.setRecordNum(
                ByteReader.INSTANCE.readIntBigEndian( //ByteReader读取字节数组
                        recordHeaderBuf,
                        4, //readIntBigEndian函数的第二个参数，将要读取一个int型数据，所以是int的宽度
                        0));
        ret.setContentLength(
                ByteReader.INSTANCE.readIntBigEndian(
                        recordHeaderBuf,
                        4,
                        4) * 2);

        return ret;
    }
}
