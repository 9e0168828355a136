// Stand-in for youth Banner 1.x (not served): indicator style and gravity values.
package com.youth.banner;

import android.view.Gravity;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = Gravity.CENTER_HORIZONTAL;
}
