/*
 * Wraps another request body so that its bytes pass through a counting sink on their way out,
 * reporting each written chunk to an UploadProgressListener; the content type and length are those
 * of the wrapped body.
 */
package com.telbetro.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传进度：每写出一段数据，把这段的字节数（增量）交给监听器
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final UploadProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The forwarding sink sees each chunk as it leaves the buffer, so byteCount is the size of
        // that chunk; a listener sums the chunks and compares the total with contentLength to get
        // a percentage.
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                listener.onProgress(byteCount);
            }
        });
        requestBody.writeTo(progressSink);
        // Without this flush the last buffered bytes would stay in progressSink and reach neither
        // sink nor the listener.
        progressSink.flush();
    }
}
