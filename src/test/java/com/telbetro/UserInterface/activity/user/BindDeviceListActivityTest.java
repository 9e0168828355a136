/*
 * Tests the bound-device list. TestServer is restarted with one device record, and the account tab
 * and its bound-device entry are clicked on the main screen. The started intent is then replayed
 * into BindDeviceListActivity. Once the adapter holds the single record, the first row's name and
 * time texts are compared with that record.
 */
package com.telbetro.UserInterface.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
        // restartWith edits the server's state before it serves, so exactly this one device can
        // fill the list.
        TestServer.restartWith(state -> {
            JsonObject device = new JsonObject();
            device.addProperty("manufacturer", "HUAWEI");
            device.addProperty("model", "P40");
            device.addProperty("updateTime", "2026-12-01 08:00:00");
            JsonArray devices = new JsonArray();
            devices.add(device);
            state.add("devices", devices);
        });
        MainActivity main = TestHost.openMainScreen();
        main.findViewById(R.id.account_layout).performClick();
        // Lets the account tab appear before its bound-device entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bind_device_layout).performClick();
        BindDeviceListActivity list = Robolectric.buildActivity(BindDeviceListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.bind_device_list);
        // The list is filled asynchronously; waiting on the adapter's data size avoids depending
        // on whether rows have been laid out.
        assertTrue(TestHost.waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1));
        // clickRow returns the row view, which the assertions then read.
        View row = TestHost.clickRow(rows, 0);
        // The name is the manufacturer followed directly by the model, with no separator.
        assertEquals("HUAWEIP40", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        assertEquals("2026-12-01 08:00:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
    }
}
