/*
 * Keeps local records of file downloads, project downloads and upload missions in one SQLite
 * database, fileConfig.db, under the app's external system folder. getInstance builds the single
 * instance and runs init, which creates that folder and six tables, before any caller can reach
 * it. Each table has an add method that takes ContentValues keyed by column name and an update
 * method keyed by row id, and reader methods map rows onto the bean classes. The "current" readers
 * pick the oldest row by time among a few state codes, and the upload readers filter by the
 * logged-in user's id.
 */
package com.telbetro.DataEngine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.file.DownloadFileEntity;
import com.telbetro.UserInterface.bean.file.DownloadProject;
import com.telbetro.UserInterface.bean.file.UploadFile;
import com.telbetro.UserInterface.bean.file.UploadFileMission;
import com.telbetro.UserInterface.bean.file.UploadProject;
import com.telbetro.authority.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadManager {
	// config
	public final static String fileConfigFileName = "fileConfig.db";

	// paths
	public final static String systemPath = MyApplication.getInstance().getExternalFilesDir(null) + "/掌尚林草/系统文件";
	/**
	 * These paths are built when the class loads, so MyApplication's instance must already exist
	 * by then. downloadPath and projectDownloadPath end with a separator; systemPath does not, so
	 * "/" is added wherever it is used.
	 */
	public final static String downloadPath = MyApplication.getInstance().getExternalFilesDir(null) + "/掌尚林草/文件下载/";
	public final static String projectDownloadPath = MyApplication.getInstance().getExternalFilesDir(null) + "/掌尚林草/工程文件/";

	/**
	 * Open handle used by every method; init sets it and reopens it if init runs again.
	 */
	protected SQLiteDatabase db = null;
	/**
	 * volatile, so a thread reading it outside the lock sees a fully initialised manager.
	 */
	private static volatile FileDownloadManager instance;

	public static FileDownloadManager getInstance() {
		if (null == instance) {
			synchronized (FileDownloadManager.class) {
				if (null == instance) {
					// The manager is initialised before it is assigned to instance, so no thread
					// can obtain it while db is still null.
					FileDownloadManager manager = new FileDownloadManager();
					manager.init();
					instance = manager;
				}
			}
		}
		return instance;
	}

	private FileDownloadManager() {
	}

	/**
	 * init is public, so a second call closes the current handle and reopens the same file. The
	 * create statements use "if not exists", so repeated calls keep existing tables and data.
	 */
	public void init() {
		File file = new File(systemPath);
		// The database file cannot be created unless its parent folder exists.
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(systemPath + "/" + fileConfigFileName);
		// A directory sitting at the database file name would block opening; File.delete removes
		// it only if it is empty.
		if (file.isDirectory()) {
			file.delete();
		}

		file = new File(systemPath + "/" + fileConfigFileName);

		if (db != null) {
			db.close();
		}

		// Tables link to each other: download_files rows form a tree through parent_id,
		// download_project_files point at a project through project_id, and upload_files point at
		// an upload_mission row through mission_id. The state columns hold the integer codes that
		// the readers below filter on.
		db = SQLiteDatabase.openOrCreateDatabase(MyApplication.getInstance().getDatabasePath(
				systemPath + "/" + fileConfigFileName), null);
		// 下载文件表
		db.execSQL("create table if not exists download_files (" + "id integer primary key autoincrement,"
				+ "file_id varchar(32)," + "type varchar," + "folder_type varchar," + "size bigint," + "name text,"
				+ "relative_path text," + "user_id varchar(32)," + "download_path text," + "parent_id varchar(32),"
				+ "state integer," + "download_time text," + "has_catalog integer" + ");");
		// 上传工程项目表
		db.execSQL("create table if not exists upload_projects (" + "id varchar(32) primary key," + "name text,"
				+ "user_id varchar(32)," + "root_path text," + "state integer," + "upload_time text" + ");");

		// 下载工程表
		db.execSQL("create table if not exists download_projects (" + "download_id integer primary key autoincrement,"
				+ "id varchar(32)," + "name varchar(32)," + "state integer," + "user_id varchar(32),"
				+ "download_path text," + "creator text," + "create_time text," + "type text," + "size bigint,"
				+ "has_catalog integer," + "download_time text" + ");");

		// 下载工程文件表
		db.execSQL("create table if not exists download_project_files (" + "id integer primary key autoincrement,"
				+ "file_id varchar(32)," + "type varchar," + "folder_type varchar," + "size bigint," + "name text,"
				+ "relative_path text," + "user_id varchar(32)," + "download_path text," + "project_id integer,"
				+ "state integer," + "download_time text," + "has_catalog integer" + ");");

		// 上传任务表
		db.execSQL("create table if not exists upload_mission (" + "id integer primary key autoincrement,"
				+ "project_name varchar," + "user_id varchar(32)," + "state integer," + "size integer,"
				+ "upload_time text" + ");");

		// 上传任务文件表
		db.execSQL("create table if not exists upload_files (" + "id integer primary key autoincrement,"
				+ "user_id varchar(32)," + "name varchar," + "type integer," + "file_path text," + "upload_path text,"
				+ "state integer," + "size integer," + "mission_id integer" + ");");
	}

	/**
	 * parentId -1 selects top-level entries (parent_id null) in state 1 or 2, oldest download_time
	 * first. Any other value returns every child of that parent, in any state and with no set
	 * order. Example: getDownloadFileList(-1) lists the queue, while getDownloadFileList(12) lists
	 * the entries under row 12. Returns an empty list on no match or error.
	 */
	public List<DownloadFileEntity> getDownloadFileList(long parentId) {
		String sql = "";
		if (parentId == -1) {
			sql = "select * from download_files where parent_id is null and (state = 1 or state = 2) order by download_time";
		} else {
			sql = "select * from download_files where parent_id = " + parentId;
		}

		List<DownloadFileEntity> downloadFiles = new ArrayList<DownloadFileEntity>();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				DownloadFileEntity downloadFileEntity = new DownloadFileEntity();
				downloadFileEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
				downloadFileEntity.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
				downloadFileEntity.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
				downloadFileEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
				downloadFileEntity.setType(cursor.getString(cursor.getColumnIndex("type")));
				downloadFileEntity.setFolderType(cursor.getString(cursor.getColumnIndex("folder_type")));
				downloadFileEntity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
				downloadFileEntity.setRelativePath(cursor.getString(cursor.getColumnIndex("relative_path")));
				downloadFileEntity.setDownloadPath(cursor.getString(cursor.getColumnIndex("download_path")));
				downloadFileEntity.setState(cursor.getInt(cursor.getColumnIndex("state")));
				// has_catalog is stored as an integer, and only 1 maps to true.
				downloadFileEntity.setHasCatalog(cursor.getInt(cursor.getColumnIndex("has_catalog")) == 1);
				downloadFiles.add(downloadFileEntity);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return downloadFiles;
	}

	/**
	 * Returns the head of the queue that the -1 list shows: the first top-level entry in state 1
	 * or 2 by download_time, or null if none. download_time is text, so rows are ordered by string
	 * comparison, which follows time only when times are written in a sortable format.
	 */
	public DownloadFileEntity getCurrentDownloadFile() {
		DownloadFileEntity downloadFileEntity = null;
		try {
			Cursor cursor = db
					.rawQuery(
							"select * from download_files where parent_id is null and (state = 1 or state = 2) order by download_time limit 1",
							null);
			if (cursor.moveToFirst()) {
				downloadFileEntity = new DownloadFileEntity();
				downloadFileEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
				downloadFileEntity.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
				downloadFileEntity.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
				downloadFileEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
				downloadFileEntity.setType(cursor.getString(cursor.getColumnIndex("type")));
				downloadFileEntity.setFolderType(cursor.getString(cursor.getColumnIndex("folder_type")));
				downloadFileEntity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
				downloadFileEntity.setRelativePath(cursor.getString(cursor.getColumnIndex("relative_path")));
				downloadFileEntity.setDownloadPath(cursor.getString(cursor.getColumnIndex("download_path")));
				downloadFileEntity.setState(cursor.getInt(cursor.getColumnIndex("state")));
				downloadFileEntity.setHasCatalog(cursor.getInt(cursor.getColumnIndex("has_catalog")) == 1);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return downloadFileEntity;
	}

	/**
	 * The row is read without checking moveToFirst. When no row matches, the first read throws and
	 * the exception is swallowed, so the method returns a non-null object with no fields set. It
	 * returns null only if the query itself fails.
	 */
	public DownloadFileEntity getDownloadFile(long id) {
		String sql = "select * from download_files where id = " + id;
		DownloadFileEntity downloadFileEntity = null;
		try {
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			downloadFileEntity = new DownloadFileEntity();
			downloadFileEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			downloadFileEntity.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
			downloadFileEntity.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
			downloadFileEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
			downloadFileEntity.setType(cursor.getString(cursor.getColumnIndex("type")));
			downloadFileEntity.setFolderType(cursor.getString(cursor.getColumnIndex("folder_type")));
			downloadFileEntity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
			downloadFileEntity.setRelativePath(cursor.getString(cursor.getColumnIndex("relative_path")));
			downloadFileEntity.setDownloadPath(cursor.getString(cursor.getColumnIndex("download_path")));
			downloadFileEntity.setState(cursor.getInt(cursor.getColumnIndex("state")));
			downloadFileEntity.setHasCatalog(cursor.getInt(cursor.getColumnIndex("has_catalog")) == 1);
			cursor.close();
		} catch (Exception e) {
		}

		return downloadFileEntity;
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long addDownloadFile(ContentValues cv) {
		return db.insert("download_files", null, cv);
	}

	/**
	 * Returns the number of rows updated, which is 0 when no row has this id.
	 */
	public long updateDownloadFile(long id, ContentValues cv) {
		return db.update("download_files", cv, "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * 获得上传项目
	 * 
	 * @return
	 */
	public UploadProject getCurrentUploadProject() {
		// The user id is bound as a query parameter. Only this user's projects in state 2 or 3 are
		// considered, oldest upload_time first, and the result carries only id, name and root
		// path; null when none match.
		String sql = "select * from upload_projects where user_id = ?"
				+ " and (state = 2 or state =3) order by upload_time limit 1";
		UploadProject uploadProject = null;
		try {
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(User.getInstance().getId()) });

			if (cursor.moveToFirst()) {
				uploadProject = new UploadProject();
				uploadProject.setId(cursor.getString(cursor.getColumnIndex("id")));
				uploadProject.setName(cursor.getString(cursor.getColumnIndex("name")));
				uploadProject.setRootPath(cursor.getString(cursor.getColumnIndex("root_path")));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return uploadProject;
	}

	/**
	 * id is a text primary key supplied by the caller, so inserting an id that already exists
	 * fails and returns -1.
	 */
	public long addUploadProject(ContentValues cv) {
		return db.insert("upload_projects", null, cv);
	}

	public long updateUploadProject(String id, ContentValues cv) {
		return db.update("upload_projects", cv, "id = ?", new String[] { id });
	}

	/**
	 * Returns the number of rows deleted, at most 1 because id is the primary key.
	 */
	public long deleteUploadProject(String id) {
		return db.delete("upload_projects", "id = ?", new String[] { id });
	}

	/**
	 * Lists projects in state 2, 3 or 5 for all users, oldest download_time first. Returns an
	 * empty list on no match or error.
	 */
	public List<DownloadProject> getDownloadProjectList() {
		List<DownloadProject> downloadProjects = new ArrayList<DownloadProject>();
		try {
			Cursor cursor = db
					.rawQuery(
							"select * from download_projects where (state = 2 or state = 3 or state = 5)  order by download_time",
							null);
			while (cursor.moveToNext()) {
				DownloadProject downloadProject = new DownloadProject();
				downloadProject.setDownloadId(cursor.getLong(cursor.getColumnIndex("download_id")));
				downloadProject.setId(cursor.getString(cursor.getColumnIndex("id")));
				downloadProject.setName(cursor.getString(cursor.getColumnIndex("name")));
				downloadProject.setState(cursor.getInt(cursor.getColumnIndex("state")));
				downloadProject.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
				downloadProject.setDownloadPath(cursor.getString(cursor.getColumnIndex("download_path")));
				downloadProject.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				downloadProject.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
				downloadProject.setType(cursor.getString(cursor.getColumnIndex("type")));
				downloadProject.setSize(cursor.getLong(cursor.getColumnIndex("size")));
				downloadProject.setHasCatalog(cursor.getInt(cursor.getColumnIndex("has_catalog")) == 1);

				downloadProjects.add(downloadProject);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return downloadProjects;
	}

	public long addDownloadProject(ContentValues cv) {
		return db.insert("download_projects", null, cv);
	}

	/**
	 * Keyed by the autoincrement download_id, not by the text id column.
	 */
	public long updateDownloadProject(long id, ContentValues cv) {
		return db.update("download_projects", cv, "download_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Picks only from states 2 and 3, so a project in state 5 appears in the list above but is
	 * never chosen as current. Returns null when none match.
	 */
	public DownloadProject getCurrentDownloadProject() {
		DownloadProject downloadProject = null;
		try {
			Cursor cursor = db.rawQuery(
					"select * from download_projects where (state = 2 or state = 3) order by download_time limit 1",
					null);
			if (cursor.moveToFirst()) {
				downloadProject = new DownloadProject();
				downloadProject.setDownloadId(cursor.getLong(cursor.getColumnIndex("download_id")));
				downloadProject.setId(cursor.getString(cursor.getColumnIndex("id")));
				downloadProject.setName(cursor.getString(cursor.getColumnIndex("name")));
				downloadProject.setState(cursor.getInt(cursor.getColumnIndex("state")));
				downloadProject.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
				downloadProject.setDownloadPath(cursor.getString(cursor.getColumnIndex("download_path")));
				downloadProject.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				downloadProject.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
				downloadProject.setType(cursor.getString(cursor.getColumnIndex("type")));
				downloadProject.setSize(cursor.getLong(cursor.getColumnIndex("size")));
				downloadProject.setHasCatalog(cursor.getInt(cursor.getColumnIndex("has_catalog")) == 1);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return downloadProject;
	}

	/**
	 * 获得下载项目文件
	 * 
	 * @param projectId
	 * @return
	 */
	public List<DownloadFileEntity> getProjectDownloadFileList(long projectId) {
		// Returns the files whose project_id equals the argument, in no set order, or an empty
		// list when there are none.
		String sql = "select * from download_project_files where project_id = " + projectId;
		List<DownloadFileEntity> downloadFiles = new ArrayList<DownloadFileEntity>();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				DownloadFileEntity downloadFileEntity = new DownloadFileEntity();
				downloadFileEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
				downloadFileEntity.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
				downloadFileEntity.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
				downloadFileEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
				downloadFileEntity.setType(cursor.getString(cursor.getColumnIndex("type")));
				downloadFileEntity.setFolderType(cursor.getString(cursor.getColumnIndex("folder_type")));
				downloadFileEntity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
				downloadFileEntity.setRelativePath(cursor.getString(cursor.getColumnIndex("relative_path")));
				downloadFileEntity.setDownloadPath(cursor.getString(cursor.getColumnIndex("download_path")));
				downloadFileEntity.setState(cursor.getInt(cursor.getColumnIndex("state")));
				downloadFileEntity.setHasCatalog(cursor.getInt(cursor.getColumnIndex("has_catalog")) == 1);
				downloadFiles.add(downloadFileEntity);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return downloadFiles;
	}

	public long addDownloadProjectFile(ContentValues cv) {
		return db.insert("download_project_files", null, cv);
	}

	public long updateDownloadProjectFile(long id, ContentValues cv) {
		return db.update("download_project_files", cv, "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Unlike the upload project reader, this one looks for states 1 or 2 for the current user,
	 * oldest first. Only id, project name and size are filled, and null is returned when there is
	 * no such mission.
	 */
	public UploadFileMission getCurrentUploadMission() {
		String sql = "select * from upload_mission where user_id = ?"
				+ " and (state = 1 or state = 2) order by upload_time limit 1";
		UploadFileMission uploadFileMission = null;
		try {
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(User.getInstance().getId()) });
			if (cursor.moveToFirst()) {
				uploadFileMission = new UploadFileMission();
				uploadFileMission.setId(cursor.getLong(cursor.getColumnIndex("id")));
				uploadFileMission.setProjectName(cursor.getString(cursor.getColumnIndex("project_name")));
				uploadFileMission.setSize(cursor.getLong(cursor.getColumnIndex("size")));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return uploadFileMission;
	}

	public long addUploadMission(ContentValues cv) {
		return db.insert("upload_mission", null, cv);
	}

	public long updateUploadMission(long id, ContentValues cv) {
		return db.update("upload_mission", cv, "id = ?", new String[] { String.valueOf(id) });
	}

	public List<UploadFile> getUploadFileList(long missionId) {
		// Returns every file of one mission in any state; the user_id column is not copied into
		// the bean.
		String sql = "select * from upload_files where mission_id = " + missionId;
		List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				UploadFile uploadFile = new UploadFile();
				uploadFile.setId(cursor.getLong(cursor.getColumnIndex("id")));
				uploadFile.setName(cursor.getString(cursor.getColumnIndex("name")));
				uploadFile.setType(cursor.getInt(cursor.getColumnIndex("type")));
				uploadFile.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
				uploadFile.setUploadPath(cursor.getString(cursor.getColumnIndex("upload_path")));
				uploadFile.setSize(cursor.getLong(cursor.getColumnIndex("size")));
				uploadFile.setState(cursor.getInt(cursor.getColumnIndex("state")));
				uploadFiles.add(uploadFile);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return uploadFiles;
	}

	/**
	 * Returns the new row id, or -1 on failure; mission_id in cv ties the file to its mission.
	 */
	public long addUploadFile(ContentValues cv) {
		return db.insert("upload_files", null, cv);
	}

	public long updateUploadFile(long id, ContentValues cv) {
		return db.update("upload_files", cv, "id = ?", new String[] { String.valueOf(id) });
	}
}
