/*
 * Covers deleting the account. The full path goes from the account tab through code request, code
 * entry and submit. It then checks that the user is logged out, that the server has no devices
 * left and that the login screen was started. A second test checks that an empty code only raises
 * a toast and keeps the user logged in.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class DeleteAccountActivityTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        TestHost.freshState();
    }

    /** J10: the account tab's delete screen: a code, then the server forgets the account and the app logs out. */
    @Test
    public void deleteAccount() throws Exception {
        MainActivity main = TestHost.openMainScreen();
        main.findViewById(R.id.account_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete screen is only recorded as started, so it is built from that intent after the
        // account tab is shown.
        main.findViewById(R.id.delete_account_layout).performClick();
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        delete.findViewById(R.id.code_text).performClick();
        // The sent code is read back from the server under the delete key.
        assertTrue(TestHost.waitFor(() -> TestServer.smsCode("delete") != null));
        ((EditText) delete.findViewById(R.id.et_code)).setText(TestServer.smsCode("delete"));
        delete.findViewById(R.id.delete_account_button).performClick();
        // The screen finishing is the completion signal; the logout and server checks run only
        // after it.
        assertTrue(TestHost.waitFor(delete::isFinishing));

        assertFalse(User.getInstance().isLogin());
        // An empty devices array on the server shows the deletion reached it.
        assertEquals(0, TestServer.state().getAsJsonArray("devices").size());
        assertEquals(LoginActivity.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
    }

    /** An empty code is refused before anything is sent. */
    @Test
    public void emptyCodeIsRefused() {
        // No server is started in this test, so the toast must come from the local check before
        // any request.
        TestHost.login();
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        delete.findViewById(R.id.delete_account_button).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(User.getInstance().isLogin());
    }
}
