/*
 * Supplies fixed folder paths and builds the paths for new track shapefiles inside the current
 * project's statistics folder. The offline map folder is created once, when the class is first
 * loaded.
 */
package com.telbetro.DataEngine;

import com.telbetro.Algorithm.FolderTool;
import com.telbetro.UserInterface.application.MyApplication;

import java.text.SimpleDateFormat;

public class FolderManager {
	public final static String tempStr = "数据导出";
	
	//离线地图目录
	public final static String offlineMapRootPath = MyApplication.getInstance().getExternalFilesDir(null) + "/掌尚林草/OfflineMap/";
	
	static {
		FolderTool.createFolder(offlineMapRootPath);
	}
	
	private FolderManager() {
	}
	
	/**
	 * 生成一个新的轨迹文件
	 * 
	 * @return
	 */
	public static String createNewTrackFile() {
		// File names are stamped to the second, so two calls within the same second return the
		// same path.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String date = simpleDateFormat.format(System.currentTimeMillis());
		return ProjectManager.getCurrentProject().getStatisticsFilesPath() + "track_" + date + ".shp";
	}
	
	/**
	 * 生成一个新的轨迹文件
	 * 
	 * @return
	 */
	public static String createNewTrackFile(String fileName) {
		return ProjectManager.getCurrentProject().getStatisticsFilesPath() + fileName + ".shp";
	}
}
