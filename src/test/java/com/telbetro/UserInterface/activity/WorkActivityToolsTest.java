/*
 * Helpers and tests for the work screen's tools and drawer panels. Each test rebuilds the demo
 * project with openDemo, then drives the screen through tool and drawer ids, through finger taps
 * converted from WGS84 places to screen pixels, and through dialogs found as the latest shown.
 * Test layers are imported from KML that importPolygons builds from box corners. Results are read
 * back from feature tables, exported files or the media database. Clicks usually post work, so
 * steps are followed by idling the main looper before they are checked; other test classes reuse
 * openDemo and latestDialog.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.DataFactory.KmlFile;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.esri.arcgisruntime.data.QueryParameters;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.NaviController;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.dialog.CoordinatePlottingPointDialog;
import com.telbetro.UserInterface.dialog.LocationCorrectionDialog;
import com.telbetro.UserInterface.dialog.ToolsOverlayAnalysisPopupDialog;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityToolsTest {

    /** ButterKnife lets a click through only after the looper ran; the next test starts with clicks enabled. */
    @After
    public void settleClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs every task queued on the main looper; helpers and tests call it after each click that
     * posts work.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The demo project as the app ships it: statics keep one data folder for the whole run. */
    public static WorkActivity openDemo() throws Exception {
        // The project is closed before its folder is removed, so init starts from a missing folder
        // and the test gets the demo project without edits from earlier tests.
        if (ProjectManager.getCurrentProject().isOpen()) ProjectManager.getCurrentProject().close();
        deleteTree(new File(ProjectManager.getProjectPath("演示工程")));
        ProjectManager.init();
        TestHost.signPackage();
        WorkActivity activity = TestHost.openWorkScreen("演示工程");
        // Idles once so work posted while the screen opened is done before the caller's first
        // step.
        idle();
        return activity;
    }

    /**
     * Deletes depth first because File.delete removes a directory only when it is empty; listFiles
     * returns null for a plain file or a missing path, which ends the recursion. A failed delete
     * is ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        file.delete();
    }

    /** Imports one KML polygon per ring (lon,lat pairs) as the layer "name_面"; returns its id. */
    public static long importPolygons(String name, double[]... rings) throws Exception {
        StringBuilder kml = new StringBuilder("<kml><Document>");
        for (double[] ring : rings) {
            kml.append("<Placemark><Polygon><outerBoundaryIs><LinearRing><coordinates>");
            // Runs to ring.length inclusive, with indices taken modulo the length, so the last
            // step repeats the first pair and closes the ring; a box of 8 values writes 5
            // coordinates, the fifth equal to the first.
            for (int i = 0; i <= ring.length; i += 2) {
                kml.append(ring[i % ring.length]).append(',').append(ring[(i + 1) % ring.length]).append(' ');
            }
            kml.append("</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>");
        }
        // The file goes to the app cache directory under the layer's name; after the import, the
        // loop below looks up the layer as name_面.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".kml");
        Files.write(file.toPath(), kml.append("</Document></kml>").toString().getBytes("UTF-8"));
        // The listener keeps the import running and fails the test on any import error.
        new KmlFile().importToDatabase(file.getPath(), new KmlFile.KmlFileImportListener() {
            public void onImportStart() { }
            public void onImportProgress(int progress) { }
            public boolean onImportRunning() { return true; }
            public void onImportError(String errorMsg) { fail(errorMsg); }
            public void onImportFinished() { }
        });
        for (FeatureLayerInfo info : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            if (info.name.equals(name + "_面")) return info.id;
        }
        // Reached only when no layer of that name exists after the import.
        throw new AssertionError("no layer " + name);
    }

    /**
     * Returns the four corners as lon,lat pairs in the order south-west, south-east, north-east,
     * north-west, the form importPolygons expects; for example, box(104.080, 30.670, 104.084,
     * 30.674) spans 0.004 degrees each way.
     */
    public static double[] box(double west, double south, double east, double north) {
        return new double[]{west, south, east, south, east, north, west, north};
    }

    /** The map shows the given WGS84 place at 1:10000, as after zooming in by hand. */
    public static void zoomTo(double lon, double lat) {
        // A scale of 10000 means 1:10000; the call is asynchronous and returns before the view
        // change completes.
        MapControl.getInstance().getMapView().setViewpointCenterAsync(new Point(lon, lat, SpatialReferences.getWgs84()), 10000);
    }

    /** A finger tap on the map at the given WGS84 place. */
    public static void tap(double lon, double lat) {
        MapView map = MapControl.getInstance().getMapView();
        // The WGS84 point is turned into screen pixels of the current view, so the view must
        // already show the place.
        android.graphics.Point at = map.locationToScreen(new Point(lon, lat, SpatialReferences.getWgs84()));
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        // DOWN and UP at the same pixel 40 ms apart make a tap, and 400 ms of looper time let the
        // map's tap handling run.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The tools grid (ids as WorkActivity reads them) and the drawer rows, for tests of the panels. */
    public static void tool(WorkActivity activity, int id) {
        activity.onChooseToolsItemClick(id);
        idle();
    }

    public static void drawer(WorkActivity activity, int position) {
        activity.onDrawerItemClick(position);
        idle();
    }

    /** A list's header view beside it (its rows reuse the header's ids). */
    public static View headerChild(View list, int id) {
        // Searches only among the list's siblings, since findViewById from the panel could return
        // a row's view with the same id first.
        ViewGroup panel = (ViewGroup) list.getParent();
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i).getId() == id) return panel.getChildAt(i);
        }
        throw new AssertionError("no header view");
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void type(View root, int id, String text) {
        // The id may sit on a wrapper, so the loop descends through first children until it
        // reaches an EditText.
        View view = root.findViewById(id);
        while (!(view instanceof EditText)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ((EditText) view).setText(text);
    }

    public static long demoLayerId() {
        // The first layer of the project's config list is taken as the demo layer.
        return ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0).id;
    }

    public static long count(long layerId) throws Exception {
        FeatureTable table = MapControl.getInstance().getLayerControl().getFeatureTable(layerId);
        // Empty query parameters count every feature; get blocks until the count is ready.
        return table.queryFeatureCountAsync(new QueryParameters()).get();
    }

    /** J39: typed coordinates plotted from the drawer's 坐标展点 become new points of the layer, one each. */
    @Test
    public void j39PlotEnteredPointIntoLayer() throws Exception {
        WorkActivity activity = openDemo();
        // The count is read before plotting so the check below needs only the difference.
        long before = count(demoLayerId());
        drawer(activity, 6);
        Dialog plotting = ShadowDialog.getLatestDialog();
        assertTrue(plotting instanceof CoordinatePlottingPointDialog);
        // Four entries with longitudes 104.060 to 104.063, formed by appending i, all with the
        // same latitude and with azimuth and distance 0.
        for (int i = 0; i < 4; i++) {
            plotting.findViewById(R.id.rel_input_coordinate).performClick();
            Dialog enter = ShadowDialog.getLatestDialog();
            type(enter.getWindow().getDecorView(), R.id.gis_et_xpos, "104.06" + i);
            type(enter.getWindow().getDecorView(), R.id.gis_et_ypos, "30.67");
            type(enter.getWindow().getDecorView(), R.id.gis_et_azimuth, "0");
            type(enter.getWindow().getDecorView(), R.id.gis_et_distance, "0");
            enter.findViewById(R.id.img_ok).performClick();
            idle();
        }
        plotting.findViewById(R.id.img_ok).performClick();
        idle();
        assertEquals(before + 4, count(demoLayerId()));
    }

    /** J40: a polygon picked with the buffer tool gets a 20 m buffer that is saved into its layer. */
    @Test
    public void j40BufferSavedIntoPolygonLayer() throws Exception {
        WorkActivity activity = openDemo();
        long layerId = importPolygons("地块", box(104.080, 30.670, 104.084, 30.674));
        // Tools item 4 is the buffer tool; the tap at the box's centre picks the polygon.
        activity.onChooseToolsItemClick(4);
        idle();
        tap(104.082, 30.672);
        // tv_finish is pressed twice: the first press follows the pick, and the second opens the
        // save dialog read as latestDialog.
        activity.findViewById(R.id.tv_finish).performClick();
        idle();
        activity.findViewById(R.id.tv_finish).performClick();
        Dialog save = latestDialog();
        save.findViewById(R.id.img_ok).performClick();
        idle();
        // Two features: the imported polygon and its saved buffer.
        assertEquals(2, count(layerId));
        Geometry buffer = null;
        // The loop keeps the geometry of the last feature returned, which the area check below
        // treats as the buffer.
        for (Feature feature : MapControl.getInstance().getLayerControl().getFeatureTable(layerId).queryFeaturesAsync(new QueryParameters()).get()) {
            buffer = feature.getGeometry();
        }
        // A 383 m x 443 m plot less 20 m of ground on each side.
        assertEquals(343.0 * 403.4, GeometryEngine.areaGeodetic(buffer, null, GeodeticCurveType.GEODESIC), 1400);
    }

    /** J41: overlay analysis of a drawn plot lists the survey points inside it by name, one each. */
    @Test
    public void j41OverlayAnalysisGroupsPointsInsidePlot() throws Exception {
        WorkActivity activity = openDemo();
        // The planning box spans 104.064 to 104.074 by 30.658 to 30.665, and the tap at 104.069,
        // 30.6615 is its centre.
        importPolygons("规划", box(104.064, 30.658, 104.074, 30.665));
        activity.onChooseToolsItemClick(1);
        idle();
        tap(104.069, 30.6615);
        activity.findViewById(R.id.tv_finish).performClick();
        // The finish press opens the overlay popup directly, so latestDialog is cast to it.
        ToolsOverlayAnalysisPopupDialog popup = (ToolsOverlayAnalysisPopupDialog) latestDialog();
        popup.findViewById(R.id.lin_choose_layer).performClick();
        // Layer and key are chosen through onItemClick with position 0 and the label as it appears
        // in the lists.
        popup.onItemClick(0, "调查点");
        popup.findViewById(R.id.lin_choose_key).performClick();
        popup.onItemClick(0, "名称");
        popup.findViewById(R.id.tv_do_query).performClick();
        idle();
        RecyclerView list = popup.findViewById(R.id.list_view);
        list.measure(0, 0);
        // Laying the list out creates its rows so child 0 can be read.
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView key = list.getChildAt(0).findViewById(R.id.tv_key);
        TextView area = list.getChildAt(0).findViewById(R.id.tv_area);
        assertTrue(key.getText().toString().startsWith("调查点"));
        // The first row's key begins with the layer name, and its area text ends with a count of
        // one in brackets.
        assertTrue(area.getText().toString().endsWith("(1)"));
    }

    /** J42: vertices of a picked polygon, less one unticked on the map, are exported to Excel. */
    @Test
    public void j42ExportTickedVerticesToExcel() throws Exception {
        WorkActivity activity = openDemo();
        long layerId = importPolygons("地块", box(104.080, 30.670, 104.084, 30.674));
        // Zooming first makes both taps, at the centre and at the north-east corner, fall on
        // screen.
        zoomTo(104.082, 30.672);
        activity.onChooseToolsItemClick(2);
        idle();
        tap(104.082, 30.672);
        RecyclerView list = activity.findViewById(R.id.list_view);
        int vertices = list.getAdapter().getItemCount();
        assertTrue(vertices >= 4);
        // The header's choose-all ticks every vertex; the tap on the north-east corner then
        // unticks that one vertex.
        headerChild(list, R.id.lin_all_choose).performClick();
        tap(104.084, 30.674);
        activity.findViewById(R.id.tv_finish).performClick();
        latestDialog().findViewById(R.id.img_ok).performClick();
        // The export is named by the layer id plus _1.xls in the project's statistics folder, and
        // the sheet holds one row more than the exported vertices.
        File xls = new File(ProjectManager.getCurrentProject().getStatisticsFilesPath() + layerId + "_1.xls");
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        assertEquals(vertices - 1, sheet.getRows() - 1);
    }

    /** J43: the screenshot tool saves the map image as a named project photo. */
    @Test
    public void j43ScreenshotSavedAsProjectPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WorkActivity activity = openDemo();
        activity.onChooseToolsItemClick(9);
        Dialog save = latestDialog();
        type(save.getWindow().getDecorView(), R.id.gis_et_name, "地块截图");
        save.findViewById(R.id.img_ok).performClick();
        // The newest photo is last in the list, and its file must exist with content.
        List<ProjectPhotoInfo> photos = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList();
        assertEquals("地块截图", photos.get(photos.size() - 1).file_name);
        assertTrue(new File(photos.get(photos.size() - 1).file_path).length() > 0);
        assertFalse(save.isShowing());
    }

    /** J44: the swipe tool shows the map without the chosen layer over the roller only; dragging the roller away ends it. */
    @Test
    public void j44SwipeHidesChosenLayerUntilRollerClosed() throws Exception {
        WorkActivity activity = openDemo();
        activity.onChooseToolsItemClick(5);
        // Tools item 5 opens a popup window, found through the application shadow; its rows are
        // laid out before the first is clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.list_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 800);
        rows.getChildAt(0).performClick();
        latestDialog().findViewById(R.id.sure_text).performClick();
        idle();
        MapView rolling = activity.findViewById(R.id.rolling_map_view);
        assertEquals(View.VISIBLE, rolling.getVisibility());
        // Operational layer 2 of the roller map is a group whose first child is the chosen layer,
        // hidden there.
        GroupLayer features = (GroupLayer) rolling.getMap().getOperationalLayers().get(2);
        assertFalse(features.getLayers().get(0).isVisible());

        View roller = activity.findViewById(R.id.roller_layout);
        float density = roller.getResources().getDisplayMetrics().density;
        // The drag starts 25 dp from the roller's left edge, converted to pixels by the screen
        // density, at mid height.
        float x = 25 * density, y = roller.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        roller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves to half the roller width past the start, each after 250 ms of real time;
        // afterwards the roller map's right edge sits at half the roller width.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(250);
            roller.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + roller.getWidth() / 2, y, 0));
        }
        idle();
        assertEquals(roller.getWidth() / 2, rolling.getRight());
        // Dragging to x = -200 and lifting there, followed by 300 ms of looper time, ends the
        // swipe and hides the roller map.
        roller.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, -200, y, 0));
        roller.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, -200, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, rolling.getVisibility());
    }

    /** J44: split screen hides a layer on one side only; minimised, it waits behind the split button. */
    @Test
    public void j44SplitScreenMinimisedToSplitButton() throws Exception {
        WorkActivity activity = openDemo();
        activity.onChooseToolsItemClick(6);
        // Tools item 6 starts the split screen for a result, and the split activity is built from
        // that intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ToolsLayerSplitScreenActivity split = Robolectric.buildActivity(ToolsLayerSplitScreenActivity.class, intent).setup().get();
        idle();
        RecyclerView top = split.findViewById(R.id.top_list_view);
        top.measure(0, 0);
        top.layout(0, 0, 800, 800);
        // rel_show on the first top-list row hides that layer in the left map only; both maps are
        // flattened to their feature layers for the comparison.
        top.getChildAt(0).findViewById(R.id.rel_show).performClick();
        MapView left = split.findViewById(R.id.mapView1);
        MapView right = split.findViewById(R.id.mapView2);
        List<Layer> leftLayers = new ArrayList<>(), rightLayers = new ArrayList<>();
        featureLayers(left.getMap().getOperationalLayers(), leftLayers);
        featureLayers(right.getMap().getOperationalLayers(), rightLayers);
        assertFalse(leftLayers.get(0).isVisible());
        assertTrue(rightLayers.get(0).isVisible());
        split.findViewById(R.id.min_btn).performClick();
        // The minimise button sets result code 3248, which is passed back to the work screen by
        // hand; the work screen then shows its split button.
        assertEquals(3248, shadowOf(split).getResultCode());
        shadowOf(activity).receiveResult(intent, 3248, shadowOf(split).getResultIntent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.split_button).getVisibility());
    }

    /**
     * Appends feature layers depth first, descending into groups, so index 0 is the first feature
     * layer in the layer list's order.
     */
    private static void featureLayers(List<Layer> layers, List<Layer> into) {
        for (Layer layer : layers) {
            if (layer instanceof FeatureLayer) into.add(layer);
            if (layer instanceof GroupLayer) featureLayers(((GroupLayer) layer).getLayers(), into);
        }
    }

    /** J46: a destination tapped in the navigation sheet starts navigation and the map's line to it. */
    @Test
    public void j46NavigateToTappedDestination() throws Exception {
        WorkActivity activity = openDemo();
        zoomTo(104.07, 30.66);
        // btn_nav opens the navigation sheet; the tap on the zoomed place sets the destination,
        // and navi_layout starts navigating.
        activity.findViewById(R.id.btn_nav).performClick();
        idle();
        tap(104.07, 30.66);
        activity.findViewById(R.id.navi_layout).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.window_layout).getVisibility());
        // The first graphic of the overlay is the line to the destination, and its first part ends
        // at the tapped place within 1e-4 degrees.
        Polyline line = (Polyline) MapControl.getInstance().getGraphicsOverlay().getGraphics().get(0).getGeometry();
        Point dest = line.getParts().get(0).getEndPoint();
        assertEquals(104.07, dest.getX(), 1e-4);
        assertEquals(30.66, dest.getY(), 1e-4);
    }

    /** J47: a place found by search (GCJ-02) becomes the navigation destination in WGS84. */
    @Test
    public void j47SearchedPlaceBecomesDestination() throws Exception {
        WorkActivity activity = openDemo();
        activity.findViewById(R.id.btn_nav).performClick();
        idle();
        activity.findViewById(R.id.search_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("天府");
        search.findViewById(R.id.search_text).performClick();
        // Three seconds of looper time let the search reply arrive and fill the list with one
        // place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView list = search.findViewById(R.id.list_view);
        list.measure(0, 0);
        list.layout(0, 0, 800, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // The picked place's result is delivered to the work screen by hand.
        shadowOf(activity).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Point dest = (Point) GeometryEngine.project(MapControl.getInstance().getDestPoint(), SpatialReferences.getWgs84());
        // gcj02_To_Wgs84 takes latitude first, then longitude; the expected point is compared with
        // the destination projected to WGS84.
        Point expected = NaviController.gcj02_To_Wgs84(30.6570, 104.0660);
        assertEquals(expected.getX(), dest.getX(), 1e-6);
        assertEquals(expected.getY(), dest.getY(), 1e-6);
    }

    /** J48: stand volume of a plot picked on the map: single-tree volume x trees x area (ha). */
    @Test
    public void j48StandVolumeOfPickedPlot() throws Exception {
        WorkActivity activity = openDemo();
        importPolygons("小班", box(104.080, 30.670, 104.084, 30.674));
        zoomTo(104.082, 30.672);
        // Drawer item 9 opens the volume calculator; the first species row is chosen, then area
        // mode with features picked from the map.
        activity.onDrawerItemClick(9);
        idle();
        RecyclerView species = activity.findViewById(R.id.list_view);
        species.getChildAt(0).performClick();
        activity.findViewById(R.id.area_accumulation_text).performClick();
        idle();
        activity.findViewById(R.id.feature_accumulation_text).performClick();
        activity.findViewById(R.id.get_area_text).performClick();
        tap(104.082, 30.672);
        EditText area = activity.findViewById(R.id.area_edit);
        // The box is about 383 m by 443 m, about 169,700 square metres, so its area reads close to
        // 17.0 ha.
        double hectares = Double.parseDouble(area.getText().toString());
        assertEquals(17.0, hectares, 0.1);
        ((EditText) activity.findViewById(R.id.tree_height_edit)).setText("15");
        ((EditText) activity.findViewById(R.id.breast_diameter_edit)).setText("20");
        ((EditText) activity.findViewById(R.id.tree_num_edit)).setText("10");
        // In area mode the result is the stand volume for height 15, diameter 20 and 10 trees over
        // the picked area.
        activity.findViewById(R.id.sure).performClick();
        idle();
        TextView result = activity.findViewById(R.id.result_text);
        double stand = Double.parseDouble(result.getText().toString());
        activity.findViewById(R.id.single_accumulation_text).performClick();
        idle();
        // Switching to single-tree mode with the same inputs yields 0.2456, so stand = 0.2456 x 10
        // x about 16.97, which is about 41.7, checked to within 0.01.
        activity.findViewById(R.id.sure).performClick();
        double single = Double.parseDouble(result.getText().toString());
        assertEquals(0.2456, single, 1e-4);
        assertEquals(single * 10 * hectares, stand, 1e-2);
        // once the calculator is closed, the choose button picks features again
        ((MyBottomSheetLayout) ReflectionHelpers.getField(activity, "bottomSheetLayout")).dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.onChooseButtonClick();
        tap(104.082, 30.672);
        // focusFeature, also private, is set once the tap picks the plot again.
        assertNotNull(ReflectionHelpers.getField(activity, "focusFeature"));
    }

    /** J49: "show" on the location correction screen closes it and opens the correction dialog on the map. */
    @Test
    public void j49CorrectionShownOnMap() throws Exception {
        WorkActivity activity = openDemo();
        // Drawer item 5 starts the correction screen, which is opened through the gated helper.
        activity.onDrawerItemClick(5);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        LocationCorrectionActivity correction = MainLayerManagerDialogViewTest.gated(LocationCorrectionActivity.class, intent);
        // tv_undo opens the offset dialog, and its OK closes it; tv_clear then finishes the
        // screen.
        correction.findViewById(R.id.tv_undo).performClick();
        Dialog offset = latestDialog();
        offset.findViewById(R.id.img_ok).performClick();
        assertFalse(offset.isShowing());
        correction.findViewById(R.id.tv_clear).performClick();
        assertTrue(correction.isFinishing());
        // A second of looper time lets the work screen show the correction dialog after the
        // correction screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(latestDialog() instanceof LocationCorrectionDialog);
        assertTrue(latestDialog().isShowing());
    }
}
