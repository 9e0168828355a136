// Stand-in for ArcGIS Runtime 100.x (not served): a text symbol and its JSON (esriTS).
package com.esri.arcgisruntime.symbology;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextSymbol extends Symbol {
    private float size = 8;
    private int color = Color.BLACK;
    private int haloColor;
    private float haloWidth;

    public void setSize(float size) {
        this.size = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHaloColor(int haloColor) {
        this.haloColor = haloColor;
    }

    public void setHaloWidth(float haloWidth) {
        this.haloWidth = haloWidth;
    }

    /**
     * Writes only colour, halo and font size; the runtime's TextSymbol also has text, font family
     * and alignment, which this stub lacks.
     */
    public String toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("type", "esriTS");
            o.put("color", rgba(color));
            o.put("haloColor", rgba(haloColor));
            o.put("haloSize", haloWidth);
            o.put("font", new JSONObject().put("size", size));
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray rgba(int c) {
        return new JSONArray().put(Color.red(c)).put(Color.green(c)).put(Color.blue(c)).put(Color.alpha(c));
    }
}
