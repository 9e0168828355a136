// Stand-in for ArcGIS Runtime 100.x (not served): a label definition read from its JSON.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.mapping.labeling.LabelOverlapStrategy;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelDefinition {
    private final JSONObject json;
    private LabelOverlapStrategy labelOverlapStrategy = LabelOverlapStrategy.AUTOMATIC;

    private LabelDefinition(JSONObject json) {
        this.json = json;
    }

    public static LabelDefinition fromJson(String json) {
        try {
            return new LabelDefinition(new JSONObject(json));
        } catch (JSONException e) {
            throw new ArcGISRuntimeException("invalid label definition JSON", e);
        }
    }

    public String toJson() {
        return json.toString();
    }

    public LabelOverlapStrategy getLabelOverlapStrategy() {
        return labelOverlapStrategy;
    }

    public void setLabelOverlapStrategy(LabelOverlapStrategy labelOverlapStrategy) {
        this.labelOverlapStrategy = labelOverlapStrategy;
    }
}
