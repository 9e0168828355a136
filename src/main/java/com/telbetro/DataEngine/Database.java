/*
 * Wraps one SQLite connection per instance. open closes any earlier connection, opens or creates
 * the file at path, turns off write-ahead logging and then runs the subclass's init.
 */
package com.telbetro.DataEngine;

import android.database.sqlite.SQLiteDatabase;

public abstract class Database {

    protected SQLiteDatabase db = null;
    String path;
    public boolean open(String path)
    {
        this.path = path;
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.openOrCreateDatabase(path, null);
        if(db != null)
        {
            db.disableWriteAheadLogging();
            init();
        }
        return db != null;
    }

    /**
     * Reopens the stored path without running init, so it relies on open having set path and
     * created the schema.
     */
    void refresh() {
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.openOrCreateDatabase(path, null);
        if(db != null) {
            db.disableWriteAheadLogging();
        }
    }

    protected abstract void init();

    public void close()
    {
        if (db != null) {
            db.close();
        }
        db = null;
    }
    public SQLiteDatabase getSQLiteDatabase() {
        return db;
    }
}
