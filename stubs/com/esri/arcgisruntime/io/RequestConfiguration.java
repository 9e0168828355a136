// Stand-in for ArcGIS Runtime 100.x (not served): request settings (this stand-in sends no requests).
package com.esri.arcgisruntime.io;

import java.util.Map;

public class RequestConfiguration {
    private static RequestConfiguration global = new RequestConfiguration();

    public static RequestConfiguration getGlobalRequestConfiguration() {
        return global;
    }

    public static void setGlobalRequestConfiguration(RequestConfiguration configuration) {
        global = configuration;
    }

    /**
     * The headers are dropped, unlike ArcGIS Runtime, which keeps them and sends them with its
     * requests.
     */
    public void setHeaders(Map<String, String> headers) {
    }
}
