/*
 * Records a feature layer's id and visibility so they can travel in a Parcel. It reports
 * TYPE_FEATURELAYER as its layer type, which lets holders of a LayerRecord tell it apart from
 * other kinds.
 */
package com.telbetro.UserInterface.bean.splitScreenRecord;

import android.os.Parcel;

public class FeatureLayerRecord implements LayerRecord{

    private long id;
    private boolean visible;

    public FeatureLayerRecord(long id, boolean visible) {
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
     * Mirrors writeToParcel: reads the long id first, then an int that gives true only when it is
     * 1.
     */
    private FeatureLayerRecord(Parcel parcel) {
        id = parcel.readLong();
        visible = parcel.readInt() == 1;
    }

    /**
     * Parcelable requires this to rebuild records from a Parcel and to size arrays of them.
     */
    public static final Creator<FeatureLayerRecord> CREATOR = new Creator<FeatureLayerRecord>() {
        @Override
        public FeatureLayerRecord createFromParcel(Parcel parcel) {
            return new FeatureLayerRecord(parcel);
        }

        @Override
        public FeatureLayerRecord[] newArray(int i) {
            return new FeatureLayerRecord[i];
        }
    };

    /**
     * The field order here must match the reading constructor: id, then visibility as 1 or 0.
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
        return TYPE_FEATURELAYER;
    }
}
