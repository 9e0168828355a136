/*
 * A geometry holding child geometries, which KMLWriter writes in list order.
 */
package com.torravex.kml;

import java.util.ArrayList;
import java.util.List;

public final class KMLMultiGeometry extends KMLGeometry {
    List<KMLGeometry> geometries = new ArrayList<KMLGeometry>();

    public KMLMultiGeometry() {
        super(KMLGeometryType.KMLMultiGeometryType);
    }
}
