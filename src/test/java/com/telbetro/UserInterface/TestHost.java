package com.telbetro.UserInterface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;

/**
 * What a phone gives an installed app and Robolectric's host does not: a signing certificate.
 */
public final class TestHost {
    private TestHost() { }

    public static void signPackage() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01})};
    }
}
