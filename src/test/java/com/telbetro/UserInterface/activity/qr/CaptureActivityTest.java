/*
 * Tests the QR scanner screen by passing a decode result straight to its capture manager's
 * callback instead of using a camera. Setup resets state, grants CAMERA so the activity can start,
 * and gives ShadowMediaPlayer media info so the scan beep can play. One test follows a login code
 * from the home tab to ScanLoginActivity and on to the server's record of scan logins. The other
 * shows that an unrecognised code is refused and the scanner closes.
 */
package com.telbetro.UserInterface.activity.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.MainActivity;
import com.telbetro.UserInterface.activity.mainSetting.ScanLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        TestHost.freshState();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // MediaInfo(100, 0) gives every source a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));   // the scan beep plays
    }

    /** J17: the home tab's scanner reads a login code and opens the scan-login page; confirming sends it to the server. */
    @Test
    public void scanLoginCode() throws Exception {
        MainActivity main = TestHost.openMainScreen();
        main.findViewById(R.id.scan_layout).performClick();
        // The intent the home tab started is replayed into a real CaptureActivity build.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A JSON payload carrying scanLoginId and platform is what sends the result to the
        // scan-login screen.
        scan(capture, "{\"scanLoginId\":\"web-42\",\"platform\":\"web\"}");
        Intent intent = shadowOf(capture).getNextStartedActivity();
        assertEquals(ScanLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(capture.isFinishing());

        ScanLoginActivity confirm = Robolectric.buildActivity(ScanLoginActivity.class, intent).setup().get();
        TestHost.waitFor(TestHost::authExpiredShown);   // its licence refresh is refused too
        // Confirming sends the scanned id and platform to the server; the screen closes once the
        // reply is handled.
        confirm.findViewById(R.id.login_button).performClick();
        assertTrue(TestHost.waitFor(confirm::isFinishing));
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        JsonArray sent = TestServer.state().getAsJsonArray("scanLogins");
        // Takes the newest record, so entries from earlier activity on the server do not affect
        // the check.
        JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals("web-42", last.get("scanLoginId").getAsString());
        assertEquals("web", last.get("platform").getAsString());
    }

    /** Another code, with no caller waiting for it, is refused. */
    @Test
    public void otherCodeIsRefused() throws Exception {
        TestHost.login();
        // Started directly rather than from the home tab.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan(capture, "https://example.org/map");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(capture.isFinishing());
    }

    /** The scanner camera's decode result, as the capture manager receives it. */
    private static void scan(CaptureActivity capture, String text) {
        // captureManager and its callback are private and read by reflection; the callback is the
        // one the camera decoder would call.
        Object manager = ReflectionHelpers.getField(capture, "captureManager");
        BarcodeCallback callback = ReflectionHelpers.getField(manager, "callback");
        // Only the text and the QR_CODE format are filled in; raw bytes, result points and the
        // source image are left null.
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Runs work the callback posted to the main thread before the caller checks the started
        // intent or the toast.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
