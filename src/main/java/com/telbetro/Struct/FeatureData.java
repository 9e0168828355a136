/*
 * Pairs a feature id and its WKB geometry with its attribute values held as ContentValues.
 */
package com.telbetro.Struct;

import android.content.ContentValues;

import mil.nga.wkb.geom.Geometry;

public class FeatureData {

    public long id = 0;
    public Geometry geom = null;
    public ContentValues values = new ContentValues();
}
