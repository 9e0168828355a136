/*
 * Retrofit service with one GET for weather; the string map becomes query parameters and the reply
 * is parsed as WeatherBean.
 */
package com.telbetro.network;

import com.telbetro.UserInterface.bean.WeatherBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AmapService {

    /**
     * 获取天气接口
     * */
    @GET("v3/weather/weatherInfo")
    Observable<WeatherBean> getWeatherInfo(@QueryMap Map<String, String> map);
}
