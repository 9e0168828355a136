/*
 * Drives the change-phone screen. The main test opens it from the main screen's account tab, asks
 * for a code for a new number, reads that code back from the server replacement and submits it. It
 * then checks the success dialog text and the server's stored phone, and that completing closes
 * the screen. A second test submits a wrong code with no phone entered and expects the fail dialog
 * with the server's message.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.MainActivity;
import com.telbetro.UserInterface.dialog.setting.ChangePhoneFailDialog;
import com.telbetro.UserInterface.dialog.setting.ChangePhoneSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {
    /**
     * Checked against both the success dialog's text and the user record the server stores.
     */
    private static final String NEW_PHONE = "13900000009";

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        TestHost.freshState();
    }

    /** J09: the account tab's change-phone screen: a code to the new number, then the change; the success dialog closes the screen. */
    @Test
    public void changePhone() throws Exception {
        MainActivity main = TestHost.openMainScreen();
        // The account tab has to be shown and the looper drained before its change-phone row can
        // be clicked.
        main.findViewById(R.id.account_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.change_phone_layout).performClick();
        // The screen is only recorded as started by the main screen, so it is built from that
        // intent.
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) change.findViewById(R.id.et_phone)).setText(NEW_PHONE);
        change.findViewById(R.id.code_text).performClick();
        // The code is read from the server under the changePhone key rather than guessed; the wait
        // fails if none was sent.
        assertTrue(TestHost.waitFor(() -> TestServer.smsCode("changePhone") != null));
        ((EditText) change.findViewById(R.id.et_code)).setText(TestServer.smsCode("changePhone"));
        // The change button is enabled once both the phone and the code are filled.
        assertTrue(change.findViewById(R.id.change_phone_button).isEnabled());
        change.findViewById(R.id.change_phone_button).performClick();
        assertTrue(TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChangePhoneSuccessDialog));

        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(R.id.phone_text)).getText().toString().contains(NEW_PHONE));
        assertEquals(NEW_PHONE, TestServer.state().getAsJsonObject("user").get("phone").getAsString());
        done.findViewById(R.id.complete_button).performClick();
        assertTrue(change.isFinishing());
    }

    /** A wrong code: the fail dialog shows the server's message. */
    @Test
    public void wrongCodeShowsFailDialog() throws Exception {
        TestServer.start();
        TestHost.login();
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.et_code)).setText("000000");
        change.findViewById(R.id.change_phone_button).performClick();
        assertTrue(TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChangePhoneFailDialog));
        assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_text)).getText().toString());
    }
}
