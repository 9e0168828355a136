/*
 * Gives access to one SQLite file that holds a single map feature layer. The file has a "config"
 * row with id 1, a "fields" table that describes attribute columns, one geometry table named
 * layer1, layer2 or layer3, and numbered child field tables. Call open first, then
 * initGeometryType. initGeometryType sets tableName, and every feature query builds its SQL from
 * that name. Attribute columns are named by makeFieldName from the id of their metadata row, so
 * "fields" rows and table columns stay linked only through that encoding. After a schema change
 * (added columns, config columns added to older files), refresh reopens the connection. The
 * select, editor and label flags store two states in one integer: the current state in bit 0 and
 * the state before the last change in bit 1.
 */
package com.telbetro.DataEngine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telbetro.Algorithm.StringTool;
import com.telbetro.Struct.FeatureData;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.ChildFieldChooseBean;
import com.telbetro.Struct.childField.ChildFieldInfo;
import com.telbetro.Struct.childField.ChildFieldTable;
import com.telbetro.Struct.childField.ChildFieldTableBriefFieldInfo;
import com.telbetro.Struct.childField.MainChildRelativeBean;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.bean.SplitLayerInfo;

import java.io.File;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mil.nga.geopackage.geom.GeoPackageGeometryData;
import mil.nga.wkb.geom.Geometry;

/**
 * Holds at most one open connection at a time. Methods that have no db null check need a
 * successful open before they are called.
 */
public class ST1Database {

    /**
     * Null while closed. refresh replaces this object, so a reference to an older one is left
     * closed.
     */
    private SQLiteDatabase db = null;
    /**
     * The path given to open, kept so refresh can reopen the same file. close resets it to an
     * empty string.
     */
    private String filePath;

    /**
     * Maps geometry type codes 1, 2 and 3 to their layer table and returns "" for any other code.
     * Unlike initGeometryType, it does not map code 4 to layer1.
     */
    public static String getTableName(int geoType) {
        if (geoType == 1)
            return "layer1";
        if (geoType == 2)
            return "layer2";
        if (geoType == 3)
            return "layer3";
        return "";
    }
    /**
     * Set only by initGeometryType and cleared by close. Feature queries concatenate it into their
     * SQL, so it must hold a table name before they run.
     */
    private String tableName = "";
    /**
     * Id of the single config row. Some queries write the literal "id = 1" instead of using this
     * constant, and they match only while it stays 1.
     */
    private static final long layerId = 1;

    /**
     * Closes any previous connection first, which also clears tableName and filePath. A connection
     * opens only when the path names an existing regular file; otherwise db stays null and the
     * result is false.
     */
    public boolean open(String path) {
        this.close();
        File myDB = new File(path);
        if (myDB.exists() && myDB.isFile()){
            db = SQLiteDatabase.openOrCreateDatabase(MyApplication.getInstance().getDatabasePath(path), null);
            if (db != null) {
                // Turning off write-ahead logging and setting synchronous FULL keeps committed
                // changes in the main database file and makes SQLite sync to disk at commit time.
                db.disableWriteAheadLogging();
                db.execSQL("PRAGMA synchronous = FULL;");
            }
            // Creates the child table registry when the file lacks it, so the child table methods
            // also work on files made without it.
            db.execSQL("create table if not exists child_field_table (id integer primary key autoincrement,name varchar(500));");
            // Stored only on the success path, so a failed open leaves the empty string that close
            // set.
            filePath = path;
        }

        return db != null;
    }

    public String getFilePath(){
        return filePath;
    }

    public String getTableName(){
        return tableName;
    }

    /**
     * Reads geo_type from the config row. Codes 1 and 4 both select layer1, 2 selects layer2 and 3
     * selects layer3. A missing row leaves geo_type 0, which gives an empty tableName and false.
     * Any other nonzero code, for example 5, also clears tableName but still returns true.
     */
    public boolean initGeometryType() {
        Cursor cursor = db.query("config", null, "id = ?", new String[]{String.valueOf(layerId)}, null, null, null);
        int geo_type = 0;
        if (cursor.moveToFirst()) {
            // getColumnIndex returns -1 when the column is absent, so geo_type must exist in the
            // config table.
            geo_type = cursor.getInt(cursor.getColumnIndex("geo_type"));
        }
        cursor.close();

        if (geo_type == 1 || geo_type == 4) {
            tableName = "layer1";
        } else if (geo_type == 2) {
            tableName = "layer2";
        } else if (geo_type == 3) {
            tableName = "layer3";
        } else {
            tableName = "";
        }

        return geo_type != 0;
    }

    /**
     * Closes and reopens the same file so that later statements run on a new connection after the
     * schema has been altered. It needs filePath from an earlier successful open.
     */
    private void refresh(){
        if (db != null)
            db.close();
        db = SQLiteDatabase.openOrCreateDatabase(MyApplication.getInstance().getDatabasePath(filePath), null);
    }
    /**
     * Leaves the object as it was before open. Using it again needs open and then
     * initGeometryType.
     */
    public void close() {
        if(db!=null)
            db.close();

        db = null;
        tableName = "";
        filePath = "";
    }

    /**
     * Turns a field id into a column name by writing each decimal digit as a letter: 0 becomes 'a'
     * and 9 becomes 'j'. For 102 the loop takes 2 → 'c', then 0 → 'a', then 1 → 'b', which gives
     * "bac". Id 0 gives "a", and a negative id uses its absolute value, so -12 gives "bc".
     */
    public static String makeFieldName(long fieldId) {
        fieldId = Math.abs(fieldId);
        StringBuilder sb = new StringBuilder();
        // A do-while so that id 0 still produces one letter.
        do {
            char c = (char)(97 + fieldId % 10);
            fieldId /= 10;
            // Digits come out least significant first, so each new letter goes to the front.
            sb.insert(0, c);
        } while (fieldId > 0);

        return sb.toString();
    }

    /**
     * Encodes the geometry as a GeoPackage geometry blob with SRS id 4326 in little-endian order,
     * puts it into the caller's ContentValues as "geom" (the caller's object gains that entry),
     * and inserts the row into the current layer table. The result is the new row id, or -1 when
     * there is no connection, when insert fails, or when encoding throws.
     */
    public long insertFeature(Geometry geometry, ContentValues values) {
        if (db == null)
            return -1;
        long id = -1;
        try {
            GeoPackageGeometryData geomData = new GeoPackageGeometryData(4326);
            geomData.setByteOrder(ByteOrder.LITTLE_ENDIAN);
            geomData.setGeometry(geometry);

            // Write to the database
            values.put("geom", geomData.toBytes());
            id = db.insert(tableName, null, values);
        } catch (Exception ignored) {

        }
        return id;
    }

