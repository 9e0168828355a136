/*
 * Describes one stored photo tied to a layer and a feature, with its coordinates kept as strings,
 * and exposes its file path to the image viewer through MyImage.
 */
package com.telbetro.UserInterface.bean;

import com.telbetro.UserInterface.view.bigImage.MyImage;

public class PhotoGalleryInfo implements MyImage {

    public long id;
    public long layerId;
    public long featureId;
    public String longitude;
    public String latitude;
    public String file_path;
    public boolean isSelect = false;
    public int file_map_album_flag;

    /**
     * isSelect and file_map_album_flag are not set here and keep false and 0; note that longitude
     * comes before latitude in the parameters.
     */
    public PhotoGalleryInfo(long id, long layerId, long featureId, String longitude, String latitude, String file_path) {
        this.id = id;
        this.layerId = layerId;
        this.featureId = featureId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.file_path = file_path;
    }

    @Override
    public String getFilePath() {
        return file_path;
    }
}
