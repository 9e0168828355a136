/*
 * Carries one map coordinate with its number, sequence index and checked flag. It implements
 * Parcelable so it can travel in Android Parcels. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, or the values land in the wrong fields.
 */
package com.telbetro.Struct;

import android.os.Parcel;
import android.os.Parcelable;

import com.esri.arcgisruntime.geometry.Point;

public class CoordinateInfo implements Parcelable {

	public int number = 0;
	public double x = 0;
	public double y = 0;
	public int index = 0; // 当前点的序号
	public boolean checked = true; // 是否选中

	public CoordinateInfo() {
	}

	public CoordinateInfo(Point p) {
		x = p.getX();
		y = p.getY();
		// number and index stay at 0 and only the position is taken from the point.
		checked = true;
	}

	protected CoordinateInfo(Parcel in) {
		super();
		number = in.readInt();
		x = in.readDouble();
		y = in.readDouble();
		index = in.readInt();
		checked = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(number);
		dest.writeDouble(x);
		dest.writeDouble(y);
		dest.writeInt(index);
		// The boolean travels as one byte, 1 for true and 0 for false.
		dest.writeByte((byte) (checked ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CoordinateInfo> CREATOR = new Creator<CoordinateInfo>() {
		@Override
		public CoordinateInfo createFromParcel(Parcel in) {
			return new CoordinateInfo(in);
		}

		@Override
		public CoordinateInfo[] newArray(int size) {
			return new CoordinateInfo[size];
		}
	};
}
