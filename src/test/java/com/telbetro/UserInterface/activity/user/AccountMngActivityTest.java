/*
 * Tests the account-management screen against TestServer, with a logged-in user who holds the
 * AAUNBINDDEVICE authority. The refresh button and a change-device request sent through the
 * activity's sendRequest both get replies the app refuses. That shows as the authority-expired
 * notice and removes the authority. The change-device test also checks that the server bound this
 * device anyway.
 */
package com.telbetro.UserInterface.activity.user;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.network.Task;
import com.telbetro.authority.user.User;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountMngActivityTest {
    private AccountMngActivity activity;

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        TestHost.freshState();
        TestHost.giveAndroidId();
        TestServer.start();
        // The authority granted here is the one both tests expect to be cleared.
        TestHost.login("AAUNBINDDEVICE");
        activity = Robolectric.buildActivity(AccountMngActivity.class).setup().get();
    }

    /** J06: the account screen's refresh is refused by the licence server: authority expired, codes cleared. */
    @Test
    public void refreshIsRefused() throws Exception {
        activity.findViewById(R.id.refresh_layout).performClick();
        assertTrue(TestHost.waitFor(TestHost::authExpiredShown));
        assertFalse(User.getInstance().hasAuthority("AAUNBINDDEVICE"));
    }

    /** The change-device reply is read like a refresh: the server binds this device, its unsigned roleInfo is refused. */
    @Test
    public void changeDeviceReplyWithoutSignedRoleInfoIsRefused() throws Exception {
        // A POST_CHANGE_DEVICE task whose body names the platform and this device's Build
        // manufacturer and model; the model is what the server check below matches.
        Task task = new Task();
        task.setServiceTag("POST_CHANGE_DEVICE");
        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        task.setRequestObject(map);
        assertTrue(activity.sendRequest(task));
        // The reply arrives asynchronously, so the test waits for the expiry notice before
        // checking the authority.
        assertTrue(TestHost.waitFor(TestHost::authExpiredShown));
        assertFalse(User.getInstance().hasAuthority("AAUNBINDDEVICE"));
        // Any device record with this model counts as bound; an empty devices array leaves bound
        // false and fails the test.
        boolean bound = false;
        for (JsonElement device : TestServer.state().getAsJsonArray("devices")) {
            bound |= Build.MODEL.equals(device.getAsJsonObject().get("model").getAsString());
        }
        assertTrue(bound);
    }
}
