/*
 * Sends a form-encoded POST with the access token added as a query parameter, and returns the
 * whole response body decoded as UTF-8. The connection is disconnected in finally, whether or not
 * an exception is thrown.
 */
package com.telbetro.UserInterface.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    /**
     * 以表单方式 POST，access_token 附在地址上，返回响应文本
     */
    public static String post(String requestUrl, String accessToken, String params) throws Exception {
        // The token is appended as given with a leading "?", so requestUrl must not already carry
        // a query string, and the token is not URL-encoded.
        URL url = new URL(requestUrl + "?access_token=" + accessToken);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // params goes out as raw UTF-8 bytes, so the caller must pass it already
                // form-encoded, as in "a=1&b=2".
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws here for status 400 and above, so an error response reaches
            // the caller as an exception, not as a body.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    result.write(buffer, 0, read);
                }
                return result.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
