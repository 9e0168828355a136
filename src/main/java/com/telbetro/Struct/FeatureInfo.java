/*
 * Bundles an ArcGIS Feature with the FieldChooseBean list that goes with it, through plain getters
 * and setters.
 */
package com.telbetro.Struct;

import com.esri.arcgisruntime.data.Feature;
import com.telbetro.Struct.childField.FieldChooseBean;

import java.util.List;

public class FeatureInfo {

    private Feature feature;
    private List<FieldChooseBean> fieldBeans;

    public FeatureInfo(Feature feature, List<FieldChooseBean> fieldBeans) {
        // Both references are stored as given and the list is not copied, so later changes to it
        // show through here.
        this.feature = feature;
        this.fieldBeans = fieldBeans;
    }

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public List<FieldChooseBean> getFieldBeans() {
        return fieldBeans;
    }

    public void setFieldBeans(List<FieldChooseBean> fieldBeans) {
        this.fieldBeans = fieldBeans;
    }
}
