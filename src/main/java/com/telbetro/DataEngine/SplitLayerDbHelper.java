/*
 * Opens SplitLayer.db through SQLiteOpenHelper and creates the splitLayerInfo table the first time
 * the file is made.
 */
package com.telbetro.DataEngine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SplitLayerDbHelper extends SQLiteOpenHelper {

    // 如果更改了数据库架构，则必须增加数据库版本
    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "SplitLayer.db";

    public SplitLayerDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists splitLayerInfo (id integer primary key autoincrement,choose integer,name varchar(500),count integer,state integer,file_path varchar(2000)); ");
    }

    /**
     * The empty upgrade and downgrade bodies mean a DATABASE_VERSION change alters no schema.
     * Overriding onDowngrade also avoids the helper's default exception on downgrade.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
