/*
 * Tests the wallet screen opened from the Mine tab. The invite code it shows must match the one in
 * TestServer's state. The messaging share button must report that the app is not installed, and
 * the copy button must put text containing the invite sentence and the code on the clipboard.
 */
package com.telbetro.UserInterface.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    /** J13: the wallet from the Mine tab shows the invite code; WeChat share needs WeChat; the invite text is copied. */
    @Test
    public void walletShowsInviteCodeAndShares() throws Exception {
        TestHost.freshState();
        MainActivity main = TestHost.openMainScreen();
        main.findViewById(R.id.mine_layout).performClick();
        // Lets the Mine tab appear before its wallet entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.wallet_layout).performClick();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The expected code is read from the server rather than fixed, so the test holds for
        // whatever code the server issues.
        String code = TestServer.state().getAsJsonObject("invite").get("code").getAsString();
        TextView codeText = wallet.findViewById(R.id.invite_code);
        // The code arrives asynchronously, so the test waits until the text view shows it.
        assertTrue(TestHost.waitFor(() -> code.equals(codeText.getText().toString())));

        wallet.findViewById(R.id.share_wechat).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Without idling here, click debouncing would swallow the copy click that follows.
        shadowOf(Looper.getMainLooper()).idle();
        wallet.findViewById(R.id.share_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) wallet.getSystemService(Context.CLIPBOARD_SERVICE);
        // Checked with contains rather than equals, because the copied text wraps the code in a
        // longer invite message.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("我的邀请码是" + code));
    }
}
