// Stand-in for the AMap search SDK (not served): the forecast answer, never produced here.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
