/*
 * Robolectric tests for the about, agreement and user manual screens reached from the main screen.
 * Each test resets the statics first; a screen started by a click is built from the intent the
 * parent recorded, so each page is checked on the intent the app sent.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    /** J16: the Mine tab's about page (version, update date, device code, update check, about us, contact) and the agreement pages. */
    @Test
    public void aboutAndAgreementPages() throws Exception {
        // openMainScreen does not reset the statics itself, so this comes first.
        TestHost.freshState();
        MainActivity main = TestHost.openMainScreen();
        main.findViewById(R.id.mine_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.about_layout).performClick();
        // getNextStartedActivity hands back the recorded intent, and the about screen is built
        // from it, extras included.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.version_text)).getText().toString().startsWith("当前版本：V."));
        assertTrue(((TextView) about.findViewById(R.id.update_time_text)).getText().toString().endsWith("2025-02-12"));
        // The device code shown is the ANDROID_ID that TestHost.giveAndroidId wrote.
        assertEquals("9774d56d682e549c", ((TextView) about.findViewById(R.id.device_id_text)).getText().toString());

        about.findViewById(R.id.rel_update_app).performClick();
        // The local server reports no newer version, so the check ends in this toast.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.rel_about_us).performClick();
        assertEquals(AboutUSActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.rel_contact_us).performClick();
        // The contact row starts a dial intent with the number filled in, not a call.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());

        // The privacy policy row sits on the main screen, not on the about page.
        main.findViewById(R.id.privacy_policy_layout).performClick();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("用户隐私政策", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
    }

    /** The user manual opens the PDF shipped in assets. */
    @Test
    public void userManualOpens() throws Exception {
        TestHost.freshState();
        // Built directly, with no login or server, since the manual reads only the asset.
        UserManualActivity manual = Robolectric.buildActivity(UserManualActivity.class).setup().get();
        manual.findViewById(R.id.btn_back).performClick();
        assertTrue(manual.isFinishing());
    }
}
