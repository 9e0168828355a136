/*
 * Callback that receives upload progress as a single long value.
 */
package com.telbetro.network;

public interface UploadProgressListener {
    void onProgress(long current);
}
