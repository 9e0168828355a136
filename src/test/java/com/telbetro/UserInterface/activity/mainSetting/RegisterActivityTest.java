/*
 * Runs registration end to end against the local TestServer. The login screen's register link is
 * followed to RegisterActivity, an SMS code is requested and read back from the server, and the
 * form is submitted with phone, code and invite code. Both sides are checked. The server's stored
 * user carries the submitted phone and invite code, while the app stays logged out and on the
 * register screen.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.authority.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Fixed phone number; the server files its SMS code under "register:" plus this number, which
     * is how the test reads it back.
     */
    private static final String PHONE = "13800000002";

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        TestHost.freshState();
        TestHost.giveAndroidId();
        // Needed for both the SMS-code request and the register request.
        TestServer.start();
    }

    /** J04: from the login screen's link, a code and the register request; the server keeps the user, the app refuses its unsigned roleInfo. */
    @Test
    public void registerFromLoginIsRefusedWithoutSignedRoleInfo() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_text).performClick();
        // The link starts RegisterActivity for a result, and that intent is replayed into a real
        // build so the screen sees exactly what the login screen passed.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) register.findViewById(R.id.et_phone)).setText(PHONE);
        register.findViewById(R.id.code_text).performClick();
        // The SMS request is answered asynchronously, so the test waits until the server holds a
        // code for this phone before typing it.
        assertTrue(TestHost.waitFor(() -> TestServer.smsCode("register:" + PHONE) != null));
        // Lets the screen handle the SMS reply on the main thread before the form is filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) register.findViewById(R.id.et_code)).setText(TestServer.smsCode("register:" + PHONE));
        ((TextView) register.findViewById(R.id.et_invite_code)).setText("LC123456");
        register.findViewById(R.id.tv_do_login).performClick();
        // The failure toast is the signal that the register reply has been received and rejected.
        assertTrue(TestHost.waitFor(() -> "注册失败，请重试".equals(ShadowToast.getTextOfLatestToast())));

        // Read after the failure to show the server accepted and stored the registration even
        // though the app refused its reply.
        JsonObject user = TestServer.state().getAsJsonObject("user");
        assertEquals(PHONE, user.get("phone").getAsString());
        assertEquals("LC123456", user.get("inviteCode").getAsString());
        assertFalse(User.getInstance().isLogin());
        assertFalse(register.isFinishing());
    }
}
