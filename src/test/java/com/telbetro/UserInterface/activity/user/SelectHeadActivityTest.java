/*
 * Drives the avatar picker end to end against the local test server. A 600×400 PNG is written to
 * the app cache, and the activity is started with that path in the "file_path" extra and
 * confirmed. The test then waits for the activity to finish. The account's avatar must equal the
 * address the server recorded, and fetching that address must give back a 300×300 image.
 */
package com.telbetro.UserInterface.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.authority.user.User;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectHeadActivityTest {

    @After
    public void settle() {
        // Runs whatever the upload left posted on the main looper so it cannot spill into the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J12: the picked photo's middle square is uploaded as the 300-pixel avatar; the account keeps the address the server serves it at. */
    @Test
    public void pickedPhotoBecomesAvatar() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.login();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 600×400 photo has a 400×400 middle square, so getting 300×300 back shows the
            // square was also resized, not only cut.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectHeadActivity.class).putExtra("file_path", photo.getPath());
        SelectHeadActivity head = Robolectric.buildActivity(SelectHeadActivity.class, intent).setup().get();
        head.findViewById(R.id.sure_text).performClick();

        // The upload does not finish within the click, so the test waits until the activity has
        // finished itself and fails if it never does.
        assertTrue(TestHost.waitFor(head::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
        String avatar = User.getInstance().getAvatar();
        assertEquals(TestServer.state().getAsJsonObject("user").get("avatar").getAsString(), avatar);
        Bitmap saved = BitmapFactory.decodeStream(new URL(avatar).openStream());
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
    }
}
