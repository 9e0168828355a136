/*
 * A polygon made of one outer ring and any number of inner rings, each ring a list of points
 * written as given.
 */
package com.torravex.kml;

import java.util.ArrayList;
import java.util.List;

public final class KMLPolygon extends KMLGeometry {
    public List<KMLPointInfo> outerPolygon = new ArrayList<KMLPointInfo>();

    public List<List<KMLPointInfo>> innerPolygons = new ArrayList<List<KMLPointInfo>>();

    public KMLPolygon() {
        super(KMLGeometryType.KMLPolygonType);
    }
}
