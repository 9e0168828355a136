/*
 * A single-position geometry; a null point makes KMLWriter.addKMLPoint skip it.
 */
package com.torravex.kml;

public final class KMLPoint extends KMLGeometry {
    public KMLPointInfo point = null;

    public KMLPoint() {
        super(KMLGeometryType.KMLPointType);
    }
}