    /**
     * Adds a column named from fid to the given table, with a SQLite type chosen from the field
     * type code. 0 gives text; 1 and 4 give integer; 3 gives date; 2, 5, 6, 7 and 8 give real; any
     * other code gives text. For fid 7 and type 4 on layer1 the statement is "alter table layer1
     * add column h integer". refresh runs whether or not the alter succeeded.
     */
    public boolean addColumn(String tableName, long fid, int type) {
        String fieldName = makeFieldName(fid);
        if (db == null)
            return false;

        // Starts with a space so that the type word is separated from the column name in the built
        // statement.
        String fieldType = " ";
        switch (type) {
            case 0:
                fieldType += "text";
                break;
            case 1:
            case 4:
                fieldType += "integer";
                break;
            case 3:
                fieldType += "date";
                break;
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
                fieldType += "real";
                break;
            default:
                fieldType += "text";
                break;
        }

        String addColumnSQL = "alter table " + tableName + " add column " + fieldName + fieldType;
        boolean success = true;
        try {
            db.execSQL(addColumnSQL);
        } catch (SQLException exception) {
            // An existing column with the same name, or a missing table, makes the alter fail and
            // ends here.
            success = false;
        }
        refresh();
        return success;
    }

    /**
     * Counts the rows of the current layer table. The result is -1 with no connection, or when the
     * query fails, for example while tableName is empty and the SQL is invalid.
     */
    public long getFeatureCount() {
        if (db == null)
            return -1;
        long count = -1;
        try {
            Cursor cursor = db.rawQuery("select count(*) from " + tableName, null);
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
        } catch (Exception ignored) {
        }
        return count;
    }

