/*
 * Builds a .shp file record by record through one RandomAccessFile. The constructor truncates the
 * file and writes a provisional 100-byte header. Each writeGeometry call encodes one geometry,
 * writes it at the current end, and widens the running bounding box kept in the shared ShpHeader.
 * finish then rewrites that header in place with the final length and box. The counter lengthWords
 * is the single source for both record offsets and the file length, so calls must run in this
 * order: constructor, writeGeometry any number of times, then finish once, after which the file is
 * closed. The nested ByteReader returns each record's offset and length to the caller.
 */
package com.torravex.shp;

import com.torravex.shapefile.ShapefileWriter;
import com.torravex.shapefile.model.Envelope;
import com.torravex.shapefile.model.Geometry;
import com.torravex.shapefile.model.MultiPoint;
import com.torravex.shapefile.model.Point;
import com.torravex.shapefile.model.Polygon;
import com.torravex.shapefile.model.Polyline;
import com.torravex.shp.model.ShpHeader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the .shp file: a header placeholder first, then one record per geometry, and the real
 * header (file length and bounding box of all records) in finish.
 */
public class ByteConverter
{
    private RandomAccessFile file;
    /**
     * getHeader exposes this same instance, which finish also serializes, so its box must only be
     * changed through addToBox while records are being written.
     */
    private ShpHeader header = new ShpHeader();
    /**
     * Counts the records written so far and supplies the 1-based record number. While it is zero,
     * the next box replaces the header box rather than widening it.
     */
    private int recordCount = 0;
    /**
     * End of the file in 16-bit words, where the next record starts.
     */
    private int lengthWords = 50;

    public ByteConverter(File f, ShapefileWriter.GeometryType geometryType) throws Exception
    {
        file = new RandomAccessFile(f, "rw");
        // setLength(0) drops leftover bytes from an earlier, longer file at this path, which would
        // otherwise remain after the last record.
        file.setLength(0);
        header.setShapeType(geometryType.value());
        // Writes a placeholder header now so that the first record lands at byte 100. Its length
        // and box are overwritten in finish.
        file.write(header.toBytes(lengthWords));
    }

    /**
     * Offset and content length, both in 16-bit words, of a record just written, as the .shx
     * stores them. Also reads little-endian numbers and strings out of byte buffers.
     */
    public static class ByteReader
    {
        public int offset;
        public int length;

        ByteReader(int offset, int length)
        {
            this.offset = offset;
            this.length = length;
        }

        public static int readLittleEndian(byte[] buffer, int width, int offset)
        {
            int value = 0;
            for (int i = width - 1; i >= 0; i--)
            {
                // The byte at offset + width - 1 is shifted in first, so the lowest address ends
                // up as the least significant byte. For example, bytes 0x34 0x12 with width 2 give
                // 0x1234.
                value = (value << 8) | (buffer[offset + i] & 0xFF);
            }
            return value;
        }

        public static int readNumber(byte[] buffer, int width, int offset)
        {
            return readLittleEndian(buffer, width, offset);
        }

        /**
         * Decodes up to the first zero byte within the given length.
         */
        public static String readString(byte[] buffer, int length, int offset, String charset)
                throws IOException
        {
            int end = offset;
            // Stops at the first zero byte or after length bytes, whichever comes first. A field
            // made entirely of nonzero bytes is decoded in full.
            while (end < offset + length && buffer[end] != 0)
            {
                end++;
            }
            return new String(buffer, offset, end - offset, charset);
        }
    }

