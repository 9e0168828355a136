package com.telbetro.UserInterface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.ProjectInfo;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.authority.user.User;

import java.util.Arrays;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: the signing certificate a phone gives an installed app (Robolectric's host
 * has none), a login through the app's own User (tests begin behind the gate), and a new project
 * made the way AddProjectDialog makes one.
 */
public final class TestHost {
    private TestHost() { }

    public static void signPackage() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01})};
    }

    /**
     * A test's start as after a fresh install: the app's preferences (held in statics, which outlive
     * one test in Robolectric's sandbox) point at this test's application, no user is logged in, and
     * ButterKnife's click debouncing is open again (a test that ends right after a click leaves it shut).
     */
    public static void freshState() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
        User.getInstance().logout();
    }

    /**
     * Runs the main looper until the condition holds (a server reply arrives on an io thread, then
     * posts to the main looper), for at most 10 s; returns the condition's last value.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** The test's own login: a member (role 1) holding the given authority codes. */
    public static User login(String... authorities) {
        User user = User.getInstance();
        user.set(true, "1", "", "13800000000", "测试用户", "test-token", 1, "", "", "", "测试单位", null,
                Arrays.asList(authorities));
        return user;
    }

    /** Creates a WGS84 project with the given title and opens it, as the home screen does. */
    public static boolean openNewProject(String title) {
        ProjectInfo info = ProjectInfo.create();
        info.title = title;
        info.user = "测试用户";
        info.proj_name = "GCS_WGS_1984";
        info.projection = SpatialReferences.getWgs84().getWKText();
        info.datetime = StringTool.dateToString(new Date());
        return ProjectManager.create(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), info)
                && ProjectManager.open(title);
    }

    /**
     * Opens the project and its map screen as the home screen does, behind the gate: it waits for
     * the refused licence refresh ("权限已过期"), then the test logs in again with the given codes.
     */
    public static WorkActivity openWorkScreen(String title, String... authorities) throws Exception {
        TestServer.start();
        login(authorities);
        if (!ProjectManager.open(title)) throw new IllegalStateException("cannot open " + title);
        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        login(authorities);
        return activity;
    }

    /** Lays out a list the way a shown window would, then taps its row at the position. */
    public static View clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(position);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }
}
