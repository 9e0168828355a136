/*
 * Shared setup and helpers for the Robolectric UI tests. They reset the static state that outlives
 * one test in the sandbox, give the host what a phone has (a package signature and an ANDROID_ID),
 * and drive screens as a user or the app does. The open-screen helpers keep a fixed order: device
 * id, local server, login, build the activity, run the main looper until the licence refresh is
 * refused and the expired dialog shows, then log in again because the refusal cleared the
 * authorities. Map gestures go straight to the map view's touch listener, and projects and layers
 * are made through ProjectManager.
 */
package com.telbetro.UserInterface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Platform.GPS;
import com.telbetro.Struct.ProjectInfo;
import com.telbetro.UserInterface.activity.MainActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.service.DownloadProjectService;
import com.telbetro.UserInterface.service.DownloadService;
import com.telbetro.UserInterface.service.UploadFileService;
import com.telbetro.UserInterface.service.UploadProjectService;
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
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private TestHost() { }

    /**
     * Gives the app's package one signature, so code that reads the package's signatures finds
     * one; it edits the PackageInfo object the shadow package manager keeps, so later lookups of
     * this package in the same test see the change.
     */
    public static void signPackage() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Replaces any earlier signatures with this one fixed certificate; every call uses the
        // same bytes, so anything derived from them stays the same from test to test.
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01})};
    }

    /**
     * A test's start as after a fresh install: the app's preferences (held in statics, which outlive
     * one test in Robolectric's sandbox) point at this test's application, no user is logged in,
     * ButterKnife's click debouncing is open again (a test that ends right after a click leaves it
     * shut), and GPS and StepGPS hold no manager, listener or pending single fix of earlier tests' apps.
     */
    public static void freshState() throws ReflectiveOperationException {
        // The field is private and static, so it is opened by reflection and set with a null
        // target.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Built only for its side effect on the class's statics; the instance itself is dropped.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
        User.getInstance().logout();
        GPS.unInit();
        // Sets GPS's private static flag getLocation to true, which is the state this method
        // treats as no single fix pending.
        java.lang.reflect.Field noPendingFix = GPS.class.getDeclaredField("getLocation");
        noPendingFix.setAccessible(true);
        noPendingFix.setBoolean(null, true);
        // Clears StepGPS's static instance, so it no longer refers to an object made in an earlier
        // test's sandbox application.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.telbetro.Platform.StepGPS.class, "stepGPS", null);
    }

    /**
     * Before every test (TestMyApplication): freshState, and the app's files, which one folder holds
     * for the whole run, as after a fresh install: default system settings (config.dat), no
     * download records and no download or upload running.
     */
    public static void freshInstall() throws ReflectiveOperationException {
        freshState();
        // delete returns false when the file is absent, as on the first test of a run, and that
        // result is ignored.
        new java.io.File(SystemManager.getSystemPath(), "config.dat").delete();
        // The download records are a SQLite file; deleteDatabase also removes its journal files,
        // so no old rows come back.
        android.database.sqlite.SQLiteDatabase.deleteDatabase(new java.io.File(FileDownloadManager.systemPath, FileDownloadManager.fileConfigFileName));
        // Runs after the deletion, so the manager is set up against a record file that no longer
        // holds earlier downloads.
        FileDownloadManager.getInstance().init();
        // These static flags survive from test to test; a test that stopped during a transfer
        // would otherwise leave the next one seeing a transfer in progress.
        DownloadService.isDownloading = false;
        DownloadProjectService.isDownloading = false;
        UploadFileService.isUploading = false;
        UploadProjectService.isUploading = false;
    }

    /**
     * Gives the device an ANDROID_ID as every phone has (Robolectric's host has none, so the app's
     * encrypted device id, and with it every licence refresh, fails before reaching the server).
     */
    public static void giveAndroidId() {
        // Written through the application's content resolver, where Settings.Secure reads come
        // from; AboutActivityTest expects this same string as the device code.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * Runs the main looper until the condition holds (a server reply arrives on an io thread, then
     * posts to the main looper), for at most 10 s; returns the condition's last value. It idles at
     * least once, so a click right after it is not taken for a double click.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The deadline is wall-clock time: each pass advances the main looper by 50 ms, running
        // whatever became due, then sleeps 10 ms of real time so io threads can post their
        // replies, so there are at most about a thousand passes.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Evaluated once more so a condition that turned true during the last pass is still
        // reported; callers decide whether false is a failure.
        return condition.getAsBoolean();
    }

    /** True when the latest dialog shown is the app's "权限已过期" (AuthUtil.authFailed). */
    public static boolean authExpiredShown() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // isShowing leaves out a dialog that was shown and has since been dismissed.
        return dialog != null && dialog.isShowing() && isAuthExpired(dialog);
    }

    /**
     * The dialog is recognised only by its title text; a dialog whose layout has no title_text
     * view gives false.
     */
    private static boolean isAuthExpired(android.app.Dialog dialog) {
        android.widget.TextView title = dialog.findViewById(R.id.title_text);
        // contentEquals compares against any CharSequence, such as a styled text, without turning
        // it into a String first.
        return title != null && "权限已过期".contentEquals(title.getText());
    }

    /**
     * Opens the main screen behind the gate: waits for both its refused licence refreshes (its
     * licence check and its account refresh each clear the authorities), then logs in again.
     */
    public static MainActivity openMainScreen(String... authorities) throws Exception {
        giveAndroidId();
        TestServer.start();
        // Logged in before the activity is built, so the screen starts past the gate with the
        // given codes.
        login(authorities);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counts every expired dialog shown so far, not just the latest, because two refusals
        // arrive; the wait's result is not checked, so after 10 s the method goes on anyway.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(TestHost::isAuthExpired).count() == 2);
        // Logs in again, because each refusal cleared the authorities set above.
        login(authorities);
        return activity;
    }

        /** The test's own login: a member (role 1) holding the given authority codes. */
    public static User login(String... authorities) {
        // The shared singleton; set replaces the whole login, so a second call with other codes
        // overwrites the first.
        User user = User.getInstance();
        // Logged-in flag true, id "1", role 1 and the given authority codes; the other strings are
        // fixed test values.
        user.set(true, "1", "", "13800000000", "测试用户", "test-token", 1, "", "", "", "测试单位", null,
                Arrays.asList(authorities));
        return user;
    }

    /** Creates a WGS84 project with the given title and opens it, as the home screen does. */
    public static boolean openNewProject(String title) {
        // Filled as AddProjectDialog fills it: the WGS84 geographic system by name and well-known
        // text, and the current time as the date string.
        ProjectInfo info = ProjectInfo.create();
        info.title = title;
        info.user = "测试用户";
        info.proj_name = "GCS_WGS_1984";
        info.projection = SpatialReferences.getWgs84().getWKText();
        info.datetime = StringTool.dateToString(new Date());
        // With &&, the project is opened only when creation succeeded; either step failing gives
        // false. The bitmap is a blank 32×32 image.
        return ProjectManager.create(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), info)
                && ProjectManager.open(title);
    }

    /**
     * Opens the project and its map screen as the home screen does, behind the gate: it waits for
     * the refused licence refresh ("权限已过期"), then the test logs in again with the given codes.
     */
    public static WorkActivity openWorkScreen(String title, String... authorities) throws Exception {
        // Resets the statics itself, unlike openMainScreen, which leaves that to its caller.
        freshState();
        giveAndroidId();
        TestServer.start();
        login(authorities);
        // A missing project stops the test here, rather than building a map screen with no project
        // open.
        if (!ProjectManager.open(title)) throw new IllegalStateException("cannot open " + title);
        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        // The map screen is refused once, so a single expired dialog is awaited before logging in
        // again.
        waitFor(TestHost::authExpiredShown);
        login(authorities);
        return activity;
    }

    /** Lays out a list the way a shown window would, then taps its row at the position. */
    public static View clickRow(RecyclerView list, int position) {
        // Views in Robolectric are not laid out unless asked, so the list is measured exactly 1080
        // wide and at most 1920 high; a row beyond that height is not bound, findViewByPosition
        // returns null and the click throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(position);
        row.performClick();
        // Runs what the click posted, such as dialogs or started screens, before the row is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /**
     * Numbers the demo copies; it only grows, so every title differs from earlier copies left in
     * the project folder.
     */
    private static int demoCopies;

    /**
     * A fresh copy of the demo project (assets, its 3-point layer) under a new title: the project
     * folder outlives each test, so a test that edits the demo works on its own copy.
     */
    public static String copyDemoProject() throws java.io.IOException {
        // The first call gives 演示工程副本1, the next 演示工程副本2.
        String title = "演示工程副本" + (++demoCopies);
        copyAsset("演示工程.Project", new java.io.File(ProjectManager.rootPath, title + ".Project"));
        return title;
    }

    /**
     * Recursive: an asset path with no children is copied as a file, replacing any file already
     * there; otherwise the target folder is made and each child is copied into it.
     */
    private static void copyAsset(String path, java.io.File to) throws java.io.IOException {
        android.content.res.AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        String[] children = assets.list(path);
        if (children.length == 0) {
            try (java.io.InputStream in = assets.open(path)) {
                java.nio.file.Files.copy(in, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            return;
        }
        to.mkdirs();
        for (String child : children) {
            copyAsset(path + "/" + child, new java.io.File(to, child));
        }
    }

    /** A confirmed single tap on the map at the screen pixel of a map point, as the gesture detector reports it. */
    public static void tapMap(Point mapPoint) {
        MapView mapView = MapControl.getInstance().getMapView();
        // The pixel comes from the map view's current extent, so the map must already be showing
        // the point.
        android.graphics.Point p = mapView.locationToScreen(mapPoint);
        // Down time and event time are equal: a tap with no time between press and release.
        long t = SystemClock.uptimeMillis();
        ((DefaultMapViewOnTouchListener) mapView.getOnTouchListener())
                .onSingleTapConfirmed(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // Runs what the tap posted, such as a selection or a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a tool of the map screen's tools grid by its label, as a user does: top-right menu, tools, the tool. */
    public static void openTool(WorkActivity activity, String label) {
        // Each click is followed by idle, so the popup it opens exists before the next lookup.
        activity.findViewById(R.id.setting_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // lin_menu_1 is the tools entry of the top-right menu popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_menu_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click, the latest popup is the tools grid, not the menu.
        android.view.ViewGroup grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        // Only the grid's present children are searched; when no label matches, the loop ends and
        // the method throws.
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.widget.TextView name = grid.getChildAt(i).findViewById(R.id.tv_name);
            if (label.equals(name.getText().toString())) {
                grid.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalArgumentException("no tool " + label);
    }

    /** A one-finger drag on the map from a screen pixel by (dx, dy) in two moves, as the gesture detector reports it. */
    public static void dragMap(android.graphics.Point from, int dx, int dy) {
        // Calls the gesture callbacks directly rather than dispatching raw touches, so no gesture
        // detector timing is involved.
        DefaultMapViewOnTouchListener listener = (DefaultMapViewOnTouchListener) MapControl.getInstance().getMapView().getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0);
        listener.onDown(down);
        // Each move covers half the way, 10 ms apart; onScroll's distance is the previous position
        // minus the current one, hence the minus sign.
        listener.onScroll(down, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, from.x + dx / 2, from.y + dy / 2, 0), -(dx / 2), -(dy / 2));
        // The second half is dx - dx / 2, so odd distances still add up: dx = 5 moves 2, then 3.
        listener.onScroll(down, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, from.x + dx, from.y + dy, 0), -(dx - dx / 2), -(dy - dy / 2));
    }

    /** The point a layer's .st1 file holds for a feature, read with the GeoPackage library. */
    public static mil.nga.wkb.geom.Point storedPoint(long layerId, long fid) throws java.io.IOException {
        // Reads the same .st1 database the app writes, with the table name taken from the database
        // object and fid bound as a parameter.
        com.telbetro.DataEngine.ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        try (android.database.Cursor c = db.getSQLiteDatabase().rawQuery("select geom from " + db.getTableName() + " where fid = ?",
                new String[]{String.valueOf(fid)})) {
            // No row gives null; otherwise the geom blob is parsed as GeoPackage geometry and cast
            // to Point, which throws for a layer that does not store points.
            return c.moveToFirst() ? (mil.nga.wkb.geom.Point) new mil.nga.geopackage.geom.GeoPackageGeometryData(c.getBlob(0)).getGeometry() : null;
        }
    }

    /** Adds an editable layer with one field to the open project and the map, as AddNewLayerActivity does; returns its id. */
    public static long addLayer(String name, int geoType, String fieldName, int fieldType) {
        com.telbetro.Struct.FeatureLayerConfig config = new com.telbetro.Struct.FeatureLayerConfig(1);
        config.name = name;
        config.geo_type = geoType;
        config.create_time = "2026_01_01";
        // The insert returns the new layer's id, which then selects its .st1 database.
        long id = ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(config);
        com.telbetro.Struct.childField.MainFieldInfo field = new com.telbetro.Struct.childField.MainFieldInfo();
        field.field_name = fieldName;
        field.field_alias = fieldName;
        field.field_type = fieldType;
        // A text length of 50 is set whatever the field type is.
        field.field_text_length = 50;
        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id).addFeatureField(field);
        // Reloads the layers so the map shows the new layer.
        MapControl.getInstance().getLayerControl().reloadLayer();
        return id;
    }
}
