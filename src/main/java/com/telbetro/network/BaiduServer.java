/*
 * Retrofit service that posts form-encoded fields to a form-OCR request endpoint and returns the
 * reply as an untyped HashMap.
 */
package com.telbetro.network;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BaiduServer {
    @FormUrlEncoded
    @POST("rest/2.0/solution/v1/form_ocr/request")
    Observable<HashMap> getForm(@FieldMap Map<String,String> params);

}