    /**
     * Reads one row of child_field_value<tableId> by id into a map keyed by lowercased column
     * names. Float columns become Double; every other type, including integers, is read with
     * getString. The map is empty when no row matches, and the result is null when there is no
     * connection.
     */
    public HashMap<String, Object> getChildFieldData(long tableId, long rowId) {
        if (db == null) {
            return null;
        }

        Cursor cursor = db.rawQuery("select * from child_field_value" + tableId + " where id = " + rowId, null);
        HashMap<String, Object> data = new HashMap<>();
        if (cursor.moveToFirst()) {
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String columnName = cursor.getColumnName(i).toLowerCase();
                if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                    data.put(columnName, cursor.getDouble(i));
                } else {
                    data.put(columnName, cursor.getString(i));
                }
            }
        }
        cursor.close();
        return data;
    }

    /**
     * Runs caller-supplied SQL and returns one map per row. Unlike getChildFieldData, it keeps
     * integers as Long, floats as Double, and reads every other type with getString.
     */
    public List<HashMap<String, Object>> getChildFieldDatas(String sql) {
        if (db == null) {
            return null;
        }

        Cursor cursor = db.rawQuery(sql, null);
        List<HashMap<String, Object>> datas = new ArrayList<>();
        while (cursor.moveToNext()) {
            HashMap<String, Object> data = new HashMap<>();
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String columnName = cursor.getColumnName(i).toLowerCase();
                if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                    data.put(columnName, cursor.getDouble(i));
                } else if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                    data.put(columnName, cursor.getLong(i));
                } else {
                    data.put(columnName, cursor.getString(i));
                }
            }
            datas.add(data);
        }
        cursor.close();
        return datas;
    }

    /**
     * Returns the first column of the first row as an int, which suits a "select count(*)" query.
     * It returns 0 with no connection or when the query gives no rows.
     */
    public int getChildFieldDataCount(String sql) {
        if (db == null) {
            return 0;
        }

        Cursor cursor = db.rawQuery(sql, null);
        int result = 0;
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Groups the non-null values of one attribute column and counts the features for each. If the
     * values are "A", "A" and "B", the result is (A, 2) and (B, 1). Names are read with getString,
     * so numeric values appear in their text form.
     */
    public List<SplitLayerInfo> getSplitedLayerInfos(long fieldId) {
        List<SplitLayerInfo> infoList = new ArrayList<>();
        String fieldName = makeFieldName(fieldId);
        if (db == null)
            return infoList;
        // The same column name fills four places: the selected column, the table's null filter,
        // and the group key. The table name comes from tableName.
        final String sql = String.format("select count(*) as count,%s from %s where %s is not null group by %s", fieldName, tableName, fieldName, fieldName);
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            SplitLayerInfo info = new SplitLayerInfo();
            info.name = cursor.getString(cursor.getColumnIndex(fieldName));
            info.count = cursor.getInt(cursor.getColumnIndex("count"));
            infoList.add(info);
        }
        cursor.close();
        return infoList;
    }

    /**
     * Returns the features whose attribute column equals value. The value is bound as a string
     * parameter; a bound parameter has no affinity, so SQLite applies the column's numeric
     * affinity when comparing, and numeric columns still match text such as "5". A null value is
     * passed as the text "null".
     */
    public List<FeatureData> getFeatureDatas(long fieldId, String value) {
        List<FeatureData> datas = new ArrayList<>();
        String fieldName = makeFieldName(fieldId);
        if (db == null)
            return datas;
        Cursor cursor = db.rawQuery("select * from " + tableName + " where " + fieldName + " = ?", new String[]{String.valueOf(value)});
        while (cursor.moveToNext()) {
            FeatureData data = new FeatureData();
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String columnName = cursor.getColumnName(i).toLowerCase();
                // The fid column goes to data.id and the geom blob is decoded into a Geometry.
                // Every other column goes into data.values under its lowercased name, as a Double
                // for floats and as a string otherwise.
                if(columnName.equals("fid")){
                    data.id = cursor.getInt(i);
                }else if(columnName.equals("geom")){
                    GeoPackageGeometryData geom = new GeoPackageGeometryData(cursor.getBlob(i));
                    data.geom = geom.getGeometry();
                }else{
                    if(cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT){
                        data.values.put(columnName, cursor.getDouble(i));
                    }else{
                        data.values.put(columnName, cursor.getString(i));
                    }
                }
            }
            datas.add(data);
        }
        cursor.close();
        return datas;
    }
    /**
     * Loads one feature by fid, mapping columns the same way as getFeatureDatas. The result is
     * null with no connection or when no row has that fid.
     */
    public FeatureData getFeatureData(long fid) {
        FeatureData data = null;
        if (db == null)
            return null;
        Cursor cursor = db.rawQuery("select * from " + tableName + " where fid = " + fid, null);
        if (cursor.moveToNext()) {
            data = new FeatureData();
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String columnName = cursor.getColumnName(i).toLowerCase();
                if(columnName.equals("fid")){
                    data.id = cursor.getInt(i);
                }else if(columnName.equals("geom")){
                    GeoPackageGeometryData geom = new GeoPackageGeometryData(cursor.getBlob(i));
                    data.geom = geom.getGeometry();
                }else{
                    if(cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT){
                        data.values.put(columnName, cursor.getDouble(i));
                    }else{
                        data.values.put(columnName, cursor.getString(i));
                    }
                }
            }
        }
        cursor.close();
        return data;
    }

    /**
     * True only when at least one row with that fid changed. Any exception, such as an unknown
     * column in values, is caught and gives false.
     */
    public boolean updateFeature(long fid, ContentValues values) {
        if (db == null)
            return false;
        boolean success = false;
        try {
            success = db.update(tableName, values, "fid=?", new String[]{String.valueOf(fid)}) > 0;
        } catch (Exception ignored) {
        }
        return success;
    }

    /**
     * Here fid is the child table number. The where clause and its arguments come from the caller,
     * and exceptions reach the caller, unlike in the overload that follows.
     */
    public boolean updateChildFieldValue(long fid, ContentValues values, String whereClause, String[] whereArgs) {
        if (db == null)
            return false;
        return db.update("child_field_value" + fid, values, whereClause, whereArgs) > 0;
    }

    /**
     * Updates one row of child_field_value<fid> by its id. It returns false with no connection,
     * when no row changed, or when the update threw.
     */
    public boolean updateChildFieldValue(long fid, long id, ContentValues values) {
        if (db == null)
            return false;
        boolean success = false;
        try {
            success = db.update("child_field_value" + fid, values, "id=?", new String[]{String.valueOf(id)}) > 0;
        } catch (Exception ignored) {
        }
        return success;
    }

    /**
     * Returns the current connection. After refresh or close, a reference kept from an earlier
     * call points to a closed database.
     */
    public SQLiteDatabase getSQLiteDatabase() {
        return db;
    }

    /**
     * Lists the distinct non-null values of one attribute column as strings.
     */
    public List<String> getFieldGroupByValue(long fieldId) {
        List<String> groupValues = new ArrayList<String>();
        String fieldName = makeFieldName(fieldId);
        if (db == null)
            return groupValues;
        final String sql = String.format("select %s from %s where %s is not null group by %s", fieldName, tableName, fieldName, fieldName);
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Despite its name, type holds the column index. The test against 2 compares with
            // Cursor.FIELD_TYPE_FLOAT, so real values are formatted by Java; a stored 3.0 becomes
            // "3.0".
            int type = cursor.getColumnIndex(fieldName);
            if (cursor.getType(type) == 2) {
                groupValues.add("" + cursor.getDouble(type));
            } else {
                groupValues.add(cursor.getString(type));
            }
        }
        cursor.close();

        return groupValues;
    }

    /**
     * True only when lock equals 1, and false when the config row is missing. The lock column must
     * exist; getFeatureLayerConfig adds it to older files.
     */
    public boolean isLock() {
        Cursor cursor = db.rawQuery("select lock from config where id = 1", null);
        boolean l = false;
        if (cursor.moveToNext())
            l = cursor.getInt(0) == 1;
        cursor.close();
        return l;
    }

    /**
     * Returns null when the config row is missing or when no password is stored.
     */
    public String getLockPassword(){
        Cursor cursor = db.rawQuery("select lock_password from config where id = 1", null);
        String l = null;
        if (cursor.moveToNext())
            l = cursor.getString(0);
        cursor.close();
        return l;
    }
    /**
     * True only when visible equals 1. Unlike the select, editor and label flags, visible and lock
     * are stored as plain 0 or 1 without the two-bit history.
     */
    public boolean isVisible() {
        Cursor cursor = db.rawQuery("select visible from config where id = 1", null);
        boolean l = false;
        if (cursor.moveToNext())
            l = cursor.getInt(0) == 1;
        cursor.close();
        return l;
    }

    /**
     * Writes 1 or 0 directly into the config row given by layerId.
     */
    public void setLock(boolean l) {
        ContentValues values = new ContentValues();
        values.put("lock", l?1:0);
        db.update("config", values, "id = ?", new String[]{String.valueOf(layerId)});
    }
    public void setVisible(boolean l) {
        ContentValues values = new ContentValues();
        values.put("visible", l?1:0);
        db.update("config", values, "id = ?", new String[]{String.valueOf(layerId)});
    }

    /**
     * enable_select keeps the current state in bit 0 and the previous state in bit 1. Integer
     * division by 2 gives 1 only for the stored values 2 and 3, so a stored 3 means it was
     * selectable before the last change and 1 means it was not.
     */
    public boolean lastTimeCanSelect() {
        Cursor cursor = db.rawQuery("select enable_select from config where id = 1", null);
        boolean l = false;
        if (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            i = i / 2;
            l = i == 1;
        }
        cursor.close();
        return l;
    }
    /**
     * Reads bit 0 of enable_select. For example, a stored 1 or 3 means selectable now, and 0 or 2
     * means not.
     */
    public boolean canSelect() {
        Cursor cursor = db.rawQuery("select enable_select from config where id = 1", null);
        boolean l = false;
        if (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            i = i % 2;
            l = i == 1;
        }
        cursor.close();
        return l;
    }
    public void setCanSelect(boolean l) {
        // Moves the current bit into the previous bit and writes the new state into bit 0. SQL
        // evaluates % and * left to right, so a stored 1 set to false becomes 1 % 2 * 2 + 0 = 2,
        // and setting it to true again gives 2 % 2 * 2 + 1 = 1.
        final String sql = "update config set enable_select = enable_select % 2 * 2 + " + (l ? 1 : 0) + " where id = 1";
        db.execSQL(sql);
    }

    /**
     * Same two-bit decoding as lastTimeCanSelect, applied to the editor column.
     */
    public boolean lastTimeCanEditor(){
        Cursor cursor = db.rawQuery("select editor from config where id = 1", null);
        boolean l = false;
        if (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            i = i / 2;
            l = i == 1;
        }
        cursor.close();
        return l;
    }
    /**
     * Bit 0 of editor, the current editing state.
     */
    public boolean canEditor() {
        Cursor cursor = db.rawQuery("select editor from config where id = 1", null);
        boolean l = false;
        if (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            i = i % 2;
            l = i == 1;
        }
        cursor.close();
        return l;
    }

    public void setCanEditor(boolean l) {
        // Same shift-and-set update as setCanSelect. Each call turns the state before the call
        // into the previous state.
        final String sql = "update config set editor = editor%2*2+" + (l ? 1 : 0) + " where id = 1";
        db.execSQL(sql);
    }

    /**
     * Bit 1 of show_label, the label visibility before the last setLabelVisible call.
     */
    public boolean lastTimeLabelVisible(){
        Cursor cursor = db.rawQuery("select show_label from config where id = 1", null);
        boolean l = false;
        if (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            i = i / 2;
            l = i == 1;
        }
        cursor.close();
        return l;
    }
    /**
     * Bit 0 of show_label, the current label visibility.
     */
    public boolean isLabelVisible() {
        Cursor cursor = db.rawQuery("select show_label from config where id = 1", null);
        boolean l = false;
        if (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            i = i % 2;
            l = i == 1;
        }
        cursor.close();
        return l;
    }
    public void setLabelVisible(boolean l) {
        // Same shift-and-set scheme: a stored 0 set to true becomes 1, then set to false becomes
        // 2.
        final String sql = "update config set show_label = show_label%2*2+" + (l ? 1 : 0) + " where id = 1";
        db.execSQL(sql);
    }


    /**
     * Returns the first fields row whose field_name matches, or null. The relative column is not
     * read, so relative keeps the default of MainFieldInfo.
     */
    public MainFieldInfo getMainFieldInfoByName(String field_name) {
        Cursor cursor = db.rawQuery("select * from " + "fields" + " where field_name = ?", new String[]{String.valueOf(field_name)});
        if (cursor.moveToNext()) {
            MainFieldInfo fieldInfo = new MainFieldInfo();
            fieldInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            fieldInfo.field_name = cursor.getString(cursor.getColumnIndex("field_name"));
            fieldInfo.field_alias = cursor.getString(cursor.getColumnIndex("field_alias"));
            fieldInfo.field_type = cursor.getInt(cursor.getColumnIndex("field_type"));
            fieldInfo.field_index = cursor.getInt(cursor.getColumnIndex("field_index"));
            fieldInfo.field_text_length = cursor.getInt(cursor.getColumnIndex("field_text_length"));
            fieldInfo.field_float_length = cursor.getInt(cursor.getColumnIndex("field_float_length"));
            fieldInfo.editable = cursor.getInt(cursor.getColumnIndex("editable"));
            fieldInfo.visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;
            fieldInfo.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
            fieldInfo.dictionary = cursor.getString(cursor.getColumnIndex("dictionary"));
            fieldInfo.isrequirements = cursor.getInt(cursor.getColumnIndex("isrequirements"));
            fieldInfo.fieldtthreshold = cursor.getString(cursor.getColumnIndex("fieldtthreshold"));
            fieldInfo.description = cursor.getString(cursor.getColumnIndex("description"));
            cursor.close();
            return fieldInfo;
        }
        cursor.close();
        return null;
    }

    /**
     * Reads every fields row. Files made without the relative column gain it here: the alter runs
     * once, while the first row is read, and the open cursor still lacks the column, so relative
     * is set to 0 on that first row only and other rows keep their default. The refresh at the end
     * runs only when the schema changed.
     */
    public List<MainFieldInfo> getMainFieldInfoList() {
        List<MainFieldInfo> fieldInfoList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + "fields", null);
        boolean flag = false;
        while (cursor.moveToNext()) {
            MainFieldInfo fieldInfo = new MainFieldInfo();
            fieldInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            fieldInfo.field_name = cursor.getString(cursor.getColumnIndex("field_name"));
            fieldInfo.field_alias = cursor.getString(cursor.getColumnIndex("field_alias"));
            fieldInfo.field_type = cursor.getInt(cursor.getColumnIndex("field_type"));
            fieldInfo.field_index = cursor.getInt(cursor.getColumnIndex("field_index"));
            fieldInfo.field_text_length = cursor.getInt(cursor.getColumnIndex("field_text_length"));
            fieldInfo.field_float_length = cursor.getInt(cursor.getColumnIndex("field_float_length"));
            fieldInfo.editable = cursor.getInt(cursor.getColumnIndex("editable"));
            fieldInfo.visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;
            fieldInfo.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
            fieldInfo.dictionary = cursor.getString(cursor.getColumnIndex("dictionary"));
            fieldInfo.isrequirements = cursor.getInt(cursor.getColumnIndex("isrequirements"));
            fieldInfo.fieldtthreshold = cursor.getString(cursor.getColumnIndex("fieldtthreshold"));
            fieldInfo.description = cursor.getString(cursor.getColumnIndex("description"));
            if (cursor.getColumnIndex("relative") == -1) {
                if (!flag) {
                    flag = true;
                    fieldInfo.relative = 0;
                    db.execSQL("alter table fields add column relative integer;");
                }
            } else {
                fieldInfo.relative = cursor.getInt(cursor.getColumnIndex("relative"));
            }
            fieldInfoList.add(fieldInfo);
        }
        cursor.close();
        // The cursor is closed before refresh because refresh closes the connection the cursor
        // came from.
        if (flag) {
            refresh();
        }
        return fieldInfoList;
    }

    /**
     * Returns only rows with visible = 1. It reads relative without checking for it, so the column
     * must already exist; getMainFieldInfoList adds it.
     */
    public List<MainFieldInfo> getVisibleMainFieldInfoList(){
        List<MainFieldInfo> fieldInfoList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + "fields" + " where visible = 1", null);
        while (cursor.moveToNext()) {
            MainFieldInfo fieldInfo = new MainFieldInfo();
            fieldInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            fieldInfo.field_name = cursor.getString(cursor.getColumnIndex("field_name"));
            fieldInfo.field_alias = cursor.getString(cursor.getColumnIndex("field_alias"));
            fieldInfo.field_type = cursor.getInt(cursor.getColumnIndex("field_type"));
            fieldInfo.field_index = cursor.getInt(cursor.getColumnIndex("field_index"));
            fieldInfo.field_text_length = cursor.getInt(cursor.getColumnIndex("field_text_length"));
            fieldInfo.field_float_length = cursor.getInt(cursor.getColumnIndex("field_float_length"));
            fieldInfo.editable = cursor.getInt(cursor.getColumnIndex("editable"));
            fieldInfo.visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;
            fieldInfo.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
            fieldInfo.dictionary = cursor.getString(cursor.getColumnIndex("dictionary"));
            fieldInfo.isrequirements = cursor.getInt(cursor.getColumnIndex("isrequirements"));
            fieldInfo.fieldtthreshold = cursor.getString(cursor.getColumnIndex("fieldtthreshold"));
            fieldInfo.description = cursor.getString(cursor.getColumnIndex("description"));
            fieldInfo.relative = cursor.getInt(cursor.getColumnIndex("relative"));
            fieldInfoList.add(fieldInfo);
        }
        cursor.close();
        return fieldInfoList;
    }

    /**
     * Same mapping as getMainFieldInfoByName, keyed by id. A missing relative column gives 0 here
     * without changing the schema.
     */
    public MainFieldInfo getMainFieldInfoById(long id) {
        Cursor cursor = db.rawQuery("select * from " + "fields" + " where id = " + id, null);
        if (cursor.moveToNext()) {
            MainFieldInfo fieldInfo = new MainFieldInfo();
            fieldInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            fieldInfo.field_name = cursor.getString(cursor.getColumnIndex("field_name"));
            fieldInfo.field_alias = cursor.getString(cursor.getColumnIndex("field_alias"));
            fieldInfo.field_type = cursor.getInt(cursor.getColumnIndex("field_type"));
            fieldInfo.field_index = cursor.getInt(cursor.getColumnIndex("field_index"));
            fieldInfo.field_text_length = cursor.getInt(cursor.getColumnIndex("field_text_length"));
            fieldInfo.field_float_length = cursor.getInt(cursor.getColumnIndex("field_float_length"));
            fieldInfo.editable = cursor.getInt(cursor.getColumnIndex("editable"));
            fieldInfo.visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;
            fieldInfo.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
            fieldInfo.dictionary = cursor.getString(cursor.getColumnIndex("dictionary"));
            fieldInfo.isrequirements = cursor.getInt(cursor.getColumnIndex("isrequirements"));
            fieldInfo.fieldtthreshold = cursor.getString(cursor.getColumnIndex("fieldtthreshold"));
            fieldInfo.description = cursor.getString(cursor.getColumnIndex("description"));
            if (cursor.getColumnIndex("relative") < 0) {
                fieldInfo.relative = 0;
            }else{
                fieldInfo.relative = cursor.getInt(cursor.getColumnIndex("relative"));
            }
            cursor.close();
            return fieldInfo;
        }
        cursor.close();
        return null;
    }

    /**
     * Counts the rows of the fields table, which is the number of attribute definitions.
     */
    public long getMainFieldInfoListCount(){
        Cursor cursor = db.rawQuery("select count(*) from " + "fields", null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * Runs one query per id, so the result follows the order of idList. Ids with no row are
     * skipped, and a repeated id gives a repeated entry. The relative column must exist.
     */
    public List<MainFieldInfo> getMainFieldInfoListByIds(List<Long> idList) {
        List<MainFieldInfo> fieldInfoList = new ArrayList<>();
        for (long id : idList) {
            Cursor cursor = db.query("fields", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor.moveToNext()) {
                MainFieldInfo fieldInfo = new MainFieldInfo();
                fieldInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
                fieldInfo.field_name = cursor.getString(cursor.getColumnIndex("field_name"));
                fieldInfo.field_alias = cursor.getString(cursor.getColumnIndex("field_alias"));
                fieldInfo.field_type = cursor.getInt(cursor.getColumnIndex("field_type"));
                fieldInfo.field_index = cursor.getInt(cursor.getColumnIndex("field_index"));
                fieldInfo.field_text_length = cursor.getInt(cursor.getColumnIndex("field_text_length"));
                fieldInfo.field_float_length = cursor.getInt(cursor.getColumnIndex("field_float_length"));
                fieldInfo.editable = cursor.getInt(cursor.getColumnIndex("editable"));
                fieldInfo.visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;
                fieldInfo.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                fieldInfo.dictionary = cursor.getString(cursor.getColumnIndex("dictionary"));
                fieldInfo.isrequirements = cursor.getInt(cursor.getColumnIndex("isrequirements"));
                fieldInfo.fieldtthreshold = cursor.getString(cursor.getColumnIndex("fieldtthreshold"));
                fieldInfo.description = cursor.getString(cursor.getColumnIndex("description"));
                fieldInfo.relative = cursor.getInt(cursor.getColumnIndex("relative"));
                fieldInfoList.add(fieldInfo);
            }
            cursor.close();
        }
        return fieldInfoList;
    }

    /**
     * Inserts the metadata row, then adds the matching column to the current layer table, named
     * from the new row id; id 12 gives column "bc". If the column can't be added, the result is -1
     * and the metadata row inserted above is left in place.
     */
    public long addFeatureField(MainFieldInfo fieldInfo) {
        ContentValues values = new ContentValues();
        values.put("field_name", fieldInfo.field_name);
        values.put("field_alias", fieldInfo.field_alias);
        values.put("field_type", fieldInfo.field_type);
        values.put("field_index", fieldInfo.field_index);
        values.put("field_text_length", fieldInfo.field_text_length);
        values.put("field_float_length", fieldInfo.field_float_length);
        values.put("editable", fieldInfo.editable);
        values.put("visible", fieldInfo.visible? 1:0);
        values.put("default_value", fieldInfo.default_value);
        values.put("dictionary", fieldInfo.dictionary);
        values.put("isrequirements", fieldInfo.isrequirements);
        values.put("fieldtthreshold", fieldInfo.fieldtthreshold);
        values.put("description", fieldInfo.description);
        values.put("relative", fieldInfo.relative);

        long id = db.insert("fields", null, values);
        boolean success = false;
        try {
            success = addColumn(tableName, id, fieldInfo.field_type);
        } catch (Exception ignored) {

        }
        if(!success){
            id = -1;
        }
        return id;
    }

    /**
     * Works like addFeatureField for child table tableId: the definition goes into
     * child_field<tableId> and the value column into child_field_value<tableId>, named from the
     * new definition id. For table 4 and new id 3 the column is "d" in child_field_value4.
     */
    public long addChildField(long tableId, ChildFieldInfo fieldInfo) {
        ContentValues values = new ContentValues();
        values.put("field_name", fieldInfo.field_name);
        values.put("field_alias", fieldInfo.field_alias);
        values.put("field_type", fieldInfo.field_type);
        values.put("field_index", fieldInfo.field_index);
        values.put("field_text_length", fieldInfo.field_text_length);
        values.put("field_float_length", fieldInfo.field_float_length);
        values.put("editable", fieldInfo.editable);
        values.put("visible", fieldInfo.visible ? 1 : 0);
        values.put("default_value", fieldInfo.default_value);
        values.put("dictionary", fieldInfo.dictionary);
        values.put("isrequirements", fieldInfo.isrequirements);
        values.put("fieldtthreshold", fieldInfo.fieldtthreshold);
        values.put("description", fieldInfo.description);
        values.put("relative_field_id", fieldInfo.relative_field_id);

        long id = db.insert("child_field" + tableId, null, values);
        boolean success = addColumn("child_field_value" + tableId, id, fieldInfo.field_type);
        if (!success) {
            id = -1;
        }
        return id;
    }

    /**
     * Same lookup as getMainFieldInfoById, but without the relative column.
     */
    public MainFieldInfo getMainFieldInfo(long id) {
        Cursor cursor = db.rawQuery("select * from " + "fields" + " where id = " + id, null);
        if (cursor.moveToNext()) {
            MainFieldInfo fieldInfo = new MainFieldInfo();
            fieldInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            fieldInfo.field_name = cursor.getString(cursor.getColumnIndex("field_name"));
            fieldInfo.field_alias = cursor.getString(cursor.getColumnIndex("field_alias"));
            fieldInfo.field_type = cursor.getInt(cursor.getColumnIndex("field_type"));
            fieldInfo.field_index = cursor.getInt(cursor.getColumnIndex("field_index"));
            fieldInfo.field_text_length = cursor.getInt(cursor.getColumnIndex("field_text_length"));
            fieldInfo.field_float_length = cursor.getInt(cursor.getColumnIndex("field_float_length"));
            fieldInfo.editable = cursor.getInt(cursor.getColumnIndex("editable"));
            fieldInfo.visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;
            fieldInfo.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
            fieldInfo.dictionary = cursor.getString(cursor.getColumnIndex("dictionary"));
            fieldInfo.isrequirements = cursor.getInt(cursor.getColumnIndex("isrequirements"));
            fieldInfo.fieldtthreshold = cursor.getString(cursor.getColumnIndex("fieldtthreshold"));
            fieldInfo.description = cursor.getString(cursor.getColumnIndex("description"));
            cursor.close();
            return fieldInfo;
        }
        cursor.close();
        return null;
    }

    /**
     * Deletes only the metadata row. The column named from this id stays in the layer table.
     */
    public boolean deleteFeatureField(long id) {
        return db.delete("fields", "id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * True only when the fields row with this id changed. Keys in values must be columns of the
     * fields table.
     */
    public boolean updateFeatureField(long id, ContentValues values) {
        return db.update("fields", values, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Updates one field definition in child_field<tableId>. It returns false when no row with that
     * id exists.
     */
    public boolean updateChildField(long tableId, long id, ContentValues values) {
        return db.update("child_field" + tableId, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Reads the config row into a FeatureLayerConfig. Five columns that older files may lack
     * (is_multimedia_folder_divide, multimedia_name_method, lock, lock_password and
     * has_child_field) are added when absent and given a default in the result. One refresh runs
     * after the cursor closes if any column was added. The result is null when the config row is
     * missing.
     */
    public FeatureLayerConfig getFeatureLayerConfig() {
        Cursor cursor = db.query("config", null, "id = ?", new String[]{String.valueOf(layerId)}, null, null, null);
        if (cursor.moveToFirst()) {
            FeatureLayerConfig config = new FeatureLayerConfig();
            config.name = cursor.getString(cursor.getColumnIndex("name"));
            config.table_name = cursor.getString(cursor.getColumnIndex("table_name"));
            config.label_name = cursor.getString(cursor.getColumnIndex("label_name"));
            config.multimedia_group = cursor.getString(cursor.getColumnIndex("multimedia_group"));
            boolean needRefresh = false;
            if(cursor.getColumnIndex("is_multimedia_folder_divide") < 0){
                // -1 is kept in the result for a file that had no such column until this call.
                config.is_multimedia_folder_divide = -1;
                db.execSQL("alter table config add column is_multimedia_folder_divide integer;");
                needRefresh = true;
            }else{
                config.is_multimedia_folder_divide = cursor.getInt(cursor.getColumnIndex("is_multimedia_folder_divide"));
            }
            if(cursor.getColumnIndex("multimedia_name_method") < 0){
                config.lock = 0;
                db.execSQL("alter table config add column multimedia_name_method integer;");
                needRefresh = true;
            }else{
                config.multimedia_name_method = cursor.getInt(cursor.getColumnIndex("multimedia_name_method"));
            }
            config.geo_type = cursor.getInt(cursor.getColumnIndex("geo_type"));
            config.opacity = cursor.getInt(cursor.getColumnIndex("opacity"));
            if(cursor.getColumnIndex("lock") < 0){
                config.lock = 0;
                db.execSQL("alter table config add column lock integer;");
                needRefresh = true;
            }else{
                config.lock = cursor.getInt(cursor.getColumnIndex("lock"));
            }
            if(cursor.getColumnIndex("lock_password") < 0){
                config.lock_password = null;
                db.execSQL("alter table config add column lock_password varchar(4000);");
                needRefresh = true;
            }else{
                config.lock_password = cursor.getString(cursor.getColumnIndex("lock_password"));
            }

            config.visible = cursor.getInt(cursor.getColumnIndex("visible"));
            config.editor = cursor.getInt(cursor.getColumnIndex("editor"));
            config.enable_select = cursor.getInt(cursor.getColumnIndex("enable_select"));
            config.renderer_id = cursor.getInt(cursor.getColumnIndex("renderer_id"));
            config.min_display_scale = cursor.getInt(cursor.getColumnIndex("min_display_scale"));
            config.max_display_scale = cursor.getInt(cursor.getColumnIndex("max_display_scale"));
            config.filter_condition = cursor.getString(cursor.getColumnIndex("filter_condition"));
            config.show_label = cursor.getInt(cursor.getColumnIndex("show_label"));
            config.dialog_label = cursor.getString(cursor.getColumnIndex("dialog_label"));
            config.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
            config.renderer = cursor.getString(cursor.getColumnIndex("renderer"));
            config.inherit_field = cursor.getString(cursor.getColumnIndex("inherit_field"));
            if(cursor.getColumnIndex("has_child_field") < 0){
                config.has_child_field = 0;
                db.execSQL("alter table config add column has_child_field integer;");
                needRefresh = true;
            }else{
                config.has_child_field = cursor.getInt(cursor.getColumnIndex("has_child_field"));
            }

            cursor.close();
            // Runs after cursor.close, because refresh closes the connection the cursor belongs
            // to.
            if(needRefresh)
                refresh();
            return config;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the label_name text of the config row as stored, or null when the row is missing.
     */
    public String getLabelJson(){
        Cursor cursor = db.query("config", new String[]{"label_name"}, "id = ?", new String[]{String.valueOf(layerId)}, null, null, null);
        if (cursor.moveToFirst()) {
            String l = cursor.getString(cursor.getColumnIndex("label_name"));
            cursor.close();
            return l;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the stored renderer text of the config row, or null when the row is missing.
     */
    public String getRenderJson(){
        Cursor cursor = db.query("config", new String[]{"renderer"}, "id = ?", new String[]{String.valueOf(layerId)}, null, null, null);
        if (cursor.moveToFirst()) {
            String l = cursor.getString(cursor.getColumnIndex("renderer"));
            cursor.close();
            return l;
        }
        cursor.close();
        return null;
    }
    /**
     * Writes any config columns given in values to the config row with id layerId. True when that
     * row changed.
     */
    public boolean updateFeatureLayerConfig(ContentValues values) {
        return db.update("config", values, "id=?", new String[]{String.valueOf(layerId)}) > 0;
    }

    public boolean setDialogLabel(String dialogLabel) {
        ContentValues values = new ContentValues();
        values.put("dialog_label", dialogLabel);
        return db.update("config", values, "id = ?", new String[]{String.valueOf(layerId)}) > 0;
    }

    /**
     * Returns "" when the config row is missing, and null when dialog_label itself is null.
     */
    public String getDialogLabel() {
        Cursor cursor = db.rawQuery("select dialog_label from config where id = 1", null);
        String l = "";
        if (cursor.moveToNext()) {
            l = cursor.getString(0);
        }
        cursor.close();
        return l;
    }

    /**
     * Stores the inherit_field setting in the config row. True when the row was updated.
     */
    public boolean setInheritField(String field) {
        ContentValues values = new ContentValues();
        values.put("inherit_field", field);
        return db.update("config", values, "id = ?", new String[]{String.valueOf(layerId)}) > 0;
    }

    /**
     * Returns "" when the config row is missing, and null when the stored value is null.
     */
    public String getInheritField(){
        Cursor cursor = db.rawQuery("select inherit_field from config where id = 1", null);
        String l = "";
        if (cursor.moveToNext()) {
            l = cursor.getString(0);
        }
        cursor.close();
        return l;
    }

    /**
     * Expands the dialog label template for one feature. Text outside square brackets is copied.
     * "[:n]" becomes the feature's value in column makeFieldName(n), and "[n]" becomes the
     * field_name of fields row n. With fields row 3 named "owner" and feature column "d" holding
     * "Oak", the template "Tree [:3] ([3])" gives "Tree Oak (owner)". Calling getMainFieldInfoList
     * here may add the relative column.
     */
    public String getDialogLabelString(long fid) {
        String dialogLabel = getDialogLabel();
        FeatureData data = getFeatureData(fid);
        List<MainFieldInfo> fieldInfos = getMainFieldInfoList();
        HashMap<Long, String> fieldMap = new HashMap<>();
        for(MainFieldInfo info:fieldInfos){
            fieldMap.put(info.id, info.field_name);
        }

        String result = "";
        // With no template or no feature, result stays empty and the fallback below is returned.
        if(dialogLabel != null && data != null) {
            int i = 0;
            while (true) {
                // i marks where copying resumes. The text before each '[' is appended, then i1
                // moves past the bracket.
                int i1 = dialogLabel.indexOf('[', i);
                if (i1 < 0) {
                    result += dialogLabel.substring(i);
                    break;
                }
                result += dialogLabel.substring(i, i1);
                i1++;
                i = dialogLabel.indexOf("]", i1);
                // An unclosed '[' ends the loop: the rest after the bracket is appended without
                // the bracket.
                if (i < 0) {
                    result += dialogLabel.substring(i1);
                    break;
                }

                // "[:id]" shows the feature's value of that field, "[id]" shows the field's name
                String s = dialogLabel.substring(i1, i);
                String s_display = "";
                // A key the feature does not have gives the text "null", while a key whose value
                // is null gives "". For "[:12]" the colon is removed and key "bc" is looked up.
                if(s.indexOf(':') >= 0){
                    s = s.replace(":", "");
                    long l = StringTool.convertToLong(s, 0);
                    String key = makeFieldName(l);
                    if(!data.values.containsKey(key)){
                        s_display = "null";
                    }else{
                        if(data.values.get(key) != null){
                            Object obj = data.values.get(key);
                            if(obj != null){
                                s_display = data.values.get(key).toString();
                                if(s_display == null)
                                    s_display = "";
                            }else
                                s_display = "";
                        }
                    }
                }else{
                    // The number is parsed with StringTool.convertToLong and looked up among the
                    // field ids. An id that is not present gives the text "null".
                    long l = StringTool.convertToLong(s, 0);
                    if(!fieldMap.containsKey(l)){
                        s_display = "null";
                    }else{
                        s_display = fieldMap.get(l);
                        if(s_display == null)
                            s_display = "";
                    }
                }

                result +=  s_display;
                // Moves i past the closing ']' so the next search starts after it.
                i++;
            }
        }

        // A template that expands to nothing is replaced by a fallback text that contains the
        // feature id.
        if(result.isEmpty()){
            result = "[id=" + fid + "未设置标题]";
        }

        return result;
    }

    /**
     * Lists the registered child tables from child_field_table. Each id is also the suffix of that
     * table's child_field and child_field_value tables.
     */
    public List<ChildFieldTable> getChildFieldTables() {
        List<ChildFieldTable> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from child_field_table", null);
        while (cursor.moveToNext()) {
            ChildFieldTable table = new ChildFieldTable();
            table.setId(cursor.getInt(cursor.getColumnIndex("id")));
            table.setName(cursor.getString(cursor.getColumnIndex("name")));
            tables.add(table);
        }
        cursor.close();
        return tables;
    }

    /**
     * Returns at most three field definitions of child table tableId. A left join gives each one
     * the field_name of its linked main field, or null in rname when it has no link.
     */
    public ArrayList<ChildFieldTableBriefFieldInfo> getChildFieldTableBriefFieldInfos(long tableId) {
        ArrayList<ChildFieldTableBriefFieldInfo> infos = new ArrayList<>();
        Cursor cursor = db.rawQuery("select cf.field_name,cf.field_type,cf.field_text_length,f.field_name as rname from " +
                "child_field" + tableId + " as cf " +
                "left join fields as f on cf.relative_field_id = f.id " +
                "limit 3", null);
        while (cursor.moveToNext()) {
            ChildFieldTableBriefFieldInfo info = new ChildFieldTableBriefFieldInfo();
            info.setName(cursor.getString(cursor.getColumnIndex("field_name")));
            info.setFieldType(cursor.getInt(cursor.getColumnIndex("field_type")));
            info.setFieldLength(cursor.getInt(cursor.getColumnIndex("field_text_length")));
            info.setRelativeFieldName(cursor.getString(cursor.getColumnIndex("rname")));
            infos.add(info);
        }
        cursor.close();
        return infos;
    }

    /**
     * Counts the child tables in the registry.
     */
    public long getChildFieldTablesCount() {
        Cursor cursor = db.rawQuery("select count(*) from " + "child_field_table", null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * Registers the name, then uses the new row id as suffix for two tables: child_field<id> for
     * field definitions and child_field_value<id>, which starts with only an id column. For id 4
     * these are child_field4 and child_field_value4. addChildField later adds the value columns.
     */
    public ChildFieldTable addChildFieldTable(String name) {
        getChildFieldTablesCount();
        ContentValues values = new ContentValues();
        values.put("name", name);
        long id = db.insert("child_field_table", null, values);
        final String sql = "create table if not exists child_field" + id + " (id integer primary key autoincrement,field_name varchar(200)," +
                "field_alias varchar(100),field_type varchar(100),field_index integer,field_text_length integer,field_float_length integer," +
                "editable integer,visible integer,default_value varchar(500),dictionary text,isrequirements integer," +
                "fieldtthreshold varchar(1000),description varchar(1000),relative_field_id long);";
        db.execSQL(sql);
        final String sql2 = "create table if not exists child_field_value" + id + " (id integer primary key autoincrement);";
        db.execSQL(sql2);
        ChildFieldTable table = new ChildFieldTable();
        table.setId(id);
        table.setName(name);
        return table;
    }

    /**
     * Removes the registry row and drops both numbered tables. "drop table" without "if exists"
     * throws when a table is already gone, after the registry row has been deleted.
     */
    public void deleteChildFieldTable(long tableId) {
        db.delete("child_field_table", "id = ?", new String[]{"" + tableId});
        db.execSQL("drop table child_field" + tableId);
        db.execSQL("drop table child_field_value" + tableId);
    }

    /**
     * Reads all field definitions of child table tableId. A null relative_field_id is read as 0,
     * because Cursor.getLong returns 0 for NULL.
     */
    public List<ChildFieldInfo> getChildFieldInfo(long tableId) {
        List<ChildFieldInfo> fieldInfoList = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from " + "child_field" + tableId, null);

        while (cursor.moveToNext()) {
            ChildFieldInfo fieldInfo = new ChildFieldInfo();
            fieldInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            fieldInfo.field_name = cursor.getString(cursor.getColumnIndex("field_name"));
            fieldInfo.field_alias = cursor.getString(cursor.getColumnIndex("field_alias"));
            fieldInfo.field_type = cursor.getInt(cursor.getColumnIndex("field_type"));
            fieldInfo.field_index = cursor.getInt(cursor.getColumnIndex("field_index"));
            fieldInfo.field_text_length = cursor.getInt(cursor.getColumnIndex("field_text_length"));
            fieldInfo.field_float_length = cursor.getInt(cursor.getColumnIndex("field_float_length"));
            fieldInfo.editable = cursor.getInt(cursor.getColumnIndex("editable"));
            fieldInfo.visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;
            fieldInfo.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
            fieldInfo.dictionary = cursor.getString(cursor.getColumnIndex("dictionary"));
            fieldInfo.isrequirements = cursor.getInt(cursor.getColumnIndex("isrequirements"));
            fieldInfo.fieldtthreshold = cursor.getString(cursor.getColumnIndex("fieldtthreshold"));
            fieldInfo.description = cursor.getString(cursor.getColumnIndex("description"));
            fieldInfo.relative_field_id = cursor.getLong(cursor.getColumnIndex("relative_field_id"));
            fieldInfoList.add(fieldInfo);
        }
        cursor.close();
        return fieldInfoList;
    }

    /**
     * Same mapping as getChildFieldInfo, limited to definitions with visible = 1.
     */
    public List<ChildFieldInfo> getVisibleChildFieldInfo(long tableId) {
        List<ChildFieldInfo> fieldInfoList = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from " + "child_field" + tableId + " where visible = 1", null);

        while (cursor.moveToNext()) {
            ChildFieldInfo fieldInfo = new ChildFieldInfo();
            fieldInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            fieldInfo.field_name = cursor.getString(cursor.getColumnIndex("field_name"));
            fieldInfo.field_alias = cursor.getString(cursor.getColumnIndex("field_alias"));
            fieldInfo.field_type = cursor.getInt(cursor.getColumnIndex("field_type"));
            fieldInfo.field_index = cursor.getInt(cursor.getColumnIndex("field_index"));
            fieldInfo.field_text_length = cursor.getInt(cursor.getColumnIndex("field_text_length"));
            fieldInfo.field_float_length = cursor.getInt(cursor.getColumnIndex("field_float_length"));
            fieldInfo.editable = cursor.getInt(cursor.getColumnIndex("editable"));
            fieldInfo.visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;
            fieldInfo.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
            fieldInfo.dictionary = cursor.getString(cursor.getColumnIndex("dictionary"));
            fieldInfo.isrequirements = cursor.getInt(cursor.getColumnIndex("isrequirements"));
            fieldInfo.fieldtthreshold = cursor.getString(cursor.getColumnIndex("fieldtthreshold"));
            fieldInfo.description = cursor.getString(cursor.getColumnIndex("description"));
            fieldInfo.relative_field_id = cursor.getLong(cursor.getColumnIndex("relative_field_id"));
            fieldInfoList.add(fieldInfo);
        }
        cursor.close();
        return fieldInfoList;
    }

    /**
     * Same mapping, limited to definitions linked to a main field (relative_field_id > 0).
     */
    public List<ChildFieldInfo> getRelativeChildFieldInfo(long tableId) {
        List<ChildFieldInfo> fieldInfoList = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from " + "child_field" + tableId + " where relative_field_id > 0", null);

        while (cursor.moveToNext()) {
            ChildFieldInfo fieldInfo = new ChildFieldInfo();
            fieldInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            fieldInfo.field_name = cursor.getString(cursor.getColumnIndex("field_name"));
            fieldInfo.field_alias = cursor.getString(cursor.getColumnIndex("field_alias"));
            fieldInfo.field_type = cursor.getInt(cursor.getColumnIndex("field_type"));
            fieldInfo.field_index = cursor.getInt(cursor.getColumnIndex("field_index"));
            fieldInfo.field_text_length = cursor.getInt(cursor.getColumnIndex("field_text_length"));
            fieldInfo.field_float_length = cursor.getInt(cursor.getColumnIndex("field_float_length"));
            fieldInfo.editable = cursor.getInt(cursor.getColumnIndex("editable"));
            fieldInfo.visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;
            fieldInfo.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
            fieldInfo.dictionary = cursor.getString(cursor.getColumnIndex("dictionary"));
            fieldInfo.isrequirements = cursor.getInt(cursor.getColumnIndex("isrequirements"));
            fieldInfo.fieldtthreshold = cursor.getString(cursor.getColumnIndex("fieldtthreshold"));
            fieldInfo.description = cursor.getString(cursor.getColumnIndex("description"));
            fieldInfo.relative_field_id = cursor.getLong(cursor.getColumnIndex("relative_field_id"));
            fieldInfoList.add(fieldInfo);
        }
        cursor.close();
        return fieldInfoList;
    }

    /**
     * Builds one entry per child field definition, joined to its linked main field. The dictionary
     * column is parsed into items; when there is at least one, the dictionary name comes from the
     * first item. visible = 1 marks the entry as chosen, and with no link, rid reads as 0 and
     * rname as null.
     */
    public List<ChildFieldChooseBean> getChildFieldChooseBean(long tableId) {
        List<ChildFieldChooseBean> beans = new ArrayList<>();
        Cursor cursor = db.rawQuery("select cf.id,cf.field_name,cf.field_text_length,cf.field_float_length,cf.field_type,cf.dictionary,cf.visible," +
                "f.id as rid,f.field_name as rname from child_field" + tableId + " as cf " +
                "left join fields as f on cf.relative_field_id = f.id", null);
        while (cursor.moveToNext()) {
            ChildFieldChooseBean bean = new ChildFieldChooseBean();
            bean.setId(cursor.getLong(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("field_name")));
            bean.setFieldLength(cursor.getInt(cursor.getColumnIndex("field_text_length")));
            bean.setFieldFloatLength(cursor.getInt(cursor.getColumnIndex("field_float_length")));
            bean.setFieldType(cursor.getInt(cursor.getColumnIndex("field_type")));
            bean.setChoosedItems(DictionaryItem.parseDictionaryJson(cursor.getString(cursor.getColumnIndex("dictionary"))));
            if(bean.getChoosedItems().size() > 0) {
                bean.setDictionaryName(bean.getChoosedItems().get(0).dictionaryInfo.name);
            }
            bean.setChoose(cursor.getInt(cursor.getColumnIndex("visible")) == 1);
            bean.setRelativeFieldId(cursor.getLong(cursor.getColumnIndex("rid")));
            bean.setRelativeFieldName(cursor.getString(cursor.getColumnIndex("rname")));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    /**
     * Inserts a row into child_field_value<tableId>. The result is the new id, or -1 with no
     * connection or on any failure.
     */
    public long insertChildFieldValue(long tableId, ContentValues values) {
        if (db == null)
            return -1;
        long id = -1;
        try {
            id = db.insert("child_field_value" + tableId, null, values);
        } catch (Exception ignored) {

        }
        return id;
    }

    /**
     * True when a row with that id was deleted. Errors and a missing connection give false.
     */
    public boolean deleteChildFieldValue(long tableId, long id) {
        if (db == null)
            return false;
        boolean success = false;
        try {
            success = db.delete("child_field_value" + tableId, "id=?", new String[]{String.valueOf(id)}) != 0;
        } catch (Exception ignored) {
        }
        return success;
    }

    /**
     * Lists the main fields marked relative = 1, giving their id and name. These are the main
     * fields shown for linking child fields. The relative column must exist.
     */
    public List<MainChildRelativeBean> getRelativeMainFields() {
        List<MainChildRelativeBean> beans = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + "fields" + " where relative = 1", null);
        while (cursor.moveToNext()) {
            MainChildRelativeBean bean = new MainChildRelativeBean();
            bean.setMainFieldId(cursor.getLong(cursor.getColumnIndex("id")));
            bean.setMainFieldName(cursor.getString(cursor.getColumnIndex("field_name")));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    /**
     * Counts the rows in child_field_value<tableId>. A count query returns one row, so the value
     * is read from that row.
     */
    public int getChildFieldDataNum(long tableId){
        Cursor cursor = db.rawQuery("select count(*) from " + "child_field_value" + tableId, null);
        if (cursor.moveToNext()) {
            int num = cursor.getInt(0);
            cursor.close();
            return num;
        }
        return 0;
    }

}
