// Stand-in for ArcGIS Runtime 100.x (not served): a scene's elevation surface (no elevation is fetched here).
package com.esri.arcgisruntime.mapping;

import java.util.List;

public class Surface {

    public Surface(List<ElevationSource> elevationSources) {
    }
}
