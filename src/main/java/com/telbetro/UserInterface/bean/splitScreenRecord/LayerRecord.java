/*
 * Parcelable layer record that exposes its visibility and a type code from 1 to 3 naming its kind.
 */
package com.telbetro.UserInterface.bean.splitScreenRecord;

import android.os.Parcelable;

public interface LayerRecord extends Parcelable{

    int TYPE_NETWORKMAP = 1;
    int TYPE_BASEMAPLAYER = 2;
    int TYPE_FEATURELAYER = 3;

    boolean isVisible();
    int getLayerType();

}
