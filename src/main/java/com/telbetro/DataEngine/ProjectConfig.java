/*
 * Reads and writes a project's proj.cfg, a JSON object with twelve string-valued keys stored under
 * ProjectManager.rootPath + name + ".Project". writeConfig serialises a ProjectConfigInfo, and
 * readConfig(String) loads the file and decodes it with readConfig(byte[]). Both read paths
 * swallow every error and hand back a ProjectConfigInfo whatever happens.
 */
package com.telbetro.DataEngine;

import com.telbetro.Algorithm.FileTool;
import com.telbetro.Struct.ProjectConfigInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

//项目配置信息
public class ProjectConfig {
    /**
     * Private constructor: only the static methods are meant to be used.
     */
    private ProjectConfig() {

    }

    //写入项目配置信息
    public static boolean writeConfig(String projectName, ProjectConfigInfo projectConfigInfo) {
        // ProjectManager.rootPath is joined with no separator added, so it must end with one,
        // matching Project.open.
        String cfgPath = ProjectManager.rootPath + projectName + ".Project" + "/proj.cfg";

        if (FileTool.createNewFile(cfgPath) == false) {
            return false;
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("configID", projectConfigInfo.configID);
            jsonObj.put("name", projectConfigInfo.name);
            jsonObj.put("icon", projectConfigInfo.icon);
            jsonObj.put("spatialReference", projectConfigInfo.spatialReference);
            jsonObj.put("spatialReferenceValue", projectConfigInfo.spatialReferenceValue);
            jsonObj.put("wkid", projectConfigInfo.wkid);
            jsonObj.put("createDate", projectConfigInfo.createDate);
            jsonObj.put("createUser", projectConfigInfo.createUser);
            jsonObj.put("description", projectConfigInfo.description);
            jsonObj.put("updateDate", projectConfigInfo.updateDate);
            jsonObj.put("operatingPersonnel", projectConfigInfo.operatingPersonnel);
            jsonObj.put("operatingArea", projectConfigInfo.operatingArea);

            // The JSON is indented by one space and encoded as UTF-8. An exception while writing
            // returns false, and the file made by createNewFile may then be left empty or partly
            // written.
            byte[] data = jsonObj.toString(1).getBytes(StandardCharsets.UTF_8);
            OutputStream outputStream = new FileOutputStream(cfgPath);
            outputStream.write(data, 0, data.length);
            outputStream.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //读取项目配置信息
    public static ProjectConfigInfo readConfig(byte[] data) {
        ProjectConfigInfo projectInfo = new ProjectConfigInfo();
        try {
            String jsonString = new String(data, StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(jsonString);

            projectInfo.configID = jsonObject.getString("configID");
            projectInfo.name = jsonObject.getString("name");
            projectInfo.icon = jsonObject.getString("icon");
            projectInfo.spatialReference = jsonObject.getString("spatialReference");
            projectInfo.spatialReferenceValue = jsonObject.getString("spatialReferenceValue");
            projectInfo.wkid = jsonObject.getString("wkid");
            projectInfo.createDate = jsonObject.getString("createDate");
            projectInfo.createUser = jsonObject.getString("createUser");
            projectInfo.description = jsonObject.getString("description");
            projectInfo.updateDate = jsonObject.getString("updateDate");
            projectInfo.operatingPersonnel = jsonObject.getString("operatingPersonnel");
            projectInfo.operatingArea = jsonObject.getString("operatingArea");
        } catch (Exception ex) {

        }
        return projectInfo;
    }

    public static ProjectConfigInfo readConfig(String projectName) {
        String cfgPath = ProjectManager.rootPath + projectName + ".Project" + "/proj.cfg";

        ProjectConfigInfo projectinfo = new ProjectConfigInfo();
        if (cfgPath != null) {
            try {
                InputStream inputStream = new FileInputStream(cfgPath);
                // available() is used as the file size, so the whole file is read in one call. A
                // missing file or read error is swallowed, and an empty ProjectConfigInfo is
                // returned.
                int length = inputStream.available();
                byte[] bs = new byte[length];
                inputStream.read(bs);
                inputStream.close();
                projectinfo = readConfig(bs);
            } catch (Exception ex) {

            }
        }
        return projectinfo;
    }
}
