/*
 * Retrofit declaration of the backend endpoints: login and registration, verification codes,
 * account and device management, invitations, coupons, orders, projects, files and usage reports.
 * Each method returns an Observable that makes the call when subscribed. The token goes into the
 * Authorization header exactly as passed, so any scheme prefix must already be in it. Paths
 * beginning with "/" resolve from the host root, while paths without it resolve relative to the
 * base URL's path. Endpoints whose reply carries nothing useful map to NoBodyEntity.
 */
package com.telbetro.network;

import com.telbetro.Struct.UseRecord;
import com.telbetro.UserInterface.bean.BannerBean;
import com.telbetro.UserInterface.bean.CityBean;
import com.telbetro.UserInterface.bean.CouponBean;
import com.telbetro.UserInterface.bean.FileEntity;
import com.telbetro.UserInterface.bean.InviteInfoBean;
import com.telbetro.UserInterface.bean.InvitePersonBean;
import com.telbetro.UserInterface.bean.SimplePage;
import com.telbetro.UserInterface.bean.UserCouponBean;
import com.telbetro.UserInterface.bean.file.DownloadProject;
import com.telbetro.UserInterface.bean.file.TreeFile;
import com.telbetro.UserInterface.bean.file.UploadProject;
import com.telbetro.UserInterface.bean.order.Merchant;
import com.telbetro.UserInterface.bean.order.PayOrder;
import com.telbetro.authority.user.ResponseUserInfo;
import com.telbetro.authority.user.UserBindDeviceInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * login sends its map as the request body.
 */
public interface ApiServer {
    // 登录相关接口
    @POST("user/login")
    Observable<ResponseUserInfo> login(@Body Map<String, String> map); //登录

    /**
     * Unlike login, register is a GET, so its values travel in the URL as query parameters.
     */
    @GET("user/register")
    Observable<ResponseUserInfo> register(@QueryMap Map<String, String> map); //注册

    /**
     * Returns the same ResponseUserInfo type as login, so its result is handled like a fresh
     * login.
     */
    @GET("user/authority/refresh")
    Observable<ResponseUserInfo> refreshAuthority(@Header("Authorization") String token, @QueryMap Map<String, String> map);
    // 用户相关接口
    @POST("/user/device/change")
    Observable<ResponseUserInfo> changeDevice(@Header("Authorization") String token, @Body Map<String, String> map);

    /**
     * Only success or failure matters here, hence NoBodyEntity.
     */
    @GET("user/equipment/logout")
    Observable<NoBodyEntity> logout(@Header("Authorization")String token, @QueryMap Map<String, String> params);

    /**
     * The reply body is parsed directly as a single integer.
     */
    @GET("user/getUnbindTime")
    Observable<Integer> getUnbindTime(@Header("Authorization")String token);

    /**
     * Authenticated by the token alone, with no other parameters.
     */
    @GET("code/unbindDevice")
    Observable<NoBodyEntity> getUnbindDeviceCode(@Header("Authorization")String token);

    /**
     * Registration and login codes are requested without a token, since no session exists yet.
     */
    @GET("register/code")
    Observable<NoBodyEntity> getRegisterCode(@QueryMap Map<String, String> params);

    @GET("login/code")
    Observable<NoBodyEntity> getLoginCode(@QueryMap Map<String, String> params);

    /**
     * Sends the phone number as a query parameter; changePhone later sends only the code.
     */
    @GET("/code/changePhone")
    Observable<NoBodyEntity> getChangePhoneCode(@Header("Authorization")String token, @Query("phone") String phone);

    /**
     * Pairs with deleteAccount, which takes the code returned by this request.
     */
    @GET("/code/deleteAccount")
    Observable<NoBodyEntity> getDeleteAccountCode(@Header("Authorization")String token);

    @GET("/user/account/changePhone")
    Observable<NoBodyEntity> changePhone(@Header("Authorization")String token, @Query("code") String code);

    @GET("/user/account/delete")
    Observable<NoBodyEntity> deleteAccount(@Header("Authorization")String token, @Query("code") String code);

    @POST("user/complain")
    Observable<NoBodyEntity> submitComplain(@Header("Authorization")String token, @Body Map<String, String> params);

