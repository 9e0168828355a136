/*
 * Mutable holder pairing one record's header with its shape type and decoded geometry. Nothing
 * here checks that the stored shape type agrees with the geometry's own type.
 */
package com.torravex.shp.model;

import com.torravex.shapefile.model.Geometry;

public class ShpRecord
{
    private int shapeType;
    private Geometry geometry;
    private ShpRecordHeader header;

    public int getShapeType()
    {
        return shapeType;
    }

    public void setShapeType(int shapeType)
    {
        this.shapeType = shapeType;
    }

    public Geometry getGeometry()
    {
        return geometry;
    }

    public void setGeometry(Geometry geometry)
    {
        this.geometry = geometry;
    }

    public ShpRecordHeader getHeader()
    {
        return header;
    }

    public void setHeader(ShpRecordHeader header)
    {
        this.header = header;
    }
}
