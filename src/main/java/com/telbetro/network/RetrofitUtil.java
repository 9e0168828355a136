/*
 * Builds the Retrofit clients for the app server, downloads, uploads and three third-party hosts,
 * and routes each Task to the matching endpoint call. init() fills five static service proxies and
 * initUploadServer() fills the sixth from the user's file-database address. Both must run before
 * getObservable, which reads those fields without checks. getObservable picks the endpoint by
 * comparing the task's service tag with ServiceTag constants, casts the task's request object to
 * the type that endpoint takes, and adds the current user's token for authenticated calls. Each
 * returned Observable sends its request only when subscribed.
 */
package com.telbetro.network;

import com.telbetro.authority.user.User;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static-only holder: init and initUploadServer write the service fields and getObservable reads
 * them, with nothing guarding the handover, so initialization has to finish before any task is
 * dispatched.
 */
public class RetrofitUtil {
    /**
     * Proxy for the main app server; its client logs full request and response bodies.
     */
    private static ApiServer apiServer;
    /**
     * Proxy for file downloads, on the same base URL as apiServer but with a client that has no
     * body logger.
     */
    private static DownloadServer downloadServer;
    /**
     * Null until initUploadServer finds an http or https address, and set back to null when a
     * later call does not.
     */
    private static UploadServer uploadServer;
    /**
     * These three are backed by clients built from one builder with a 20 second connect timeout,
     * and getObservable never sends them the user's token.
     */
    private static BaiduServer baiduServer;
    private static AltitudeService altitudeService;
    private static AmapService amapService;

    public static void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added, so the logger sees the request after the
        // timestamp header is set. Only the connect phase is limited to 15 seconds; reads and
        // writes keep OkHttp's defaults.
        builder.addInterceptor(getHeaderInterceptor()).addInterceptor(getLogInterceptor()).connectTimeout(15L, TimeUnit.SECONDS);
        // Setting the telbetro.server system property replaces the default base URL here and in
        // every other builder in this class, the third-party ones included.
        // NullOnEmptyConverterFactory is registered before Gson, and Retrofit asks converter
        // factories in registration order, so it gets the first chance at each response body.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("telbetro.server", "http://cdn.app-server.example:5000/"))
                 .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
        apiServer = retrofit.create(ApiServer.class);

