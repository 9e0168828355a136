/*
 * Project configuration record. Its createNew factory gives each new config a random UUID string
 * as configID and stamps createDate and updateDate with the current DateTool time.
 */
package com.telbetro.Struct;

import com.telbetro.Algorithm.DateTool;

import java.util.UUID;

public class ProjectConfigInfo
{
    public String configID="";
    public String name="";
    public String icon="";
    public String spatialReference="";
    public String wkid="";
    public String createDate="";
    public String createUser="";
    public String description="";
    public String updateDate="";
    public String operatingPersonnel="";
    public String operatingArea="";

    /**
     * Unlike the other fields it starts null, not empty, until a caller such as
     * ProjectInfo.createProjectConfigInfo sets it.
     */
    public String spatialReferenceValue;

    public static ProjectConfigInfo createNew()
    {
        ProjectConfigInfo projectConfigInfo=new ProjectConfigInfo();
        projectConfigInfo.configID= UUID.randomUUID().toString();

        projectConfigInfo.createDate= DateTool.getCurrentDateTime();
        projectConfigInfo.updateDate= DateTool.getCurrentDateTime();
        return projectConfigInfo;
    }
}
