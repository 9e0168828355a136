// Stand-in for ArcGIS Runtime 100.x (not served): the runtime's unchecked error.
package com.esri.arcgisruntime;

public class ArcGISRuntimeException extends RuntimeException {

    public ArcGISRuntimeException(String message) {
        super(message);
    }

    public ArcGISRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
