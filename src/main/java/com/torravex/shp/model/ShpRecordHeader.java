/*
 * Plain mutable holder for two ints, with no validation and no unit conversion. Both values stay
 * zero until set.
 */
package com.torravex.shp.model;

/**
 * Record number (from 1) and content length in bytes of one .shp record.
 */
public class ShpRecordHeader
{
    private int recordNum;
    private int contentLength;

    public int getRecordNum()
    {
        return recordNum;
    }

    public void setRecordNum(int recordNum)
    {
        this.recordNum = recordNum;
    }

    public int getContentLength()
    {
        return contentLength;
    }

    public void setContentLength(int contentLength)
    {
        this.contentLength = contentLength;
    }
}