        OkHttpClient.Builder downloadBuilder = new OkHttpClient.Builder();
        // Unlike the main client, this one leaves out the BODY-level logger, which would otherwise
        // read each downloaded body into the log.
        downloadBuilder.addInterceptor(getHeaderInterceptor()).connectTimeout(15L, TimeUnit.SECONDS);
        Retrofit downloadRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("telbetro.server", "http://cdn.app-server.example:5000/"))
                 .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(downloadBuilder.build())
                .build();
        downloadServer = downloadRetrofit.create(DownloadServer.class);
        // One builder backs three clients: each build() call below makes a separate OkHttpClient
        // with the same interceptors and the 20 second connect timeout.
        OkHttpClient.Builder client2Builder = new OkHttpClient.Builder();
        client2Builder.addInterceptor(getHeaderInterceptor()).addInterceptor(getLogInterceptor())
                .connectTimeout(20L, TimeUnit.SECONDS);
        // The same property override applies here, so when it is set this third-party proxy is
        // pointed at that server instead of its default host; the same holds for the next two.
        Retrofit baiduRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("telbetro.server", "https://aip.baidubce.com/"))
                 .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client2Builder.build())
                .build();
        baiduServer = baiduRetrofit.create(BaiduServer.class);
        Retrofit altitudeRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("telbetro.server", "https://api.airmap.com/"))
                 .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client2Builder.build())
                .build();
        altitudeService = altitudeRetrofit.create(AltitudeService.class);

        Retrofit amapRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("telbetro.server", "https://restapi.amap.com/"))
                 .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client2Builder.build())
                .build();
        amapService = amapRetrofit.create(AmapService.class);
    }

    public static void initUploadServer() {
        // The property takes precedence over the stored file-database address; if neither is set,
        // url is null and the upload proxy is cleared.
        String url = System.getProperty("telbetro.server", User.getInstance().getFileDatabaseAddress());
        // Only addresses starting with http: or https: enable uploads; any other value leaves
        // uploadServer null.
        if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(getHeaderInterceptor()).connectTimeout(15L, TimeUnit.SECONDS);
            // Retrofit rejects a base URL whose path does not end in a slash, so one is appended;
            // an address that already ends in a slash is used as is.
            if (!url.endsWith("/")) {
                url += "/";
            }
            Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                     .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(builder.build())
                    .build();
            // Calling this method again after the address changes replaces the previous proxy with
            // one for the new address.
            uploadServer = retrofit.create(UploadServer.class);
        } else {
            // While uploadServer is null, the two upload tags must not be dispatched through
            // getObservable, because it calls uploadServer without a null check.
            uploadServer = null;
        }
    }

    /**
     * Each call returns a new logger, so every client that adds it gets its own instance. At BODY
     * level it prints the headers and full bodies of requests and responses.
     */
    private static Interceptor getLogInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.level(HttpLoggingInterceptor.Level.BODY);
        // keep the bearer token out of the log output
        interceptor.redactHeader("Authorization");
        return interceptor;
    }

    private static Interceptor getHeaderInterceptor() {
        return chain -> {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder();
            // header() replaces any existing timestamp header instead of adding a second one. The
            // value is milliseconds since the epoch, taken when the call passes through the
            // interceptor rather than when the request was built.
            builder.header("timestamp", "" + System.currentTimeMillis());
            // The method and body are carried over from the original request unchanged; only the
            // header set differs.
            Request request = builder.method(original.method(), original.body()).build();
            return chain.proceed(request);
        };
    }

    /**
     * Returns null for a tag that matches no branch, and also for a null tag, because equals(null)
     * is false, so callers must check the result. The raw Observable type leaves the element type
     * to each service method, and the caller must know which one to expect.
     */
    public static Observable getObservable(Task task) {
        // The four registration and login branches below send no Authorization header.
        if (ServiceTag.GET_REGISTER_CODE.equals(task.getServiceTag())) {
            return apiServer.getRegisterCode((Map<String, String>) task.getRequestObject());
        } else if (ServiceTag.POST_REGISTER.equals(task.getServiceTag())) {
            return apiServer.register((Map<String, String>) task.getRequestObject());
        } else if (ServiceTag.GET_LOGIN_CODE.equals(task.getServiceTag())) {
            return apiServer.getLoginCode((Map<String, String>) task.getRequestObject());
        } else if (ServiceTag.POST_LOGIN.equals(task.getServiceTag())) {
            return apiServer.login((Map<String, String>) task.getRequestObject());
        } else if (ServiceTag.POST_COMPLAIN.equals(task.getServiceTag())) {
            // Authenticated branches read the token from User at call time, so a token changed
            // after login is used by the next call. The header value is the word Bearer, a space,
            // then the token.
            return apiServer.submitComplain("Bearer " + User.getInstance()
                    .getToken(), (Map<String, String>) task.getRequestObject());
        } else if (ServiceTag.GET_AUTHORITY_REFRESH.equals(task.getServiceTag())) {
            return apiServer.refreshAuthority("Bearer " + User.getInstance()
                    .getToken(), (Map<String, String>) task.getRequestObject());
        } else if (ServiceTag.GET_UNBIND_DEVICE_CODE.equals(task.getServiceTag())) {
            return apiServer.getUnbindDeviceCode("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.GET_LOGOUT_DEVICE.equals(task.getServiceTag())) {
            // This branch casts to HashMap rather than Map, so a request object that is another
            // Map implementation throws ClassCastException here. The same applies to every HashMap
            // cast below.
            return apiServer.logout("Bearer " + User.getInstance().getToken(), (HashMap<String, String>) task.getRequestObject());
        } else if (ServiceTag.POST_SCAN_LOGIN.equals(task.getServiceTag())) {
            return apiServer.scanLogin("Bearer " + User.getInstance().getToken(), (HashMap<String, String>) task.getRequestObject());
        } else if (ServiceTag.GET_UNBIND_TIME.equals(task.getServiceTag())) {
            return apiServer.getUnbindTime("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.GET_FILE_LIST.equals(task.getServiceTag())) {
            return apiServer.getFileList("Bearer " + User.getInstance()
                    .getToken(), (HashMap<String, String>) task.getRequestObject());
        } else if (ServiceTag.GET_DOWNLOAD_FILE.equals(task.getServiceTag())) {
            // The request object is the download URL itself, and it goes to downloadServer, whose
            // client does no body logging.
            String url = (String) task.getRequestObject();
            return downloadServer.downloadFile("Bearer " + User.getInstance()
                    .getToken(), url);
        } else if (ServiceTag.GET_FILE_TREE.equals(task.getServiceTag())) {
            String address = (String) task.getRequestObject();
            return apiServer.getFileTree("Bearer " + User.getInstance()
                    .getToken(), address);
        } else if (ServiceTag.POST_UPLOAD_PROJECT_FILE.equals(task.getServiceTag())) {
            // The file part travels in the task's infos under the key body, while the request
            // object holds the other form fields as RequestBody values.
            return uploadServer.uploadProjectFile("Bearer " + User.getInstance().getToken(), (MultipartBody.Part) task.getInfo("body"), (Map<String, RequestBody>) task.getRequestObject());
        } else if (ServiceTag.POST_CREATE_PROJECT.equals(task.getServiceTag())) {
            return apiServer.createProject("Bearer " + User.getInstance().getToken(), (Map<String, String>) task.getRequestObject());
        } else if (ServiceTag.GET_PROJECT_FILES.equals(task.getServiceTag())) {
            String projectId = (String) task.getRequestObject();
            return apiServer.getProjectFiles("Bearer " + User.getInstance().getToken(), projectId);
        } else if (ServiceTag.GET_PROJECT_LIST.equals(task.getServiceTag())) {
            return apiServer.getProjectList("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.GET_PROJECT.equals(task.getServiceTag())) {
            String projectId = (String) task.getRequestObject();
            return apiServer.getProject("Bearer " + User.getInstance().getToken(), projectId);
        } else if (ServiceTag.POST_UPLOAD_FILE.equals(task.getServiceTag())) {
            return uploadServer.uploadFile("Bearer " + User.getInstance().getToken(), (MultipartBody.Part) task.getInfo("body"), (Map<String, RequestBody>) task.getRequestObject());
        } else if (ServiceTag.POST_CREATE_ORDER.equals(task.getServiceTag())) {
            // createOrder takes a Map with Object values, unlike the String-valued maps of most
            // other branches.
            return apiServer.createOrder("Bearer " + User.getInstance().getToken(), (Map<String, Object>) task.getRequestObject());
        } else if (ServiceTag.GET_CHECK_ORDER.equals(task.getServiceTag())) {
            return apiServer.checkOrder("Bearer " + User.getInstance().getToken(), (String) task.getRequestObject());
        } else if (ServiceTag.GET_MERCHANT_LIST.equals(task.getServiceTag())) {
            return apiServer.getMerchantList("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.POST_RECOGNIZE_FORM.equals(task.getServiceTag())) {
            HashMap<String, String> requestObject = (HashMap<String, String>) task.getRequestObject();
            // Sent to baiduServer with no user token; the map is the whole request.
            return baiduServer.getForm(requestObject);
        } else if (ServiceTag.POST_UPDATE_USER_INFO.equals(task.getServiceTag())) {
            HashMap<String, Object> requestBody = (HashMap<String, Object>) task.getRequestObject();
            return apiServer.updateUserInfo("Bearer " + User.getInstance().getToken(), requestBody);
        } else if (ServiceTag.POST_UPLOAD_HEAD.equals(task.getServiceTag())) {
            MultipartBody.Part part = (MultipartBody.Part) task.getRequestObject();
            // Unlike the upload tags, this branch takes the multipart part from the request object
            // itself, not from an info entry.
            return apiServer.uploadAvatar("Bearer " + User.getInstance().getToken(), part);
        } else if (ServiceTag.GET_ALTITUDE_INFO.equals(task.getServiceTag())) {
            // Goes to altitudeService without a user token.
            return altitudeService.getAltitudeInfo((HashMap<String, Object>) task.getRequestObject());
        } else if (ServiceTag.GET_BIND_DEVICE_INFO.equals(task.getServiceTag())) {
            return apiServer.getUserBindDeviceInfo("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.GET_CITY_LIST_INFO.equals(task.getServiceTag())) {
            return apiServer.getCityList("Bearer " + User.getInstance().getToken(), (String) task.getRequestObject());
        } else if (ServiceTag.GET_BANNER.equals(task.getServiceTag())) {
            return apiServer.getBanner("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.GET_INVITE_CODE.equals(task.getServiceTag())) {
            return apiServer.getInviteCode("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.GET_COUPON_LIST.equals(task.getServiceTag())) {
            return apiServer.getCouponList("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.GET_COUPON_RECEIVE.equals(task.getServiceTag())) {
            return apiServer.getCouponReceive("Bearer " + User.getInstance().getToken(), (String) task.getRequestObject());
        } else if (ServiceTag.GET_USER_COUPON_LIST.equals(task.getServiceTag())) {
            return apiServer.getUserCouponList("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.SET_INVITE_SUCCESS.equals(task.getServiceTag())) {
            return apiServer.setInviteStateSuc("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.GET_INVITE_PERSON_LIST.equals(task.getServiceTag())) {
            return apiServer.getInviteesList("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.GET_UPDATE_USE_TIME.equals(task.getServiceTag())) {
            return apiServer.updateLastOpenTime("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.POST_UPLOAD_USE_RECORD.equals(task.getServiceTag())) {
            // The cast checks only that the request object is a List; the UseRecord element type
            // is not verified here.
            return apiServer.uploadUseRecord("Bearer " + User.getInstance().getToken(), (List<com.telbetro.Struct.UseRecord>) task.getRequestObject());
        } else if (ServiceTag.POST_SUBMIT_REPORT.equals(task.getServiceTag())) {
            return apiServer.submitReport("Bearer " + User.getInstance().getToken(), (HashMap<String, Object>) task.getRequestObject());
        } else if (ServiceTag.POST_CHANGE_DEVICE.equals(task.getServiceTag())) {
            return apiServer.changeDevice("Bearer " + User.getInstance().getToken(), (HashMap<String, String>) task.getRequestObject());
        } else if (ServiceTag.GET_DELETE_ACCOUNT_CODE.equals(task.getServiceTag())) {
            return apiServer.getDeleteAccountCode("Bearer " + User.getInstance().getToken());
        } else if (ServiceTag.GET_DELETE_ACCOUNT.equals(task.getServiceTag())) {
            return apiServer.deleteAccount("Bearer " + User.getInstance().getToken(), (String) task.getRequestObject());
        } else if (ServiceTag.GET_UPDATE_ADCODE.equals(task.getServiceTag())) {
            // The request object must be an Integer; a Long or a String throws ClassCastException
            // at this cast.
            return apiServer.updateLastAdcode("Bearer " + User.getInstance().getToken(), (Integer) task.getRequestObject());
        } else if (ServiceTag.GET_CHANGE_PHONE_CODE.equals(task.getServiceTag())) {
            return apiServer.getChangePhoneCode("Bearer " + User.getInstance().getToken(), (String) task.getRequestObject());
        } else if (ServiceTag.GET_CHANGE_PHONE.equals(task.getServiceTag())) {
            return apiServer.changePhone("Bearer " + User.getInstance().getToken(), (String) task.getRequestObject());
        } else {
            return null;
        }
    }
}
