/*
 * Base for the decoded shapes: it holds a geometry type and a minimum bounding rectangle as four
 * doubles, which parsers fill through the setters. Only subclass constructors assign geometryType,
 * because it has no setter.
 */
package com.torravex.shapefile.model;

import com.torravex.shapefile.ShapefileWriter;

/**
 * 几何对象的基类
 * 常用缩写
 * MBR:Minimum Bounding Rectangle
 * 
 */
public class Geometry {
    //几何类型
	protected ShapefileWriter.GeometryType geometryType;
	//几何对象的MBR
    protected double minX;
    protected double minY;
    protected double maxX;
    protected double maxY;

    /**
     * Stays null for a plain Geometry, since only subclasses set it.
     */
    public ShapefileWriter.GeometryType getGeometryType()
    {
        return geometryType;
    }

    public double getMinX()
    {
        return minX;
    }
    public void setMinX(double minX) {
        this.minX = minX;
    }

    public double getMinY()
    {
        return minY;
    }
    public void setMinY(double minY) {
        this.minY = minY;
    }

    public double getMaxX()
    {
        return maxX;
    }
    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public double getMaxY()
    {
        return maxY;
    }
    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }
}
