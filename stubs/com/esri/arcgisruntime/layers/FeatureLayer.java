// Stand-in for ArcGIS Runtime 100.x (not served): a layer over a feature table, with selection,
// a definition expression (narrows what the table's queries find), renderer and labels as state.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.LinkedHashSet;
import java.util.Set;

public class FeatureLayer extends Layer {
    private final FeatureTable featureTable;
    private final Set<Long> selectedIds = new LinkedHashSet<>();
    private final ListenableList<LabelDefinition> labelDefinitions = new ListenableList<>();
    private String definitionExpression = "";
    private boolean labelsEnabled;
    private Renderer renderer;

    public enum RenderingMode {
        DYNAMIC, STATIC
    }

    public FeatureLayer(FeatureTable featureTable) {
        this.featureTable = featureTable;
        featureTable.setFeatureLayer(this);
    }

    @Override
    protected boolean onLoad() {
        featureTable.loadAsync();
        return featureTable.getLoadStatus() == com.esri.arcgisruntime.loadable.LoadStatus.LOADED;
    }

    public FeatureTable getFeatureTable() {
        return featureTable;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public boolean isLabelsEnabled() {
        return labelsEnabled;
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
    }

    public ListenableList<LabelDefinition> getLabelDefinitions() {
        return labelDefinitions;
    }

    public String getDefinitionExpression() {
        return definitionExpression;
    }

    public void setDefinitionExpression(String definitionExpression) {
        this.definitionExpression = definitionExpression == null ? "" : definitionExpression;
    }

    public void selectFeature(Feature feature) {
        // Selection is keyed by a numeric "fid" attribute, so a feature without one is silently
        // left out. ArcGIS Runtime selects by the table's object id field.
        Object fid = feature.getAttributes().get("fid");
        if (fid instanceof Number) selectedIds.add(((Number) fid).longValue());
    }

    public void unselectFeature(Feature feature) {
        Object fid = feature.getAttributes().get("fid");
        if (fid instanceof Number) selectedIds.remove(((Number) fid).longValue());
    }

    public void clearSelection() {
        selectedIds.clear();
    }

    /** The selected features as they are in the table now. */
    public ListenableFuture<FeatureQueryResult> getSelectedFeaturesAsync() {
        StringBuilder ids = new StringBuilder("fid IN (");
        for (Long id : selectedIds) ids.append(id).append(',');
        ids.setLength(ids.length() - 1);
        QueryParameters query = new QueryParameters();
        query.setWhereClause(selectedIds.isEmpty() ? "0 = 1" : ids.append(')').toString());
        return featureTable.queryFeaturesAsync(query);
    }

    @Override
    public Envelope getFullExtent() {
        try {
            return featureTable.queryExtentAsync(new QueryParameters()).get();
        } catch (Exception e) {
            return null;
        }
    }

    /** A new layer over the same table with the same display state and no selection. */
    public FeatureLayer copy() {
        FeatureLayer copy = new FeatureLayer(featureTable);
        copy.visible = visible;
        copy.opacity = opacity;
        copy.minScale = minScale;
        copy.maxScale = maxScale;
        copy.renderer = renderer;
        copy.labelsEnabled = labelsEnabled;
        copy.labelDefinitions.addAll(labelDefinitions);
        copy.definitionExpression = definitionExpression;
        if (getLoadStatus() == com.esri.arcgisruntime.loadable.LoadStatus.LOADED) copy.loadAsync();
        return copy;
    }
}
