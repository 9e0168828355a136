/*
 * Keeps a private SQLite file of device identifiers and usage records in a folder under the app's
 * external files directory. getInstance creates that folder, builds the single shared instance and
 * opens the file, and init creates the devices and use_record tables if they are missing. The
 * device methods look up, add or replace a device_id keyed by the phone, manufacturer and model
 * triple. A usage row is created blank by createUseRecord. The caller fills it through
 * updateUseRecord using the returned id, and getUseRecords reads all rows back by id, or
 * deleteUseRecord removes one.
 */
package com.telbetro.DataEngine;

import android.content.ContentValues;
import android.database.Cursor;

import com.telbetro.Struct.UseRecord;
import com.telbetro.UserInterface.application.MyApplication;

import java.io.File;
import java.util.HashMap;

//
//移动设备信息读写类
//
public class SecretManager extends Database {
    /**
     * Resolved once when the class loads, so the application object must already exist before
     * anything touches SecretManager.
     */
    private static final String secretPath = MyApplication.getInstance().getExternalFilesDir(null) + "/com.stmr.zslc";
    /**
     * The database file sits inside secretPath, which is why getInstance creates that folder
     * before opening the file.
     */
    private static final String secretDatabase = secretPath + "/sct.st";

    /**
     * Stays set even when the first open fails, so a later getInstance call reuses this object and
     * retries the open.
     */
    private static SecretManager secretManager = null;

    private SecretManager() {
    }

    //*********************************************************************************************
    //
    // 初始化
    //
    //*********************************************************************************************
    protected void init() {
        // 创建设备表
        db.execSQL("create table if not exists devices(id integer primary key autoincrement,phone varchar(11) not null,device_id varchar(32) not null,manufacturer varchar,model varchar);");

        // 创建使用记录表
        String sql = "create table if not exists use_record (id integer primary key autoincrement,use_time integer" +
                ",create_project integer,add_friend integer,share_feature integer,share_layer integer,share_location integer,share_photo integer" +
                ",set_multimedia_group integer,set_multimedia_name integer,multimedia_folder_divide integer" +
                ",track integer,tool_navigation integer,feature_navigation integer" +
                ",measure_distance integer,measure_area integer,measure_coordinate integer" +
                ",overlay_analysis integer,accumulate_calculator integer,buffer_polygon integer,roller integer" +
                ",locate integer,book_mark integer" +
                ",layer_split integer,layer_split_time integer" +
                ",statistic integer,create_dictionary integer,import_dictionary integer,buy_member integer" +
                ",business_cooperate integer,qq_group integer" +
                ",create_layer integer,create_child_table integer,load_dictionary integer,simple_render integer,multi_render integer" +
                ",layer_export integer,layer_query integer,layer_import integer" +
                ",layer_visible integer,layer_label_single integer,layer_label_multi integer" +
                ",grid_layer_import integer,web_map_download varchar(255)" +
                ",single_choose_field integer,single_choose_multimedia integer,single_choose_edit integer,single_choose_export integer,single_choose_copy integer" +
                ",multi_choose integer" +
                ",multi_choose_field integer,multi_choose_edit integer,multi_choose_export integer,multi_choose_copy integer" +
                ",ruler integer,ruler_lock integer" +
                ",edit_draw integer,edit_aim integer,edit_single_point integer,edit_multi_point integer" +
                ",edit_location_import integer,edit_location_export integer" +
                ",edit_photo integer" +
                ");";
        // Because of "if not exists", editing this column list does not change a table already
        // present in an existing file. No column declares a default, so a row made by
        // createUseRecord holds NULL everywhere until updateUseRecord writes to it.
        db.execSQL(sql);
    }

