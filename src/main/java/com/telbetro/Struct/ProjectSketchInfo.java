package com.telbetro.Struct;

/**
 * Sketch record that adds file metadata and timestamps to the inherited location fields; id starts
 * at -1.
 */
public class ProjectSketchInfo extends LocationRecordInfo
{
    public long id=-1;
    public String create_time="";
    public String update_time="";
    public String file_name="";
    public String file_alias="";
    public String file_path ="";
    public String file_description ="";
}
