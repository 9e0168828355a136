package com.telbetro;

/**
 * Define the global constants used in the project
 */
public class Constant {
    /**
     * Compile-time constant: other classes inline this value, so changing it needs a rebuild of
     * every user.
     */
    public static final int SDKAPPID = 0;
    // 微信 API 信息
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    // 服务器信息
    public static final String DATABASE_PWD = "";
    public static final String BASE_URL = "http://api.example:5000/";

    public static final boolean DEBUG = false;
}
