/*
 * Stores a tree of code and name entries in one SQLite table, where each row points at its parent
 * through pid and top-level rows use pid 0. The single shared instance opens dictionary.db on
 * first use. Callers then read the children of a node in order_value order, add, update or delete
 * nodes, or load a whole tree from a JSON file. Deleting and importing both walk the tree
 * recursively, so one call removes or creates a whole subtree.
 */
package com.telbetro.DataEngine;

import android.content.ContentValues;
import android.database.Cursor;

import com.telbetro.Algorithm.FileTool;
import com.telbetro.Struct.DictionaryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictionaryManager extends Database {
	/**
	 * The shared instance, created and opened by getInstance on first use and kept from then on.
	 */
	private static DictionaryManager dictionaryManager;

	private DictionaryManager() {
	}

	@Override
	protected void init() {
		// pid holds the parent row's id, and SQLite autoincrement ids start at 1, so pid 0 never
		// matches a real row and marks a root. Rows under one parent are ranked by order_value,
		// which every insert in this class sets to 0.
		db.execSQL("create table if not exists dictionary("
				+ "id integer primary key autoincrement," + "pid integer not null,"
				+ "code varchar(256)," + "name varchar(256),"
				+ "order_value integer not null default 0" + ");");
	}

	public static DictionaryManager getInstance() {
		if (dictionaryManager == null) {
			dictionaryManager = new DictionaryManager();
			// The system path is joined to the file name with no separator added, so the file
			// lands inside that folder only if the path ends with one.
			dictionaryManager.open(SystemManager.getSystemPath() + "dictionary.db");
		}
		return dictionaryManager;
	}

	/**
	 * Returns the child of pid at position index when the children are sorted by order_value,
	 * highest first. For example, index 0 gives the top-ranked child and index 2 the third; rows
	 * with equal order_value come back in no guaranteed order. Returns null when index is past the
	 * last child or the query fails.
	 */
	public DictionaryInfo getDictionaryListByPid(long pid, int index) {
		String sql = "select * from dictionary where pid = " + pid
				+ " order by order_value desc" + " limit 1 offset " + index;
		DictionaryInfo dictionaryInfo = null;
		try {
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				dictionaryInfo = new DictionaryInfo();
				dictionaryInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
				dictionaryInfo.pid = cursor.getLong(cursor.getColumnIndex("pid"));
				dictionaryInfo.code = cursor.getString(cursor.getColumnIndex("code"));
				dictionaryInfo.name = cursor.getString(cursor.getColumnIndex("name"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return dictionaryInfo;
	}

	/**
	 * Returns all children of pid in the same order as the indexed overload. The list is empty,
	 * never null, when there are no children or the query fails.
	 */
	public List<DictionaryInfo> getDictionaryListByPid(long pid) {
		List<DictionaryInfo> dictionaryInfoList = new ArrayList<DictionaryInfo>();
		String sql = "select * from dictionary where pid = " + pid
				+ " order by order_value desc";
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				DictionaryInfo dictionaryInfo = new DictionaryInfo();
				dictionaryInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
				dictionaryInfo.pid = cursor.getLong(cursor.getColumnIndex("pid"));
				dictionaryInfo.code = cursor.getString(cursor.getColumnIndex("code"));
				dictionaryInfo.name = cursor.getString(cursor.getColumnIndex("name"));
				dictionaryInfoList.add(dictionaryInfo);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return dictionaryInfoList;
	}

	/**
	 * Deletes depth-first: each child and its own subtree go before this row, so no rows are left
	 * pointing at a deleted parent. The result only says whether the row with this id existed;
	 * failures while deleting children are ignored.
	 */
	public boolean removeItem(long id) {
		// 删除所有子节点
		String sql = "select id from dictionary where pid = " + id;
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				removeItem(cursor.getLong(cursor.getColumnIndex("id")));
			}
			cursor.close();
		} catch (Exception e) {
		}
		int result = db.delete("dictionary", "id=?", new String[] { String.valueOf(id) });
		return (result > 0);
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the insert.
	 */
	public long addItem(long pid, String code, String name) {
		ContentValues cv = new ContentValues();
		cv.put("pid", pid);
		cv.put("code", code);
		cv.put("name", name);
		cv.put("order_value", 0);
		long id = db.insert("dictionary", null, cv);
		return id;
	}

	/**
	 * The keys in values must be column names of the dictionary table; the number of rows changed
	 * is not reported.
	 */
	public void updateItem(long id, ContentValues values) {
		db.update("dictionary", values, "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Creates a root row, with pid 0 to place it at the top level and code fixed to "0". Returns
	 * its id, or -1 on failure.
	 */
	public long createProject(String projectName) {
		ContentValues cv = new ContentValues();
		cv.put("pid", 0);
		cv.put("code", "0");
		cv.put("name", projectName);
		cv.put("order_value", 0);
		long projectId = db.insert("dictionary", null, cv);
		return projectId;
	}

	/**
	 * When no row has this id, a DictionaryInfo with unset fields is still returned. Null comes
	 * back only if the query throws, so a null check cannot detect a missing id.
	 */
	public DictionaryInfo getItem(long id) {
		String sql = "select * from dictionary where id = " + id;
		DictionaryInfo dictionaryInfo = null;
		try {
			Cursor cursor = db.rawQuery(sql, null);
			dictionaryInfo = new DictionaryInfo();
			if (cursor.moveToNext()) {
				dictionaryInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
				dictionaryInfo.pid = cursor.getLong(cursor.getColumnIndex("pid"));
				dictionaryInfo.code = cursor.getString(cursor.getColumnIndex("code"));
				dictionaryInfo.name = cursor.getString(cursor.getColumnIndex("name"));
			}
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		return dictionaryInfo;
	}

	/**
	 * Inserts this JSON node under parentId, then recurses into its "childs" array with the new id
	 * as parent, building the subtree top-down. Example:
	 * {"name":"A","code":"1","childs":[{"name":"B","code":"2"}]} inserts A under parentId and B
	 * under A's id. Returns the node's id, or -1 if name or code is missing. An error after the
	 * insert still returns the id and leaves a partial subtree.
	 */
	public long findItem(JSONObject jsonObject, long parentId) {
		long id = -1;
		try {
			String name = jsonObject.getString("name");
			String code = jsonObject.getString("code");

			// 插入该对象
			id = addItem(parentId, code, name);

			// 查找子节点
			JSONArray childs = null;
			if (jsonObject.has("childs")) {
				childs = jsonObject.getJSONArray("childs");
			}
			if (childs != null) {
				int length = childs.length();

				JSONObject childObject = null;
				// Each recursive call catches its own errors, so a bad child loses only its own
				// subtree. An element that is not an object stops the remaining siblings.
				for (int i = 0; i < length; i++) {
					childObject = childs.getJSONObject(i);
					// 添加子节点
					findItem(childObject, id);
				}
			}
		} catch (Exception e) {
		}
		return id;
	}

	public boolean importFile(String fileName) {
		boolean result = false;
		try {
			byte[] bytes = FileTool.readData(fileName);
			// The file bytes are decoded as GBK text and must hold one JSON object, the root of
			// the tree.
			String jsonString = new String(bytes, "GBK");
			JSONObject jsonObject = new JSONObject(jsonString);
			// Success only means the root row was inserted with an id above 0; children that
			// failed to insert are not detected here.
			if (findItem(jsonObject, 0) > 0) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Counts rows at every level of the tree, roots and descendants alike, and returns 0 if the
	 * query fails.
	 */
	public long getDictionaryCount() {
		long count = 0;
		try {
			Cursor cursor = db.rawQuery("select count(*) from dictionary", null);
			cursor.moveToFirst();
			count = cursor.getLong(0);
			cursor.close();
		} catch (Exception e) {
			return 0;
		}
		return count;
	}
}
