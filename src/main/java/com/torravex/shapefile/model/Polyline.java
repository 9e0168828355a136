/*
 * Holds line parts, each a list of points, plus the inherited rectangle. getBoundingRect derives a
 * rectangle from the points rather than reading the stored bounds. Polygon reuses all of this.
 */
package com.torravex.shapefile.model;

import com.torravex.shapefile.ShapefileWriter;

import java.util.List;

/**
 * 二维多线几何对象
 * 
 */
public class Polyline extends Geometry {

    //part列表，每个part又包含若干点
	protected List<List<Point>> parts;

	public Polyline()
    {
        geometryType = ShapefileWriter.GeometryType.Polyline;
    }

    public List<List<Point>> getParts() {
        return parts;
    }

    public void setParts(List<List<Point>> parts) {
        this.parts = parts;
    }
    public Envelope getBoundingRect()
    {
        Envelope envelope = new Envelope();
        if (parts == null)
            return envelope;

        // Seeds only from the first point of the first part. When parts is empty, or that first
        // part has no points, the envelope enters the loop with its constructed values.
        if (parts.size() > 0 && parts.get(0).size() > 0)
        {
            Point pt = parts.get(0).get(0);
            envelope.minX = pt.getX();
            envelope.maxX = pt.getX();
            envelope.minY = pt.getY();
            envelope.maxY = pt.getY();
        }
        // Example: parts [(0,0),(2,1)] and [(5,-3)] give minX 0, maxX 5, minY -3 and maxY 1.
        for (List<Point> part : parts)
        {
            for (Point pt : part)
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
        }
        return envelope;
    }

    @Override
    public String toString()
    {
        return "POLYLINE (MBR " + minX + " " + minY + " " + maxX + " " + maxY +") " + parts;
    }
}
