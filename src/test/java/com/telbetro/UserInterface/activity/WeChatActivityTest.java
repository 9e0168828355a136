/*
 * Opens LoginActivity with type 1 and checks that it starts the contact page at once. On that
 * page, the call button starts an ACTION_CALL to the shown number and the skip image finishes the
 * activity.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatActivityTest {

    @After
    public void settle() {
        // Runs clicks and posts left queued by the test so the next test starts from an idle
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contact page, opened over the login screen after a tap on the splash cover (type 1): call and close. */
    @Test
    public void contactPageCallsAndCloses() throws Exception {
        TestHost.freshState();
        Intent fromCover = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromCover).setup().get();
        Intent contact = shadowOf(login).getNextStartedActivity();
        assertEquals(WeChatActivity.class.getName(), contact.getComponent().getClassName());

        // CALL_PHONE is granted first; the page then starts ACTION_CALL, which needs that
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WeChatActivity page = Robolectric.buildActivity(WeChatActivity.class, contact).setup().get();
        page.findViewById(R.id.tv_call).performClick();
        // Robolectric only records the started intent, so no call is placed.
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10000000000", call.getDataString());
        page.findViewById(R.id.skip_img).performClick();
        assertEquals(true, page.isFinishing());
    }
}
