/*
 * Record of one photo attached to a feature. It can be passed where a MyImage is expected, and it
 * gives that interface its stored file path.
 */
package com.telbetro.Struct;

import com.telbetro.UserInterface.view.bigImage.MyImage;

public class FeaturePhotoInfo extends LocationRecordInfo implements MyImage {
	
	public boolean isSelect = false;
	public long id = -1;
	public long layerId = -1;
	public long featureId = -1;
	public String create_time = "";
	public String update_time = "";
	public String file_name = "";
	public String file_alias = "";
	public String file_path = "";
	public String file_description = "";

	@Override
	public String getFilePath() {
		return file_path;
	}
}
