// Stand-in for ArcGIS Runtime 100.x (not served): geometry kinds.
package com.esri.arcgisruntime.geometry;

public enum GeometryType { POINT, ENVELOPE, MULTIPOINT, POLYLINE, POLYGON, UNKNOWN }
