// Stand-in for ArcGIS Runtime 100.x (not served): base of map layers (visibility, opacity, scale range; display state).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.Loadable;

public abstract class Layer extends Loadable {
    boolean visible = true;
    float opacity = 1f;
    double minScale;
    double maxScale;

    @Override
    protected boolean onLoad() {
        return true;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    /** Null when the extent is not known. */
    public Envelope getFullExtent() {
        // Always null in this stub, unlike ArcGIS Runtime, where a loaded layer reports its full
        // extent.
        return null;
    }

    public SpatialReference getSpatialReference() {
        Envelope extent = getFullExtent();
        return extent == null ? null : extent.getSpatialReference();
    }
}
