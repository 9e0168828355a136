/*
 * Covers the launcher's start-up sequence on Robolectric's paused main looper, where time only
 * moves when idle or idleFor is called. A first launch waits for the privacy dialog, agrees, runs
 * the welcome countdown and lands on login. A launch with stored consent and a logged-in member
 * goes straight to the main screen. setUp signs the package and resets state before each test.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.dialog.WebViewDialog;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        // The package is signed before any launcher is built, since the launcher starts during
        // setup.
        TestHost.signPackage();
        TestHost.freshState();
    }

    /** J01: splash, privacy consent agreed, welcome countdown, then the login screen. */
    @Test
    public void startAgreesPrivacyAndOpensLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher posts its work with delays; advancing 3 s of looper time lets the consent
        // dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebViewDialog && dialog.isShowing());
        dialog.findViewById(R.id.sure_text).performClick();
        // Agreeing records consent version 36; the second test stores the same number so that no
        // dialog is shown.
        assertEquals(36, SharedPreferencesUtil.getInstance(launcher).getIntSP("policy_origin_version"));
        // Nothing has started yet because the welcome countdown is still running.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // Another 4.1 s of looper time carries the countdown past its end, so login is started and
        // the launcher finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /** Consent already given and a member logged in: no dialog, no welcome images, straight to the main screen. */
    @Test
    public void memberWithConsentGoesToMain() {
        TestHost.login();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Consent is stored after setup but before the clock moves; the test relies on the
        // launcher checking it only after its delay.
        SharedPreferencesUtil.getInstance(launcher).putIntSP("policy_origin_version", 36);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
