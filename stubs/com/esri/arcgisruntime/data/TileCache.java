// Stand-in for ArcGIS Runtime 100.x (not served): a tile package file (.tpk). It loads on the main
// looper once the caller has registered its status listener; a readable file loads, no file fails.
package com.esri.arcgisruntime.data;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.loadable.Loadable;

import java.io.File;

public class TileCache extends Loadable {
    private final String path;

    public TileCache(String path) {
        this.path = path;
    }

    @Override
    public void loadAsync() {
        new Handler(Looper.getMainLooper()).post(super::loadAsync);
    }

    @Override
    protected boolean onLoad() {
        return new File(path).canRead();
    }
}
