/*
 * Stores GPS tracks in SQLite: init creates tables for GPS fixes, status key and value pairs, and
 * tracks, and the other methods insert, update and read track rows. Tracks are never removed;
 * deleteTrack sets is_delete to 1 and every query filters with is_delete != 1. All reads go
 * through querySqlString, which turns each row into a TrackInfo and parses the geometry column
 * from JSON.
 */
package com.telbetro.DataEngine;

import android.content.ContentValues;
import android.database.Cursor;

import com.esri.arcgisruntime.geometry.Geometry;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Struct.TrackInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrackDatabase extends Database {
    @Override
    protected void init() {
        db.execSQL("create table if not exists gps_infos (id integer primary key autoincrement,track_id integer,datetime timestamp,longitude double,latitude double,elevation double,azimuthal_angle double,accuracy double,speed double);");
        db.execSQL("create table if not exists gps_status (id integer primary key autoincrement,staus_key varchar(100),staus_values varchar(100),remark varchar(1000));");
        db.execSQL("create table if not exists tracks (id integer primary key autoincrement,name varchar(200),start_time timestamp,stop_time timestamp,length double,geometry clob,description varchar(1000),visible integer,is_delete integer);");
    }

    /**
     * Inserts the given columns as is; if is_delete is not among them the column stays NULL, and
     * NULL != 1 is not true in SQL, so such a row is not returned by any query here. Returns the
     * new row id, or -1 when the insert fails.
     */
    public long createTrack(ContentValues contentValues) {
        return db.insert("tracks", null, contentValues);
    }

    /**
     * Sets only the current time and is_delete 0; stop time, length, geometry and visible stay
     * NULL until set through updateTrack.
     */
    public long createTrack() {
        ContentValues values = new ContentValues();
        values.put("start_time", DateTool.getCurrentDateTime());
        values.put("is_delete", 0);
        return db.insert("tracks", null, values);
    }

    /**
     * True when at least one row had this id, false when none matched.
     */
    public boolean updateTrack(long id, ContentValues contentValues) {
        int count = db.update("tracks", contentValues, "id=?", new String[]{String.valueOf(id)});
        return count > 0;
    }

    /**
     * The row stays in the table with is_delete 1, which hides it from every query below.
     */
    public boolean deleteTrack(long id) {
        ContentValues values = new ContentValues();
        values.put("is_delete", 1);
        return updateTrack(id,values);
    }

    public long insertGpsInfos(long track_id, ContentValues contentValues) {
        return db.insert("gps_infos", null, contentValues);
    }

    public List<TrackInfo> queryAllTrack() {
        return querySqlString("select * from tracks where is_delete != 1");
    }

    /**
     * Dates are compared as text in the format ConverDateTimeToString produces; a track whose
     * stop_time is still NULL fails the stop_time test and is left out.
     */
    public List<TrackInfo> queryTrackByTime(Date start_time,Date stop_time) {
        return querySqlString("select * from tracks where start_time >= '"+ DateTool.ConverDateTimeToString(start_time)+"' and stop_time <= '"+DateTool.ConverDateTimeToString(stop_time)+"' and is_delete != 1");
    }

    public List<TrackInfo> getVisibleTracks() {
        return querySqlString("select * from tracks where visible = 1 and is_delete != 1");
    }

    /**
     * Runs the SQL exactly as given; visible is true only for a stored 1. Any exception ends the
     * loop and returns the tracks read so far, possibly none.
     */
    public List<TrackInfo> querySqlString(String sql) {
        List<TrackInfo> tracks = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                TrackInfo trackInfo = new TrackInfo();
                trackInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
                trackInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                trackInfo.start_time = cursor.getString(cursor.getColumnIndex("start_time"));
                trackInfo.stop_time = cursor.getString(cursor.getColumnIndex("stop_time"));
                trackInfo.length = cursor.getDouble(cursor.getColumnIndex("length"));
                trackInfo.geometry = Geometry.fromJson(cursor.getString(cursor.getColumnIndex("geometry")));
                trackInfo.description = cursor.getString(cursor.getColumnIndex("description"));
                trackInfo.visible = (cursor.getInt(cursor.getColumnIndex("visible")) == 1);
                tracks.add(trackInfo);
            }
            cursor.close();
        } catch (Exception e) {

        }
        return tracks;
    }
}
