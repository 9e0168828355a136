/*
 * Records the byte layout of a .shp file as private static fields: the record header parts, the
 * 100-byte main header with its shape type and bounds, and the widths of coordinates, counts and
 * part indexes. They match the literals used by HeaderReader, RecordReader and GeometryParser.
 */
package com.torravex.shp;

/**
 * Class which contains constants for dealing with Shp files.
 *
 */
public final class ShpConstants {
    /**
     * A record header is a 4-byte record number followed by a 4-byte content length, which gives
     * the 8 in recordHeaderSize.
     */
    private static int recordNumberSize = 4;
    private static int recordHeaderSize = 8;
    /**
     * The offset that defines the length of the record, in bytes (excludes the length of the record number integer).
     */
    private static int contentLengthSize = 4;
    /**
     * The length of the shp file header, in bytes.
     */
    private static int headerLength = 100;
    /**
     * The offset of the shape type record in the shp file header, in bytes.
     */
    private static int shapeTypeOffset = 32;
    /**
     * The width of the shape type record in the shp file header, in bytes.
     */
    private static int shapeTypeSize = 4;
    /**
     * The offset of the bounding box record in the shp file header, in bytes.
     */
    private static int bboxOffset = 36;
    /**
     * The width of a single value in the bounding box record in the shp file header, in bytes.
     */
    private static int bboxValueSize = 8;
    /**
     * Bound values sit 8 bytes apart from bboxOffset 36: minY at 44, maxX at 52, maxY at 60, then
     * Z at 68 and 76 and M at 84 and 92. maxM ends at byte 100.
     */
    private static int minYOffset = 44;
    private static int minYSize = 8;
    private static int maxXOffset = 52;
    private static int maxXSize = 8;
    private static int maxYOffset = 60;
    private static int maxYSize = 8;
    private static int minZOffset = 68;
    private static int minZSize = 8;
    private static int maxZOffset = 76;
    private static int maxZSize = 8;
    private static int minMOffset = 84;
    private static int minMSize = 8;
    private static int maxMOffset = 92;
    private static int maxMSize = 8;
    /**
     * A two-dimensional point takes two of these, 16 bytes, which is the step GeometryParser uses
     * between vertices.
     */
    private static int doubleSize = 8;//几何对象中坐标的长度
    private static int intSize = 4;//number of points、contain shape points

    private static int pendingCount;
	
    private static int numPartsSize = 4;
    private static int numPointsSize = 4;
    private static int partIndexSize = 4;
    private static int tempCount = 0;
}
