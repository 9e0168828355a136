// Stand-in for ArcGIS Runtime 100.x (not served): licence setting is a no-op here.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {

    public static void setLicense(String licenseKey) {
    }
}
