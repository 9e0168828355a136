/*
 * Records a basemap layer's id and visibility so they can travel in a Parcel. It reports
 * TYPE_BASEMAPLAYER, so code holding a plain LayerRecord can tell this kind apart.
 */
package com.telbetro.UserInterface.bean.splitScreenRecord;

import android.os.Parcel;

public class BasemapLayerRecord implements LayerRecord {

    private long id;
    private boolean visible;

    public BasemapLayerRecord(long id, boolean visible) {
        this.id = id;
        this.visible = visible;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Reads fields in the order writeToParcel writes them: id first, then visible as an int where
     * only 1 means true.
     */
    private BasemapLayerRecord(Parcel parcel) {
        id = parcel.readLong();
        visible = parcel.readInt() == 1;
    }

    /**
     * Parcelable requires this to rebuild records from a Parcel and to size arrays of them.
     */
    public static final Creator<BasemapLayerRecord> CREATOR = new Creator<BasemapLayerRecord>() {
        @Override
        public BasemapLayerRecord createFromParcel(Parcel parcel) {
            return new BasemapLayerRecord(parcel);
        }

        @Override
        public BasemapLayerRecord[] newArray(int i) {
            return new BasemapLayerRecord[i];
        }
    };

    /**
     * Writes id, then visible as 1 or 0. Changing this order without changing the reading
     * constructor would mix up the fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeInt(visible ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getLayerType() {
        return TYPE_BASEMAPLAYER;
    }
}
