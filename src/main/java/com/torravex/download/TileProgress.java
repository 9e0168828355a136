/*
 * Gathers per-tile completion and per-worker exit from all workers under one lock, passing counts
 * to the listener and, after the last worker exits, closing the store and reporting the outcome.
 */
package com.torravex.download;

final class TileProgress {
    private long total;
    private TileDownloadListener listener;
    private long done;
    private int finishedWorkers;
    private boolean success;
    private TileStore store;
    private int threadCount = 4;

    TileProgress(int threadCount, long total, TileStore store, TileDownloadListener listener) {
        this.threadCount = threadCount;
        this.total = total;
        this.listener = listener;
        this.store = store;
        this.done = 0L;
        this.finishedWorkers = 0;
        this.success = true;
    }

    final synchronized void onTileDone() {
        this.done++;
        // Called while holding the lock, so listener callbacks never overlap.
        this.listener.progress(this.done, this.total);
    }

    final synchronized void onWorkerFinished(boolean workerSuccess) {
        this.finishedWorkers++;
        // One stopped worker is enough for the whole job to report cancel.
        this.success = workerSuccess & this.success;
        if (finishedWorkers >= threadCount) {
            // Runs once the exit count reaches the worker count given at construction.
            if (store != null) store.handle.close();
            if (success) listener.finished();
            else listener.cancel();
        }
    }

}
