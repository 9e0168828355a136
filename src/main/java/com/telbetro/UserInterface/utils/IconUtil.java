/*
 * Holds six location icon mipmap resource ids in a fixed order, plus one string key constant.
 */
package com.telbetro.UserInterface.utils;

import com.telbetro.UserInterface.R;

public class IconUtil {
    /**
     * Positions run from 0 to 5; reading any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] location_icons = {
            R.mipmap.location_icon1,
            R.mipmap.location_icon2,
            R.mipmap.location_icon3,
            R.mipmap.location_icon4,
            R.mipmap.location_icon5,
            R.mipmap.location_icon6,
    };
    public static final String sp_location_icon = "location_icon_index";
}
