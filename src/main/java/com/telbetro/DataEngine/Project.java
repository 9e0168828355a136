/*
 * Manages one survey project on disk. open() builds the folder tree under rootPath + name +
 * ".Project", opens the config, track, media and vector databases and initialises the ST1 manager;
 * close() undoes all of this. Nearly every path and file-name method is derived from projectDir
 * plus the folder-name constants, and returns null while the project is closed. Per-feature media
 * folders and names come from the layer configuration and, when grouping is on, from the feature's
 * grouping field values. The spatial reference is read lazily from proj.cfg and cached until
 * close().
 */
package com.telbetro.DataEngine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.telbetro.Algorithm.BitmapTool;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.FileTool;
import com.telbetro.Algorithm.FolderTool;
import com.telbetro.Struct.FeatureData;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.ProjectConfigInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.authority.user.User;
import com.telbetro.exception.MultimediaGroupException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class Project {

    //项目的空间参考系
    private SpatialReference spatialReference;

    //项目数据库对象
    private ConfigDatabase configDB = null;
    /**
     * The four databases and the ST1 manager are created once in the constructor and reused:
     * open() opens them for a project and close() closes them, so the same objects serve each
     * project opened in turn.
     */
    private MediaDatabase mediaDB = null;
    private TrackDatabase trackDB = null;
    private VectorDatabase vectorDB = null;
    private ST1DBManager st1Mgr = null;

    //项目名称与目录
    private String projectName = "";
    /**
     * Full path of the ".Project" folder. It is set only after open() has fully succeeded and is
     * reset to null by close(); every path getter tests it.
     */
    private String projectDir = null;

    //验证项目是否打开、关闭状态
    private boolean is_Open = false;

    /**
     * Package-private. It only creates the database objects and opens nothing, so open() must be
     * called before any path or database use.
     */
    Project() {
        configDB = new ConfigDatabase();
        mediaDB = new MediaDatabase();
        trackDB = new TrackDatabase();
        vectorDB = new VectorDatabase();
        st1Mgr = new ST1DBManager();
    }

    /**
     * 获取当前打开项目的空间参考系
     */
    public SpatialReference getSpatialReference() {
        // Lazy read: only when nothing is cached and a project name is set, which happens only
        // after a successful open(). close() clears both, so the next project reads its own
        // proj.cfg.
        if (spatialReference == null && !projectName.isEmpty()) {
            //获取项目配置文件
            ProjectConfigInfo projectConfigInfo = ProjectConfig.readConfig(projectName);
            String value = projectConfigInfo.spatialReferenceValue;

            try {
                // Built from spatialReferenceValue as stored by ProjectConfig. If creation throws,
                // null is returned and nothing is cached, so the next call tries again.
                spatialReference = SpatialReference.create(value);
            } catch (Exception e) {
                return null;
            }
        }
        return spatialReference;
    }

    /**
     * 获取Config数据库ConfigDatabase对象
     */
    public ConfigDatabase getConfigDatabase() {
        return configDB;
    }

    /**
     * 获取Media数据库MediaDatabase对象
     */
    public MediaDatabase getMediaDatabase() {
        return mediaDB;
    }

    /**
     * 获取Track数据库TrackDatabase对象
     */
    public TrackDatabase getTrackDatabase() {
        return trackDB;
    }

    /**
     * 获得ST1
     */
    public ST1DBManager getST1DBManager() {
        return st1Mgr;
    }

    /**
     * 获取当前项目名
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * 获取当前项目目录路径
     */
    public String getProjectPath() {
        return projectDir;
    }

    /**
     * 获取打开状态
     */
    public boolean isOpen() {
        return is_Open;
    }

    /**
     * 打开项目目录
     */
    public boolean open(String rootPath, String projectName) {
        // Reopening closes the current project first, so the shared database objects never hold
        // two projects at once.
        if (is_Open) {
            close();
        }

        // rootPath is joined to the project name with no separator added, so it must end with a
        // path separator, e.g. "/sdcard/x/" + "demo" gives "/sdcard/x/demo.Project".
        if (!FolderTool.createFolder(rootPath)) {
            return false;
        }

        if (!FolderTool.createFolder(rootPath, projectName + ".Project")) {
            return false;
        }

        String projectRootPath = rootPath + projectName + ".Project";
        if (!FolderTool.createFolder(projectRootPath, mapStr)) {
            return false;
        }

        if (!FolderTool.createFolder(projectRootPath, mediaStr)) {
            return false;
        }
        if (!FolderTool.createFolder(projectRootPath + "/" + mediaStr, audioStr)) {
            return false;
        }
        if (!FolderTool.createFolder(projectRootPath + "/" + mediaStr, photoStr)) {
            return false;
        }
        if (!FolderTool.createFolder(projectRootPath + "/" + mediaStr, sketchStr)) {
            return false;
        }
        if (!FolderTool.createFolder(projectRootPath + "/" + mediaStr, videoStr)) {
            return false;
        }

        if (!FolderTool.createFolder(projectRootPath, vectorStr)) {
            return false;
        }

        // The databases open in a fixed order. configDB must already be open before st1Mgr.init
        // below, which is handed configDB.
        if (!configDB.open(projectRootPath + "/config.db")) {
            return false;
        }

        if (!trackDB.open(projectRootPath + "/track.db")) {
            return false;
        }

        // media.db and vector_data.db live inside the media and vector folders created above, so
        // those folders must be created first.
        if (!mediaDB.open(projectRootPath + "/" + mediaStr + "/media.db")) {
            return false;
        }

        if (!vectorDB.open(projectRootPath + "/" + vectorStr + "/vector_data.db")) {
            return false;
        }

        if (!st1Mgr.init(projectRootPath, configDB)) {
            return false;
        }

        if (!FolderTool.createFolder(projectRootPath, exportStr)) {
            return false;
        }

        if (!FolderTool.createFolder(projectRootPath, uploadStr)) {
            return false;
        }

        // State is committed only after every step has succeeded. After any failure is_Open stays
        // false and every path getter keeps returning null.
        projectDir = projectRootPath;
        this.projectName = projectName;
        is_Open = true;
        return true;
    }

    /**
     * 关闭项目
     */
    public void close() {
        // Also reached from open() when a project is already open. Clearing spatialReference makes
        // the next project read its own setting.
        configDB.close();
        mediaDB.close();
        trackDB.close();
        vectorDB.close();

        st1Mgr.unInit();
        projectName = "";
        spatialReference = null;
        is_Open = false;
        projectDir = null;
    }

    /**
     * 获取当前项目矢量数据目录路径
     */
    public String getProjectVectorPath() {
        if (is_Open && projectDir != null)
            return projectDir + "/" + vectorStr + "/";
        return null;
    }

    /**
     * 获取当前项目矢量st1数据完整路径
     */
    public String getProjectVectorPath(String layerName) {
        // Builds the file path of one layer's ST1 data, e.g. layer "roads" gives
        // <project>/矢量数据/roads.st1. The file is not checked for existence.
        if (is_Open && projectDir != null)
            return projectDir + "/" + vectorStr + "/" + layerName + ".st1";
        return null;
    }

    /**
     * 获取当前项目照片数据目录路径
     */
    public String getProjectPhotoPath() {
        if (is_Open && projectDir != null)
            return projectDir + "/" + mediaStr + "/" + photoStr;
        return null;
    }

    /**
     * 获取当前项目视频数据目录路径
     */
    public String getProjectVideoPath() {
        if (is_Open && projectDir != null)
            return projectDir + "/" + mediaStr + "/" + videoStr;
        return null;
    }

    /**
     * 获取当前项目音频数据目录路径
     */
    public String getProjectAudioPath() {
        if (is_Open && projectDir != null)
            return projectDir + "/" + mediaStr + "/" + audioStr;
        return null;
    }

    /**
     * 获取当前项目草图数据目录路径
     */
    public String getProjectSketchPath() {
        if (is_Open && projectDir != null)
            return projectDir + "/" + mediaStr + "/" + sketchStr;
        return null;
    }

    /**
     * 获取当前项目底图路径
     */
    public String getBaseMapsPath() {
        if (is_Open && projectDir != null)
            return projectDir + "/" + mapStr + "/";
        return null;
    }

    /**
     * 获取统计文件路径
     */
    public String getStatisticsFilesPath() {
        if (is_Open && projectDir != null)
            return projectDir + "/" + exportStr + "/";
        return null;
    }

    /**
     * 获取新统计文件路径
     * name 文件名 fileext 扩展名
     */
    public String createNewExportFile(String name, String fileext) {
        // fileext must include its dot. For name "stat" and ".xls" it tries stat.xls, then
        // stat(1).xls, stat(2).xls and so on, and returns the first path that does not exist.
        final int maxFileTimes = 10000;
        for (int index = 0; index < maxFileTimes; index++) {
            String number = "";
            if(index > 0)
            {
                number = "(" + index + ")";
            }
            String filePath = getStatisticsFilesPath() + name + number + fileext;
            File file = new File(filePath);
            if (file.exists()) {
                continue;
            } else {
                return filePath;
            }
        }
        // Reached only if all 10000 candidates exist. It then returns the plain name, which points
        // at a file that is already there.
        return getStatisticsFilesPath() + name + fileext;
    }

    /**
     * 获取调查数据路径
     */
    public String getSurveyDataPath() {
        if (is_Open && projectDir != null)
            return projectDir + "/" + uploadStr + "/";
        return null;
    }

    /**
     * 创建新的离线地图名称
     * */
    public String createNewMapName() {
        String baseMapPath = getBaseMapsPath();
        if (baseMapPath != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            long time = System.currentTimeMillis();
            String dateString = formatter.format(time);
            String mapName = baseMapPath + dateString;
            // The timestamp has second resolution, so two maps made in the same second are kept
            // apart by the numbering in solveTheNuptial.
            String newMapName = solveTheNuptial(mapName, 1);
            return newMapName;
        }
        return null;
    }

    /**
     * 创建新的离线地图名称
     * 如果参数name为空，使用当前时间命名
     * */
    public String createNewMapName(String name) {
        String baseMapPath = getBaseMapsPath();
        // A null or empty name falls back to the timestamp name, so callers may pass user input
        // straight through.
        if(name == null || "".equals(name))
        {
            return createNewMapName();
        }
        if (baseMapPath != null) {
            String newMapName = solveTheNuptial(baseMapPath + name, 1);
            return newMapName;
        }
        return null;
    }

    //重名时在名称后追加序号，直到文件不存在
    private String solveTheNuptial(String pathname, int num) {
        // Recursion with the count starting at 1. For "a" it checks a.gpkg, then a2.gpkg, a3.gpkg
        // and so on; there is no "1" suffix. The returned path already ends in ".gpkg".
        File file;
        if(num == 1)
        {
            file = new File(pathname + ".gpkg");
        }
        else
        {
            file = new File(pathname + num + ".gpkg");
        }


        if (file.exists()) {
            return solveTheNuptial(pathname, num + 1);
        }
        else {
            return file.getPath();
        }
    }

    /**
     * 创建项目照片名
     * */
    public String createProjectPhotoName() {
        // Project-level media names are not checked against existing files, unlike the per-feature
        // create methods further down, which go through FileTool.getNoExistFilePath.
        String strDir = getProjectPhotoPath();
        if (strDir != null) {
            String fileName = strDir + "/" + DateTool.getCurrentDateTime3() + ".jpg";
            return fileName;
        }
        return null;
    }

    /**
     * 创建项目视频名
     * */
    public String createProjectVideoName() {
        String strDir = getProjectVideoPath();
        if (strDir != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            long time = System.currentTimeMillis();
            String dateString = formatter.format(time);
            String fileName = strDir + "/" + dateString + ".mp4";
            return fileName;
        }
        return null;
    }

    /**
     * 创建项目音频名
     * */
    public String createProjectAudioName() {
        String strDir = getProjectAudioPath();
        if (strDir != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            long time = System.currentTimeMillis();
            String dateString = formatter.format(time);
            String fileName = strDir + "/" + dateString + ".amr";
            return fileName;
        }
        return null;
    }

    /**
     * 创建项目草图名
     * */
    public String createProjectSketchName() {
        String strDir = getProjectSketchPath();
        if (strDir != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            long time = System.currentTimeMillis();
            String dateString = formatter.format(time);
            String fileName = strDir + "/" + dateString + ".jpg";
            return fileName;
        }
        return null;
    }

    /**
     * 获取项目配置信息
     * */
    public ProjectConfigInfo getProjectConfigInfo() {
        return ProjectConfig.readConfig(projectName);
    }


    /**
     * 获取要素照片目录路径，按配置创建图层或要素文件夹
     */
    public String getFeaturePhotoPath(long layerId, FeatureLayerConfig fl, long featureId) throws Exception {
        if (is_Open && projectDir != null) {
            // When is_multimedia_folder_divide is 1, media go into 照片/<layer folder>/<grouping
            // values>. Any other value puts them straight into 照片/<layer folder>. Exceptions from
            // getFeatureFolderName, for empty grouping fields or no grouping, reach the caller.
            if (fl.is_multimedia_folder_divide == 1) {
                String mediaTypePath = projectDir + "/" + mediaStr + "/" + photoStr;
                createLayerFeatureFolder(mediaTypePath, layerId, fl, featureId);
                // getFeatureFolderName runs a second time here, after the call inside
                // createLayerFeatureFolder; both calls read the same feature data.
                String layerFeatureFolderName = getFeatureFolderName(layerId, fl, featureId);
                if(layerFeatureFolderName != null) {
                    return projectDir + "/" + mediaStr + "/" + photoStr + "/" + getLayerFolderName(fl) + "/" + layerFeatureFolderName;
                }
            } else
            {
                String mediaTypePath = projectDir + "/" + mediaStr + "/" + photoStr;
                FolderTool.createFolder(mediaTypePath, getLayerFolderName(fl));
                return projectDir + "/" + mediaStr + "/" + photoStr + "/" + getLayerFolderName(fl);
            }
        }
        return null;
    }

    /**
     * Same layout rules as getFeaturePhotoPath, applied to the 视频 folder.
     */
    public String getFeatureVideoPath(long layerId, FeatureLayerConfig fl, long featureId) throws Exception {
        if (is_Open && projectDir != null) {
            if (fl.is_multimedia_folder_divide == 1) {
                String mediaTypePath = projectDir + "/" + mediaStr + "/" + videoStr;
                createLayerFeatureFolder(mediaTypePath, layerId, fl, featureId);
                String layerFeatureFolderName = getFeatureFolderName(layerId, fl, featureId);
                if(layerFeatureFolderName != null) {
                    return projectDir + "/" + mediaStr + "/" + videoStr + "/" + getLayerFolderName(fl) + "/" + layerFeatureFolderName;
                }
            } else
            {
                String mediaTypePath = projectDir + "/" + mediaStr + "/" + videoStr;
                FolderTool.createFolder(mediaTypePath, getLayerFolderName(fl));
                return projectDir + "/" + mediaStr + "/" + videoStr + "/" + getLayerFolderName(fl);
            }
        }
        return null;
    }

    /**
     * Same layout rules as getFeaturePhotoPath, applied to the 音频 folder.
     */
    public String getFeatureAudioPath(long layerId, FeatureLayerConfig fl, long featureId) throws Exception {
        if (is_Open && projectDir != null) {
            if (fl.is_multimedia_folder_divide == 1) {
                String mediaTypePath = projectDir + "/" + mediaStr + "/" + audioStr;
                createLayerFeatureFolder(mediaTypePath, layerId, fl, featureId);
                String layerFeatureFolderName = getFeatureFolderName(layerId, fl, featureId);
                if(layerFeatureFolderName != null) {
                    return projectDir + "/" + mediaStr + "/" + audioStr + "/" + getLayerFolderName(fl) + "/" + layerFeatureFolderName;
                }
            } else
            {
                String mediaTypePath = projectDir + "/" + mediaStr + "/" + audioStr;
                FolderTool.createFolder(mediaTypePath, getLayerFolderName(fl));
                return projectDir + "/" + mediaStr + "/" + audioStr + "/" + getLayerFolderName(fl);
            }
        }
        return null;
    }

    /**
     * Same layout rules as getFeaturePhotoPath, applied to the 草图 folder.
     */
    public String getFeatureSketchPath(long layerId, FeatureLayerConfig fl, long featureId) throws Exception {
        if (is_Open && projectDir != null) {
            if (fl.is_multimedia_folder_divide == 1) {
                String mediaTypePath = projectDir + "/" + mediaStr + "/" + sketchStr;
                createLayerFeatureFolder(mediaTypePath, layerId, fl, featureId);
                String layerFeatureFolderName = getFeatureFolderName(layerId, fl, featureId);
                if(layerFeatureFolderName != null) {
                    return projectDir + "/" + mediaStr + "/" + sketchStr + "/" + getLayerFolderName(fl) + "/" + layerFeatureFolderName;
                }
            } else
            {
                String mediaTypePath = projectDir + "/" + mediaStr + "/" + sketchStr;
                FolderTool.createFolder(mediaTypePath, getLayerFolderName(fl));
                return projectDir + "/" + mediaStr + "/" + sketchStr + "/" + getLayerFolderName(fl);
            }
        }
        return null;
    }

    /**
     * Layer folder name is the layer name plus its create_time, so two layers with the same name
     * still get separate folders. createLayerMultimediaFolder uses the same concatenation.
     */
    private String getLayerFolderName(FeatureLayerConfig fl) {
        return fl.name + fl.create_time;
    }

    //由多媒体分组字段的值拼接要素文件夹名，有字段为空时抛出异常
    private String getFeatureFolderName(long layerId, FeatureLayerConfig fl, long featureId) throws Exception {
        // The feature is read through the project that ProjectManager reports as current, not
        // through this instance's own ST1 manager. fd may be null, and then every field is
        // skipped.
        FeatureData fd = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureData(featureId);

        String msg = "";
        String featureFolderName = "";
        String value;
        boolean is_beginNull = true;
        MainFieldInfo mfi;
        List<MainFieldInfo> mainFieldInfoListMid;
        // Goes through the grouping fields in order. Grouping field values A="X" and B="Y" give
        // "X_Y_", and the trailing "_" is trimmed at the end, giving "X_Y". Fields missing from
        // the feature record are skipped.
        mainFieldInfoListMid = fl.getMultimediaGroupFields(layerId);
        for (int i = 0; i < mainFieldInfoListMid.size(); i++) {
            mfi = mainFieldInfoListMid.get(i);
            String strFieldName = ST1Database.makeFieldName(mfi.id);
            if (fd == null || !fd.values.containsKey(strFieldName)) {
                continue;
            } else {
                if (fd.values.get(strFieldName) != null) {
                    value = fd.values.get(strFieldName).toString();
                    // After the first empty or null value, is_beginNull is false. From then on,
                    // non-empty values are no longer appended and only the names of further empty
                    // fields are added to msg, joined by "、".
                    if (is_beginNull) {
                        if (!value.isEmpty()) {
                            featureFolderName += value + "_";
                        } else {
                            msg = mfi.field_name;
                            is_beginNull = false;
                        }
                    } else {
                        if (value.isEmpty()) {
                            msg += "、" + mfi.field_name;
                        }
                    }
                } else {
                    if (is_beginNull) {
                        is_beginNull = false;
                        msg = mfi.field_name;
                    } else {
                        msg += "、" + mfi.field_name;
                    }
                }
            }
        }
        // Any empty grouping value throws MultimediaGroupException, listing every empty field
        // name.
        if (!is_beginNull) {
            throw new MultimediaGroupException(msg + "字段为空");
        }
        // No usable values, for example because none of the grouping fields exist in the record,
        // throws instead. The method therefore either throws or returns a non-empty name.
        if (featureFolderName.isEmpty()) {
            throw new Exception("请先对多媒体分组");
        }
        return featureFolderName.substring(0, featureFolderName.length() - 1);
    }

    private boolean createLayerFeatureFolder(String mediaTypePath, long layerId, FeatureLayerConfig
            fl, long featureId) throws Exception {
        // Creates only the innermost <layer folder>/<feature folder>. The media-type folder is
        // created by open(), and a failure to create it shows up as a false return.
        String featureFolderName = getFeatureFolderName(layerId, fl, featureId);
        if (featureFolderName != null) {
            if (!FolderTool.createFolder(mediaTypePath + "/" + getLayerFolderName(fl), featureFolderName)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    //创建采集点附件图片名称
    public String createFeaturePhotoName(long layerId, FeatureLayerConfig fl, long featureId) throws Exception {
        String strDir = getFeaturePhotoPath(layerId, fl, featureId);
        String fileNameExceptSuffix = "";
        if (strDir != null) {
            // A timestamp name is used unless the layer asks for custom naming
            // (multimedia_name_method not 0) and the user holds the AMMCUSTOMNAME authority. Only
            // then is the grouping-value name used, e.g. "X_Y".
            if (fl.multimedia_name_method == 0 || !User.getInstance().hasAuthority("AMMCUSTOMNAME")) {
                fileNameExceptSuffix = strDir + "/" + DateTool.getCurrentDateTime3();
            } else {
                fileNameExceptSuffix = strDir + "/" + getFeatureFolderName(layerId, fl, featureId);
            }
            // The chosen prefix and the extension are passed to FileTool.getNoExistFilePath.
            // Exceptions from the path step or the naming step propagate to the caller.
            return FileTool.getNoExistFilePath(fileNameExceptSuffix, "jpg");
        }
        return null;
    }

    //创建采集点附件视频名称
    public String createFeatureVideoName(long layerId, FeatureLayerConfig fl, long featureId) throws Exception {
        String strDir = getFeatureVideoPath(layerId, fl, featureId);
        String fileNameExceptSuffix = "";
        if (strDir != null) {
            // Same naming rule as createFeaturePhotoName, but the timestamp pattern here is
            // yyyy_MM_dd_HH_mm_ss rather than DateTool's format.
            if (fl.multimedia_name_method == 0 || !User.getInstance().hasAuthority("AMMCUSTOMNAME")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                long time = System.currentTimeMillis();
                String dateString = formatter.format(time);
                fileNameExceptSuffix = strDir + "/" + dateString;
            } else {
                fileNameExceptSuffix = strDir + "/" + getFeatureFolderName(layerId, fl, featureId);
            }
            return FileTool.getNoExistFilePath(fileNameExceptSuffix, "mp4");
        }
        return null;
    }

    //创建采集点附件音频名称
    public String createFeatureAudioName(long layerId, FeatureLayerConfig fl, long featureId) throws Exception {
        String strDir = getFeatureAudioPath(layerId, fl, featureId);
        String fileNameExceptSuffix = "";
        if (strDir != null) {
            if (fl.multimedia_name_method == 0 || !User.getInstance().hasAuthority("AMMCUSTOMNAME")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                long time = System.currentTimeMillis();
                String dateString = formatter.format(time);
                fileNameExceptSuffix = strDir + "/" + dateString;
            } else {
                fileNameExceptSuffix = strDir + "/" + getFeatureFolderName(layerId, fl, featureId);
            }
            return FileTool.getNoExistFilePath(fileNameExceptSuffix, "amr");
        }
        return null;
    }

    //创建采集点附件草图名称
    public String createFeatureSketchName(long layerId, FeatureLayerConfig fl, long featureId) throws Exception {
        String strDir = getFeatureSketchPath(layerId, fl, featureId);
        String fileNameExceptSuffix = "";
        if (strDir != null) {
            // Sketches are named like videos and audio but saved with the jpg extension.
            if (fl.multimedia_name_method == 0 || !User.getInstance().hasAuthority("AMMCUSTOMNAME")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                long time = System.currentTimeMillis();
                String dateString = formatter.format(time);
                fileNameExceptSuffix = strDir + "/" + dateString;
            } else {
                fileNameExceptSuffix = strDir + "/" + getFeatureFolderName(layerId, fl, featureId);
            }
            return FileTool.getNoExistFilePath(fileNameExceptSuffix, "jpg");
        }
        return null;
    }


    /**
     * 获取项目封面
     */
    public Bitmap getThumb() {
        // The cover is thumb.jpg in the project folder. If it cannot be loaded, the bundled
        // default cover is decoded instead, so the caller gets an image in both cases.
        String strThumbPath = getProjectPath() + "/thumb.jpg";
        Bitmap bitmap = BitmapTool.loadBitmap(strThumbPath);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext().getResources(), R.mipmap.project_default_cover);
        }
        return bitmap;
    }

    /**
     * 更新项目封面文件
     */
    public void updateThumb(Bitmap bitmap) {
        String strThumbPath = getProjectPath() + "/thumb.jpg";
        BitmapTool.saveBitmap(bitmap, strThumbPath);
    }

    public Set<Integer> getPhotoWatermarkConfig() {
        Set<Integer> set = new HashSet<>();
        // Watermark.ini holds a JSON array of integer item indices. The returned set lists the
        // watermark items that are turned on.
        String fpath = getProjectPath() + "/Watermark.ini";
        File file = new File(fpath);
        if (file.exists()) {
            byte[] data = FileTool.readData(fpath);
            try {
                // Parse failures are swallowed. Numbers added before the failure stay in the set,
                // and an unreadable file gives an empty set.
                String jsonArrayString = new String(data, "UTF-8");
                JSONArray jsonArray = new JSONArray(jsonArrayString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    int number = jsonArray.getInt(i);
                    set.add(number);
                }
            } catch (Exception ex) {

            }
        } else {
            //默认启用全部10项水印
            for (int i = 0; i < 10; i++) {
                set.add(i);
            }
            savePhotoWatermarkConfig(set);
        }
        return set;
    }

    public void savePhotoWatermarkConfig(Set<Integer> set) {
        //存储和载入键json串
        JSONArray jArray = new JSONArray();
        for (Integer i : set) {
            jArray.put(i);
        }
        try {
            // Written as a JSON array indented by one space. Encoding or write failures are
            // silently ignored.
            String jsonString = jArray.toString(1);
            byte[] data = jsonString.getBytes("UTF-8");
            String fpath = getProjectPath() + "/Watermark.ini";
            FileTool.writeData(fpath, data);
        } catch (Exception ex) {

        }
    }

    /**
     * 创建图层多媒体文件夹
     */
    public boolean createLayerMultimediaFolder(FeatureLayerConfig fl){
        // Creates the layer folder, name plus create_time, under each of the four media-type
        // folders. It stops at the first failure and reports false, leaving any folders already
        // made in place.
        if (!FolderTool.createFolder(projectDir+ "/" + mediaStr + "/" + audioStr,
                                    fl.name+fl.create_time))
            return false;
        if (!FolderTool.createFolder(projectDir+ "/" + mediaStr + "/" + photoStr,
                                        fl.name+fl.create_time))
            return false;
        if (!FolderTool.createFolder(projectDir+ "/" + mediaStr + "/" + sketchStr,
                                        fl.name+fl.create_time))
            return false;
        if (!FolderTool.createFolder(projectDir+ "/" + mediaStr + "/" + videoStr,
                                        fl.name+fl.create_time))
            return false;
        return true;
    }
    //项目目录名称常量
    public static final String mapStr = "地图下载";
    /**
     * Folder names under the project root, used both by open() and by the path builders. Renaming
     * one changes where existing projects' data is looked up.
     */
    public static final String mediaStr = "多媒体文件";
    public static final String vectorStr = "矢量数据";

    /**
     * Sub-folder names inside the media folder.
     */
    public static final String audioStr = "音频";
    public static final String photoStr = "照片";
    public static final String sketchStr = "草图";
    public static final String videoStr = "视频";

    /**
     * Export output folder and survey-data folder, both created at the end of open().
     */
    public static final String exportStr = "数据导出";
    public static final String uploadStr = "调查数据";
}
