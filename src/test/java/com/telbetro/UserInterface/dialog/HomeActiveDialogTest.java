/*
 * Covers the two kinds of home-screen banner served by the local test server. A campaign banner
 * (state 1) pops up a dialog that leads to the invite page and its rules. A link banner (state 2)
 * opens its address in the web view activity. Each test replaces the server's banner list before
 * the main screen opens, and the after-step empties it so later tests start with no banner. The
 * helpers find the popup among the shown dialogs and the banner's clickable image in a laid-out
 * view tree.
 */
package com.telbetro.UserInterface.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.MainActivity;
import com.telbetro.UserInterface.activity.WebViewActivity;
import com.telbetro.UserInterface.activity.invite.InviteActivity;
import com.telbetro.UserInterface.activity.invite.InviteRuleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActiveDialogTest {

    @After
    public void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
        TestServer.restartWith(state -> state.add("banners", new JsonArray()));   // the campaign ends for later tests
    }

    /** J18: a running campaign banner from the server pops up on the home tab; its button opens the invite page and its rules. */
    @Test
    public void campaignPopupOpensInvite() throws Exception {
        TestHost.freshState();
        // The banner list is replaced before the main screen opens, so the screen's banner request
        // sees this campaign.
        TestServer.restartWith(state -> {
            JsonObject banner = new JsonObject();
            banner.addProperty("name", "邀请好友领优惠");
            banner.addProperty("startTime", "2026-12-01 00:00:00");
            banner.addProperty("endTime", "2026-12-31 00:00:00");
            banner.addProperty("activityHeadImg", "");
            banner.addProperty("state", 1);
            JsonArray banners = new JsonArray();
            banners.add(banner);
            state.add("banners", banners);
        });
        MainActivity main = TestHost.openMainScreen();
        // The popup shows only after the banner reply lands, so the test waits for it instead of
        // looking once.
        assertTrue(TestHost.waitFor(() -> popup() != null));

        popup().findViewById(R.id.tv_active).performClick();
        // The invite screen is built from the intent the popup's button started, so it receives
        // exactly the extras passed on.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        invite.findViewById(R.id.tv_rule).performClick();
        InviteRuleActivity rules = Robolectric.buildActivity(InviteRuleActivity.class, shadowOf(invite).getNextStartedActivity()).setup().get();
        // The server banner's name reaching the rules screen shows that the campaign is carried
        // from popup to invite page to rules.
        assertEquals("邀请好友领优惠", ((TextView) rules.findViewById(R.id.act_name)).getText().toString());
    }

    /** A banner with a web link (no campaign) opens the link in the app's web view when tapped. */
    @Test
    public void bannerLinkOpensWebView() throws Exception {
        TestHost.freshState();
        // start() yields the running server's base address, so the link points at the test server.
        String url = TestServer.start().getBaseUrl() + "activity/1";
        TestServer.restartWith(state -> {
            JsonObject banner = new JsonObject();
            banner.addProperty("name", "春季培训");
            banner.addProperty("activityHeadImg", "");
            banner.addProperty("activityUrl", url);
            banner.addProperty("state", 2);
            JsonArray banners = new JsonArray();
            banners.add(banner);
            state.add("banners", banners);
        });
        MainActivity main = TestHost.openMainScreen();
        View banner = main.findViewById(R.id.banner);
        // The banner's image exists only after the reply arrives, so the test waits until a
        // clickable one is found.
        assertTrue(TestHost.waitFor(() -> bannerImage(banner) != null));
        bannerImage(banner).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tapped banner passes its own address unchanged in the "url" extra.
        assertEquals(url, intent.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The web view activity must load that same address.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** The banner's page for its first image, laid out as on screen. */
    private static View bannerImage(View banner) {
        // A fixed 1080×400 measure and layout gives the banner a size, so its pages are laid out
        // before the search.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        return find(banner);
    }

    /**
     * Depth-first search for the first ImageView with a click listener. It returns null when there
     * is none, which waitFor treats as not ready yet.
     */
    private static View find(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the HomeActiveDialog currently showing, or null when none was shown or it has been
     * dismissed.
     */
    private static Dialog popup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HomeActiveDialog && dialog.isShowing()) return dialog;
        }
        return null;
    }
}
