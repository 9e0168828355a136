// Stand-in for the AMap location SDK (not served): location options the client reads.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    long interval = 2000;

    /**
     * Ignored: addresses are always looked up.
     */
    public void setNeedAddress(boolean needAddress) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