    //*********************************************************************************************
    //
    // 获取单例
    //
    //*********************************************************************************************
    public static SecretManager getInstance() {
        // First call: create the folder, build the instance and open the file.
        if (secretManager == null) {
            // The database file cannot be created inside a folder that does not exist, so the
            // folder is made first.
            File file = new File(secretPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            secretManager = new SecretManager();
            // A failed open yields null, so callers must check the result before use.
            if (!secretManager.open(secretDatabase)) {
                return null;
            }
        } else {
            // Later calls reopen only when db is still null, for example after the first open
            // failed.
            if (secretManager.db == null && !secretManager.open(secretDatabase)) {
                return null;
            }
        }

        return secretManager;
    }

    //*********************************************************************************************
    //
    // 获取设备标识
    //
    //*********************************************************************************************
    public String getDeviceId(String phone, String manufacturer, String model) {
        // Returns null both when the database is not open and when no row matches, so a null
        // result does not tell the caller which case occurred.
        if (db == null) return null;

        // The triple has no unique constraint. If two rows share it, the first row the query
        // returns supplies the id.
        Cursor cursor = db.query("devices", new String[]{"device_id"}, "phone = ? and manufacturer = ? and model = ?", new String[]{phone, manufacturer, model}, null, null, null);
        if (cursor.moveToFirst()) {
            String r = cursor.getString(cursor.getColumnIndex("device_id"));
            // The cursor is closed on both the found and not-found paths.
            cursor.close();
            return r;
        }
        cursor.close();
        return null;
    }

    //*********************************************************************************************
    //
    // 插入设备标识
    //
    //*********************************************************************************************
    public boolean insertDevice(String phone, String deviceId, String manufacturer, String model) {
        // Does not look for an existing row: calling this twice with the same triple stores two
        // rows. Use updateDevice when getDeviceId already found one.
        ContentValues values = new ContentValues();
        values.put("phone", phone);
        values.put("device_id", deviceId);
        values.put("manufacturer", manufacturer);
        values.put("model", model);

        // insert returns the new row id, or -1 on failure. Autoincrement ids start at 1, so a
        // value above 0 means the row was stored.
        if (db.insert("devices", null, values) > 0) {
            return true;
        } else {
            return false;
        }
    }

    //*********************************************************************************************
    //
    // 更新设备标识
    //
    //*********************************************************************************************
    public boolean updateDevice(String phone, String deviceId, String manufacturer, String model) {
        ContentValues values = new ContentValues();
        values.put("device_id", deviceId);

        // Rewrites device_id on every row matching the triple. It returns false when none match,
        // such as a device never inserted, so the caller can fall back to insertDevice.
        if (db.update("devices", values, "phone = ? and manufacturer = ? and model = ?", new String[]{phone, manufacturer, model}) > 0) {
            return true;
        } else {
            return false;
        }
    }

    //*********************************************************************************************
    //
    // 新建使用记录
    //
    //*********************************************************************************************
    public long createUseRecord() {
        // DEFAULT VALUES stores a row where only id is assigned and every other column is NULL.
        db.execSQL("INSERT INTO use_record DEFAULT VALUES;");
        // last_insert_rowid is kept per connection, so reading it on the same db right after the
        // insert gives this row's id. For example, if the largest id ever used is 7, it returns 8.
        Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
        cursor.moveToFirst();
        long r = cursor.getLong(0);
        cursor.close();
        return r;
    }

    //*********************************************************************************************
    //
    // 更新使用记录
    //
    //*********************************************************************************************
    public void updateUseRecord(long id, ContentValues values) {
        // The keys in values must be use_record column names. An id with no row changes nothing
        // and reports nothing.
        db.update("use_record", values, "id = ?", new String[]{String.valueOf(id)});
    }

    //*********************************************************************************************
    //
    // 删除使用记录
    //
    //*********************************************************************************************
    public void deleteUseRecord(long id) {
        // Deleting an id that does not exist is silently a no-op.
        db.delete("use_record", "id = ?", new String[]{String.valueOf(id)});
    }

    //*********************************************************************************************
    //
    // 获取使用记录信息
    //
    //*********************************************************************************************
    public HashMap<Long, UseRecord> getUseRecords() {
        HashMap<Long, UseRecord> result = new HashMap<>();
        // Each column is found by name, so the order of columns in the table does not matter here.
        Cursor cursor = db.rawQuery("select * from use_record", null);
        while (cursor.moveToNext()) {
            UseRecord r = new UseRecord();
            // NULL cells come back as 0 from getInt and getLong, so a record never updated reads
            // as all zeros.
            r.setUseTime(cursor.getLong(cursor.getColumnIndex("use_time")));
            r.setCreateProject(cursor.getInt(cursor.getColumnIndex("create_project")));
            r.setAddFriend(cursor.getInt(cursor.getColumnIndex("add_friend")));
            r.setShareFeature(cursor.getInt(cursor.getColumnIndex("share_feature")));
            r.setShareLayer(cursor.getInt(cursor.getColumnIndex("share_layer")));
            r.setShareLocation(cursor.getInt(cursor.getColumnIndex("share_location")));
            r.setSharePhoto(cursor.getInt(cursor.getColumnIndex("share_photo")));
            r.setSetMultimediaGroup(cursor.getInt(cursor.getColumnIndex("set_multimedia_group")));
            r.setSetMultimediaName(cursor.getInt(cursor.getColumnIndex("set_multimedia_name")));
            r.setMultimediaFolderDivide(cursor.getInt(cursor.getColumnIndex("multimedia_folder_divide")));
            r.setTrack(cursor.getInt(cursor.getColumnIndex("track")));
            r.setToolNavigation(cursor.getInt(cursor.getColumnIndex("tool_navigation")));
            r.setFeatureNavigation(cursor.getInt(cursor.getColumnIndex("feature_navigation")));
            r.setMeasureDistance(cursor.getInt(cursor.getColumnIndex("measure_distance")));
            r.setMeasureArea(cursor.getInt(cursor.getColumnIndex("measure_area")));
            r.setMeasureCoordinate(cursor.getInt(cursor.getColumnIndex("measure_coordinate")));
            r.setOverlayAnalysis(cursor.getInt(cursor.getColumnIndex("overlay_analysis")));
            r.setAccumulateCalculator(cursor.getInt(cursor.getColumnIndex("accumulate_calculator")));
            r.setBufferPolygon(cursor.getInt(cursor.getColumnIndex("buffer_polygon")));
            r.setRoller(cursor.getInt(cursor.getColumnIndex("roller")));
            r.setLocate(cursor.getInt(cursor.getColumnIndex("locate")));
            r.setBookMark(cursor.getInt(cursor.getColumnIndex("book_mark")));
            r.setLayerSplit(cursor.getInt(cursor.getColumnIndex("layer_split")));
            // layer_split_time is read as a long, like use_time, unlike the int counters around
            // it.
            r.setLayerSplitTime(cursor.getLong(cursor.getColumnIndex("layer_split_time")));
            r.setStatistic(cursor.getInt(cursor.getColumnIndex("statistic")));
            r.setCreateDictionary(cursor.getInt(cursor.getColumnIndex("create_dictionary")));
            r.setImportDictionary(cursor.getInt(cursor.getColumnIndex("import_dictionary")));
            r.setBuyMember(cursor.getInt(cursor.getColumnIndex("buy_member")));
            r.setBusinessCooperate(cursor.getInt(cursor.getColumnIndex("business_cooperate")));
            r.setQqGroup(cursor.getInt(cursor.getColumnIndex("qq_group")));
            r.setCreateLayer(cursor.getInt(cursor.getColumnIndex("create_layer")));
            r.setCreateChildTable(cursor.getInt(cursor.getColumnIndex("create_child_table")));
            r.setLoadDictionary(cursor.getInt(cursor.getColumnIndex("load_dictionary")));
            r.setSimpleRender(cursor.getInt(cursor.getColumnIndex("simple_render")));
            r.setMultiRender(cursor.getInt(cursor.getColumnIndex("multi_render")));
            r.setLayerExport(cursor.getInt(cursor.getColumnIndex("layer_export")));
            r.setLayerQuery(cursor.getInt(cursor.getColumnIndex("layer_query")));
            r.setLayerImport(cursor.getInt(cursor.getColumnIndex("layer_import")));
            r.setLayerVisible(cursor.getInt(cursor.getColumnIndex("layer_visible")));
            r.setLayerLabelSingle(cursor.getInt(cursor.getColumnIndex("layer_label_single")));
            r.setLayerLabelMulti(cursor.getInt(cursor.getColumnIndex("layer_label_multi")));
            r.setGridLayerImport(cursor.getInt(cursor.getColumnIndex("grid_layer_import")));
            // The only text column, which stays null in a record that was never updated.
            r.setWebMapDownload(cursor.getString(cursor.getColumnIndex("web_map_download")));
            r.setSingleChooseField(cursor.getInt(cursor.getColumnIndex("single_choose_field")));
            r.setSingleChooseMultimedia(cursor.getInt(cursor.getColumnIndex("single_choose_multimedia")));
            r.setSingleChooseEdit(cursor.getInt(cursor.getColumnIndex("single_choose_edit")));
            r.setSingleChooseExport(cursor.getInt(cursor.getColumnIndex("single_choose_export")));
            r.setSingleChooseCopy(cursor.getInt(cursor.getColumnIndex("single_choose_copy")));
            r.setMultiChoose(cursor.getInt(cursor.getColumnIndex("multi_choose")));
            r.setMultiChooseField(cursor.getInt(cursor.getColumnIndex("multi_choose_field")));
            r.setMultiChooseEdit(cursor.getInt(cursor.getColumnIndex("multi_choose_edit")));
            r.setMultiChooseExport(cursor.getInt(cursor.getColumnIndex("multi_choose_export")));
            r.setMultiChooseCopy(cursor.getInt(cursor.getColumnIndex("multi_choose_copy")));
            r.setRuler(cursor.getInt(cursor.getColumnIndex("ruler")));
            r.setRulerLock(cursor.getInt(cursor.getColumnIndex("ruler_lock")));
            r.setEditDraw(cursor.getInt(cursor.getColumnIndex("edit_draw")));
            r.setEditAim(cursor.getInt(cursor.getColumnIndex("edit_aim")));
            r.setEditSinglePoint(cursor.getInt(cursor.getColumnIndex("edit_single_point")));
            r.setEditMultiPoint(cursor.getInt(cursor.getColumnIndex("edit_multi_point")));
            r.setEditLocationImport(cursor.getInt(cursor.getColumnIndex("edit_location_import")));
            r.setEditLocationExport(cursor.getInt(cursor.getColumnIndex("edit_location_export")));
            r.setEditPhoto(cursor.getInt(cursor.getColumnIndex("edit_photo")));

            // Keyed by row id, the same id that createUseRecord returns and that updateUseRecord
            // and deleteUseRecord take. An empty table gives an empty map.
            result.put(cursor.getLong(cursor.getColumnIndex("id")), r);
        }
        cursor.close();
        return result;
    }
}
