/*
 * Keeps the open vector-layer databases of the current project in a map keyed by feature layer id,
 * each stored as a .st1 file in a fixed subfolder of the project path. init opens one database per
 * layer listed in the config database and drops layers whose file is gone; unInit closes and
 * forgets them all. The createDatabase variants build a .st1 file holding the fields, config and
 * child_field_table tables plus one config row describing the layer, and return it open;
 * importDatabase can then register it. Paths come from the project currently open in
 * ProjectManager.
 */
package com.telbetro.DataEngine;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telbetro.Algorithm.FileTool;
import com.telbetro.Platform.Assets;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mil.nga.wkb.geom.GeometryType;

public class ST1DBManager {
    /**
     * Layer id to open database; entries are added by init and importDatabase, and deleteDatabase
     * and unInit close the databases they remove.
     */
    Map<Long, ST1Database> dbTable = new HashMap<>();
    public ST1DBManager()
    {

    }
    /**
     * Returns null for ids that were never loaded, including layers whose file failed to open in
     * init.
     */
    public  ST1Database getDatabase(long layerId)
    {
        if (dbTable.containsKey(layerId))
            return dbTable.get(layerId);
        return  null;
    }
    /**
     * Changes the config database as it goes by deleting layers that have no file. A database that
     * fails to open is left out of the map, but its layer stays in the config. Returns true in
     * every case.
     */
    public boolean init(String projectPath, ConfigDatabase configDB)
    {
        List<FeatureLayerInfo> list = configDB.getFeatureLayerList();

        for(FeatureLayerInfo i:list){

            String str = projectPath+"/矢量数据/"+i.name+".st1";
            if(!FileTool.isExist(str)){
                configDB.deleteFeatureLayer(i.id);
                continue;
            }
            ST1Database db = new ST1Database();
            if (db.open(str))
            {
                // The geometry type is initialised before the database becomes reachable through
                // the map.
                db.initGeometryType();
                dbTable.put(i.id, db);
            }

        }
        return true;
    }
    /**
     * Every database is closed before the map is cleared, so no open handle is dropped from it.
     */
    public void unInit()
    {
        for (ST1Database database:dbTable.values())
        {
            database.close();
        }
        dbTable.clear();
    }
    /**
     * Builds the path from the currently open project rather than from a parameter, and returns
     * null when that project reports no path.
     */
    public String getDatabasePath(String name)
    {
        String str = ProjectManager.getCurrentProject().getProjectPath();
        return( str == null?null:str+"/矢量数据/"+name+".st1");
    }
    /**
     * Registers an already open database; an existing entry with the same id is replaced in the
     * map.
     */
    public void importDatabase(long layerId, ST1Database details)
    {
        dbTable.put(layerId, details);
    }
    public  String getUnusedDatabasePath(String baseName)
    {
        String path = null;
        // Tries baseName, baseName2, baseName3 and so on (the number 1 is never used) and returns the full path
        // of the first file that does not exist. For example, with roads.st1 and roads2.st1
        // present it returns the path of roads3.st1. The loop has no upper bound.
        for (long i = 0; ; ++i)
        {
            String fileName;

            if (i > 0)
                fileName = baseName+(i+1);
            else
                fileName = baseName;
            path = getDatabasePath(fileName);
            if (!new File(path).exists())
                break;
        }
        return path;
    }
    /**
     * Works on a path the caller chose, for example one from getUnusedDatabasePath. Returns null
     * if the file cannot be opened or gives no SQLite handle. If building the tables or inserting
     * fails, the file is deleted so no half-built database stays at that path. The lock and
     * lock_password columns are not in the insert and are stored as NULL.
     */
    public ST1Database createDatabase(String path,FeatureLayerConfig configInfo) {
        ST1Database db = new ST1Database();
        if (!db.open(path))
            return null;
        SQLiteDatabase database = db.getSQLiteDatabase();

        if (database == null)
        {
            db.close();
            return null;
        }

        try {
            // Tables are created with if not exists, so a file that already has them keeps them
            // and still receives a new config row.
            String sql = "create table if not exists fields (id integer primary key autoincrement,field_name varchar(200),field_alias varchar(100),field_type varchar(100),field_index integer,field_text_length integer,field_float_length integer,editable integer,visible integer,default_value varchar(500),dictionary text,isrequirements integer,fieldtthreshold varchar(1000),description varchar(1000),relative integer);";
            database.execSQL(sql);//创建整个数据库的记录表
            String sql2 = "create table if not exists config (id integer primary key autoincrement,name varchar(500),table_name varchar(200),label_name varchar(4000),multimedia_group varchar(4000),is_multimedia_folder_divide integer,multimedia_name_method integer,geo_type integer,opacity integer,lock integer,lock_password varchar(4000),visible integer,editor integer,enable_select integer,renderer_id integer,min_display_scale integer,max_display_scale integer,filter_condition varchar(4000),show_label integer,dialog_label varchar(4000),create_time text,renderer text,inherit_field text,has_child_field integer);";
            database.execSQL(sql2);
            String sql3 = "create table if not exists child_field_table (id integer primary key autoincrement,name varchar(500));";
            database.execSQL(sql3);

            ContentValues contentValues = new ContentValues();
            contentValues.put("name",configInfo.name);
            contentValues.put("table_name",configInfo.table_name);
            contentValues.put("label_name",configInfo.label_name);
            contentValues.put("multimedia_group",configInfo.multimedia_group);
            contentValues.put("is_multimedia_folder_divide",configInfo.is_multimedia_folder_divide);
            contentValues.put("multimedia_name_method",configInfo.multimedia_name_method);
            contentValues.put("geo_type",configInfo.geo_type);
            contentValues.put("opacity",configInfo.opacity);
            contentValues.put("visible",configInfo.visible);
            contentValues.put("editor",configInfo.editor);
            contentValues.put("enable_select",configInfo.enable_select);
            contentValues.put("renderer_id",configInfo.renderer_id);
            contentValues.put("min_display_scale",configInfo.min_display_scale);
            contentValues.put("max_display_scale",configInfo.max_display_scale);
            contentValues.put("filter_condition",configInfo.filter_condition);
            contentValues.put("show_label",configInfo.show_label);
            contentValues.put("dialog_label",configInfo.dialog_label);
            contentValues.put("create_time",configInfo.create_time);
            contentValues.put("renderer",configInfo.renderer);
            contentValues.put("inherit_field",configInfo.inherit_field);
            contentValues.put("has_child_field",configInfo.has_child_field);
            database.insert("config",null,contentValues);//写入配置表

            // Reached only once all three tables and the config row are in place; the database is
            // returned still open.
            db.initGeometryType();

            return db;
        } catch (Exception e) {
            FileTool.deleteFile(path);//创建失败，删除原有文件
            return null;
        }
    }
    /**
     * Copies the template asset create.st1 into a fresh file, then fills it the same way as the
     * path-based overload. With isReplace false only the plain name is tried, and an existing file
     * gives null. With isReplace true the names tried are name, name2, name3 and so on up to
     * name1000. For example, with roads.st1 present and isReplace true, roads2.st1 is created and
     * configInfo.name becomes roads2, which is also the name written to the config row.
     */
    public ST1Database createDatabase(Context context, GeometryType geoType, FeatureLayerConfig configInfo, boolean isReplace) {

        String path = "";
        boolean created = false;
        for (long i = 0; !created && i < 1000; ++i) {
            String fileName = configInfo.name;

            if (i > 0)
                fileName = fileName + (i + 1);
            path = getDatabasePath(fileName);
            File file = new File(path);
            if(!file.exists()) {
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    outputStream.write(Assets.getFileData(context, "create.st1"));
                    outputStream.close();
                    // The chosen name is written back into configInfo only after the file has been
                    // written, so the caller sees the name actually used.
                    configInfo.name = fileName;
                    created = true;
                } catch (Exception e) {
                    // A failed asset read or write returns null at once without trying further
                    // names.
                    return null;
                }
            }
            // Without isReplace the loop stops after the first name, whether or not that pass
            // created a file.
            if (!isReplace)
                break;
        }
        if (!created)
            return null;

