/*
 * Holds a set of two-dimensional points plus the inherited bounding rectangle. The stored
 * minX..maxY fields and the rectangle computed by getBoundingRect are separate values, and this
 * class never syncs one to the other.
 */
package com.torravex.shapefile.model;

import com.torravex.shapefile.ShapefileWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维点集
 * 
 */
public class MultiPoint extends Geometry {

    //包含点的列表
    private List<Point> points = new ArrayList();

    public MultiPoint()
    {
        geometryType = ShapefileWriter.GeometryType.MultiPoint;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    @Override
    public String toString()
    {
        return "MULTIPOINT (MBR " + minX + " " + minY + " " + maxX + " " + maxY +") " + points;
    }

    /**
     * 由所有点的最大最小坐标计算MBR，每次调用都会遍历一次points集合
     * 
     * @return 所有点的外包矩形
     */
    public Envelope getBoundingRect()
    {
        Envelope envelope = new Envelope();
        if (points == null)
            return envelope;

        // Seeding from the first point lets every later comparison start from a real coordinate.
        // With an empty list the envelope is returned as constructed.
        if (points.size() > 0)
        {
            Point pt = points.get(0);
            envelope.minX = pt.getX();
            envelope.maxX = pt.getX();
            envelope.minY = pt.getY();
            envelope.maxY = pt.getY();
        }
        // Example: points (1,5) and (3,2) give minX 1, maxX 3, minY 2 and maxY 5. The first point
        // is compared with itself once, which changes nothing.
        for (Point pt : points)
        {
            if (envelope.minX > pt.getX())
                envelope.minX = pt.getX();
            if (envelope.maxX < pt.getX())
                envelope.maxX = pt.getX();
            if (envelope.minY > pt.getY())
                envelope.minY = pt.getY();
            if (envelope.maxY < pt.getY())
                envelope.maxY = pt.getY();
        }
        return envelope;
    }
}
