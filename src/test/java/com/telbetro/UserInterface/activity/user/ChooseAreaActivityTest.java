/*
 * Tests choosing the profile area on ChooseAreaActivity against TestServer. Province row 2 opens
 * the city list, city row 0 is chosen, and the activity finishes. The choice must then appear in
 * the success toast, in User's area text and territory, and in the server's stored user record.
 */
package com.telbetro.UserInterface.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.authority.user.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseAreaActivityTest {

    @After
    public void settle() {
        // Runs main-thread work a test left pending so it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The profile's area: a province, then one of its cities from the server's list; the choice is sent and kept. */
    @Test
    public void chooseProvinceThenCity() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.login();
        ChooseAreaActivity area = Robolectric.buildActivity(ChooseAreaActivity.class).setup().get();
        RecyclerView provinces = area.findViewById(R.id.recyclerView);
        // The server's province list has five entries; the wait ends only once all have loaded.
        assertTrue(TestHost.waitFor(() -> provinces.getAdapter().getItemCount() == 5));
        TestHost.clickRow(provinces, 2);   // 浙江省
        // Choosing a province reveals the city list.
        assertEquals(View.VISIBLE, area.findViewById(R.id.city_layout).getVisibility());
        RecyclerView cities = area.findViewById(R.id.recyclerView1);
        // The cities of the chosen province are loaded separately, so the test waits again.
        assertTrue(TestHost.waitFor(() -> cities.getAdapter().getItemCount() == 2));
        TestHost.clickRow(cities, 0);      // 杭州市
        assertTrue(TestHost.waitFor(area::isFinishing));

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Province and city names are joined with no separator, and the server stores the same
        // string.
        assertEquals("浙江省杭州市", User.getInstance().getAreaInfo());
        assertEquals(330100, User.getInstance().getTerritory().getCode());
        assertEquals("浙江省杭州市", TestServer.state().getAsJsonObject("user").get("area").getAsString());
    }
}
