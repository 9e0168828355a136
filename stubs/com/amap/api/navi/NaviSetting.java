// Stand-in for the AMap navigation SDK (not served): privacy consent calls, nothing to record.
package com.amap.api.navi;

import android.content.Context;

public class NaviSetting {
    public static void updatePrivacyShow(Context context, boolean shown, boolean containsPrivacy) {
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
    }
}
