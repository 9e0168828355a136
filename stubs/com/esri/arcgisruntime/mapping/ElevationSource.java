// Stand-in for ArcGIS Runtime 100.x (not served): base of elevation sources.
package com.esri.arcgisruntime.mapping;

public abstract class ElevationSource {
}
