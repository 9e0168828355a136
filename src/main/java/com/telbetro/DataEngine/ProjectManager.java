/*
 * Manages project folders under the app's external files directory, where each project is a folder
 * named by the project name plus the suffix and holds a thumb.jpg thumbnail. Creating a marker
 * entry named delete inside a project folder hides that project from the normal list. Listing
 * reads each folder's config through ProjectConfig into ProjectInfo records. open and openRecent
 * reuse one shared Project instance and remember the last opened name in shared preferences. init
 * creates the folders and copies the bundled sample project from assets when its folder is absent.
 */
package com.telbetro.DataEngine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telbetro.Algorithm.BitmapTool;
import com.telbetro.Algorithm.FolderTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.Struct.ProjectInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ProjectManager {
    ////////////////////////////////////////////////////////////////////
    //定义区域
    public  static final  String    projectStr = "工程文件";
    public  static final  String    suffix = ".Project";
    /**
     * Every project folder is rootPath + name + suffix; diaplayPath is built from the same pieces
     * and so holds the same value.
     */
    public  static final  String    rootPath = MyApplication.getInstance().getExternalFilesDir(null) + "/掌尚林草/"+projectStr+"/";
    public  static final  String    diaplayPath = MyApplication.getInstance().getExternalFilesDir(null) + "/掌尚林草/"+projectStr+"/";
    public  static final  String    appPath = MyApplication.getInstance().getExternalFilesDir(null) + "/掌尚林草/";
    /**
     * Cached name of the last project passed to open; null until open runs or openRecent loads it
     * from preferences.
     */
    public  static String recentProjectName;

    /**
     * One shared instance reused across opens: open closes it before opening another project
     * instead of creating a new Project.
     */
    public  static  Project         project = new Project();  //当前登录的工程
    /**
     * Appended to a project folder path; when that entry exists the project counts as removed and
     * getProjectInfoList skips it.
     */
    public  static final String isDelete = "/delete";



    /**
     * Loads the thumbnail from the project folder; when loading returns null, for example because
     * the file is missing, it falls back to the default cover image resource.
     */
    public static Bitmap getProjectThumb(String projectName)
    {
        Bitmap bitmap = BitmapTool.loadBitmap(rootPath+projectName+suffix+"/thumb.jpg");
        if (bitmap == null)
        {
            bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext().getResources(), R.mipmap.project_default_cover);
        }
        return bitmap;
    }
    public static String getProjectThumbPath(String projectName){
        return rootPath+projectName+suffix+"/thumb.jpg";
    }
    public static List<ProjectInfo> getProjectInfoList()
    {
        List<ProjectInfo>    list = new ArrayList<>();
        File[]                files = new File(rootPath).listFiles();

        // listFiles returns null when rootPath is missing or cannot be listed; n is then 0 and an
        // empty list is returned.
        for (int i = 0, n = files == null?0:files.length; i < n; ++i)
        {
            // Only directories ending with the suffix and without the delete marker count as live
            // projects; plain files with that suffix are ignored.
            if (files[i].isDirectory() && files[i].toString().endsWith(suffix)&&!(new File(files[i].getPath()+isDelete)).exists())
            {
                // Strips only the last occurrence of the suffix, so a folder named
                // a.Project.Project gives the name a.Project; a folder named just the suffix gives
                // an empty name and is skipped.
                String                name = StringTool.replaceLast(files[i].getName(), suffix, "");

                if (!StringTool.isEmpty(name))
                {
                    ProjectInfo    info = ProjectInfo.create();

                    // Title, thumbnail path and time are set after the config is read, so the
                    // folder name and the folder's modification time replace whatever the config
                    // holds.
                    info.fromProjectConfigInfo(ProjectConfig.readConfig(name));
                    info.title = name;
                    info.thumbFilePath = getProjectThumbPath(name);
                    info.lastModifyTime = files[i].lastModified();
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Deletes the delete marker of each project folder and lists every folder ending with the
     * suffix, with no marker check and no empty-name check.
     */
    public static List<ProjectInfo> recoverProjectInfoList()
    {
        List<ProjectInfo>    list = new ArrayList<>();
        File[]                files = new File(rootPath).listFiles();

        for (int i = 0, n = files == null?0:files.length; i < n; ++i)
        {
            if (files[i].isDirectory() && files[i].toString().endsWith(suffix))
            {
                deleteDir(files[i].getPath()+isDelete);
                String                name = StringTool.replaceLast(files[i].getName(), suffix, "");
                ProjectInfo    info = ProjectInfo.create();

                info.fromProjectConfigInfo(ProjectConfig.readConfig(name));
                info.title = name;
                info.thumbFilePath = getProjectThumbPath(name);
                info.lastModifyTime = files[i].lastModified();
                list.add(info);
            }
        }
        return list;
    }

    public static  String getApplicationPath()
    {
        return appPath;
    }


    public static  Project getCurrentProject()
    {
        return project;
    }
    /**
     * Preferences are read only while the cached name is null, so later calls use the in-memory
     * name; an empty or missing name returns false without opening anything.
     */
    public static  boolean openRecent()
    {
        if(ProjectManager.recentProjectName == null){
            recentProjectName = SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getStringSP("recent_project_name");
        }
           return  StringTool.isEmpty(ProjectManager.recentProjectName) ? false:ProjectManager.open(recentProjectName);
    }
    /**
     * The name is stored as recent before the open is attempted, so it is remembered even if
     * opening fails.
     */
    public  static  boolean open(String projectName)
    {

        ProjectManager.recentProjectName = projectName;
        SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putStringSP("recent_project_name",recentProjectName);
        if (project.isOpen())
        {
            // Asking for the project that is already open returns true at once without closing or
            // reopening it.
            if (projectName.equals(project.getProjectName()))
                return true;
            project.close();
        }
        return project.open(rootPath, projectName);
    }
    /**
     * Removes a file or a whole tree depth-first, children before their folder, because a folder
     * must be empty to be deleted. When listFiles returns null (path missing or not listable as a
     * directory) it just tries a plain delete. Failed deletes are ignored.
     */
    public static void deleteDir(String fail_path) {
        File file = new File(fail_path);
        if (file.isFile()) {//是文件
            file.delete();
        }else {
            File[] files = file.listFiles();
            if (files == null){//不是目录或无法列出的情况
                file.delete();
            }else {
                for (int i = 0; i < files.length; i++) { //子文件夹删除
                    deleteDir(files[i].getAbsolutePath());
                }
                file.delete();//文件夹删除
            }
        }
    }
    public static void delete(String projectName){
        String filePath = rootPath+projectName+suffix;
        deleteDir(filePath);
    }
    /**
     * Creates an empty marker file named delete inside the project folder and leaves the project
     * data in place; recoverProjectInfoList deletes the marker again.
     */
    public static void remove(String projectName)
    {
        String filePath = rootPath+projectName+suffix+isDelete;
        File file = new File(filePath);
        if(!file.exists()){//判断是否存在
            try {
                file.createNewFile();//创建文件

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    public static void recover()
    {
        String filePath = rootPath;
        File file = new File(filePath);
        if(!file.exists()){//判断是否存在
            try {
                file.createNewFile();//创建文件

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a separate Project for the new name, so the shared current project is untouched. On
     * success the thumbnail is saved into the project folder and the info gets the current time.
     * The config is written after close whether or not the open succeeded.
     */
    public  static  boolean create(Bitmap bitmap,ProjectInfo projectInfo)
    {
        Project  project = new Project();
        boolean result = project.open(rootPath, projectInfo.title);
        if (result)
        {
            projectInfo.thumbFilePath = project.getProjectPath()+"/thumb.jpg";
            projectInfo.lastModifyTime = System.currentTimeMillis();
            BitmapTool.saveBitmap(bitmap, projectInfo.thumbFilePath);
        }
        project.close();
        ProjectConfig.writeConfig(projectInfo.title, projectInfo.createProjectConfigInfo());
        return result;
    }
    public static  boolean contains(String projectName)
    {
        // Checks the folder path only, so a project carrying a delete marker still counts as
        // existing.
        return new File(rootPath, projectName+suffix).exists();
    }
    public  static  String getProjectPath(String project){
        return rootPath+project+suffix+'/';
    }
    public  static  String getDisplayProjectPath(String project){
        return diaplayPath+project+suffix+'/';
    }
    /**
     * Creates the app folder before the project root, which sits inside it. The sample project is
     * copied from assets only when its folder is absent, so changes made to it are kept across
     * restarts.
     */
    public  static  void init()
    {
        FolderTool.createFolder(appPath);
        FolderTool.createFolder(rootPath);
        if(!new File(rootPath+"演示工程"+suffix).exists()) {
            copyFile("演示工程"+suffix);
        }
    }

    /**
     * A non-empty asset list means fileName is an asset folder: it is recreated under rootPath and
     * each child is copied with its relative path. Otherwise fileName is copied as a single file,
     * which is also the branch an empty asset folder takes.
     */
    private static void copyFile(String fileName){
        AssetManager assetManager = MyApplication.getInstance().getApplicationContext().getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            String[] files = assetManager.list(fileName);
            if(files.length>0){
                new File(rootPath +fileName).mkdir();
                for (String file:files){
                    copyFile(fileName+'/'+file);
                }
                return;
            }
            in = assetManager.open(fileName);
            out = new FileOutputStream(rootPath +fileName);
            copyAndClose(in, out);
        } catch(IOException e) {
            e.printStackTrace();
        }

    }

    private static void closeQuietly(OutputStream output) {
        if (null != output) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeQuietly(InputStream input) {
        if (null != input) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams are closed only after the copy completes; errors while closing are printed, not
     * thrown.
     */
    private static void copyAndClose(InputStream input, OutputStream output) throws IOException {
        copy(input, output);
        closeQuietly(input);
        closeQuietly(output);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream. Each write uses the count
     * actually read, so a final short chunk, for example 300 bytes, is written without stale
     * buffer bytes.
     */
    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int read;

        while (true) {
            int i = -1;
            if (i == (read = input.read(buffer))) {
                break;
            }
            output.write(buffer, 0, read);
        }
    }

    public static void     update(){

    }
}
