/*
 * Drives the main screen's account tab under Robolectric against the local test server. It covers
 * a licence refresh the server refuses, the whole unbind flow from the remaining count through the
 * dialog and SMS code to logout, the upgrade prompt shown when the unbind authority is missing,
 * and logout. Each test starts from TestHost.freshState and a main screen opened with the
 * AAUNBINDDEVICE authority. It then clicks the account tab and drains the main looper, so the
 * fragment is attached before any view lookup. Server-side effects are read back through
 * TestServer.state, and asynchronous replies are awaited with TestHost.waitFor instead of a single
 * idle.
 */
package com.telbetro.UserInterface.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.MainActivity;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.activity.mainSetting.UnbindDeviceActivity;
import com.telbetro.UserInterface.dialog.UnbindDeviceDialog;
import com.telbetro.authority.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    private MainActivity main;

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        // The reset comes before the screen is opened, so the screen is built on it.
        TestHost.freshState();
        // unbindNeedsAuthority replaces this session by calling TestHost.login with no authority
        // before it clicks.
        main = TestHost.openMainScreen("AAUNBINDDEVICE");
        main.findViewById(R.id.account_layout).performClick();
        // Idling runs the work posted by the tab click, so the tab's views can be found by id
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J06: the account tab's refresh asks the licence server, which refuses; the refusal is shown. */
    @Test
    public void refreshIsRefused() throws Exception {
        main.findViewById(R.id.refresh_layout).performClick();
        // The answer comes back asynchronously, so waitFor polls the latest toast rather than
        // checking once.
        assertTrue(TestHost.waitFor(() -> "授权刷新被拒绝".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** J07: unbind this device: the remaining count from the server, the dialog, an SMS code, then logout. */
    @Test
    public void unbindThisDevice() throws Exception {
        AccountFragment account = null;
        // The fragment is found by type; if several matched, the last one in the manager's list
        // would win, and the test assumes at least one exists.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) account = (AccountFragment) f;
        }
        // The value is copied into an effectively final local so the lambda below can capture it.
        AccountFragment tab = account;
        // restUnbindTime stays at -1 until the tab's request to the server answers, so clicking
        // before that could show no count.
        assertTrue(TestHost.waitFor(() -> tab.restUnbindTime != -1));   // the count the tab asked the server for
        // The count is read before the click, so the dialog text and the final decrement are
        // checked against the same value; for example, 3 on the server gives a reminder ending in
        // "3" and 2 afterwards.
        int before = TestServer.state().get("unbindTimes").getAsInt();
        main.findViewById(R.id.unbind_device_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnbindDeviceDialog);
        assertTrue(((TextView) dialog.findViewById(R.id.remind_text)).getText().toString().endsWith(String.valueOf(before)));
        dialog.findViewById(R.id.sure_text).performClick();
        // Idling lets the confirm click's posted work run, which records the start of
        // UnbindDeviceActivity.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric only records started intents, so the unbind screen is built by hand from the
        // recorded intent.
        UnbindDeviceActivity unbind = Robolectric.buildActivity(UnbindDeviceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        unbind.findViewById(R.id.code_text).performClick();
        // The server keeps the code it generated under the "unbind" key, and the test types that
        // same code back.
        assertTrue(TestHost.waitFor(() -> TestServer.smsCode("unbind") != null));
        ((EditText) unbind.findViewById(R.id.et_code)).setText(TestServer.smsCode("unbind"));
        unbind.findViewById(R.id.unbind_device_button).performClick();
        assertTrue(TestHost.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast())));

        // The server-side count has to drop by exactly one, which shows a single unbind request
        // was accepted.
        assertEquals(before - 1, TestServer.state().get("unbindTimes").getAsInt());
        assertFalse(User.getInstance().isLogin());
        // The login screen is started from the unbind screen, not from main, so that activity's
        // shadow is the one asked.
        assertEquals(LoginActivity.class.getName(), shadowOf(unbind).getNextStartedActivity().getComponent().getClassName());
    }

    /** Unbinding needs the AAUNBINDDEVICE authority: without it the upgrade prompt shows instead. */
    @Test
    public void unbindNeedsAuthority() {
        TestHost.login();
        main.findViewById(R.id.unbind_device_layout).performClick();
        // The newest dialog must be something other than the unbind dialog, and it must be showing
        // and titled as the upgrade prompt.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UnbindDeviceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("升级会员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    /** J11: log out opens the login screen with nobody logged in. */
    @Test
    public void logOut() {
        // Logout takes effect at once on click, so no idle or wait is needed before the checks.
        main.findViewById(R.id.logout_layout).performClick();
        assertFalse(User.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

}
