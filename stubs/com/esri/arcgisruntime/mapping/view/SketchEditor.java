// Stand-in for ArcGIS Runtime 100.x (not served): keeps the geometry being sketched and its edit
// history (undo/redo); this stand-in takes no vertex edits by touch.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.ArrayList;
import java.util.List;

public class SketchEditor {
    private final List<Geometry> history = new ArrayList<>();
    private int current = -1;
    private SketchStyle sketchStyle = new SketchStyle();
    private final SketchEditConfiguration sketchEditConfiguration = new SketchEditConfiguration();

    public void start(Geometry geometry) {
        history.clear();
        history.add(geometry);
        current = 0;
    }

    public void stop() {
        history.clear();
        current = -1;
    }

    public boolean isVisible() {
        return current >= 0;
    }

    public Geometry getGeometry() {
        return current >= 0 ? history.get(current) : null;
    }

    /**
     * The history only ever holds the geometry given to start, so undo and redo leave it unchanged
     * here; in ArcGIS Runtime they step back and forward through edits.
     */
    public void undo() {
        if (current > 0) current--;
    }

    public void redo() {
        if (current >= 0 && current < history.size() - 1) current++;
    }

    public SketchStyle getSketchStyle() {
        return sketchStyle;
    }

    public void setSketchStyle(SketchStyle sketchStyle) {
        this.sketchStyle = sketchStyle;
    }

    public SketchEditConfiguration getSketchEditConfiguration() {
        return sketchEditConfiguration;
    }
}
