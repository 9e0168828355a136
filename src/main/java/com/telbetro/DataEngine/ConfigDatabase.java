/*
 * Keeps project configuration in SQLite tables for basemaps, bookmarks, dictionaries and feature
 * layers, which init creates on open. Each feature-layer row is paired by its id with an
 * ST1Database held by the current project's ST1DBManager. Inserts import the layer database under
 * the new row id, deletes remove it, and the filtered queries ask that database whether the layer
 * can be selected or edited. Layer lists come back ordered by layer_index descending, then id
 * ascending, and the two reorder methods rewrite that order. The list reads catch exceptions and
 * return whatever rows were read before the failure.
 */
package com.telbetro.DataEngine;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.blankj.utilcode.util.ToastUtils;
import com.telbetro.Struct.BasemapInfo;
import com.telbetro.Struct.BookmarkInfo;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import mil.nga.wkb.geom.GeometryType;

public class ConfigDatabase extends Database {

    /**
     * Database.open calls this after each successful open; "if not exists" keeps existing tables
     * and their data, so reopening a project file does not reset it.
     */
    @Override
    protected void init() {
        db.execSQL("create table if not exists basemaps " +
                "(id integer primary key autoincrement," +
                "name varchar(500)," +
                "type varchar(500)," +
                "path varchar(1000)," +
                "layer_index integer," +
                "visible integer," +
                "opacity integer," +
                "filter integer," +
                "background_color integer," +
                "min_display_scale integer," +
                "max_display_scale integer," +
                "band_combination varchar(2000)," +
                "description varchar(1000)); ");
        db.execSQL("create table if not exists bookmarks (" +
                "id integer primary key autoincrement," +
                "name varchar(200)," +
                "create_time text," +
                "bookmark_geo varchar(3000)," +
                "description varchar(1000)," +
                "is_display integer);");
        db.execSQL("create table if not exists dictionaries" +
                " (id integer primary key autoincrement," +
                "parent_id integer," +
                "sort integer," +
                "dic_name varchar(200)," +
                "dic_value varchar(200)," +
                "dic_description varchar(1000));");
        db.execSQL("create table if not exists featurelayers " +
                "(id integer primary key autoincrement," +
                " name varchar(500), " +
                "layer_index integer);");
    }
    // 可以进行要素查询的图层数量
    public int getFeatureLayerCanSelectNum()
    {
        // Counts layers whose ST1Database allows selection and is not locked. An exception ends
        // the scan, and the count gathered up to that point is returned.
        List<FeatureLayerInfo> featureLayerInfoList = new ArrayList<>();
        try
        {
            FeatureLayerInfo featureLayerInfo;
            String sql = "select * from featurelayers order by layer_index desc, id asc;";
            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                featureLayerInfo = new FeatureLayerInfo();
                featureLayerInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
                featureLayerInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                featureLayerInfo.layer_index = cursor.getInt(cursor.getColumnIndex("layer_index"));
                // Layer databases are looked up by the featurelayers row id, the same id
                // insertFeatureLayer passes to importDatabase.
                ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureLayerInfo.id);
                boolean canEditor = false;
                if(database.canSelect())
                {
                    canEditor = !(database.isLock() == true);
                }
                if (canEditor)
                {
                    featureLayerInfoList.add(featureLayerInfo);
                }
            }
            cursor.close();
        }
        catch (Exception ex) {
        }
        return featureLayerInfoList.size();
    }
    // 可以进行编辑的图层列表
    public List<FeatureLayerInfo>  getFeatureLayerListByCanEdit()
    {
        // Keeps the layers for which ST1Database.canEditor reports true, with the same ordering
        // and silent error handling as the other layer reads.
        List<FeatureLayerInfo> featureLayerInfoList = new ArrayList<>();
        try
        {
            FeatureLayerInfo featureLayerInfo;
            String sql = "select * from featurelayers order by layer_index desc, id asc;";
            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                featureLayerInfo = new FeatureLayerInfo();
                featureLayerInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
                featureLayerInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                featureLayerInfo.layer_index = cursor.getInt(cursor.getColumnIndex("layer_index"));
                ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureLayerInfo.id);
                if (database.canEditor())
                {
                    featureLayerInfoList.add(featureLayerInfo);
                }
            }
            cursor.close();
        }
        catch (Exception ex) {
        }
        return featureLayerInfoList;
    }

    public List<FeatureLayerInfo> getFeatureLayerList() {
        // Returns every layer row without consulting the layer databases. For example, rows (id 1,
        // index 0), (id 2, index 3) and (id 3, index 3) come back in the order 2, 3, 1.
        List<FeatureLayerInfo> featureLayerInfoList = new ArrayList<>();

        try
        {
            FeatureLayerInfo featureLayerInfo = null;
            String sql = "select * from featurelayers order by layer_index desc, id asc;";
            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                featureLayerInfo = new FeatureLayerInfo();
                featureLayerInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
                featureLayerInfo.layer_index = cursor.getInt(cursor.getColumnIndex("layer_index"));
                featureLayerInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                featureLayerInfoList.add(featureLayerInfo);
            }
            cursor.close();
        }
        catch (Exception ex)
        {

        }

        return featureLayerInfoList;
    }

    public long getFeatureLayerListCount() {
        // Unlike the list reads this has no try block, so database errors reach the caller;
        // count(*) always yields one row, so moveToFirst finds it.
        String sql = "select count(*) from featurelayers";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        Long result = cursor.getLong(0);
        cursor.close();
        return result;
    }

    public long insertFeatureLayer(String name, ST1Database st1DBFile) {
        // Adds the row with layer_index 0, so the new layer sorts below any layer with a positive
        // index and, among zeros, after lower ids. SQLiteDatabase.insert returns -1 on failure, so
        // the layer database is imported only when a real id exists to key it.
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
        initialValues.put("layer_index", 0);

        long id = db.insert("featurelayers", null, initialValues);
        if (id > 0){
            ProjectManager.getCurrentProject().getST1DBManager().importDatabase(id, st1DBFile);
        }

        return id;
    }
    public long insertFeatureLayer(FeatureLayerConfig featureLayerConfig)
    {
        // Creates the layer database from the config's geometry code first; if that yields null,
        // no row is inserted and -1 is returned, the same value insert returns on failure.
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", featureLayerConfig.name);
        initialValues.put("layer_index", 0);
        ST1Database st1DBFile = ProjectManager.getCurrentProject().getST1DBManager().createDatabase(MyApplication.getInstance().getApplicationContext(),
                GeometryType.fromCode(featureLayerConfig.geo_type), featureLayerConfig, false);
        if (st1DBFile == null)
        {
            return -1;
        }
        long id = db.insert("featurelayers", null, initialValues);
        if (id > 0){
            ProjectManager.getCurrentProject().getST1DBManager().importDatabase(id, st1DBFile);
        }

        return id;
    }
    public FeatureLayerInfo queryFeatureLayer(long layerId)
    {
        // The long id is appended directly into the SQL; the method returns the first matching row
        // as a FeatureLayerInfo, or null when none matches.
        String sql = "select * from featurelayers where id = " + layerId;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            FeatureLayerInfo featureLayerInfo = new FeatureLayerInfo();
            featureLayerInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            featureLayerInfo.name = cursor.getString(cursor.getColumnIndex("name"));
            featureLayerInfo.layer_index = cursor.getInt(cursor.getColumnIndex("layer_index"));
            cursor.close();
            return featureLayerInfo;
        }
        cursor.close();
        return null;
    }
    public boolean deleteFeatureLayer(long id) {
        // Removes the layer database before the row; the result reports only whether a
        // featurelayers row was deleted.
        ProjectManager.getCurrentProject().getST1DBManager().deleteDatabase(id);
        return db.delete("featurelayers", "id=?", new String[]{String.valueOf(id)}) > 0;
    }

    public long insertBasemap(BasemapInfo basemapInfo) {
        // On success the new row id is also written back into basemapInfo.id, so the caller's
        // object can be used for later updates.
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", basemapInfo.name);
        initialValues.put("type", basemapInfo.type);
        initialValues.put("path", basemapInfo.path);
        initialValues.put("layer_index", basemapInfo.layer_index);
        initialValues.put("visible", basemapInfo.visible);
        initialValues.put("opacity", basemapInfo.opacity);
        initialValues.put("filter", basemapInfo.filter);
        initialValues.put("background_color", basemapInfo.background_color);
        initialValues.put("min_display_scale", basemapInfo.min_display_scale);
        initialValues.put("max_display_scale", basemapInfo.max_display_scale);
        initialValues.put("band_combination", basemapInfo.band_combination);
        initialValues.put("description", basemapInfo.description);

        long id = db.insert("basemaps", null, initialValues);
        if (id > 0) {
            basemapInfo.id = id;
        }

        return id;
    }

    public List<BasemapInfo> getBasemapList() {
        List<BasemapInfo> basemapInfoList = new ArrayList<>();
        try
        {
            BasemapInfo basemapInfo = null;
            String sql = "select * from basemaps order by layer_index desc, id asc;";
            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                basemapInfo = new BasemapInfo();
                basemapInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
                basemapInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                basemapInfo.type = cursor.getString(cursor.getColumnIndex("type"));
                basemapInfo.path = cursor.getString(cursor.getColumnIndex("path"));
                basemapInfo.layer_index = cursor.getInt(cursor.getColumnIndex("layer_index"));
                basemapInfo.visible = cursor.getInt(cursor.getColumnIndex("visible"));
                basemapInfo.opacity = cursor.getInt(cursor.getColumnIndex("opacity"));
                basemapInfo.filter = cursor.getInt(cursor.getColumnIndex("filter"));
                basemapInfo.background_color = cursor.getInt(cursor.getColumnIndex("background_color"));
                basemapInfo.min_display_scale = cursor.getInt(cursor.getColumnIndex("min_display_scale"));
                basemapInfo.max_display_scale = cursor.getInt(cursor.getColumnIndex("max_display_scale"));
                basemapInfo.band_combination = cursor.getString(cursor.getColumnIndex("band_combination"));
                basemapInfo.description = cursor.getString(cursor.getColumnIndex("description"));
                basemapInfoList.add(basemapInfo);
            }
            cursor.close();
        }
        catch(Exception ex) {
            // Read failures are shown to the user as a short toast with the exception message, and
            // the rows read before the failure are still returned.
            ToastUtils.showShort(ex.getMessage());
        }

        return basemapInfoList;
    }

    public boolean deleteBasemap(long id) {
        return db.delete("basemaps", "id=?", new String[]{String.valueOf(id)}) > 0;
    }

    public BasemapInfo getBasemapInfo(long basemapID) {
        // Looks up one basemap by a bound id parameter; returns null when no row matches.
        Cursor cursor = db.query("basemaps", null, "id = ?",
                new String[]{String.valueOf(basemapID)}, null, null, null);

        if (cursor.moveToFirst()) {
            BasemapInfo basemapInfo = new BasemapInfo();
            basemapInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            basemapInfo.name = cursor.getString(cursor.getColumnIndex("name"));
            basemapInfo.type = cursor.getString(cursor.getColumnIndex("type"));
            basemapInfo.path = cursor.getString(cursor.getColumnIndex("path"));
            basemapInfo.layer_index = cursor.getInt(cursor.getColumnIndex("layer_index"));
            basemapInfo.visible = cursor.getInt(cursor.getColumnIndex("visible"));
            basemapInfo.opacity = cursor.getInt(cursor.getColumnIndex("opacity"));
            basemapInfo.filter = cursor.getInt(cursor.getColumnIndex("filter"));
            basemapInfo.background_color = cursor.getInt(cursor.getColumnIndex("background_color"));
            basemapInfo.min_display_scale = cursor.getInt(cursor.getColumnIndex("min_display_scale"));
            basemapInfo.max_display_scale = cursor.getInt(cursor.getColumnIndex("max_display_scale"));
            basemapInfo.band_combination = cursor.getString(cursor.getColumnIndex("band_combination"));
            basemapInfo.description = cursor.getString(cursor.getColumnIndex("description"));

            cursor.close();
            return basemapInfo;
        }

        cursor.close();
        return null;
    }

    public boolean updateBasemap(long basemapID, ContentValues args) {
        // Keys in args must be basemaps column names; returns true when at least one row changed,
        // so an unknown id gives false.
        return db.update("basemaps", args, "id = ?",
                new String[]{String.valueOf(basemapID)}) > 0;
    }

    public boolean setBasemapFilter(long basemapID, boolean filter) {
        // Booleans are stored as 1 or 0 and read back as ints by the basemap readers;
        // setBasemapVisible below follows the same rule.
        ContentValues args = new ContentValues();
        args.put("filter", filter ? 1 : 0);

        return db.update("basemaps", args, "id = ?",
                new String[]{String.valueOf(basemapID)}) > 0;
    }
    public boolean setBasemapVisible(long basemapID, boolean visible) {
        ContentValues args = new ContentValues();
        args.put("visible", visible ? 1 : 0);

        return db.update("basemaps", args, "id = ?",
                new String[]{String.valueOf(basemapID)}) > 0;
    }

    public long insertBookmark(BookmarkInfo bookmarkInfo) {
        // is_display is stored as 1 or 0 and the display reads test for exactly 1; on success the
        // new id is copied back into bookmarkInfo.
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", bookmarkInfo.name);
        initialValues.put("create_time", bookmarkInfo.create_time);
        initialValues.put("bookmark_geo", bookmarkInfo.bookmark_geo);
        initialValues.put("description", bookmarkInfo.description);
        initialValues.put("is_display", bookmarkInfo.is_display ? 1 : 0);

        long id = db.insert("bookmarks", null, initialValues);
        if (id > 0) {
            bookmarkInfo.id = id;
        }

        return id;
    }

    public List<BookmarkInfo> getDisplayBookmarkInfoList() {
        List<BookmarkInfo> bookmarkInfoList = new ArrayList<>();
        try {
            BookmarkInfo bookmarkInfo = null;
            // Returns only bookmarks flagged for display, in id order, converting is_display back
            // to a boolean.
            String sql = "select * from bookmarks where is_display = 1 order by id;";
            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                bookmarkInfo = new BookmarkInfo();
                bookmarkInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
                bookmarkInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                bookmarkInfo.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                bookmarkInfo.bookmark_geo = cursor.getString(cursor.getColumnIndex("bookmark_geo"));
                bookmarkInfo.description = cursor.getString(cursor.getColumnIndex("description"));
                bookmarkInfo.is_display = cursor.getInt(cursor.getColumnIndex("is_display")) == 1;

                bookmarkInfoList.add(bookmarkInfo);
            }
            cursor.close();
        } catch (Exception ex) {

        }
        return bookmarkInfoList;
    }

    public List<BookmarkInfo> getBookmarkInfoList() {
        List<BookmarkInfo> bookmarkInfoList = new ArrayList<>();
        try
        {
            BookmarkInfo bookmarkInfo = null;
            // Returns all bookmarks in id order; is_display is not read here, so the returned
            // objects do not carry the stored flag.
            String sql = "select * from bookmarks order by id;";
            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                bookmarkInfo = new BookmarkInfo();
                bookmarkInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
                bookmarkInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                bookmarkInfo.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                bookmarkInfo.bookmark_geo = cursor.getString(cursor.getColumnIndex("bookmark_geo"));
                bookmarkInfo.description = cursor.getString(cursor.getColumnIndex("description"));

                bookmarkInfoList.add(bookmarkInfo);
            }
            cursor.close();
        }
        catch(Exception ex)
        {

        }
        return bookmarkInfoList;
    }

    public boolean deleteBookmark(long id) {
        return db.delete("bookmarks", "id=?", new String[]{String.valueOf(id)}) > 0;
    }
    public int getDisplayBookmarkCount() {
        // Returns -1 on any error, so callers can tell a failure from an empty table;
        // getBookmarkCount below does the same without the display filter.
        try
        {
            String sql = "select count(*) from bookmarks where is_display = 1";
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            int result = cursor.getInt(0);
            cursor.close();
            return result;
        }
        catch (Exception ex)
        {
            return -1;
        }
    }
    public int getBookmarkCount() {
        try {
            String sql = "select count(*) from bookmarks";
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            int result = cursor.getInt(0);
            cursor.close();
            return result;
        }
        catch (Exception ex)
        {
            return -1;
        }
    }

    public void updateBookmark(BookmarkInfo bookmarkInfo) {
        // Only clears is_display for the bookmark's id, which hides it from
        // getDisplayBookmarkInfoList and getDisplayBookmarkCount; the object's other fields are
        // not written.
        ContentValues args = new ContentValues();
        args.put("is_display", 0);

        db.update("bookmarks", args, "id=?", new String[]{String.valueOf(bookmarkInfo.id)});
    }

    public void updateFeatureLayerOrder(List<Pair<Long, Integer>> ids_orders) {
        // First sets every layer's layer_index to 0, then applies each (id, order) pair, so layers
        // left out of the list sink below the listed ones. For example, [(5, 2), (7, 1)] puts
        // layer 5 first, layer 7 second and the rest after in id order. The same args object is
        // cleared and reused for each pair.
        ContentValues args = new ContentValues();
        args.put("layer_index", 0);
        db.update("featurelayers", args, null, null);
        for (int i = 0; i < ids_orders.size(); ++i) {
            long id = ids_orders.get(i).first;
            int order = ids_orders.get(i).second;
            args.clear();
            args.put("layer_index", order);
            db.update("featurelayers", args, "id=?", new String[]{String.valueOf(id)});
        }
    }

    public void updateBasemapOrder(List<Pair<Long, Integer>> ids_orders) {
        // Same reset-then-apply scheme for basemaps, which getBasemapList reads in descending
        // layer_index.
        ContentValues args = new ContentValues();
        args.put("layer_index", 0);
        db.update("basemaps", args, null, null);
        for (int i = 0; i < ids_orders.size(); ++i) {
            long id = ids_orders.get(i).first;
            int order = ids_orders.get(i).second;
            args.clear();
            args.put("layer_index", order);
            db.update("basemaps", args, "id=?", new String[]{String.valueOf(id)});
        }
    }
}
