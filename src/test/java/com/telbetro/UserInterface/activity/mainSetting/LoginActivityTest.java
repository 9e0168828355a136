/*
 * Tests the login screen against the server replacement, with a fresh state, an Android id and a
 * running server before each test. It covers an SMS login the app refuses because the reply lacks
 * signed role information, and a wrong code that shows the server's message. It also covers the
 * phone and code length checks that run before any request, and a registration result that opens
 * the main screen.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.MainActivity;
import com.telbetro.authority.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000001";

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        TestHost.freshState();
        TestHost.giveAndroidId();
        TestServer.start();
    }

    /** J03: phone and SMS code from the server replacement; its reply has no signed roleInfo, so the app refuses the login. */
    @Test
    public void smsLoginIsRefusedWithoutSignedRoleInfo() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.code_text).performClick();
        // The code is read back from the server under the login key joined with the phone number.
        assertTrue(TestHost.waitFor(() -> TestServer.smsCode("login:" + PHONE) != null));
        // Idling lets the code request's UI work finish before the code is typed.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) login.findViewById(R.id.et_code)).setText(TestServer.smsCode("login:" + PHONE));
        login.findViewById(R.id.tv_do_login).performClick();
        // Waits until the server no longer holds the code and a toast has appeared, so the refusal
        // checks below run only after the login attempt has been answered.
        assertTrue(TestHost.waitFor(() -> TestServer.smsCode("login:" + PHONE) == null && ShadowToast.getLatestToast() != null));

        assertFalse(User.getInstance().isLogin());
        // No started activity and an unfinished screen show the refusal left the user on the login
        // screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** A wrong code: the server's message is shown and nobody is logged in. */
    @Test
    public void wrongCodeShowsServerMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.tv_do_login).performClick();
        // The wait's result is ignored; the assertion below repeats the check, so a timeout still
        // fails with a clear comparison.
        TestHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(User.getInstance().isLogin());
    }

    /** Input rules: an 11-digit phone and a 6-digit code, checked before anything is sent. */
    @Test
    public void inputLengthsAreChecked() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("1380000");
        login.findViewById(R.id.code_text).performClick();
        assertEquals("手机号长度应为11位", ShadowToast.getTextOfLatestToast());
        // Idling between the two clicks lets the click debouncing reopen, so the login click is
        // handled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_code)).setText("123");
        login.findViewById(R.id.tv_do_login).performClick();
        assertEquals("验证码长度应为6位", ShadowToast.getTextOfLatestToast());
    }

    /** A registration that succeeded (RESULT_OK) opens the main screen, as a login does. */
    @Test
    public void registeredResultOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_text).performClick();
        // The registration screen is started for a result; handing RESULT_OK back to that same
        // intent runs the login screen's result handling, which opens the main screen and
        // finishes.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

}
