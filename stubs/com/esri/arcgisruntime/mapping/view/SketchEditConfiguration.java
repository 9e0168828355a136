// Stand-in for ArcGIS Runtime 100.x (not served): how a sketch may be edited (state only).
package com.esri.arcgisruntime.mapping.view;

public class SketchEditConfiguration {
    private SketchVertexEditMode vertexEditMode = SketchVertexEditMode.INTERACTION_EDIT;
    private boolean allowPartSelection = true;
    private boolean requireSelectionBeforeDrag;
    private boolean contextMenuEnabled;

    /**
     * This stub declares a single vertex edit mode, while the runtime's enum has more than one.
     */
    public enum SketchVertexEditMode {
        INTERACTION_EDIT
    }

    public void setVertexEditMode(SketchVertexEditMode vertexEditMode) {
        this.vertexEditMode = vertexEditMode;
    }

    public void setAllowPartSelection(boolean allowPartSelection) {
        this.allowPartSelection = allowPartSelection;
    }

    public void setRequireSelectionBeforeDrag(boolean requireSelectionBeforeDrag) {
        this.requireSelectionBeforeDrag = requireSelectionBeforeDrag;
    }

    public void setContextMenuEnabled(boolean contextMenuEnabled) {
        this.contextMenuEnabled = contextMenuEnabled;
    }
}
