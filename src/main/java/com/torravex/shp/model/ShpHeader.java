/*
 * Serializes the fixed 100-byte main header from its stored shape type and ranges. The file length
 * is supplied on each call, so one instance can produce headers for files of different lengths.
 * Every field that is never set is written as zero.
 */
package com.torravex.shp.model;

import com.torravex.binaryfile.model.BinaryHeader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 100-byte header shared by .shp and .shx: shape type and bounding box.
 */
public class ShpHeader extends BinaryHeader
{
    private int shapeType;
    private double minX;
    private double minY;
    private double maxX;
    private double maxY;
    private double minZ;
    private double maxZ;
    private double minM;
    private double maxM;

    /**
     * The header bytes for a file of the given total length in 16-bit words.
     */
    public byte[] toBytes(int fileLengthWords)
    {
        // allocate zero-fills, so bytes 4 to 23, which no put touches, stay zero.
        ByteBuffer buffer = ByteBuffer.allocate(100);
        // Absolute puts ignore the buffer position, so switching the order mid-chain affects only
        // the puts after it: file code and length are big-endian, and the rest little-endian.
        buffer.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, fileLengthWords);
        // Version 1000 and shape type come first, then the X/Y box at 36, the Z range at 68 and
        // the M range at 84, each double taking 8 bytes and ending exactly at byte 100.
        buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, shapeType)
                .putDouble(36, minX).putDouble(44, minY).putDouble(52, maxX).putDouble(60, maxY)
                .putDouble(68, minZ).putDouble(76, maxZ).putDouble(84, minM).putDouble(92, maxM);
        return buffer.array();
    }

    public int getShapeType()
    {
        return shapeType;
    }

    public void setShapeType(int shapeType)
    {
        this.shapeType = shapeType;
    }

    public double getMinX()
    {
        return minX;
    }

    public void setMinX(double minX)
    {
        this.minX = minX;
    }

    public double getMinY()
    {
        return minY;
    }

    public void setMinY(double minY)
    {
        this.minY = minY;
    }

    public double getMaxX()
    {
        return maxX;
    }

    public void setMaxX(double maxX)
    {
        this.maxX = maxX;
    }

    public double getMaxY()
    {
        return maxY;
    }

    public void setMaxY(double maxY)
    {
        this.maxY = maxY;
    }

    public void setMinZ(double minZ)
    {
        this.minZ = minZ;
    }

    public void setMaxZ(double maxZ)
    {
        this.maxZ = maxZ;
    }

    public void setMinM(double minM)
    {
        this.minM = minM;
    }

    public void setMaxM(double maxM)
    {
        this.maxM = maxM;
    }
}
