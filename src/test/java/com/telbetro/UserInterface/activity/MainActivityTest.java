/*
 * Robolectric tests for MainActivity, each run from the state that `setUp` builds through
 * `TestHost`. The first test starts the test server, logs in with one authority and builds the
 * activity. It waits for the authority-expired notice, checks that the authority is gone while the
 * user stays logged in, then taps the bottom tabs and reads the pager's page. The second test
 * builds the activity with nobody logged in and checks which screen it starts. After each test the
 * main looper is idled.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.authority.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        // The reset comes before the Android id is set, so every test builds its activity from the
        // same starting point.
        TestHost.freshState();
        TestHost.giveAndroidId();
    }

    /** J02: behind the gate the hub's refused licence refresh clears the authorities; the tabs switch pages. */
    @Test
    public void hubRefreshIsRefusedAndTabsSwitch() throws Exception {
        // The server is running before the login and before the activity is built, so the hub's
        // licence refresh during setup has a server to answer it.
        TestServer.start();
        TestHost.login("AAUNBINDDEVICE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result of `waitFor` is asserted, so a refusal that never arrives fails here instead
        // of letting the authority checks below run too early.
        assertTrue(TestHost.waitFor(TestHost::authExpiredShown));
        // The refusal removes only the authority: the login itself survives it.
        assertFalse(User.getInstance().hasAuthority("AAUNBINDDEVICE"));
        assertTrue(User.getInstance().isLogin());

        ViewPager2 pager = main.findViewById(R.id.view_pager);
        main.findViewById(R.id.account_layout).performClick();
        // Idling runs the click's queued work before the pager is read; `account_layout` leads to
        // page 1 and `mine_layout` to page 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.mine_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.exit_layout) != null);
    }

    /** Logged out, the hub sends the user to the login screen. */
    @Test
    public void loggedOutOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // `getNextStartedActivity` gives the first activity started since the activity was built,
        // so the redirect must already have happened during `setup()`.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
