/*
 * Checks the pay screen against a local test server with a logged-in user. It opens
 * WXPayEntryActivity for id 1 at price 6800 and presses pay with the default method. It then
 * checks that the failure toast appears, that the server holds a new unpaid order for merchant 1,
 * and that the screen stays open.
 */
package com.telbetro.UserInterface.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.authority.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test: the state is reset first so nothing from an earlier test carries
        // over, then the test server is started and the user logged in.
        TestHost.freshState();
        TestServer.start();
        TestHost.login();
    }

    /** WeChat pay (the default) creates the order, but without WeChat and the merchant's key the payment goes nowhere: unpaid. */
    @Test
    public void wechatPayGoesNowhere() throws Exception {
        // The price extra is in hundredths of the amount shown: 6800 appears as 68.00元 below, and
        // id 1 becomes the order's merchantId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("id", 1).putExtra("price", 6800);
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertEquals("68.00元", ((TextView) pay.findViewById(R.id.price_text)).getText().toString());
        pay.findViewById(R.id.pay_button).performClick();
        // The payment answer arrives asynchronously, so the test polls until any toast exists and
        // fails if none appears before waitFor gives up.
        assertTrue(TestHost.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("支付失败,请重试", ShadowToast.getTextOfLatestToast());
        // The order just created is taken as the last element of the server's orders array.
        JsonArray orders = TestServer.state().getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(1, order.get("merchantId").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(1, User.getInstance().getRole());
        // A failed payment does not close the screen.
        assertFalse(pay.isFinishing());
    }
}
