/*
 * Keeps records of media files in SQLite tables: four tables whose rows carry a layerid and
 * featureid tying each file to a map feature, and five project tables without those columns. init
 * creates the tables when absent; the other methods build ContentValues or SQL text, run it on the
 * inherited db handle, and copy cursor columns one by one into the matching Struct info objects.
 * project_photos alone needs its mapalbumflag column added at run time when missing, which its
 * readers and its insert do with alter table. Every read method catches any exception and returns
 * an empty or partial list, zero or null instead.
 */
package com.telbetro.DataEngine;

import android.content.ContentValues;
import android.database.Cursor;

import com.telbetro.Struct.FeatureAudioInfo;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.Struct.FeatureSketchInfo;
import com.telbetro.Struct.FeatureVideoInfo;
import com.telbetro.Struct.ProjectAudioInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.Struct.ProjectSketchInfo;
import com.telbetro.Struct.ProjectVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All work goes through the db field inherited from Database, so that handle must be set and open
 * before any method here runs. The class holds no state of its own; each call opens its own cursor
 * or builds its own ContentValues. Column names such as xpostion and ypostion are spelled the same
 * way in the schema, the readers and the inserts, so a rename must touch all three places at once.
 */
public class MediaDatabase extends Database {

    /**
     * Runs one create statement per table. Because each uses "if not exists", a table already
     * present is left exactly as it is, even when its columns differ from the text below; schema
     * changes to existing tables therefore need separate alter statements, as done for
     * project_photos.mapalbumflag further down.
     */
    @Override
    protected void init() {
    	
    	// id is an autoincrement primary key that SQLite fills on insert, so the insert methods
    	// never supply it. layerid and featureid are integers that the per-feature queries filter
    	// on; every other column, coordinates included, is declared text and is read back with
    	// getString.
    	db.execSQL("create table if not exists feature_audios (" +
    			"id integer primary key autoincrement," +
    			"layerid integer," +
    			"featureid integer," +
    			"create_time text," +
    			"update_time text," +
    			"file_name text," +
    			"file_alias text," +
    			"file_path text," +
    			"file_description text," +
    			"longitude text," +
    			"latitude text," +
    			"elevation text," +
    			"azimuth text," +
    			"accuracy text," +
    			"xpostion text," + 
    			"ypostion text," +
    			"description text);");
		
		// Same columns as feature_audios plus a trailing mapalbumflag integer column.
		// getAllFeaturePhotoList, getFeaturePhotoList and getFeaturePhotoInfo read every other
		// column by name but not this one, and insertFeaturePhoto does not set it, so rows
		// inserted through this class hold NULL there.
		db.execSQL("create table if not exists feature_photos (" +
				"id integer primary key autoincrement," +
				"layerid integer," +
				"featureid integer," +
				"create_time text," +
				"update_time text," +
				"file_name text," +
				"file_alias text," +
				"file_path text," +
				"file_description text," +
				"longitude text," +
				"latitude text," +
				"elevation text," +
				"azimuth text," +
				"accuracy text," +
				"xpostion text," + 
				"ypostion text," +
				"description text," +
				"mapalbumflag integer" +
				");");
		
		// Same column set as feature_audios, in the same order, with no mapalbumflag column.
		db.execSQL("create table if not exists feature_sketch (" +
				"id integer primary key autoincrement," +
				"layerid integer," +
				"featureid integer," +
				"create_time text," +
				"update_time text," +
				"file_name text," +
				"file_alias text," +
				"file_path text," +
				"file_description text," +
				"longitude text," +
				"latitude text," +
				"elevation text," +
				"azimuth text," +
				"accuracy text," +
				"xpostion text," + 
				"ypostion text," +
				"description text);");
		
		// Same column set as feature_audios; getFeatureIdByVideo groups on its featureid column
		// and the feature video readers filter on layerid and featureid.
		db.execSQL("create table if not exists feature_videos (" +
				"id integer primary key autoincrement," +
				"layerid integer," +
				"featureid integer," +
				"create_time text," +
				"update_time text," +
				"file_name text," +
				"file_alias text," +
				"file_path text," +
				"file_description text," +
				"longitude text," +
				"latitude text," +
				"elevation text," +
				"azimuth text," +
				"accuracy text," +
				"xpostion text," + 
				"ypostion text," +
				"description text);");
		
		/********project photo/video/audio list********/
		db.execSQL("create table if not exists project_audios (" +
				"id integer primary key autoincrement," +
				"create_time text," +
				"update_time text," +
				"file_name text," +
				"file_alias text," +
				"file_path text," +
				"file_description text," +
				"longitude text," +
				"latitude text," +
				"elevation text," +
				"azimuth text," +
				"accuracy text," +
				"xpostion text," + 
				"ypostion text," +
				"description text);");
		
		// Unlike the other project tables this one ends with mapalbumflag. If project_photos
		// already exists without that column, this statement does nothing, which is why
		// getProjectPhotoList, insertProjectPhoto and getProjectPhotoInfo each check for the
		// column or try to add it.
		db.execSQL("create table if not exists project_photos (" +
				"id integer primary key autoincrement," +
				"create_time text," +
				"update_time text," +
				"file_name text," +
				"file_alias text," +
				"file_path text," +
				"file_description text," +
				"longitude text," +
				"latitude text," +
				"elevation text," +
				"azimuth text," +
				"accuracy text," +
				"xpostion text," + 
				"ypostion text," +
				"description text," +
				"mapalbumflag integer" +
				");");
		
		// Same column set as project_audios, without layerid, featureid or mapalbumflag.
		db.execSQL("create table if not exists project_screenshot (" +
				"id integer primary key autoincrement," +
				"create_time text," +
				"update_time text," +
				"file_name text," +
				"file_alias text," +
				"file_path text," +
				"file_description text," +
				"longitude text," +
				"latitude text," +
				"elevation text," +
				"azimuth text," +
				"accuracy text," +
				"xpostion text," + 
				"ypostion text," +
				"description text);");
		
		// Same column set as project_audios; getProjectSketchList, insertProjectSketch,
		// getProjectSketchInfo and deleteProjectSketch work on it.
		db.execSQL("create table if not exists project_sketch (" +
				"id integer primary key autoincrement," +
				"create_time text," +
				"update_time text," +
				"file_name text," +
				"file_alias text," +
				"file_path text," +
				"file_description text," +
				"longitude text," +
				"latitude text," +
				"elevation text," +
				"azimuth text," +
				"accuracy text," +
				"xpostion text," + 
				"ypostion text," +
				"description text);");
		
		// Same column set as project_audios; the project video readers, insert and delete work on
		// it.
		db.execSQL("create table if not exists project_videos (" +
				"id integer primary key autoincrement," +
				"create_time text," +
				"update_time text," +
				"file_name text," +
				"file_alias text," +
				"file_path text," +
				"file_description text," +
				"longitude text," +
				"latitude text," +
				"elevation text," +
				"azimuth text," +
				"accuracy text," +
				"xpostion text," + 
				"ypostion text," +
				"description text);");
    }
	

