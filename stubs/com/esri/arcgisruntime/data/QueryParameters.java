// Stand-in for ArcGIS Runtime 100.x (not served): where clause, spatial filter (intersects) and paging.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;

/**
 * Setters only, without the getters or the spatial-relationship choice of ArcGIS Runtime's
 * QueryParameters.
 */
public class QueryParameters {
    String whereClause;
    Geometry geometry;
    int resultOffset;
    int maxFeatures;

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setResultOffset(int resultOffset) {
        this.resultOffset = resultOffset;
    }

    public void setMaxFeatures(int maxFeatures) {
        this.maxFeatures = maxFeatures;
    }
}
