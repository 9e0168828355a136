/*
 * Recorded track with name, start and stop time strings, length, description, visibility flag and
 * geometry; id starts at -1 and length at 0.
 */
package com.telbetro.Struct;

import com.esri.arcgisruntime.geometry.Geometry;

public class TrackInfo
{
    public long id=-1;
    public String name;
    public String start_time;
    public String stop_time;
    public double length=0;
    public String description;
    public boolean visible;
    public Geometry geometry;
}
