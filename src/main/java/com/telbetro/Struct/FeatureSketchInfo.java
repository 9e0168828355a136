/*
 * Record of one sketch file attached to a feature of a layer, adding file names, path, description
 * and timestamps to the inherited fields.
 */
package com.telbetro.Struct;

public class FeatureSketchInfo extends LocationRecordInfo {

	public long id = -1;
	public long layerId = -1;
	public long featureId = -1;
	public String create_time = "";
	public String update_time = "";
	public String file_name = "";
	public String file_alias = "";
	public String file_path = "";
	public String file_description = "";
	
}
