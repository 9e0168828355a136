/*
 * Records a network map's type code and visibility for passing in a Parcel, and reports
 * TYPE_NETWORKMAP as its layer type. The type field is separate from the value getLayerType
 * returns.
 */
package com.telbetro.UserInterface.bean.splitScreenRecord;

import android.os.Parcel;

public class NetworkMapRecord implements LayerRecord{

    private int type;
    private boolean visible;

    public NetworkMapRecord(int type, boolean visible){
        this.type = type;
        this.visible = visible;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Reads type first and then visible, the same order writeToParcel uses; only 1 becomes true.
     */
    private NetworkMapRecord(Parcel parcel) {
        type = parcel.readInt();
        visible = parcel.readInt() == 1;
    }

    /**
     * Parcelable requires this to rebuild records from a Parcel and to size arrays of them.
     */
    public static final Creator<NetworkMapRecord> CREATOR = new Creator<NetworkMapRecord>() {
        @Override
        public NetworkMapRecord createFromParcel(Parcel parcel) {
            return new NetworkMapRecord(parcel);
        }

        @Override
        public NetworkMapRecord[] newArray(int i) {
            return new NetworkMapRecord[i];
        }
    };

    /**
     * Writes type, then visible as 1 or 0; the reading constructor depends on this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeInt(visible ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getLayerType() {
        return TYPE_NETWORKMAP;
    }
}
