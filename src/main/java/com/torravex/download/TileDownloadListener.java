/*
 * Callbacks for a download job: progress after each tile, then finished or cancel once all workers
 * have exited.
 */
package com.torravex.download;

public interface TileDownloadListener {
    void progress(long current, long total);

    void finished();

    void cancel();
}
