/*
 * Holds one recorded track's name, time range, length, description and selection flag, keeping its
 * geometry as a JSON string.
 */
package com.telbetro.UserInterface.bean;

import com.esri.arcgisruntime.geometry.Geometry;

public class TrackItem {
    public long id;
    public String name;
    public String startTime;
    public String stopTime;
    public double length;
    public String geometry;
    public String description;
    public boolean choose;

    public TrackItem(){

    }

    /**
     * geometry must be non-null, because toJson is called on it at once; the no-argument
     * constructor leaves every field at its default.
     */
    public TrackItem(long id, String name, String startTime, String stopTime, double length, Geometry geometry, String description, boolean choose) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.length = length;
        this.geometry = geometry.toJson();
        this.description = description;
        this.choose = choose;
    }
}
