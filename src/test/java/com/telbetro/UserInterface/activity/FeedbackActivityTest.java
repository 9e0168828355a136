/*
 * Drives the feedback screen against the local test server. One test reaches it through the Mine
 * tab, sends text and checks what the server stored. The other builds the screen directly and
 * submits nothing. Every test starts from freshState, and settle idles the main looper afterwards
 * so that click handlers left pending do not leak into the next test.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    @Before
    public void setUp() throws Exception {
        TestHost.freshState();
    }

    /** J15: feedback from the Mine tab reaches the server, then the screen closes. */
    @Test
    public void feedbackIsSent() throws Exception {
        MainActivity main = TestHost.openMainScreen();
        // The Mine tab is opened and the looper idled first, so the suggestions entry exists
        // before it is clicked.
        main.findViewById(R.id.mine_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.suggestions).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestHost.waitFor(() -> "授权刷新被拒绝".equals(ShadowToast.getTextOfLatestToast()));   // its licence refresh is refused too
        // Logging in after the refused refresh means the submission below is made as a logged-in
        // member.
        TestHost.login();
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("  图层导出很好用  ");
        feedback.findViewById(R.id.feedback_btn).performClick();
        assertTrue(TestHost.waitFor(feedback::isFinishing));

        assertEquals("意见已提交，感谢您的支持", ShadowToast.getTextOfLatestToast());
        // The last element is read because the server state may already hold feedback from other
        // runs.
        JsonArray sent = TestServer.state().getAsJsonArray("feedback");
        assertEquals("图层导出很好用", sent.get(sent.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    /** Empty feedback is refused before anything is sent. */
    @Test
    public void emptyFeedbackIsRefused() {
        // A login is set up, so the refusal comes from the empty text and not from a missing
        // member.
        TestHost.login();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.feedback_btn).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
