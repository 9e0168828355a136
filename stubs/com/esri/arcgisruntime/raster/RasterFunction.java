// Stand-in for ArcGIS Runtime 100.x (not served): a raster function template read from its JSON;
// it keeps the raster arguments the template declares (is_raster) and the rasters set on them.
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class RasterFunction {
    private final RasterFunctionArguments arguments = new RasterFunctionArguments();

    public static RasterFunction fromJson(String json) {
        RasterFunction function = new RasterFunction();
        try {
            JSONObject args = new JSONObject(json).getJSONObject("raster_function_arguments");
            Iterator<String> keys = args.keys();
            while (keys.hasNext()) {
                JSONObject arg = args.optJSONObject(keys.next());
                if (arg != null && arg.optBoolean("is_raster")) function.arguments.rasters.put(arg.getString("name"), null);
            }
        } catch (JSONException e) {
            throw new ArcGISRuntimeException("invalid raster function JSON", e);
        }
        return function;
    }

    public RasterFunctionArguments getArguments() {
        return arguments;
    }
}
