/*
 * Checks whether a column exists by searching for its name in the table's stored CREATE statement.
 */
package com.telbetro.UserInterface.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.regex.Pattern;

/**
 * Database utilities for common database work.
 */
public class DbUtils {
    /**
     * Check if a field exists in a table.
     *
     * @param db    The database.
     * @param table The table name.
     * @param field The field name. same as column
     * @return True if field exists, else false.
     */
    public static boolean isFieldExist(SQLiteDatabase db, String table, String field) {
        String sql = null;
        Cursor cursor = db.rawQuery(
                "select sql from sqlite_master where type = 'table' and name = ?", new String[]{table});
        try {
            if (cursor != null && cursor.moveToFirst()) {
                sql = cursor.getString(cursor.getColumnIndex("sql"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Matches the name after an opening parenthesis or comma and optional spaces, optionally
        // quoted or bracketed, and followed by a space, comma or closing parenthesis. For example,
        // field name is found in CREATE TABLE t (id INTEGER, `name` TEXT). A table with no row in
        // sqlite_master gives false.
        return sql != null && Pattern.compile("[(,]\\s*[\"`\\['']?" + Pattern.quote(field)
                + "[\"`\\]']?(\\s|,|\\))", Pattern.CASE_INSENSITIVE).matcher(sql).find();
    }
}
