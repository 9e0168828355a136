/*
 * List item describing a saved project, obtainable only through create() because the constructor
 * is private. It sorts newest first by lastModifyTime, reports a single adapter item type, and
 * converts to and from ProjectConfigInfo. The two conversions are not symmetric:
 * fromProjectConfigInfo does not copy spatialReferenceValue back into projection, so a round trip
 * loses it.
 */
package com.telbetro.Struct;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class ProjectInfo implements Comparable, MultiItemEntity
{
    public int state=1;
    public int uploadProgress=0;
    public boolean choose=false;
    public String title="";
    public String user="";
    public String proj_name="";
    public String projection="";
    public String datetime="";
    public String thumbFilePath="";
    public long lastModifyTime;



    private ProjectInfo()
    {

    }
    public static ProjectInfo create()
    {
        return new ProjectInfo();
    }


    //newest first; anything that is not a ProjectInfo compares equal
    @Override
    public int compareTo(Object o)
    {
        if(o instanceof ProjectInfo)
        {
            ProjectInfo projectInfo=(ProjectInfo)o;
            // For times 200 and 100 this returns -1, so a sort puts the 200 entry first; equal
            // times give 0.
            if(lastModifyTime>projectInfo.lastModifyTime)
                return -1;
            else if(lastModifyTime<projectInfo.lastModifyTime)
                return 1;
        }
        return 0;
    }

    @Override
    public int getItemType()
    {
        // Every project reports view type 0, so the adapter treats all of them as one item type.
        return 0;
    }

    public ProjectConfigInfo createProjectConfigInfo()
    {
        // createNew supplies the fresh UUID, while its timestamps are overwritten below with this
        // project's datetime.
        ProjectConfigInfo projectConfigInfo=ProjectConfigInfo.createNew();
        projectConfigInfo.createUser=user;
        projectConfigInfo.spatialReference=proj_name;
        projectConfigInfo.spatialReferenceValue=projection;
        projectConfigInfo.name=title;
        projectConfigInfo.createDate=datetime;
        projectConfigInfo.updateDate=datetime;

        return projectConfigInfo;
    }
    public void fromProjectConfigInfo(ProjectConfigInfo projectConfigInfo)
    {
        this.title=projectConfigInfo.name;
        this.user=projectConfigInfo.createUser;
        this.proj_name=projectConfigInfo.spatialReference;
        this.datetime=projectConfigInfo.createDate;
    }

}
