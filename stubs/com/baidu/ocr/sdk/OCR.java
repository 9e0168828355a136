// Stand-in for the Baidu OCR SDK (not served): plain; the token is a local one for the form OCR stand-in route of
// local.server.LocalServer, which finds no table cells.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.model.AccessToken;

public class OCR {
    private static OCR instance;
    private AccessToken accessToken;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // This stub always succeeds at once with a fixed local token and never calls onError. The
        // Baidu SDK instead fetches a token from its server using the app's license, and that
        // request can fail.
        accessToken = new AccessToken("local");
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(accessToken));
    }
}