    @GET("/user/device/list")
    Observable<List<UserBindDeviceInfo>> getUserBindDeviceInfo(@Header("Authorization")String token);

    /**
     * Retrofit omits a query parameter whose value is null, so a null adcode sends no adcode at
     * all.
     */
    @GET("user/lastAdcode/update")
    Observable<NoBodyEntity> updateLastAdcode(@Header("Authorization")String token, @Query("adcode") Integer adcode);

    @POST("user/scanLogin")
    Observable<NoBodyEntity> scanLogin(@Header("Authorization")String token, @Body Map<String, String> params);

    @GET("user/invite/info")
    Observable<InviteInfoBean> getInviteCode(@Header("Authorization")String token);

    @GET("user/invite/success")
    Observable<NoBodyEntity> setInviteStateSuc(@Header("Authorization")String token);

    @GET("user/activity/invitees")
    Observable<List<InvitePersonBean>> getInviteesList(@Header("Authorization")String token);

    @GET("user/activity/list")
    Observable<List<BannerBean>> getBanner(@Header("Authorization")String token);

    @GET("user/activity/coupon/list")
    Observable<List<CouponBean>> getCouponList(@Header("Authorization")String token);

    @GET("user/coupon/list")
    Observable<List<UserCouponBean>> getUserCouponList(@Header("Authorization")String token);

    /**
     * Claims a coupon via GET, identified only by couponId.
     */
    @GET("user/activity/coupon/receive")
    Observable<NoBodyEntity> getCouponReceive(@Header("Authorization")String token, @Query("couponId") String couponId);

    @GET("/user/order/check")
    Observable<NoBodyEntity> checkOrder(@Header("Authorization")String token, @Query("orderId") String orderId);

    /**
     * The body map accepts mixed value types; the reply is a PayOrder.
     */
    @POST("/user/order/create")
    Observable<PayOrder> createOrder(@Header("Authorization")String token, @Body Map<String,Object> body);

    @GET("/user/merchant/list")
    Observable<List<Merchant>> getMerchantList(@Header("Authorization")String token);

    @GET("/manager/project/get")
    Observable<DownloadProject> getProject(@Header("Authorization")String token, @Query("id") String id);

    /**
     * Paged result wrapped in SimplePage, while getProject returns a single project.
     */
    @GET("/manager/project/list")
    Observable<SimplePage<DownloadProject>> getProjectList(@Header("Authorization")String token);

    /**
     * Returns the same TreeFile shape as getFileTree, but from a different path and root.
     */
    @GET("/user/project/getFiles")
    Observable<TreeFile> getProjectFiles(@Header("Authorization")String token,@Query("id") String id);

    @POST("manager/project/create")
    Observable<UploadProject> createProject(@Header("Authorization")String token, @Body Map<String,String> body);

    @GET("file/folder/structure")
    Observable<TreeFile> getFileTree(@Header("Authorization")String token, @Query("id") String id);

    @POST("/user/updateUserInfo")
    Observable<NoBodyEntity> updateUserInfo(@Header("Authorization")String token, @Body Map<String,Object> map );

    @GET("user/territory/list")
    Observable<List<CityBean>> getCityList(@Header("Authorization")String token,@Query("pid") String id );

    /**
     * Filters are passed as a string query map.
     */
    @GET("file/getList")
    Observable<List<FileEntity>> getFileList(@Header("Authorization")String token, @QueryMap Map<String,String> map );

    @GET("user/lastOpenTime/update")
    Observable<NoBodyEntity> updateLastOpenTime(@Header("Authorization")String token);

    /**
     * Multipart upload of one file part; the reply is a plain string-to-string map.
     */
    @Multipart
    @POST("/user/avatar/upload")
    Observable<HashMap<String,String>> uploadAvatar(@Header("Authorization")String token, @Part MultipartBody.Part file);

    /**
     * Sends a whole list of UseRecord in one request body.
     */
    @POST("/user/useRecord/add")
    Observable<NoBodyEntity> uploadUseRecord(@Header("Authorization") String token, @Body List<UseRecord> list);

    @POST("/user/report/submit")
    Observable<NoBodyEntity> submitReport(@Header("Authorization") String token, @Body Map<String, Object> map);
}
