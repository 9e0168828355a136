/*
 * Checks that claiming a coupon on the invite screen with no points shows the server's refusal as
 * a toast. Each run starts from a fresh state, a running server and a login. The test waits for
 * the server's two coupons to load, then clicks the first row's claim button.
 */
package com.telbetro.UserInterface.activity.invite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    /** Claiming a campaign coupon costs 5 invite points: with none the server's refusal is shown. */
    @Test
    public void couponClaimNeedsPoints() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.login();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        RecyclerView coupons = invite.findViewById(R.id.recyclerView);
        // Waits for the adapter to hold exactly the two coupons the server replacement returns;
        // clickRow then gives row 0's view for the claim button.
        assertTrue(TestHost.waitFor(() -> coupons.getAdapter().getItemCount() == 2));
        TestHost.clickRow(coupons, 0).findViewById(R.id.coupon_receive).performClick();
        assertTrue(TestHost.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
    }
}
