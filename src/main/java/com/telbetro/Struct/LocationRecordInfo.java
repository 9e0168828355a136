/*
 * Base record for captured media that fills location and heading text from the device. makeGPSInfo
 * reads GPS.getLocation() and Sensors.getAngle(), formats them as strings and projects the
 * position into the current project's spatial reference. getGPSInfo then turns the stored fields
 * into labelled display lines, so makeGPSInfo must run first or those lines show empty values. The
 * photo, audio, sketch and video records all inherit these fields.
 */
package com.telbetro.Struct;

import android.location.Address;
import android.location.Location;

import com.blankj.utilcode.util.SPUtils;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Platform.GPS;
import com.telbetro.Platform.Sensors;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LocationRecordInfo
{
    /**
     * Label set for a record's nine display fields; getGPSInfo emits the last seven of these in
     * reverse order.
     */
    public  static final String[] nameList={"名称","时间","经纬度","高程","天气","方位角","地点","拍摄人","描述"};
    public String longitude ="";
    public String latitude ="";
    public String elevation ="";
    public String azimuth ="";
    public String accuracy ="";
    public String xpostion="";
    public String ypostion="";
    public String description ="";


    /**
     * Builds lines in a fixed order, description first and longitude/latitude last. Description,
     * place and weather stay as bare labels, and the photographer comes from the shared preference
     * key photoPerson rather than from a field.
     */
    public List<String> getGPSInfo()
    {
        List<String>strings=new ArrayList<>();
        strings.add("描述：");
        strings.add("拍摄人："+SPUtils.getInstance().getString("photoPerson"));
        strings.add("地点：");
        strings.add("方位角："+azimuth);
        strings.add("天气：");
        strings.add("高程："+elevation);
        // Longitude precedes latitude, e.g. "经纬度：116.400000,39.900000".
        strings.add("经纬度："+longitude+","+latitude);
        return strings;
    }

    public void makeGPSInfo()
    {
        Location location= GPS.getLocation();
        // Six decimals for degrees, two for metres and projected values, e.g. 116.4 becomes
        // "116.400000" and an altitude of 52.347 becomes "52.35".
        DecimalFormat decimalFormat = new DecimalFormat("#0.000000");
        DecimalFormat decimalFormat2 = new DecimalFormat("#0.00");
        // Without a fix every coordinate field keeps its previous value (empty on a fresh record),
        // but the azimuth below is still refreshed.
        if(location!=null)
        {
            longitude=decimalFormat.format(location.getLongitude());
            latitude=decimalFormat.format(location.getLatitude());
            elevation=decimalFormat2.format(location.getAltitude());
            accuracy=decimalFormat2.format(location.getAccuracy());
            // x is longitude and y is latitude in WGS84, which is the source system for the
            // projection step.
            Point point=new Point(location.getLongitude(), location.getLatitude(), SpatialReferences.getWgs84());
            SpatialReference spatialReference=ProjectManager.getCurrentProject().getSpatialReference();
            // When the project has no spatial reference the position is replaced by 0,0, so
            // xpostion and ypostion read "0.00".
            if(spatialReference!=null)
            {
                point=(Point)GeometryEngine.project(point,spatialReference);
            }
            else
                point=new Point(0.0, 0.0, SpatialReferences.getWgs84());

            xpostion=decimalFormat2.format(point.getX());
            ypostion=decimalFormat2.format(point.getY());
        }
        azimuth=decimalFormat2.format(Sensors.getAngle());
    }

    private String getAddressbyGeoPoint(Location location)
    {
        List<Address> result = null;
        Address address = result.get(0);
        return address.getAddressLine(0);
    }
}
