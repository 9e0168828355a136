/*
 * Runs AboutActivity under Robolectric against a started TestServer and checks how a stored
 * licence window decides the licence check. A fresh window keeps the AMLLABEL authority. A window
 * whose stored refresh time was overwritten, or one that has run out, ends in the expired notice
 * and loses the authority. Every test stores a 30-day window with AuthUtil.updateTime before the
 * screen opens, so the check reads that stored state when it runs.
 */
package com.telbetro.UserInterface.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.AboutActivity;
import com.telbetro.UserInterface.broadcastReceiver.AuthExpireReceiver;
import com.telbetro.authority.user.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The licence check every gated screen runs on opening (AuthUtil.checkAuth) and its alarm. */
@RunWith(RobolectricTestRunner.class)
public class AuthUtilTest {

    @After
    public void settle() {
        // Runs main-looper work that a test left queued, so posted callbacks do not carry into the
        // next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // The order matters: state is reset before the server starts, and login comes last, naming
        // AMLLABEL, the authority each test later asserts on.
        TestHost.freshState();
        TestHost.giveAndroidId();
        TestServer.start();
        TestHost.login("AMLLABEL");
    }

    /** A stored licence window that has not run out is trusted: no refresh, the authorities stay. */
    @Test
    public void validWindowNeedsNoRefresh() throws Exception {
        // 30L * 24 * 3600 * 1000 is 2,592,000,000 ms, which is thirty days, passed as a string.
        // The long arithmetic keeps it from overflowing int, whose maximum is 2,147,483,647.
        AuthUtil.updateTime(User.getInstance().getPhone(), String.valueOf(30L * 24 * 3600 * 1000), null, null);
        Robolectric.buildActivity(AboutActivity.class).setup();
        // Twenty rounds give the looper 1 s of fake time and real threads 200 ms. That is long
        // enough for a refresh started elsewhere to show the expired notice if one were made.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertFalse(TestHost.authExpiredShown());
        assertTrue(User.getInstance().hasAuthority("AMLLABEL"));
        // A positive refresh time shows the stored window survived the check unchanged in kind.
        assertTrue(AuthUtil.getRefreshTime(RuntimeEnvironment.getApplication()) > 0);
    }

    /** A tampered refresh time fails its MD5 check: the refresh is asked for and refused, the authorities go. */
    @Test
    public void tamperedWindowIsRefreshedAndRefused() throws Exception {
        AuthUtil.updateTime(User.getInstance().getPhone(), String.valueOf(30L * 24 * 3600 * 1000), null, null);
        // Overwrites only the stored refresh time with 99 days (8,553,600,000 ms) and leaves the
        // value it is checked against alone, so the check sees a mismatch.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLongSP("stmr_refresh_time", 99L * 24 * 3600 * 1000);
        Robolectric.buildActivity(AboutActivity.class).setup();
        assertTrue(TestHost.waitFor(TestHost::authExpiredShown));
        assertFalse(User.getInstance().hasAuthority("AMLLABEL"));
    }

    /** The alarm's broadcast refreshes on the screen in front, and the refusal ends the authorities. */
    @Test
    public void alarmRefreshIsRefused() throws Exception {
        AuthUtil.updateTime(User.getInstance().getPhone(), String.valueOf(30L * 24 * 3600 * 1000), null, null);
        Robolectric.buildActivity(AboutActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(8));   // the 7-day refresh window runs out
        // The receiver is called directly with an empty Intent, standing in for the alarm's
        // broadcast after the fake eight days.
        new AuthExpireReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertTrue(TestHost.waitFor(TestHost::authExpiredShown));
        assertFalse(User.getInstance().hasAuthority("AMLLABEL"));
    }
}
