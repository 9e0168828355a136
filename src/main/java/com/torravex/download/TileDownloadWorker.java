/*
 * Worker thread that keeps taking the next tile key from the shared grid, fetches it over HTTP
 * from the URL template and saves complete bodies to the store. Each fetch attempt, whether it
 * worked or not, counts as one finished tile in progress, and on exit the thread reports whether
 * it ran out of tiles or was stopped.
 */
package com.torravex.download;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

final class TileDownloadWorker extends Thread {
    private TileStore store;
    private String urlTemplate;
    private TileGrid grid;
    private TileProgress progress;
    private Map<String, String> headers;
    /**
     * Cleared by cancel or requestStop; checked before each tile and between reads of a body.
     */
    boolean running;

    TileDownloadWorker(String urlTemplate, TileStore store, Map<String, String> headers, TileGrid grid,
                       TileProgress progress) {
        this.running = true;
        this.urlTemplate = urlTemplate;
        this.store = store;
        this.grid = grid;
        this.progress = progress;
        this.headers = headers;
    }

    final void requestStop() {
        this.running = false;
    }

    public final void run() {
        while (this.running) {
            TileKey key;
            key = grid.nextTile();
            // A null key ends the loop with running still true, so the worker reports success.
            if (key == null)
                break;
            HttpURLConnection connection = null;
            // Timeouts and I/O or URL errors are swallowed by the catch below, so that tile is
            // skipped without a retry.
            try {
                // Placeholders are replaced literally, e.g. "/{level}/{row}/{col}.png" for level
                // 3, row 2, col 5 becomes "/3/2/5.png".
                String url = urlTemplate.replace("{level}", String.valueOf(key.level))
                        .replace("{row}", String.valueOf(key.row))
                        .replace("{col}", String.valueOf(key.col));
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(3000);
                // Defaults are set first so that a same-named entry in the caller's map replaces
                // them.
                connection.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
                connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.9");
                for (String name : headers.keySet()) {
                    connection.setRequestProperty(name, headers.get(name));
                }
                connection.connect();
                // Any other status skips saving, but the tile is still counted as done below.
                if (connection.getResponseCode() == 200) {
                    InputStream inputStream = connection.getInputStream();
                    int len = 0;
                    byte[] buffer = new byte[4096];
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    while (running && (len = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    // read returns -1 only at end of stream, so a body interrupted by stopping
                    // leaves len positive and nothing is saved; bytes are stored as received, with
                    // no decompression here.
                    if (len < 0) {
                        store.saveTile(key.level, key.row, key.col, outputStream.toByteArray());
                    }
                    outputStream.close();
                    inputStream.close();
                }
            } catch (Exception ignored) {
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached after each fetch attempt, so the progress count reaches the total even when
            // tiles fail.
            progress.onTileDone();
        }
        // Passes true when the tiles ran out and false when the loop ended because running was
        // cleared.
        progress.onWorkerFinished(this.running);
    }
}
