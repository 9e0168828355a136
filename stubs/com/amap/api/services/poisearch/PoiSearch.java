// Stand-in for the AMap search SDK (not served): POI search over the local place list (LocalPlaces) by keyword,
// city and distance bound, paged, answering on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The type argument is ignored, where the SDK filters by POI type.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.city = city == null ? "" : city.trim();
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // Filtering, sorting and paging run on the calling thread and only the listener call is
        // posted to the main thread, where the SDK searches in the background.
        ArrayList<PoiItem> found = new ArrayList<>();
        for (int i = 0; i < LocalPlaces.count(); i++) {
            String text = LocalPlaces.field(i, 0) + LocalPlaces.field(i, 1) + LocalPlaces.field(i, 4);
            String region = LocalPlaces.field(i, 2) + LocalPlaces.field(i, 3) + LocalPlaces.field(i, 4) + LocalPlaces.field(i, 5);
            if (!text.contains(query.keyword) || !region.contains(query.city)) {
                continue;
            }
            PoiItem item = LocalPlaces.item(i);
            if (bound != null) {
                int d = LocalPlaces.distance(bound.center.getLatitude(), bound.center.getLongitude(),
                        item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                if (d > bound.radius) {
                    continue;
                }
                item.setDistance(d);
            }
            found.add(item);
        }
        if (bound != null) {
            Collections.sort(found, (a, b) -> Integer.compare(a.getDistance(), b.getDistance()));
        }
        int from = Math.min(found.size(), Math.max(0, (query.pageNum - 1) * query.pageSize));
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize))));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
