/*
 * A single x/y coordinate. Neither constructor fills the inherited bounding rectangle;
 * GeometryParser's point decoding sets all four bounds to the point itself.
 */
package com.torravex.shapefile.model;

import com.torravex.shapefile.ShapefileWriter;

/**
 * 点几何对象
 * 
 */
public class Point extends Geometry {
    private double x;
    private double y;

    public Point(){
        geometryType = ShapefileWriter.GeometryType.Point;
    }

    /**
     * Same as the no-argument form but with the coordinates set; the bounds stay at 0.0.
     */
    public Point(double x,double y)
    {
        geometryType = ShapefileWriter.GeometryType.Point;
        this.x = x;
        this.y = y;
    }

    public double getX()
    {
        return x;
    }
    public void setX(double x) {
        this.x = x;
    }

    public double getY()
    {
        return y;
    }
    public void setY(double y) {
        this.y = y;
    }

    @Override
    public String toString()
    {
        return "POINT: " + x + ", " + y;
    }
}
