/*
 * Retrofit service with one GET for elevation data; the query map supplies the parameters and the
 * reply is parsed as AltitudeBean.
 */
package com.telbetro.network;

import com.telbetro.UserInterface.bean.AltitudeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AltitudeService {
    /**
     * 获取高程接口
     * */
    @GET("elevation/v1/ele/")
    Observable<AltitudeBean> getAltitudeInfo(@QueryMap Map<String, Object> map);
}
