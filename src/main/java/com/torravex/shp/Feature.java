/*
 * Pairs a geometry with attribute values keyed by field index. All values are stored as strings in
 * a hash map, so insertion order is not kept.
 */
package com.torravex.shp;

import com.torravex.shapefile.model.Geometry;

import java.util.HashMap;
import java.util.Map;

public class Feature {
    private Geometry geometry;
    private Map<Integer, String> valueList;

    public Feature()
    {
        valueList = new HashMap<>();
    }

    public Geometry getGeometry()
    {
        return geometry;
    }

    public Map<Integer,String> getValueList(){return valueList;}

    public void setGeometry(Geometry geometry)
    {
        this.geometry = geometry;
    }

    public void setField(int id, long value)
    {
        valueList.put(id,String.valueOf(value));
    }

    public void setField(int id, double value)
    {
        valueList.put(id,String.valueOf(value));
    }

    /**
     * A null String is stored as the text "null" here, while setFieldNull stores a real null
     * value.
     */
    public void setField(int id, String value)
    {
        valueList.put(id,String.valueOf(value));
    }

    public void setFieldNull(int id){ valueList.put(id,null); }
}
