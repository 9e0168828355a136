/*
 * A polygon stored as the rings of its Polyline parent; only the type tag and the text form
 * differ.
 */
package com.torravex.shapefile.model;

import com.torravex.shapefile.ShapefileWriter;

/**
 * 二维多边形几何对象
 * 继承了polyline对象
 * 
 */
public class Polygon extends Polyline {

    public Polygon()
    {
        geometryType = ShapefileWriter.GeometryType.Polygon;
    }

    @Override
    public String toString()
    {
        return "POLYGON (MBR " + minX + " " + minY + " " + maxX + " " + maxY +") " + parts;
    }
}
