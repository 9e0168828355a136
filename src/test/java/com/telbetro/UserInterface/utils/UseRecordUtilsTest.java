/*
 * Checks use records kept by SecretManager: one per session, counting what the user does, uploaded
 * to TestServer when the main screen next starts and then deleted locally. dictionaryRecords
 * totals createDictionary over the server's saved useRecords and returns -1 when the read fails,
 * so callers wait for a non-negative value before trusting it. The second test drives
 * UseRecordUtils directly to time a split.
 */
package com.telbetro.UserInterface.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.telbetro.DataEngine.SecretManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.DictionaryManagerActivity;
import com.telbetro.UserInterface.activity.MainActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UseRecordUtilsTest {

    /** Dictionaries created, summed over the records the server holds. */
    private static int dictionaryRecords() {
        int n = 0;
        try {
            // A missing useRecords array or createDictionary field throws a NullPointerException,
            // a RuntimeException, and so also yields -1.
            for (JsonElement e : TestServer.state().getAsJsonArray("useRecords")) {
                n += e.getAsJsonObject().get("createDictionary").getAsInt();
            }
        } catch (java.io.IOException | RuntimeException e) {
            return -1;   // state.json is being written
        }
        return n;
    }

    /** J80: a session's record counts what was used; the next start of the main screen uploads it and drops it locally. */
    @Test
    public void J80_recordKeptThenUploaded() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The largest record id is taken as the session this start opened; any smaller ids are
        // leftovers that this start uploads.
        long session = Collections.max(SecretManager.getInstance().getUseRecords().keySet());
        // Waiting until no older id remains keeps earlier uploads from reaching the server after
        // the baseline is read.
        TestHost.waitFor(() -> !SecretManager.getInstance().getUseRecords().keySet().stream().anyMatch(id -> id < session));

        DictionaryManagerActivity dictionaries = Robolectric.buildActivity(DictionaryManagerActivity.class).setup().get();
        dictionaries.findViewById(R.id.add_dictionary_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must be counted on this session's record, so the count is read from that id.
        int counted = SecretManager.getInstance().getUseRecords().get(session).getCreateDictionary();
        assertTrue(counted >= 1);
        // The baseline is read only once the saved state parses, so uploaded is never the -1
        // sentinel.
        TestHost.waitFor(() -> dictionaryRecords() >= 0);
        int uploaded = dictionaryRecords();

        // A second login and main-screen start play the next session, which should upload the
        // first one's record.
        TestHost.login();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestHost.waitFor(() -> !SecretManager.getInstance().getUseRecords().containsKey(session)));
        // For example, a baseline of 0 and counted 1 means the server must total exactly 1, so the
        // record was added once.
        assertTrue(TestHost.waitFor(() -> dictionaryRecords() == uploaded + counted));
        // The new start leaves a record of its own, so the local store is not empty.
        assertFalse(SecretManager.getInstance().getUseRecords().isEmpty());
    }

    /** Time spent in split screen is stored with the record when the split ends. */
    @Test
    public void splitTimeStored() throws Exception {
        TestHost.freshState();
        // The record is created first and its id handed to UseRecordUtils, which writes the split
        // time into that record.
        long id = SecretManager.getInstance().createUseRecord();
        UseRecordUtils records = UseRecordUtils.getInstance();
        records.setId(id);
        records.startSplit();
        // 1100 ms rather than 1000 lets the stored time reach the asserted 1 even if whole seconds
        // are kept and the sleep runs slightly short.
        Thread.sleep(1100);
        records.stopSplit();
        assertTrue(SecretManager.getInstance().getUseRecords().get(id).getLayerSplitTime() >= 1);
        // Removes the record so the shared store holds no leftover from this test.
        SecretManager.getInstance().deleteUseRecord(id);
    }
}