    /**
     * Returns null when the geometry is null or cannot be written.
     */
    public ByteReader writeGeometry(Geometry geometry)
    {
        if (geometry == null || geometry.getGeometryType() == null)
            return null;
        ByteBuffer content;
        Envelope box = new Envelope();
        switch (geometry.getGeometryType())
        {
            case Point:
            {
                Point point = (Point) geometry;
                box.minX = box.maxX = point.getX();
                box.minY = box.maxY = point.getY();
                // Point content is 20 bytes: shape type 1, then X and Y, with no box or count.
                content = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
                content.putInt(1).putDouble(point.getX()).putDouble(point.getY());
                break;
            }
            case MultiPoint:
            {
                List<Point> points = ((MultiPoint) geometry).getPoints();
                box = ((MultiPoint) geometry).getBoundingRect();
                // 40 bytes of fixed fields (type, box, count) plus 16 per point, so three points
                // give 88 bytes.
                content = ByteBuffer.allocate(40 + 16 * points.size()).order(ByteOrder.LITTLE_ENDIAN);
                content.putInt(8);
                putBox(content, box);
                content.putInt(points.size());
                for (Point point : points)
                {
                    content.putDouble(point.getX()).putDouble(point.getY());
                }
                break;
            }
            case Polyline:
            case Polygon:
            {
                List<List<Point>> parts = ((Polyline) geometry).getParts();
                // A null part list makes the record unwritable, and nothing is written to the
                // file.
                if (parts == null)
                    return null;
                if (geometry instanceof Polygon)
                {
                    // Rings are closed on copies before points are counted, so the counts and part
                    // offsets below include any appended closing point.
                    parts = closeRings(parts);
                }
                // The box comes from the geometry itself, not from the closed copies. An appended
                // closing point repeats a ring's first point, so it cannot widen the box.
                box = ((Polyline) geometry).getBoundingRect();
                int numPoints = 0;
                for (List<Point> part : parts)
                {
                    numPoints += part.size();
                }
                // 44 fixed bytes (type, box, part count, point count), plus 4 per part index and
                // 16 per point. Two parts of 5 and 4 points give 44 + 8 + 144 = 196 bytes.
                content = ByteBuffer.allocate(44 + 4 * parts.size() + 16 * numPoints).order(ByteOrder.LITTLE_ENDIAN);
                content.putInt(geometry.getGeometryType().value());
                putBox(content, box);
                content.putInt(parts.size()).putInt(numPoints);
                int start = 0;
                for (List<Point> part : parts)
                {
                    // Each part index is the position of the part's first point in the flat point
                    // array, so parts of 5 and 4 points get indexes 0 and 5.
                    content.putInt(start);
                    start += part.size();
                }
                for (List<Point> part : parts)
                {
                    for (Point point : part)
                    {
                        content.putDouble(point.getX()).putDouble(point.getY());
                    }
                }
                break;
            }
            default:
                return null;
        }

        // Every content size above is even, so halving gives exact 16-bit words; a 20-byte point
        // is 10 words.
        int contentWords = content.capacity() / 2;
        // Record headers are big-endian, unlike the content. They carry the 1-based record number
        // and the content length in words.
        ByteBuffer recordHeader = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
        recordHeader.putInt(recordCount + 1).putInt(contentWords);
        try
        {
            // Seeks to the tracked end instead of relying on the file pointer. On an I/O failure
            // lengthWords is not advanced, so the next record is written at the same place.
            file.seek(lengthWords * 2L);
            file.write(recordHeader.array());
            file.write(content.array());
        }
        catch (IOException e)
        {
            return null;
        }
        // The header box and both counters change only after both writes succeed, so a failed
        // record leaves no trace in them.
        addToBox(box);
        recordCount++;
        // Captures the offset before advancing it. A first record holding one point reports offset
        // 50 and length 10, and the next record starts at 50 + 4 + 10 = 64.
        ByteReader written = new ByteReader(lengthWords, contentWords);
        lengthWords += 4 + contentWords;
        return written;
    }

    /**
     * Polygon rings must end on their first point; an open ring gets that point appended.
     */
    private static List<List<Point>> closeRings(List<List<Point>> rings)
    {
        List<List<Point>> closed = new ArrayList<>();
        for (List<Point> ring : rings)
        {
            List<Point> copy = new ArrayList<>(ring);
            if (!copy.isEmpty())
            {
                Point first = copy.get(0);
                Point last = copy.get(copy.size() - 1);
                // Compares coordinates exactly, not Point identity. An empty ring skips this check
                // and stays empty.
                if (first.getX() != last.getX() || first.getY() != last.getY())
                    copy.add(first);
            }
            closed.add(copy);
        }
        return closed;
    }

    private static void putBox(ByteBuffer buffer, Envelope box)
    {
        // Writes the bounds in the order minX, minY, maxX, maxY, as the record layout needs; this
        // differs from the Envelope field order.
        buffer.putDouble(box.minX).putDouble(box.minY).putDouble(box.maxX).putDouble(box.maxY);
    }

    private void addToBox(Envelope box)
    {
        // On the first record the header still holds the all-zero box from construction. Taking
        // min and max with it would pull every box toward 0,0, so the first box is copied instead.
        boolean first = recordCount == 0;
        header.setMinX(first ? box.minX : Math.min(header.getMinX(), box.minX));
        header.setMinY(first ? box.minY : Math.min(header.getMinY(), box.minY));
        header.setMaxX(first ? box.maxX : Math.max(header.getMaxX(), box.maxX));
        header.setMaxY(first ? box.maxY : Math.max(header.getMaxY(), box.maxY));
    }

    /**
     * Writes the final header and closes the file. Errors are ignored.
     */
    public void finish()
    {
        try
        {
            file.seek(0);
            // This is the same header object as at the start, now holding the accumulated box and
            // the final length, for example 64 words after one point record.
            file.write(header.toBytes(lengthWords));
            file.close();
        }
        catch (IOException ignored)
        {
        }
    }

    public ShpHeader getHeader()
    {
        return header;
    }

    public int getRecordCount()
    {
        return recordCount;
    }
}
