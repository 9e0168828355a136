// Stand-in for the AMap search SDK (not served): a weather query by city.
package com.amap.api.services.weather;

public class WeatherSearchQuery {
    public static final int WEATHER_TYPE_LIVE = 1;

    /**
     * The city and type are ignored here and not kept, unlike the AMap class, which stores them
     * and returns them from getCity() and getType().
     */
    public WeatherSearchQuery(String city, int type) {
    }
}
