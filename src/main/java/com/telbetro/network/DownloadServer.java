/*
 * Retrofit service that downloads a file by id with the token header; @Streaming lets the body be
 * read as a stream instead of being held in memory.
 */
package com.telbetro.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface DownloadServer {
    @Streaming
    @GET("file/download")
    Observable<ResponseBody> downloadFile(@Header("Authorization")String token, @Query("id") String fileId);
}
