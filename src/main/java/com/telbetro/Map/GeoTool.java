/*
 * Maps a layer geometry code to a sketch mode: 1 point, 2 polyline, 3 polygon, and any other value
 * (e.g. 0) point.
 */
package com.telbetro.Map;

import com.esri.arcgisruntime.mapping.view.SketchCreationMode;

public class GeoTool {
    public static SketchCreationMode convertToSketchMode(int geoType){
        if(geoType==1){
            return SketchCreationMode.POINT;
        }else if (geoType==2) {
            return SketchCreationMode.POLYLINE;
        }else if (geoType==3) {
            return SketchCreationMode.POLYGON;
        }
        else{
            return SketchCreationMode.POINT;
        }
    }
}
