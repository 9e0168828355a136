// Stand-in for the AMap search SDK (not served): plain, there is no live weather; a search answers with no result.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int code);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int code);
    }

    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) throws AMapException {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
    }

    public void searchWeatherAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                // The answer reports success, but its getLiveResult() is null, unlike the SDK's
                // filled result.
                listener.onWeatherLiveSearched(new LocalWeatherLiveResult(), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
