/*
 * Marks a record with no geometry; it carries the Empty type and an untouched bounding rectangle.
 */
package com.torravex.shapefile.model;

import com.torravex.shapefile.ShapefileWriter;

/**
 * 表示空几何对象
 * 
 */
public class NullShape extends Geometry {
    public NullShape()
    {
        geometryType = ShapefileWriter.GeometryType.Empty;
    }

    @Override
    public String toString()
    {
        return "NULL SHAPE";
    }
}
