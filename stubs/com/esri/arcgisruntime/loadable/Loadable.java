// Stand-in for ArcGIS Runtime 100.x (not served): shared load state. loadAsync loads at once;
// done-loading listeners fire when loading ends, or at once if it already has.
package com.esri.arcgisruntime.loadable;

import java.util.ArrayList;
import java.util.List;

public abstract class Loadable {
    private LoadStatus loadStatus = LoadStatus.NOT_LOADED;
    private final List<Runnable> doneListeners = new ArrayList<>();
    private final List<LoadStatusChangedListener> statusListeners = new ArrayList<>();

    /** Does the loading; false means it failed. */
    protected abstract boolean onLoad();

    /**
     * Runs onLoad on the calling thread and finishes before returning, unlike ArcGIS Runtime,
     * which loads in the background and notifies later.
     */
    public void loadAsync() {
        // A failed load is tried again here, while ArcGIS Runtime's loadAsync leaves
        // FAILED_TO_LOAD alone and only retryLoadAsync retries.
        if (loadStatus == LoadStatus.LOADED || loadStatus == LoadStatus.LOADING) return;
        setLoadStatus(LoadStatus.LOADING);
        boolean ok;
        try {
            ok = onLoad();
        } catch (RuntimeException e) {
            ok = false;
        }
        setLoadStatus(ok ? LoadStatus.LOADED : LoadStatus.FAILED_TO_LOAD);
        List<Runnable> listeners = new ArrayList<>(doneListeners);
        doneListeners.clear();
        for (Runnable r : listeners) r.run();
    }

    private void setLoadStatus(LoadStatus status) {
        loadStatus = status;
        for (LoadStatusChangedListener l : new ArrayList<>(statusListeners)) {
            l.loadStatusChanged(new LoadStatusChangedEvent(status));
        }
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public void addDoneLoadingListener(Runnable listener) {
        if (loadStatus == LoadStatus.LOADED || loadStatus == LoadStatus.FAILED_TO_LOAD) {
            listener.run();
        } else {
            doneListeners.add(listener);
        }
    }

    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        statusListeners.add(listener);
    }
}
