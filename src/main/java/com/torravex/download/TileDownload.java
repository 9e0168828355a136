/*
 * Builds the bounds, cache store and tile grid from a request, then starts a fixed number of
 * worker threads that pull tiles from the shared grid and report to one shared progress object.
 * Threads start inside the constructor, so createTask returns a job that is already running.
 * cancel only flags the workers, and the listener hears the outcome after every worker has exited.
 */
package com.torravex.download;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class TileDownload {
    static {
        // Lets HttpURLConnection send request headers the JDK would otherwise drop, so
        // caller-supplied headers go out unchanged; it is set at class load, before any worker
        // connects.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /**
     * The progress object gets this same number so it can tell when the last worker has exited.
     */
    private static int threadCount = 4;
    private TileDownloadWorker[] workers;

    private TileDownload(String urlTemplate, String cachePath, Map<String, String> headers, Set<Integer> levels,
                         List<Double> bound, TileDownloadListener listener) {
        // Bound values are passed in list order: min longitude, min latitude, max longitude, max
        // latitude.
        TileBounds dlBounds = new TileBounds(bound.get(0), bound.get(1), bound.get(2), bound.get(3));
        TileStore cache = TileStore.open(cachePath, dlBounds);
        TileGrid grid = new TileGrid(levels, dlBounds);
        TileProgress progress = new TileProgress(threadCount, grid.totalTileCount(), cache, listener);
        workers = new TileDownloadWorker[threadCount];
        for (int i = 0; i < threadCount; i++) {
            workers[i] = new TileDownloadWorker(urlTemplate, cache, headers, grid, progress);
            workers[i].start();
        }
    }

    /**
     * @param urlTemplate 瓦片地址模板
     * @param cachePath   瓦片缓存文件保存缓存路径
     * @param headers     HTTP请求头
     * @param levels      缓存瓦片部署应使用的缩放等级
     * @param bound       缓存的地理范围，WGS84经纬度坐标，minlon,minlat,maxlon,maxlat，只支持4个数的数组
     * @param listener    任务回调
     */
    public static TileDownload createTask(String urlTemplate, String cachePath, Map<String, String> headers,
                                          Set<Integer> levels, List<Double> bound, TileDownloadListener listener) {
        // Returns null instead of starting anything when the bound does not hold exactly four
        // numbers.
        if (bound.size() != 4) return null;
        return new TileDownload(urlTemplate, cachePath, headers, levels, bound, listener);
    }

    /**
     * @param levels 缓存缩放等级
     * @param bound  缓存的地理范围，WGS84经纬度坐标，minlon,minlat,maxlon,maxlat，只支持4个数的数组
     */
    public static long calcTileTotal(Set<Integer> levels, List<Double> bound) {
        // Counts tiles without downloading anything; a bound of any other size yields 0.
        if (bound.size() == 4) {
            TileBounds mercatorBound = new TileBounds(bound.get(0), bound.get(1), bound.get(2), bound.get(3));
            return TileGrid.countTiles(levels, mercatorBound);
        }
        return 0;
    }

    public void cancel() {
        for (int i = 0; i < threadCount; i++) {
            // Each worker stops after the tile it is on; a read cut short is not saved, and the
            // listener then gets cancel rather than finished.
            workers[i].running = false;
        }
    }

}