    /**
     * Reads every row of project_photos into a new list in the order the query returns them. Works
     * on a table with or without mapalbumflag: rows from a table lacking it get a flag of 0, and
     * the column is added after reading so later calls see real values. On any exception the list
     * holds whatever rows were added before the failure, possibly none.
     */
    public List<ProjectPhotoInfo> getProjectPhotoList()
    {
    	ProjectPhotoInfo photo;
    	List<ProjectPhotoInfo> photo_list = new ArrayList<ProjectPhotoInfo>();
    	
    	String rawSQL = "select * from project_photos;";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	// Decided once from the result's column set, before any row is read, so the alter
        	// below depends only on the schema and not on whether the table has rows; an empty
        	// table still gets the column.
        	boolean addFlagColumn = cursor.getColumnIndex("mapalbumflag") == -1;
        	while (cursor.moveToNext()) 
        	{
        		photo = new ProjectPhotoInfo();
        		photo.id = cursor.getInt(cursor.getColumnIndex("id"));
        		photo.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		photo.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		photo.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		photo.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		photo.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		photo.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		photo.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		photo.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		photo.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		photo.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		photo.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		photo.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		photo.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		photo.description = cursor.getString(cursor.getColumnIndex("description"));
        		// Holds the column's index, not its value; -1 means the table has no such column
        		// and the row gets flag 0 instead of a stored value. When present, the value is
        		// read as an int, so a NULL stored there reads as 0 as well.
        		int mapalbumflag = cursor.getColumnIndex("mapalbumflag");
        		if (mapalbumflag == -1) {
        			photo.file_map_album_flag = 0;	
        		}
        		else
        			photo.file_map_album_flag = cursor.getInt(cursor.getColumnIndex("mapalbumflag"));
        		// The object is added only after all its fields are set, so an exception on a row
        		// leaves that row out of the list rather than half filled.
        		photo_list.add(photo);
        	}
        	// The cursor is closed before the alter runs, so the schema change happens only after
        	// all rows have been read.
        	cursor.close();
        	// Example: on a table created without mapalbumflag, the first call returns every photo
        	// with flag 0 and then adds the column; the second call finds the column,
        	// addFlagColumn is false, and flags come from the rows, which stay NULL (read as 0)
        	// until updateProjectPhoto sets them.
        	if (addFlagColumn) {
        		String sql = "alter table project_photos add column mapalbumflag integer;";
        		db.execSQL(sql);
        	}
    	}catch(Exception e)
    	{
    		
    	}
    	// Never null: an empty table, a missing table or any exception all yield an empty list.
    	return photo_list;
    }
    
    /**
     * Reads every project_videos row into ProjectVideoInfo objects with the same column mapping as
     * the photo list, minus the flag. An exception midway returns the rows collected so far; the
     * list is never null.
     */
    public List<ProjectVideoInfo> getProjectVideoList()
    {
    	ProjectVideoInfo video;
    	List<ProjectVideoInfo> video_list = new ArrayList<ProjectVideoInfo>();
    	
    	String rawSQL = "select * from project_videos;";
    	try
    	{
        	// A select with no where clause; an empty table makes moveToNext false on the first
        	// call, so the loop body never runs and an empty list comes back.
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		video = new ProjectVideoInfo();
        		video.id = cursor.getInt(cursor.getColumnIndex("id"));
        		video.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		video.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		video.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		video.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		video.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		video.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		video.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		video.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		video.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		video.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		video.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		video.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		video.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		video.description = cursor.getString(cursor.getColumnIndex("description"));
        		video_list.add(video);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return video_list;
    }
    
    /**
     * Same pattern as getProjectVideoList over project_audios: one ProjectAudioInfo per row, text
     * columns read with getString, id read with getInt, and an empty or partial list returned if
     * anything throws.
     */
    public List<ProjectAudioInfo> getProjectAudioList()
    {
    	ProjectAudioInfo audio;
    	List<ProjectAudioInfo> audio_list = new ArrayList<ProjectAudioInfo>();
    	
    	String rawSQL = "select * from project_audios;";
    	try
    	{
        	// Each row's fields are looked up by column name rather than position, so the column
        	// order in the create statement can change without affecting this method.
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		audio = new ProjectAudioInfo();
        		audio.id = cursor.getInt(cursor.getColumnIndex("id"));
        		audio.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		audio.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		audio.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		audio.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		audio.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		audio.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		audio.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		audio.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		audio.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		audio.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		audio.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		audio.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		audio.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		audio.description = cursor.getString(cursor.getColumnIndex("description"));
        		audio_list.add(audio);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return audio_list;
    }
    
    /**
     * Same pattern over project_sketch, filling ProjectSketchInfo objects; like the other list
     * readers it returns a new list on each call.
     */
    public List<ProjectSketchInfo> getProjectSketchList()
    {
    	ProjectSketchInfo sketch;
    	List<ProjectSketchInfo> sketch_list = new ArrayList<ProjectSketchInfo>();
    	
    	String rawSQL = "select * from project_sketch;";
    	try
    	{
        	// An exception here or inside the loop skips the close and lands in the empty catch
        	// block below.
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		sketch = new ProjectSketchInfo();
        		sketch.id = cursor.getInt(cursor.getColumnIndex("id"));
        		sketch.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		sketch.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		sketch.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		sketch.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		sketch.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		sketch.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		sketch.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		sketch.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		sketch.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		sketch.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		sketch.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		sketch.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		sketch.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		sketch.description = cursor.getString(cursor.getColumnIndex("description"));
        		sketch_list.add(sketch);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return sketch_list;
    }
    
	/**
	 * Writes one project_photos row from photoInfo and returns the new row id. The id column is
	 * left out of the values so SQLite assigns the next autoincrement number; photoInfo.id is not
	 * read or updated by this method.
	 */
	public long insertProjectPhoto(ProjectPhotoInfo photoInfo)
    {
    	ContentValues values = new ContentValues();
    	values.put("create_time",photoInfo.create_time);
    	values.put("update_time",photoInfo.update_time);
    	values.put("file_name",photoInfo.file_name);
    	values.put("file_alias",photoInfo.file_alias);
    	values.put("file_path",photoInfo.file_path);
    	values.put("file_description",photoInfo.file_description);
    	values.put("longitude",photoInfo.longitude);
    	values.put("latitude",photoInfo.latitude);
    	values.put("elevation",photoInfo.elevation);
    	values.put("azimuth",photoInfo.azimuth);
    	values.put("accuracy",photoInfo.accuracy);
    	values.put("xpostion",photoInfo.xpostion);
    	values.put("ypostion",photoInfo.ypostion);
    	values.put("description",photoInfo.description);
    	// Stored under the column name mapalbumflag, so the alter below has to succeed on a table
    	// that lacks the column; otherwise the insert fails on that unknown column.
    	values.put("mapalbumflag", photoInfo.file_map_album_flag);
    	// This runs before the insert, so a table that still lacks mapalbumflag gains it before the
    	// values above name that column. On a table that already
    	// has mapalbumflag the statement raises; the exception is caught and printed, and nothing
    	// else follows from it.
    	try {
	    	String sql = "alter table project_photos add column mapalbumflag integer";
			db.execSQL(sql);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
    	// when the table still has no mapalbumflag column; callers can compare against -1 to
    	// detect failure.
    	long id = db.insert("project_photos", null, values);
		return id;
    }
    
	/**
	 * Changes only mapalbumflag for the row whose id equals photoInfo.id; every other field on
	 * photoInfo is ignored, so edited names, paths or coordinates are not saved by this call.
	 */
	public long updateProjectPhoto(ProjectPhotoInfo photoInfo)
    {
		ContentValues values = new ContentValues(); 
		values.put("mapalbumflag", photoInfo.file_map_album_flag); 
		String whereClause = "id=?";
		// The id goes in as a bound argument to the "id=?" clause, converted to text with
		// String.valueOf.
		String[] whereArgs = {String.valueOf(photoInfo.id)}; 
		// update returns the count of rows changed: 1 when the id exists, 0 when it does not.
		// Since id is the primary key it cannot exceed 1. Nothing here catches exceptions, so a
		// table without mapalbumflag makes this call throw to the caller.
		long rt = db.update("project_photos", values, whereClause, whereArgs);
		return rt;
    }
	
	/**
	 * Same column mapping as insertProjectPhoto minus the flag and without any alter step; returns
	 * the new row id from insert, or -1 on failure.
	 */
	public long insertProjectVideo(ProjectVideoInfo videoInfo)
    {
    	ContentValues values = new ContentValues();
    	values.put("create_time",videoInfo.create_time);
    	values.put("update_time",videoInfo.update_time);
    	values.put("file_name",videoInfo.file_name);
    	values.put("file_alias",videoInfo.file_alias);
    	values.put("file_path",videoInfo.file_path);
    	values.put("file_description",videoInfo.file_description);
    	values.put("longitude",videoInfo.longitude);
    	values.put("latitude",videoInfo.latitude);
    	values.put("elevation",videoInfo.elevation);
    	values.put("azimuth",videoInfo.azimuth);
    	values.put("accuracy",videoInfo.accuracy);
    	values.put("xpostion",videoInfo.xpostion);
    	values.put("ypostion",videoInfo.ypostion);
    	values.put("description",videoInfo.description);
    	// SQLite assigns id through the autoincrement primary key, so two inserts of the same
    	// object create two separate rows with different ids.
    	long id = db.insert("project_videos", null, values);
		return id;
    }
    
    /**
     * Writes one project_audios row and returns its new id, or -1 on failure; the id field of
     * audioInfo is ignored on input.
     */
    public long insertProjectAudio(ProjectAudioInfo audioInfo)
    {
    	ContentValues values = new ContentValues();
    	values.put("create_time",audioInfo.create_time);
    	values.put("update_time",audioInfo.update_time);
    	values.put("file_name",audioInfo.file_name);
    	values.put("file_alias",audioInfo.file_alias);
    	values.put("file_path",audioInfo.file_path);
    	values.put("file_description",audioInfo.file_description);
    	values.put("longitude",audioInfo.longitude);
    	values.put("latitude",audioInfo.latitude);
    	values.put("elevation",audioInfo.elevation);
    	values.put("azimuth",audioInfo.azimuth);
    	values.put("accuracy",audioInfo.accuracy);
    	values.put("xpostion",audioInfo.xpostion);
    	values.put("ypostion",audioInfo.ypostion);
    	values.put("description",audioInfo.description);
    	long id = db.insert("project_audios", null, values);
		return id;
    }
    
    /**
     * Returns true only when a row was removed; an id with no row gives false. The id is matched
     * through a bound argument, and, being the primary key, matches at most one row. Exceptions
     * from delete are not caught here.
     */
    public boolean deleteProjectPhoto(long id) 
    {
    	return db.delete("project_photos", "id" + "=?", new String[] {String.valueOf(id)}) > 0;
    }
    
    /**
     * Same as deleteProjectPhoto for project_videos: true when one row was deleted, false when no
     * row had that id.
     */
    public boolean deleteProjectVideo(long id) 
    {
    	return db.delete("project_videos", "id" + "=?", new String[] {String.valueOf(id)}) > 0;
    }
    
    /**
     * Same as deleteProjectPhoto for project_audios; only the database row goes, and nothing here
     * touches the file named in file_path.
     */
    public boolean deleteProjectAudio(long id) 
    {
    	return db.delete("project_audios", "id" + "=?", new String[] {String.valueOf(id)}) > 0;
    }
    
    /**
     * Writes one project_sketch row with the same fourteen columns as the other project inserts
     * and returns the autoincrement id, or -1 on failure.
     */
    public long insertProjectSketch(ProjectSketchInfo sketchInfo)
    {
    	ContentValues values = new ContentValues();
    	values.put("create_time",sketchInfo.create_time);
    	values.put("update_time",sketchInfo.update_time);
    	values.put("file_name",sketchInfo.file_name);
    	values.put("file_alias",sketchInfo.file_alias);
    	values.put("file_path",sketchInfo.file_path);
    	values.put("file_description",sketchInfo.file_description);
    	values.put("longitude",sketchInfo.longitude);
    	values.put("latitude",sketchInfo.latitude);
    	values.put("elevation",sketchInfo.elevation);
    	values.put("azimuth",sketchInfo.azimuth);
    	values.put("accuracy",sketchInfo.accuracy);
    	values.put("xpostion",sketchInfo.xpostion);
    	values.put("ypostion",sketchInfo.ypostion);
    	values.put("description",sketchInfo.description);
    	long id = db.insert("project_sketch", null, values);
		return id;
    }
    
    /**
     * Deletes the project_sketch row with this id; true means one row was removed.
     */
    public boolean deleteProjectSketch(long id) 
    {
    	return db.delete("project_sketch", "id" + "=?", new String[] {String.valueOf(id)}) > 0;
    }
    
	/**
	 * Returns feature photo rows for every layer and feature, with layerid and featureid copied
	 * into each object so callers can group them. Like the project readers, an exception leaves a
	 * partial or empty list.
	 */
	public List<FeaturePhotoInfo> getAllFeaturePhotoList()
    {
    	FeaturePhotoInfo feature;
    	List<FeaturePhotoInfo> photo_list = new ArrayList<FeaturePhotoInfo>();
    	
    	String rawSQL = "select * from feature_photos";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		feature = new FeaturePhotoInfo();
        		feature.id = cursor.getInt(cursor.getColumnIndex("id"));
        		// layerid and featureid are read with getInt, so they come back as ints regardless
        		// of the values the feature inserts stored.
        		feature.layerId = cursor.getInt(cursor.getColumnIndex("layerid"));
        		feature.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        		feature.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		feature.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		feature.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		feature.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		feature.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		feature.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		feature.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		feature.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		feature.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		feature.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		feature.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		feature.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		feature.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		feature.description = cursor.getString(cursor.getColumnIndex("description"));
        		photo_list.add(feature);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return photo_list;
    }
    
    /**
     * Returns only the photos attached to one feature in one layer. The two ids are joined into
     * the SQL text as decimal numbers, so for layerId 3 and featureId 17 the query is "select *
     * from feature_photos where layerid = 3 and featureid = 17;". A pair with no rows yields an
     * empty list, as does any exception.
     */
    public List<FeaturePhotoInfo> getFeaturePhotoList(long layerId,long featureId)
    {
    	FeaturePhotoInfo feature;
    	List<FeaturePhotoInfo> photo_list = new ArrayList<FeaturePhotoInfo>();
    	
    	String rawSQL = "select * from feature_photos where layerid = " + layerId +
    			" and featureid = " + featureId + ";";
    	try
    	{
        	// The numbers are already in the SQL text, so no selection arguments are passed.
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		feature = new FeaturePhotoInfo();
        		feature.id = cursor.getInt(cursor.getColumnIndex("id"));
        		feature.layerId = cursor.getInt(cursor.getColumnIndex("layerid"));
        		feature.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        		feature.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		feature.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		feature.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		feature.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		feature.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		feature.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		feature.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		feature.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		feature.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		feature.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		feature.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		feature.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		feature.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		feature.description = cursor.getString(cursor.getColumnIndex("description"));
        		photo_list.add(feature);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return photo_list;
    }
    
    /**
     * Counts the photos on one feature instead of loading them. count(*) always returns exactly
     * one row, so moveToFirst finds a row even for a pair with no photos and the result is 0 in
     * that case; for three matching rows it is 3.
     */
    public long getFeaturePhotoNum(long layerId,long featureId)
    {
    	// Starts at 0 so that a failed query also returns 0; callers cannot tell a failure from a
    	// feature with no photos.
    	long rt = 0;
    	
    	String rawSQL = "select count(*) from feature_photos where layerid = " + layerId +
    			" and featureid = " + featureId + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	cursor.moveToFirst();
        	
        	// Column 0 is the only column of the count query, read as a long.
        	rt = cursor.getLong(0);
        	cursor.close();
    	}catch(Exception e){}
    	return rt;
    }
    
    /**
     * Returns feature video rows from all layers, each with its layerid and featureid, in a list
     * that is empty rather than null when nothing is found or a read fails.
     */
    public List<FeatureVideoInfo> getAllFeatureVideoList()
    {
    	FeatureVideoInfo feature;
    	List<FeatureVideoInfo> photo_list = new ArrayList<FeatureVideoInfo>();
    	
    	String rawSQL = "select * from feature_videos";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		feature = new FeatureVideoInfo();
        		feature.id = cursor.getInt(cursor.getColumnIndex("id"));
        		feature.layerId = cursor.getInt(cursor.getColumnIndex("layerid"));
        		feature.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        		feature.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		feature.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		feature.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		feature.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		feature.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		feature.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		feature.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		feature.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		feature.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		feature.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		feature.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		feature.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		feature.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		feature.description = cursor.getString(cursor.getColumnIndex("description"));
        		photo_list.add(feature);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return photo_list;
    }
    
    /**
     * Same filtering as getFeaturePhotoList, on feature_videos: only rows whose layerid and
     * featureid both equal the arguments are returned.
     */
    public List<FeatureVideoInfo> getFeatureVideoList(long layerId,long featureId)
    {
    	FeatureVideoInfo feature;
    	List<FeatureVideoInfo> photo_list = new ArrayList<FeatureVideoInfo>();
    	
    	// For layerId 2 and featureId 40 this becomes "select * from feature_videos where layerid
    	// = 2 and featureid = 40;", a negative id becomes "-5" in the text.
    	String rawSQL = "select * from feature_videos where layerid = " + layerId +
    			" and featureid = " + featureId + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		feature = new FeatureVideoInfo();
        		feature.id = cursor.getInt(cursor.getColumnIndex("id"));
        		feature.layerId = cursor.getInt(cursor.getColumnIndex("layerid"));
        		feature.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        		feature.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		feature.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		feature.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		feature.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		feature.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		feature.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		feature.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		feature.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		feature.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		feature.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		feature.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		feature.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		feature.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		feature.description = cursor.getString(cursor.getColumnIndex("description"));
        		photo_list.add(feature);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return photo_list;
    }
    
    /**
     * Lists each feature in one layer that has at least one audio row. "group by featureid"
     * collapses duplicates, so rows (layer 2, feature 5), (2, 5), (2, 9) and (3, 5) give feature
     * ids 5 and 9 for layerId 2, each once, and nothing for the layer-3 row.
     */
    public List<Long> getFeatureIdByAudio(long layerId)
    {
 	    List<Long> rt = new ArrayList<Long>();   	
 	    String rawSQL = "select featureid from feature_audios where layerid = " + layerId
 	    		+ " group by featureid";
 		try
	    {
	    	Cursor cursor = db.rawQuery(rawSQL,  null);
	    	
	    	while (cursor.moveToNext()) 
	    	{	    		
	    		// Read with getInt and widened to long before boxing into the list.
	    		long id = cursor.getInt(cursor.getColumnIndex("featureid"));    		
	    		rt.add(id);
	    	}
	    	cursor.close();
	    }
	    catch(Exception e){}
 		return rt;
    }
    
    /**
     * Same grouping over feature_photos: one entry per distinct featureid among the photos in this
     * layer; an empty list when the layer has none or the query fails.
     */
    public List<Long> getFeatureIdByPhoto(long layerId)
    {
 	    List<Long> rt = new ArrayList<Long>();   	
 	    String rawSQL = "select featureid from feature_photos where layerid = " + layerId
 	    		+ " group by featureid";
 		try
	    {
	    	Cursor cursor = db.rawQuery(rawSQL,  null);
	    	
	    	while (cursor.moveToNext()) 
	    	{	    		
	    		long id = cursor.getInt(cursor.getColumnIndex("featureid"));    		
	    		rt.add(id);
	    	}
	    	cursor.close();
	    }
	    catch(Exception e){}
 		return rt;
    }
    
    /**
     * Same grouping over feature_videos, giving each distinct featureid in the layer once.
     */
    public List<Long> getFeatureIdByVideo(long layerId)
    {
 	    List<Long> rt = new ArrayList<Long>();   	
 	    String rawSQL = "select featureid from feature_videos where layerid = " + layerId
 	    		+ " group by featureid";
 		try
	    {
	    	Cursor cursor = db.rawQuery(rawSQL,  null);
	    	
	    	while (cursor.moveToNext()) 
	    	{	    		
	    		long id = cursor.getInt(cursor.getColumnIndex("featureid"));    		
	    		rt.add(id);
	    	}
	    	cursor.close();
	    }
	    catch(Exception e){}
 		return rt;
    }
    
    /**
     * Same grouping over feature_sketch, giving each distinct featureid in the layer once.
     */
    public List<Long> getFeatureIdBySketch(long layerId)
    {
 	    List<Long> rt = new ArrayList<Long>();   	
 	    String rawSQL = "select featureid from feature_sketch where layerid = " + layerId
 	    		+ " group by featureid";
 		try
	    {
	    	Cursor cursor = db.rawQuery(rawSQL,  null);
	    	
	    	while (cursor.moveToNext()) 
	    	{	    		
	    		// Only featureid is selected, so it is the cursor's single column; it is still
	    		// looked up by name like in the other readers.
	    		long id = cursor.getInt(cursor.getColumnIndex("featureid"));    		
	    		rt.add(id);
	    	}
	    	cursor.close();
	    }
	    catch(Exception e){}
 		return rt;
    }
    
    /**
     * Returns every feature_audios row across all layers and features, each copied into a
     * FeatureAudioInfo; a read failure returns the rows gathered so far.
     */
    public List<FeatureAudioInfo> getAllFeatureAudioList()
    {
    	FeatureAudioInfo feature;
    	List<FeatureAudioInfo> photo_list = new ArrayList<FeatureAudioInfo>();
    	
    	String rawSQL = "select * from feature_audios";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		feature = new FeatureAudioInfo();
        		feature.id = cursor.getInt(cursor.getColumnIndex("id"));
        		feature.layerId = cursor.getInt(cursor.getColumnIndex("layerid"));
        		feature.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        		feature.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		feature.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		feature.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		feature.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		feature.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		feature.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		feature.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		feature.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		feature.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		feature.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		feature.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		feature.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		feature.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		feature.description = cursor.getString(cursor.getColumnIndex("description"));
        		photo_list.add(feature);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return photo_list;
    }
    
    /**
     * Returns the audio rows for one layerId and featureId pair; both must match, so the same
     * featureId under another layer is not included.
     */
    public List<FeatureAudioInfo> getFeatureAudioList(long layerId,long featureId)
    {
    	FeatureAudioInfo feature;
    	List<FeatureAudioInfo> photo_list = new ArrayList<FeatureAudioInfo>();
    	
    	// For layerId 1 and featureId 8 the text is "select * from feature_audios where layerid =
    	// 1 and featureid = 8;".
    	String rawSQL = "select * from feature_audios where layerid = " + layerId +
    			" and featureid = " + featureId + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		feature = new FeatureAudioInfo();
        		feature.id = cursor.getInt(cursor.getColumnIndex("id"));
        		feature.layerId = cursor.getInt(cursor.getColumnIndex("layerid"));
        		feature.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        		feature.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		feature.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		feature.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		feature.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		feature.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		feature.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		feature.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		feature.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		feature.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		feature.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		feature.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		feature.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		feature.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		feature.description = cursor.getString(cursor.getColumnIndex("description"));
        		photo_list.add(feature);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return photo_list;
    }
    
    /**
     * Returns every feature_sketch row across all layers, with layer and feature ids filled in on
     * each object.
     */
    public List<FeatureSketchInfo> getAllFeatureSketchList()
    {
    	FeatureSketchInfo feature;
    	List<FeatureSketchInfo> photo_list = new ArrayList<FeatureSketchInfo>();
    	
    	String rawSQL = "select * from feature_sketch";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		feature = new FeatureSketchInfo();
        		feature.id = cursor.getInt(cursor.getColumnIndex("id"));
        		feature.layerId = cursor.getInt(cursor.getColumnIndex("layerid"));
        		feature.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        		feature.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		feature.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		feature.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		feature.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		feature.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		feature.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		feature.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		feature.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		feature.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		feature.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		feature.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		feature.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		feature.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		feature.description = cursor.getString(cursor.getColumnIndex("description"));
        		photo_list.add(feature);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return photo_list;
    }
    
    /**
     * Returns the sketch rows for one layerId and featureId pair, built the same way as
     * getFeatureAudioList.
     */
    public List<FeatureSketchInfo> getFeatureSketchList(long layerId,long featureId)
    {
    	FeatureSketchInfo feature;
    	List<FeatureSketchInfo> photo_list = new ArrayList<FeatureSketchInfo>();
    	
    	String rawSQL = "select * from feature_sketch where layerid = " + layerId +
    			" and featureid = " + featureId + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	while (cursor.moveToNext()) 
        	{
        		feature = new FeatureSketchInfo();
        		feature.id = cursor.getInt(cursor.getColumnIndex("id"));
        		feature.layerId = cursor.getInt(cursor.getColumnIndex("layerid"));
        		feature.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        		feature.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        		feature.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        		feature.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        		feature.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        		feature.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        		feature.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        		feature.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        		feature.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        		feature.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        		feature.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        		feature.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        		feature.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        		feature.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        		feature.description = cursor.getString(cursor.getColumnIndex("description"));
        		photo_list.add(feature);
        	}
        	cursor.close();
    	}catch(Exception e)
    	{
    		
    	}
    	return photo_list;
    }
    
    /**
     * Writes one feature_photos row tied to photoInfo.layerId and photoInfo.featureId and returns
     * its new id, or -1 if the insert fails. The mapalbumflag column is not set, so it stays NULL
     * for rows written here.
     */
    public long insertFeaturePhoto(FeaturePhotoInfo photoInfo)
    {
    	ContentValues values = new ContentValues();
    	values.put("layerid",photoInfo.layerId);
    	values.put("featureid",photoInfo.featureId);
    	values.put("create_time",photoInfo.create_time);
    	values.put("update_time",photoInfo.update_time);
    	values.put("file_name",photoInfo.file_name);
    	values.put("file_alias",photoInfo.file_alias);
    	values.put("file_path",photoInfo.file_path);
    	values.put("file_description",photoInfo.file_description);
    	values.put("longitude",photoInfo.longitude);
    	values.put("latitude",photoInfo.latitude);
    	values.put("elevation",photoInfo.elevation);
    	values.put("azimuth",photoInfo.azimuth);
    	values.put("accuracy",photoInfo.accuracy);
    	values.put("xpostion",photoInfo.xpostion);
    	values.put("ypostion",photoInfo.ypostion);
    	values.put("description",photoInfo.description);
    	long id = db.insert("feature_photos", null, values);
		return id;
    }
    
    /**
     * Writes one feature_videos row with its layer and feature ids; those two values are what
     * getFeatureVideoList and getFeatureIdByVideo later filter and group on.
     */
    public long insertFeatureVideo(FeatureVideoInfo videoInfo)
    {
    	ContentValues values = new ContentValues();
    	values.put("layerid",videoInfo.layerId);
    	values.put("featureid",videoInfo.featureId);
    	values.put("create_time",videoInfo.create_time);
    	values.put("update_time",videoInfo.update_time);
    	values.put("file_name",videoInfo.file_name);
    	values.put("file_alias",videoInfo.file_alias);
    	values.put("file_path",videoInfo.file_path);
    	values.put("file_description",videoInfo.file_description);
    	values.put("longitude",videoInfo.longitude);
    	values.put("latitude",videoInfo.latitude);
    	values.put("elevation",videoInfo.elevation);
    	values.put("azimuth",videoInfo.azimuth);
    	values.put("accuracy",videoInfo.accuracy);
    	values.put("xpostion",videoInfo.xpostion);
    	values.put("ypostion",videoInfo.ypostion);
    	values.put("description",videoInfo.description);
    	long id = db.insert("feature_videos", null, values);
		return id;
    }
    
    /**
     * Writes one feature_audios row with its layer and feature ids and returns the assigned id or
     * -1.
     */
    public long insertFeatureAudio(FeatureAudioInfo audioInfo)
    {
    	ContentValues values = new ContentValues();
    	values.put("layerid",audioInfo.layerId);
    	values.put("featureid",audioInfo.featureId);
    	values.put("create_time",audioInfo.create_time);
    	values.put("update_time",audioInfo.update_time);
    	values.put("file_name",audioInfo.file_name);
    	values.put("file_alias",audioInfo.file_alias);
    	values.put("file_path",audioInfo.file_path);
    	values.put("file_description",audioInfo.file_description);
    	values.put("longitude",audioInfo.longitude);
    	values.put("latitude",audioInfo.latitude);
    	values.put("elevation",audioInfo.elevation);
    	values.put("azimuth",audioInfo.azimuth);
    	values.put("accuracy",audioInfo.accuracy);
    	values.put("xpostion",audioInfo.xpostion);
    	values.put("ypostion",audioInfo.ypostion);
    	values.put("description",audioInfo.description);
    	long id = db.insert("feature_audios", null, values);
		return id;
    }
    
    /**
     * Writes one feature_sketch row with its layer and feature ids and returns the assigned id or
     * -1.
     */
    public long insertFeatureSketch(FeatureSketchInfo sketchInfo)
    {
    	ContentValues values = new ContentValues();
    	values.put("layerid",sketchInfo.layerId);
    	values.put("featureid",sketchInfo.featureId);
    	values.put("create_time",sketchInfo.create_time);
    	values.put("update_time",sketchInfo.update_time);
    	values.put("file_name",sketchInfo.file_name);
    	values.put("file_alias",sketchInfo.file_alias);
    	values.put("file_path",sketchInfo.file_path);
    	values.put("file_description",sketchInfo.file_description);
    	values.put("longitude",sketchInfo.longitude);
    	values.put("latitude",sketchInfo.latitude);
    	values.put("elevation",sketchInfo.elevation);
    	values.put("azimuth",sketchInfo.azimuth);
    	values.put("accuracy",sketchInfo.accuracy);
    	values.put("xpostion",sketchInfo.xpostion);
    	values.put("ypostion",sketchInfo.ypostion);
    	values.put("description",sketchInfo.description);
    	long id = db.insert("feature_sketch", null, values);
		return id;
    }
    
    /**
     * Removes one feature_photos row by primary key and reports whether it existed; other photos
     * on the same feature are untouched, so getFeaturePhotoNum drops by exactly one on success.
     */
    public boolean deleteFeaturePhoto(long id) 
    {
    	return db.delete("feature_photos", "id" + "=?", new String[] {String.valueOf(id)}) > 0;
    }
    
    /**
     * Removes one feature_videos row by id; false means no row had that id.
     */
    public boolean deleteFeatureVideo(long id) 
    {
    	return db.delete("feature_videos", "id" + "=?", new String[] {String.valueOf(id)}) > 0;
    }
    
    /**
     * Removes one feature_audios row by id; once a feature's last audio row is gone,
     * getFeatureIdByAudio no longer lists that feature.
     */
    public boolean deleteFeatureAudio(long id) 
    {
    	return db.delete("feature_audios", "id" + "=?", new String[] {String.valueOf(id)}) > 0;
    }
    
    /**
     * Removes one feature_sketch row by id; true means one row was deleted.
     */
    public boolean deleteFeatureSketch(long id) 
    {
    	return db.delete("feature_sketch", "id" + "=?", new String[] {String.valueOf(id)}) > 0;
    }
    
    /**
     * Loads one project_photos row by id, or returns null. null covers both a missing id and any
     * exception, including one from the alter below. When the column is missing, the row still
     * gets flag 0 and the column is added before returning.
     */
    public ProjectPhotoInfo getProjectPhotoInfo(long id)
    {
    	ProjectPhotoInfo rt = null;
    	String rawSQL = "select * from project_photos where id = " + id + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	// The return value is ignored. When no row has this id, the cursor is not on a row, so
        	// the first getInt throws and the catch returns null instead of an empty object.
        	cursor.moveToNext();
        	rt = new ProjectPhotoInfo();
        	rt.id = cursor.getInt(cursor.getColumnIndex("id"));
        	rt.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        	rt.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        	rt.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        	rt.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        	rt.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        	rt.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        	rt.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        	rt.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        	rt.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        	rt.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        	rt.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        	rt.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        	rt.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        	rt.description = cursor.getString(cursor.getColumnIndex("description"));
        	// As in getProjectPhotoList, -1 means the table has no such column, not that the row's
        	// flag is unset.
        	int mapalbumflag = cursor.getColumnIndex("mapalbumflag");
    		if (mapalbumflag == -1) {
    			rt.file_map_album_flag = 0;	
    			// Runs while the cursor is still open, unlike in getProjectPhotoList where it runs
    			// after close. If it throws, the catch discards the row already read and the
    			// method returns null.
    			String sql = "alter table project_photos add column mapalbumflag integer;";
    			db.execSQL(sql);
    		}
    		else
    			rt.file_map_album_flag = cursor.getInt(cursor.getColumnIndex("mapalbumflag"));
        	cursor.close();
    	}
    	catch(Exception e){ return null; }
    	return rt;
    }
    
    /**
     * Loads one project_videos row by id into a ProjectVideoInfo; returns null when the id has no
     * row, because reading the unpositioned cursor throws, or on any other exception.
     */
    public ProjectVideoInfo getProjectVideoInfo(long id)
    {
    	ProjectVideoInfo rt = null;
    	String rawSQL = "select * from project_videos where id = " + id + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	cursor.moveToNext();
        	rt = new ProjectVideoInfo();
        	rt.id = cursor.getInt(cursor.getColumnIndex("id"));
        	rt.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        	rt.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        	rt.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        	rt.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        	rt.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        	rt.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        	rt.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        	rt.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        	rt.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        	rt.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        	rt.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        	rt.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        	rt.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        	rt.description = cursor.getString(cursor.getColumnIndex("description"));
        	cursor.close();
    	}
    	catch(Exception e){ return null; }
    	return rt;
    }
    
    /**
     * Loads one project_audios row by id; null means no such row or a failed read, never a partly
     * filled object.
     */
    public ProjectAudioInfo getProjectAudioInfo(long id)
    {
    	ProjectAudioInfo rt = null;
    	String rawSQL = "select * from project_audios where id = " + id + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	cursor.moveToNext();
        	rt = new ProjectAudioInfo();
        	rt.id = cursor.getInt(cursor.getColumnIndex("id"));
        	rt.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        	rt.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        	rt.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        	rt.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        	rt.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        	rt.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        	rt.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        	rt.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        	rt.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        	rt.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        	rt.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        	rt.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        	rt.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        	rt.description = cursor.getString(cursor.getColumnIndex("description"));
        	cursor.close();
    	}
    	catch(Exception e){ return null; }
    	return rt;
    }
    
    /**
     * Loads one project_sketch row by id, with the same null-on-missing behaviour as the other
     * single-row readers.
     */
    public ProjectSketchInfo getProjectSketchInfo(long id)
    {
    	ProjectSketchInfo rt = null;
    	String rawSQL = "select * from project_sketch where id = " + id + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	cursor.moveToNext();
        	rt = new ProjectSketchInfo();
        	rt.id = cursor.getInt(cursor.getColumnIndex("id"));
        	rt.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        	rt.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        	rt.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        	rt.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        	rt.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        	rt.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        	rt.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        	rt.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        	rt.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        	rt.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        	rt.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        	rt.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        	rt.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        	rt.description = cursor.getString(cursor.getColumnIndex("description"));
        	cursor.close();
    	}
    	catch(Exception e){ return null; }
    	return rt;
    }
    
    /**
     * Loads one feature_photos row by id, including its layerid and featureid; null when the id
     * has no row or the read throws. mapalbumflag is not read.
     */
    public FeaturePhotoInfo getFeaturePhotoInfo(long id)
    {
    	FeaturePhotoInfo rt = null;
    	String rawSQL = "select * from feature_photos where id = " + id + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	cursor.moveToNext();
        	rt = new FeaturePhotoInfo();
        	rt.id = cursor.getInt(cursor.getColumnIndex("id"));
        	rt.layerId = cursor.getInt(cursor.getColumnIndex("layerid"));
        	rt.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        	rt.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        	rt.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        	rt.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        	rt.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        	rt.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        	rt.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        	rt.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        	rt.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        	rt.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        	rt.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        	rt.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        	rt.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        	rt.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        	rt.description = cursor.getString(cursor.getColumnIndex("description"));
        	cursor.close();
    	}
    	catch(Exception e){ return null; }
    	return rt;
    }
    
    /**
     * Loads one feature_videos row by id with its layer and feature ids; returns null when no row
     * matches.
     */
    public FeatureVideoInfo getFeatureVideoInfo(long id)
    {
    	FeatureVideoInfo rt = null;
    	String rawSQL = "select * from feature_videos where id = " + id + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	cursor.moveToNext();
        	rt = new FeatureVideoInfo();
        	rt.id = cursor.getInt(cursor.getColumnIndex("id"));
        	rt.layerId = cursor.getInt(cursor.getColumnIndex("layerid")); 
        	rt.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        	rt.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        	rt.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        	rt.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        	rt.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        	rt.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        	rt.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        	rt.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        	rt.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        	rt.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        	rt.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        	rt.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        	rt.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        	rt.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        	rt.description = cursor.getString(cursor.getColumnIndex("description"));
        	cursor.close();
    	}
    	catch(Exception e){ return null; }
    	return rt;
    }
    
    /**
     * Loads one feature_audios row by id with its layer and feature ids; returns null when no row
     * matches or any exception occurs.
     */
    public FeatureAudioInfo getFeatureAudioInfo(long id)
    {
    	FeatureAudioInfo rt = null;
    	String rawSQL = "select * from feature_audios where id = " + id + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	cursor.moveToNext();
        	rt = new FeatureAudioInfo();
        	rt.id = cursor.getInt(cursor.getColumnIndex("id"));
        	rt.layerId = cursor.getInt(cursor.getColumnIndex("layerid")); 
        	rt.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        	rt.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        	rt.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        	rt.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        	rt.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        	rt.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        	rt.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        	rt.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        	rt.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        	rt.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        	rt.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        	rt.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        	rt.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        	rt.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        	rt.description = cursor.getString(cursor.getColumnIndex("description"));
        	cursor.close();
    	}
    	catch(Exception e){ return null; }
    	return rt;
    }
    
    /**
     * Loads one feature_sketch row by id with its layer and feature ids; returns null when no row
     * matches or any exception occurs.
     */
    public FeatureSketchInfo getFeatureSketchInfo(long id)
    {
    	FeatureSketchInfo rt = null;
    	String rawSQL = "select * from feature_sketch where id = " + id + ";";
    	try
    	{
        	Cursor cursor = db.rawQuery(rawSQL, null);
        	cursor.moveToNext();
        	rt = new FeatureSketchInfo();
        	rt.id = cursor.getInt(cursor.getColumnIndex("id"));
        	rt.layerId = cursor.getInt(cursor.getColumnIndex("layerid")); 
        	rt.featureId = cursor.getInt(cursor.getColumnIndex("featureid"));
        	rt.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        	rt.update_time= cursor.getString(cursor.getColumnIndex("update_time"));
        	rt.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
        	rt.file_alias = cursor.getString(cursor.getColumnIndex("file_alias"));
        	rt.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
        	rt.file_description = cursor.getString(cursor.getColumnIndex("file_description"));
        	rt.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        	rt.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        	rt.elevation = cursor.getString(cursor.getColumnIndex("elevation"));
        	rt.azimuth = cursor.getString(cursor.getColumnIndex("azimuth"));
        	rt.accuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
        	rt.xpostion = cursor.getString(cursor.getColumnIndex("xpostion"));
        	rt.ypostion = cursor.getString(cursor.getColumnIndex("ypostion"));
        	rt.description = cursor.getString(cursor.getColumnIndex("description"));
        	cursor.close();
    	}
    	catch(Exception e){ return null; }
    	return rt;
    }
}
