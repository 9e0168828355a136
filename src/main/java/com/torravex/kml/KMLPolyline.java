/*
 * A line geometry whose points KMLWriter writes in list order, separated by spaces.
 */
package com.torravex.kml;

import java.util.ArrayList;
import java.util.List;

public final class KMLPolyline extends KMLGeometry {
    public List<KMLPointInfo> pointList = new ArrayList<KMLPointInfo>();

    public KMLPolyline() {
        super(KMLGeometryType.KMLPolylineType);
    }
}
