// Stand-in for ArcGIS Runtime 100.x (not served).
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    NOT_LOADED, LOADING, LOADED, FAILED_TO_LOAD
}
