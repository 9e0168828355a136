/*
 * Holds one named place for a picker, with nested places in city and a bounding rectangle in rect.
 * getPickerViewText shows the name, and getEnvelope turns rect into a map envelope.
 */
package com.telbetro.UserInterface.bean;

import com.contrarywind.interfaces.IPickerViewData;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import java.util.List;

public class JsonBean implements IPickerViewData {

    private String name;

    private List<JsonBean> city;
    private String rect;


    public String getName() {
        return name;
    }

    public void setName(String pickerViewText) {
        this.name = pickerViewText;
    }

    public List<JsonBean> getCityList() {
        return city;
    }

    public void setCityList(List<JsonBean> cityList) {
        this.city = cityList;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }


    /**
     * Expects rect as four comma-separated numbers x1,y1,x2,y2 in WGS84, so " 100,20,110,30" gives
     * the envelope between points (100,20) and (110,30). A wrong part count or an unparsable
     * number returns null. rect itself must be non-null, because trim runs outside the try.
     */
    public Envelope getEnvelope() {
        String[] strs = rect.trim().split(",");

        if (strs.length != 4)
            return null;

        try {
            double x1 = Double.parseDouble(strs[0]);
            double y1 = Double.parseDouble(strs[1]);
            double x2 = Double.parseDouble(strs[2]);
            double y2 = Double.parseDouble(strs[3]);
            Point point1 = new Point(x1, y1, SpatialReferences.getWgs84());
            Point point2 = new Point(x2, y2, SpatialReferences.getWgs84());
            return new Envelope(point1, point2);
        } catch (Exception e) {
            return null;
        }
    }
}
