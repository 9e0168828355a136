// Stand-in for the AMap search SDK (not served): the live weather answer.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private LocalWeatherLive live;

    public LocalWeatherLive getLiveResult() {
        return live;
    }
}
