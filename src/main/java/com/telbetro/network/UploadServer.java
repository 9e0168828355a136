/*
 * Retrofit interface for the two multipart upload endpoints. RetrofitUtil.initUploadServer binds
 * it to the file-database address, and getObservable supplies the Authorization header, the file
 * part and the extra parts.
 */
package com.telbetro.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UploadServer {

    /**
     * Each PartMap entry is sent as its own form part, named by its key.
     */
    @Multipart
    @POST("file/upload")
    Observable<ResponseBody> uploadFile(@Header("Authorization") String token, @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("file/project/upload")
    Observable<ResponseBody> uploadProjectFile(@Header("Authorization") String token, @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);
}
