package com.telbetro.UserInterface.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindDeviceListActivityTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    /** J08: the account tab opens the bound-device list, filled from the server's device records. */
    @Test
    public void listsBoundDevices() throws Exception {
        TestHost.freshState();
        MainActivity main = TestHost.openMainScreen();
        main.findViewById(R.id.account_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bind_device_layout).performClick();
        BindDeviceListActivity list = Robolectric.buildActivity(BindDeviceListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.bind_device_list);
        JsonArray devices = TestServer.state().getAsJsonArray("devices");
        TestHost.waitFor(() -> rows.getAdapter().getItemCount() == devices.size() && devices.size() > 0);
        assertEquals(Math.max(devices.size(), 1), rows.getAdapter().getItemCount());   // empty: one empty-view row
        if (devices.size() > 0) {
            JsonObject first = devices.get(0).getAsJsonObject();
            View row = TestHost.clickRow(rows, 0);
            assertEquals(first.get("manufacturer").getAsString() + first.get("model").getAsString(),
                    ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        }
    }
}
