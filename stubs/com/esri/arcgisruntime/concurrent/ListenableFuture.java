// Stand-in for ArcGIS Runtime 100.x (not served): a future whose work has already run when it is
// handed out, so done listeners run at once on the caller's thread.
package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface ListenableFuture<V> extends Future<V> {

    void addDoneListener(Runnable listener);

    /** Runs the work now and returns its finished future (the result, or the failure get() throws). */
    static <V> ListenableFuture<V> run(Callable<V> work) {
        V value = null;
        Throwable failure = null;
        try {
            value = work.call();
        } catch (Throwable t) {
            failure = t instanceof ArcGISRuntimeException ? t : new ArcGISRuntimeException(String.valueOf(t.getMessage()), t);
        }
        final V result = value;
        final Throwable error = failure;
        return new ListenableFuture<V>() {
            @Override
            public void addDoneListener(Runnable listener) {
                listener.run();
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                // Cancelling never succeeds here, because the work has already finished, unlike
                // the runtime's futures, which can be cancelled while pending.
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public V get() throws ExecutionException {
                if (error != null) throw new ExecutionException(error.getMessage(), error);
                return result;
            }

            @Override
            public V get(long timeout, TimeUnit unit) throws ExecutionException {
                return get();
            }
        };
    }
}
