/*
 * Drives the offline-authorize screen under Robolectric. Each test starts from a reset app state
 * with an Android ID, builds the activity and reads the device code it displays. It then works the
 * code field, the login button, or a long press on the device text. A refusal is checked three
 * ways: the latest toast, the User singleton's login flag, and whether the activity keeps running.
 * The copy path is checked through the system clipboard.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.os.Looper;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.utils.RsaUtil;
import com.telbetro.authority.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineAuthorizeActivityTest {
    /**
     * Rebuilt before every test, so no screen state carries from one test to the next.
     */
    private OfflineAuthorizeActivity activity;
    private String deviceCode;

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        TestHost.freshState();
        TestHost.giveAndroidId();
        activity = Robolectric.buildActivity(OfflineAuthorizeActivity.class).setup().get();
        // Read from the screen after setup, so tests can build a code for this exact device and
        // compare the clipboard against it.
        deviceCode = ((TextView) activity.findViewById(R.id.device_text)).getText().toString();
    }

    /** J05: a code for this device made with the app's public key (anyone can) is not the maker's signature: refused. */
    @Test
    public void codeNotSignedByMakerIsRefused() throws Exception {
        // The payload names this device and a valid-looking role, so its only flaw is that
        // RsaUtil.encrypt made it with the public key. The refusal must therefore come from the
        // signature check.
        enter(RsaUtil.encrypt("{\"androidId\":\"" + deviceCode + "\",\"roleId\":1}"));
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        assertFalse(User.getInstance().isLogin());
        // A refused code must leave the screen open.
        assertFalse(activity.isFinishing());
    }

    /** Pasted text that is no code at all is refused the same way. */
    @Test
    public void textThatIsNoCodeIsRefused() {
        enter("这不是授权码");
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        assertFalse(User.getInstance().isLogin());
    }

    /** A long press copies the device code for the maker. */
    @Test
    public void longPressCopiesDeviceCode() {
        activity.findViewById(R.id.device_text).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(deviceCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("设备码已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types the code and presses login as a user would. Callers read the toast right after the
     * click, with no idling or waiting in between.
     */
    private void enter(String code) {
        ((EditText) activity.findViewById(R.id.code_edit)).setText(code);
        activity.findViewById(R.id.login_button).performClick();
    }
}
