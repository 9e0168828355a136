/*
 * Turns the content bytes of one shapefile record into a model Geometry. parseGeometry reads
 * nothing itself: it picks a decoder from the shape type, and each decoder reads little-endian
 * values through ByteReader.INSTANCE from fixed positions after the four-byte shape type that
 * opens the buffer. Polyline decoding calls the point decoder for every vertex, and polygon
 * decoding reuses the polyline decoder and copies its result. The class holds no state, so one
 * instance can decode any number of records.
 */
package com.torravex.shp;

import com.torravex.shapefile.model.Geometry;
import com.torravex.shapefile.model.MultiPoint;
import com.torravex.shapefile.model.NullShape;
import com.torravex.shapefile.model.Point;
import com.torravex.shapefile.model.Polygon;
import com.torravex.shapefile.model.Polyline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GeometryParser
{
    // constructor
    public GeometryParser()
    {
        // doesn't do anything
    }

    /**
     * <p>Returns the <code>Geometry</code> object from the given shape
     * buffer.</p>
     *
     * @param byteBuf The buffer from which the <code>Geometry</code> is to be
     *                constructed
     * @param shapeType The shape type of the record
     * @return A <code>Geometry</code> instance
     * @throws IOException If an I/O error occurs
     * @throws IllegalArgumentException If the <code>byteBuf</code> is
     *                                  null
     */
    public final Geometry parseGeometry(final byte[] byteBuf,
                                        final int shapeType)
            throws IOException
    {
        if (byteBuf == null)
            throw new IllegalArgumentException("The byte array is null");

        // The base codes 1, 3, 5 and 8 share a decoder with their 1x and 2x variants. Only X and Y
        // are read, so any Z or M values further on in the buffer are ignored.
        switch (shapeType)
        {
            // null shape
            case 0:
                return parseNull(byteBuf);

            // point types
            case 1:
            case 11:
            case 21:
                // Offset 4 skips the little-endian shape type integer at the start of the content.
                return parsePoint(byteBuf, 4);

            // polyline types
            case 3:
            case 13:
            case 23:
                return parsePolyline(byteBuf, 4);

            // polygon types
            case 5:
            case 15:
            case 25:
                return parsePolygon(byteBuf, 4);

            // multipoint types
            case 8:
            case 18:
            case 28:
                return parseMultiPoint(byteBuf, 4);

            // Any other code ends the parse with an unchecked exception rather than an
            // IOException.
            default:
                throw new UnsupportedOperationException(
                        "Geometry type not allowed (not implemented): "
                                + shapeType);
        }
    }

    private static Geometry parseNull(final byte[] byteBuf)
            throws IOException
    {
        final Geometry ret = new NullShape();

        if (byteBuf == null)
            throw new IllegalArgumentException("The byte array is null");

        return ret;
    }

    /**
     * Reads x from bytes offset..offset+7 and y from offset+8..offset+15. It then sets all four
     * bounds to that coordinate, so every vertex carries a zero-size rectangle.
     */
    private static Geometry parsePoint(final byte[] byteBuf,
                                       final int offset)
            throws IOException
    {
        final Geometry ret = new Point();

        if (byteBuf == null)
            throw new IllegalArgumentException("The byte array is null");

        ((Point)ret).setX(ByteReader.INSTANCE.readDoubleLittleEndian(byteBuf,
                8, offset));
        ((Point)ret).setY(ByteReader.INSTANCE.readDoubleLittleEndian(byteBuf,
                8, offset + 8));

        (ret).setMinX(((Point)ret).getX());
        (ret).setMinY(((Point)ret).getY());
        (ret).setMaxX(((Point)ret).getX());
        (ret).setMaxY(((Point)ret).getY());

        return ret;
    }

    /**
     * The layout from offset is: four bound doubles (minX, minY, maxX, maxY), the part count at
     * offset+32, the point count at offset+36, one start index per part, then 16 bytes per point.
     * The bounds are taken as stored, not recomputed.
     */
    private Geometry parsePolyline(final byte[] byteBuf,
                                   final int offset)
            throws IOException
    {
        final Geometry ret = new Polyline();

        int ofs = 0;

        if (byteBuf == null)
            throw new IllegalArgumentException("The byte array is null");

        (ret).setMinX(ByteReader.INSTANCE.readDoubleLittleEndian(
                byteBuf,
                8,
                offset));

        ofs = offset + 8;
        (ret).setMinY(ByteReader.INSTANCE.readDoubleLittleEndian(
                byteBuf,
                8,
                ofs));

        ofs += 8;
        (ret).setMaxX(ByteReader.INSTANCE.readDoubleLittleEndian(
                byteBuf,
                8,
                ofs));

        ofs += 8;
        (ret).setMaxY(ByteReader.INSTANCE.readDoubleLittleEndian(
                byteBuf,
                8,
                ofs));


        ofs += 8;
        final int numParts = ByteReader.INSTANCE.readIntLittleEndian(
                byteBuf,
                4,
                ofs);

        ofs += 4;
        final int numPoints = ByteReader.INSTANCE.readIntLittleEndian(
                byteBuf,
                4,
                ofs);

        ofs += 4;

        // Each part index takes 4 bytes, so the count must fit in the bytes that remain. The long
        // product stops a huge count from wrapping past this check. Example: 10 remaining bytes
        // allow at most 2 parts.
        if (numParts < 0 || (long) numParts * 4 > byteBuf.length - ofs)
            throw new IOException("Invalid number of parts: " + numParts);

        final int[] parts = new int[numParts];

        for (int c = 0; c < numParts; c++)
        {
            parts[c] = ByteReader.INSTANCE.readIntLittleEndian(byteBuf,
                    4,
                    ofs);

            ofs += 4;
        }

        int pointIndex = 0;

        final List<List<Point>> shape =
                new ArrayList<List<Point>>();

        Point pt = null;

        for (int j = 0; j < parts.length; j++)
        {
            final List<Point> shapePart =
                    new ArrayList<Point>();

            // The last part takes whatever points remain; each earlier part spans up to the next
            // start index. Example: 7 points with starts [0, 3] give parts of 3 and 4 points.
            int partLength = numPoints - pointIndex;

            if (j < parts.length - 1)
            {
                final int part = parts[j + 1];
                final int x = parts[j];
                partLength = part - x;
            }

            // pointIndex counts vertices across all parts so the last part's share can be derived.
            // ofs moves separately through the point bytes, 16 per vertex.
            for (int k = 0; k < partLength; k++, pointIndex++)
            {
                pt = (Point)parsePoint(byteBuf, ofs);
                shapePart.add(pt);
                ofs += 2 * 8;
            }

            shape.add(shapePart);
        }

        ((Polyline)ret).setParts(shape);

        return ret;
    }

    /**
     * Reads the same layout as a polyline from offset 4, then moves the bounds and rings into a
     * Polygon so callers can tell the two apart by type.
     */
    private Geometry parsePolygon(final byte[] byteBuf, final int offset)
            throws IOException
    {
        final Geometry ret = new Polygon();

        if (byteBuf == null)
            throw new IllegalArgumentException("The byte array is null");

        final Polyline tempGeo = (Polyline)parsePolyline(byteBuf,
                4);

        (ret).setMinX(tempGeo.getMinX());
        (ret).setMinY(tempGeo.getMinY());
        (ret).setMaxX(tempGeo.getMaxX());
        (ret).setMaxY(tempGeo.getMaxY());

        ((Polygon)ret).setParts(tempGeo.getParts());

        return ret;
    }

    /**
     * Reads from fixed positions: bounds at 4, 12, 20 and 28, the point count at 36, and the
     * points from byte 40 at 16 bytes each.
     */
    private Geometry parseMultiPoint(final byte[] byteBuf,
                                     final int offset)
            throws IOException
    {
        final Geometry ret = new MultiPoint();

        if (byteBuf == null)
            throw new IllegalArgumentException("The byte array is null");

        (ret).setMinX(ByteReader.INSTANCE.readDoubleLittleEndian(
                byteBuf,
                8,
                4));

        (ret).setMinY(ByteReader.INSTANCE.readDoubleLittleEndian(
                byteBuf,
                8,
                12));

        (ret).setMaxX(ByteReader.INSTANCE.readDoubleLittleEndian(
                byteBuf,
                8,
                20));

        (ret).setMaxY(ByteReader.INSTANCE.readDoubleLittleEndian(
                byteBuf,
                8,
                28));

        final int numPoints = ByteReader.INSTANCE.readIntLittleEndian(byteBuf,
                4,
                36);

        Point tempP = null;

        int ofs = 40;

        final List<Point> points = new ArrayList<Point>();

        // The count is used exactly as read; a negative count yields an empty list.
        for (int c = 0; c < numPoints; c++)
        {
            tempP = (Point)parsePoint(byteBuf, ofs);
            ofs += 2 * 8;
            points.add(tempP);
        }

        ((MultiPoint)ret).setPoints(points);

        return ret;
    }
}