        ST1Database db = new ST1Database();
        if (!db.open(path))
            return null;
        SQLiteDatabase database = db.getSQLiteDatabase();

        if (database == null) {
            db.close();
            return null;
        }

        // If any step below fails the new file is deleted, so the same name can be picked again on
        // a later call.
        try {
            String sql = "create table if not exists fields (id integer primary key autoincrement,field_name varchar(200),field_alias varchar(100),field_type varchar(100),field_index integer,field_text_length integer,field_float_length integer,editable integer,visible integer,default_value varchar(500),dictionary text,isrequirements integer,fieldtthreshold varchar(1000),description varchar(1000),relative integer);";
            database.execSQL(sql);//创建整个数据库的记录表
            String sql2 = "create table if not exists config (id integer primary key autoincrement,name varchar(500),table_name varchar(200),label_name varchar(4000),multimedia_group varchar(4000),is_multimedia_folder_divide integer,multimedia_name_method integer,geo_type integer,opacity integer,lock integer,lock_password varchar(4000),visible integer,editor integer,enable_select integer,renderer_id integer,min_display_scale integer,max_display_scale integer,filter_condition varchar(4000),show_label integer,dialog_label varchar(4000),create_time text,renderer text,inherit_field text,has_child_field integer);";
            database.execSQL(sql2);//创建整个数据库的配置表
            String sql3 = "create table if not exists child_field_table (id integer primary key autoincrement,name varchar(500));";
            database.execSQL(sql3);//创建子表位置

            ContentValues contentValues = new ContentValues();
            contentValues.put("name",configInfo.name);
            contentValues.put("table_name",configInfo.table_name);
            contentValues.put("label_name",configInfo.label_name);
            contentValues.put("multimedia_group",configInfo.multimedia_group);
            contentValues.put("is_multimedia_folder_divide",configInfo.is_multimedia_folder_divide);
            contentValues.put("multimedia_name_method",configInfo.multimedia_name_method);
            contentValues.put("geo_type",configInfo.geo_type);
            contentValues.put("opacity",configInfo.opacity);
            contentValues.put("visible",configInfo.visible);
            contentValues.put("editor",configInfo.editor);
            contentValues.put("enable_select",configInfo.enable_select);
            contentValues.put("renderer_id",configInfo.renderer_id);
            contentValues.put("min_display_scale",configInfo.min_display_scale);
            contentValues.put("max_display_scale",configInfo.max_display_scale);
            contentValues.put("filter_condition",configInfo.filter_condition);
            contentValues.put("show_label",configInfo.show_label);
            contentValues.put("dialog_label",configInfo.dialog_label);
            contentValues.put("create_time",configInfo.create_time);
            contentValues.put("renderer",configInfo.renderer);
            contentValues.put("inherit_field",configInfo.inherit_field);
            contentValues.put("has_child_field",configInfo.has_child_field);
            database.insert("config",null,contentValues);//写入配置表


            db.initGeometryType();

            return db;
        } catch (Exception e) {
            FileTool.deleteFile(path);//创建失败，删除原有文件
            return null;
        }
    }

    /**
     * Closes the database as it leaves the map and returns false when the id was not loaded; the
     * .st1 file itself stays on disk.
     */
    public boolean deleteDatabase(long layerId)
    {
        if (dbTable.containsKey(layerId))
        {
            dbTable.remove(layerId).close();
            return true;
        }
        return false;
    }
}
