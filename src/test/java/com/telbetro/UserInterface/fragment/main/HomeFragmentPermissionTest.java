/*
 * Checks the home tab's storage-permission path. With no storage permission granted, the fragment
 * shows its permission panel instead of the project list. The panel's button leads through a
 * confirm dialog to a runtime request for write access. Robolectric does not answer such requests,
 * so the test grants the permissions on the application shadow and then feeds the grant back
 * through onRequestPermissionsResult. It then expects the panel to hide and the list to fill.
 */
package com.telbetro.UserInterface.fragment.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentPermissionTest {

    /** Without storage permission the home page shows its permission panel; granting it from there loads the list. */
    @Test
    public void storagePermissionPanel() throws Exception {
        // Unlike HomeFragmentTest, nothing grants storage permission before the activity is built,
        // and that is what makes the panel appear.
        TestHost.freshState();
        TestServer.start();
        TestHost.signPackage();
        TestHost.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home tab is taken to be the first fragment in the manager's list.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, home.noPermissionLayout.getVisibility());
        assertEquals(View.GONE, home.refreshLayout.getVisibility());

        main.findViewById(R.id.change_permission_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The grant is recorded on the application before the callback, so any permission check
        // the fragment makes while handling the result sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only one result code is passed, matching the single permission that was requested.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.noPermissionLayout.getVisibility());
        assertEquals(View.VISIBLE, home.refreshLayout.getVisibility());
        // Two or more items show the list was loaded after the grant, not just left empty.
        assertTrue(home.listView.getAdapter().getItemCount() >= 2);
    }
}
