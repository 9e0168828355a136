// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): completion callbacks.
package dji.common.util;

import dji.common.error.DJIError;

public final class CommonCallbacks {
    public interface CompletionCallback {
        void onResult(DJIError error);
    }

    public interface CompletionCallbackWith<T> {
        void onSuccess(T value);

        void onFailure(DJIError error);
    }
}
