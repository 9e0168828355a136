/*
 * Photo record that adds file metadata, timestamps and a selection flag to the inherited location
 * fields. It exposes file_path to the MyImage viewer through getFilePath.
 */
package com.telbetro.Struct;

import com.telbetro.UserInterface.view.bigImage.MyImage;

public class ProjectPhotoInfo extends LocationRecordInfo implements MyImage {
    public boolean isSelect = false;
    public long id = -1;
    public String create_time = "";
    public String update_time = "";
    public String file_name = "";
    public String file_alias = "";
    public String file_path = "";
    public String file_description = "";

    public int file_map_album_flag;
    @Override
    public String getFilePath() {
        return file_path;
    }
}
