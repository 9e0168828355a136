/*
 * Drives the main screen's "mine" tab under Robolectric against the local test server. It covers
 * buying a membership through to an unpaid order check, the refusal shown to a permanent member,
 * changing the nickname through two chained screens, exit, and the remaining unbind count. setUp
 * resets state, opens the main screen without extra authority and clicks the tab. Screens started
 * by a click are only recorded, so each test builds the next activity from the recorded intent and
 * passes results back by hand. Server effects are read through TestServer.state, and waitFor
 * covers every reply that arrives asynchronously.
 */
package com.telbetro.UserInterface.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.MainActivity;
import com.telbetro.UserInterface.activity.user.ChangeNameActivity;
import com.telbetro.UserInterface.activity.user.MyInfoActivity;
import com.telbetro.UserInterface.dialog.ChooseMerchantDialog;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.UserInterface.wxapi.WXPayEntryActivity;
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
public class MineFragmentTest {
    private MainActivity main;

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        TestHost.freshState();
        main = TestHost.openMainScreen();
        main.findViewById(R.id.mine_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J14: buy a membership: the merchants from the billing server, a QR-code order, and the order check answers unpaid. */
    @Test
    public void buyMembershipStaysUnpaid() throws Exception {
        main.findViewById(R.id.buy_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseMerchantDialog);
        RecyclerView merchants = dialog.findViewById(R.id.list_view);
        // The merchant list fills from the server's reply, so the test waits for both merchants
        // before choosing one.
        assertTrue(TestHost.waitFor(() -> merchants.getAdapter().getItemCount() == 2));
        // The second merchant, at index 1, is chosen, and the price label is expected to show that
        // merchant's price.
        TestHost.clickRow(merchants, 1);
        assertEquals("应付:￥398.00", ((TextView) dialog.findViewById(R.id.pay_price)).getText().toString());
        dialog.findViewById(R.id.sure_text).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());

        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Orders are counted after the pay screen has set up, so the single new order checked
        // below comes from the clicks that follow.
        int orders = TestServer.state().getAsJsonArray("orders").size();
        pay.findViewById(R.id.code_check_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.pay_button).performClick();
        assertTrue(TestHost.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.qrcode_layout).getVisibility());
        assertEquals(orders + 1, TestServer.state().getAsJsonArray("orders").size());
        // An unpaid order leaves the role at 1 and the pay screen open.
        assertEquals(1, User.getInstance().getRole());
        assertFalse(pay.isFinishing());
    }

    /** A permanent member is not offered the purchase. */
    @Test
    public void permanentMemberIsNotOfferedPurchase() throws Exception {
        // The account time is changed through AuthUtil before the click, so the buy check sees it
        // and refuses with a toast.
        AuthUtil.updateTime(User.getInstance().getPhone(), "-1", null, null);
        main.findViewById(R.id.buy_layout).performClick();
        assertEquals("你已经是永久会员了，无需购买，尝试刷新账户更新权限", ShadowToast.getTextOfLatestToast());
        // No merchant dialog may open after the refusal.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ChooseMerchantDialog);
    }

    /** J12: profile: the info page, then a new nickname sent to the server and shown on return. */
    @Test
    public void changeNickname() throws Exception {
        main.findViewById(R.id.info_layout).performClick();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.name_layout).performClick();
        Intent nameIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class, nameIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) name.findViewById(R.id.name_edit)).setText("林业调查员");
        name.findViewById(R.id.complete_text).performClick();
        // The screen finishes only after the server accepts the name, so the test waits for
        // isFinishing.
        assertTrue(TestHost.waitFor(name::isFinishing));

        assertEquals("林业调查员", TestServer.state().getAsJsonObject("user").get("nickName").getAsString());
        // The name screen's own result code is delivered to the info screen by hand, which makes
        // the info screen update its label.
        shadowOf(info).receiveResult(nameIntent, shadowOf(name).getResultCode(), null);
        assertEquals("林业调查员", ((TextView) info.findViewById(R.id.name_text)).getText().toString());
    }

    /** J11: exit closes every open screen. */
    @Test
    public void exitClosesApp() {
        main.findViewById(R.id.exit_layout).performClick();
        assertTrue(main.isFinishing());
    }

    /** The tab shows the remaining unbind count from the server. */
    @Test
    public void showsRemainingUnbindCount() throws Exception {
        String count = TestServer.state().get("unbindTimes").getAsString();
        // The server's count is compared as text with the label, and the test polls until the
        // tab's request has answered.
        assertTrue(TestHost.waitFor(() -> count.equals(((TextView) main.findViewById(R.id.rest_unbind_text)).getText().toString())));
    }
}
