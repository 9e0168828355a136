/*
 * Exercises the actions on features picked in multi-selection mode on the map screen of a copied
 * demo project: batch delete, bulk field edit, move and merge, plus single-row edit rules. Most
 * flows show all features, press the choose button twice, tap two fixed points on layer 1 and
 * long-press to put the panel in the bottom sheet. The panel, the attribute table activity it
 * opens and that table as a fragment are all passed as MyTableView.OnTableListenr, so
 * rejectedEditKeepsStoredValue and emptyFieldEditWritesNothing run the same checks on each.
 * Results are read straight from layer 1's SQLite table rather than from the views.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.MultAttrChooseActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.dialog.UpdateFieldValueDialog;
import com.telbetro.UserInterface.fragment.MultAttrChooseFragment;
import com.telbetro.UserInterface.fragment.queryStatistics.QueryStatisticsFragment;
import com.telbetro.UserInterface.view.MyTableView.MyTableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainAttributeImgEditDialogViewTest {

    /** J34: features picked in multi mode open the multi-selection panel (long press), which deletes them together. */
    @Test
    public void j34_multiSelectionBatchDelete() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        // Two presses are needed to collect several taps; a single press selects only one feature,
        // as MainChooseResultDialogViewTest shows.
        a.onChooseButtonClick();
        a.onChooseButtonClick();
        TestHost.tapMap(new Point(104.0657, 30.6595, SpatialReferences.getWgs84()));
        TestHost.tapMap(new Point(104.0589, 30.6541, SpatialReferences.getWgs84()));
        a.onChooseButtonLongClick();
        // The panel is the first child of the bottom sheet; the cast fails if any other view was
        // shown there.
        MainAttributeImgEditDialogView panel = (MainAttributeImgEditDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);

        panel.findViewById(R.id.lin_del).performClick();
        // The delete asks for confirmation in a dialog whose sure_text confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bulk-edit test reads three rows from layer1, so one feature left means both picked
        // features went, and storedPoint(1, 2) shows fid 2 kept.
        assertEquals(1, ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getFeatureCount());
        assertNotNull(TestHost.storedPoint(1, 2));
    }

    /** J34 bulk edit: the panel's field button opens the attribute table, which writes one value into the field of every chosen row. */
    @Test
    public void bulkFieldEditOverChosenRows() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        a.onChooseButtonClick();
        TestHost.tapMap(new Point(104.0657, 30.6595, SpatialReferences.getWgs84()));
        TestHost.tapMap(new Point(104.0589, 30.6541, SpatialReferences.getWgs84()));
        a.onChooseButtonLongClick();
        // rel_attr starts the attribute table activity, which is then built from the intent the
        // shadow recorded.
        a.findViewById(R.id.rel_attr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        MultAttrChooseActivity table = Robolectric.buildActivity(MultAttrChooseActivity.class, next).setup().get();

        // resultList, read by reflection, maps layer id to rows; every row of layer 1 is marked
        // chosen so the edit covers all of them.
        Map<Long, List<QueryStatisticsFragment.ChooseBean>> rows = ReflectionHelpers.getField(table, "resultList");
        for (QueryStatisticsFragment.ChooseBean row : rows.get(1L)) row.setChoose(true);
        // Here onCellClick gets a null row and column 0, while the single-row helpers below pass a
        // concrete row.
        table.onCellClick(null, 0);
        UpdateFieldValueDialog dialog = (UpdateFieldValueDialog) ShadowDialog.getLatestDialog();
        ((GISEditView) dialog.findViewById(R.id.gis_et_value)).setEtText("已核查");
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = new ArrayList<>();
        try (Cursor c = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getSQLiteDatabase()
                .rawQuery("select b from layer1 order by fid", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        // Rows come back in fid order: fid 1 and 3 were picked and get the new value, fid 2 keeps
        // its own.
        assertEquals(Arrays.asList("已核查", "调查点2", "已核查"), names);
    }

    /** The attribute table the panel's field button opens, over the features of fid 1 and 3. */
    private static MultAttrChooseActivity openAttrTable(WorkActivity a) {
        openPanel(a);
        a.findViewById(R.id.rel_attr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(MultAttrChooseActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    /** The same table as a fragment on the map screen, over all of layer 1's features. */
    private static MultAttrChooseFragment openAttrFragment(WorkActivity a) throws Exception {
        MultAttrChooseFragment f = new MultAttrChooseFragment();
        // commitNow adds the fragment synchronously, so its view exists before update is called.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        Map<Long, Feature> features = new LinkedHashMap<>();
        // Every feature of layer 1 is queried and keyed by feature id; the LinkedHashMap keeps
        // query order.
        for (Feature feature : MapControl.getInstance().getLayerControl().getFeatureLayer(1).getFeatureTable()
                .queryFeaturesAsync(new QueryParameters()).get()) features.put(MapControl.getInstance().getFeatureId(feature), feature);
        f.update(Collections.singletonMap(1L, features));
        return f;
    }

    /**
     * Both the activity and the fragment keep their rows in a field named resultList, so one
     * reflective read serves either.
     */
    private static QueryStatisticsFragment.ChooseBean firstRow(Object table) {
        Map<Long, List<QueryStatisticsFragment.ChooseBean>> rows = ReflectionHelpers.getField(table, "resultList");
        return rows.get(1L).get(0);
    }

    /** Types the value into the open field editor and confirms it. */
    private static void confirmEdit(String value) {
        UpdateFieldValueDialog dialog = (UpdateFieldValueDialog) ShadowDialog.getLatestDialog();
        // A null value leaves the editor's text untouched, which the empty-field checks rely on.
        if (value != null) ((GISEditView) dialog.findViewById(R.id.gis_et_value)).setEtText(value);
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes layer 1's table refuse every update, as a table refusing an edit does. */
    private static void rejectUpdates() {
        // The trigger aborts every UPDATE on layer1, so the edit fails at the database and the
        // view must roll back.
        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getSQLiteDatabase()
                .execSQL("create trigger reject_edit before update on layer1 begin select raise(abort, '拒绝修改'); end");
    }

    /** Field b of a layer 1 feature as stored. */
    private static String storedB(long fid) {
        try (Cursor c = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getSQLiteDatabase()
                .rawQuery("select b from layer1 where fid = " + fid, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** A single-row edit that the feature table rejects leaves the row at its stored value. */
    private static void rejectedEditKeepsStoredValue(MyTableView.OnTableListenr table) {
        rejectUpdates();
        QueryStatisticsFragment.ChooseBean row = firstRow(table);
        // The value read before the edit is the one the row's feature must show again after the
        // write is refused.
        Object stored = row.getFeature().getAttributes().get("b");
        table.onCellClick(row, 0);
        confirmEdit("已核查");
        assertEquals(stored, row.getFeature().getAttributes().get("b"));
    }

    /** Confirming a single-row edit of an empty field unchanged writes no placeholder text. */
    private static void emptyFieldEditWritesNothing(MyTableView.OnTableListenr table) {
        table.onCellClick(firstRow(table), 0);
        confirmEdit(null);
        // The fid is read from the row after the edit; stored b must still be SQL NULL, not an
        // empty or placeholder string.
        assertNull(storedB((Long) firstRow(table).getFeature().getAttributes().get("fid")));
    }

    /** The map screen on the demo project, with field b of every layer 1 feature emptied. */
    private static WorkActivity openWithFieldBEmpty() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        // b is cleared for every layer1 row after the screen opens but before any table view reads
        // them.
        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getSQLiteDatabase().execSQL("update layer1 set b = null");
        return a;
    }

    @Test
    public void attrTableRejectedEditShowsStoredValue() throws Exception {
        rejectedEditKeepsStoredValue(openAttrTable(TestHost.openWorkScreen(TestHost.copyDemoProject())));
    }

    @Test
    public void attrTableEmptyFieldEditWritesNothing() throws Exception {
        emptyFieldEditWritesNothing(openAttrTable(openWithFieldBEmpty()));
    }

    /** Fragment: a new selection with fewer layers than the chosen tab's position, or none, is shown without a crash. */
    @Test
    public void attrFragmentUpdateWithFewerLayers() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        // A second layer gives the fragment two tabs; addLayer returns its id.
        long second = TestHost.addLayer("地块", 3, "名称", 0);
        MultAttrChooseFragment f = openAttrFragment(a);
        Map<Long, Map<Long, Feature>> two = new LinkedHashMap<>();
        two.put(1L, new HashMap<>());
        two.put(second, new HashMap<>());
        // Two empty layers are shown; tab 1 is scrolled to and clicked so the chosen tab position
        // is 1.
        f.update(two);
        androidx.recyclerview.widget.RecyclerView tabs = f.getView().findViewById(R.id.list_view_layer);
        tabs.scrollToPosition(1);
        TestHost.clickRow(tabs, 1);

        // Updating with one layer leaves position 1 past the end; the columns must then be layer
        // 1's, the first matching its first main field id.
        f.update(Collections.singletonMap(1L, new HashMap<>()));
        List<android.util.Pair<String, Long>> columns = ReflectionHelpers.getField(f, "showFieldList");
        assertEquals(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getMainFieldInfoList().get(0).id, (long) columns.get(0).second);
        // An empty map is the no-layer case; the test passes if this call throws nothing.
        f.update(new HashMap<>());
    }

    @Test
    public void attrFragmentEmptyFieldEditWritesNothing() throws Exception {
        emptyFieldEditWritesNothing(openAttrFragment(openWithFieldBEmpty()));
    }

    @Test
    public void attrFragmentRejectedEditShowsStoredValue() throws Exception {
        rejectedEditKeepsStoredValue(openAttrFragment(TestHost.openWorkScreen(TestHost.copyDemoProject())));
    }

    /** The multi-selection panel (long press) over the features of fid 1 and 3. */
    private static MainAttributeImgEditDialogView openPanel(WorkActivity a) {
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        a.onChooseButtonClick();
        TestHost.tapMap(new Point(104.0657, 30.6595, SpatialReferences.getWgs84()));
        TestHost.tapMap(new Point(104.0589, 30.6541, SpatialReferences.getWgs84()));
        a.onChooseButtonLongClick();
        return (MainAttributeImgEditDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
    }

    @Test
    public void panelRejectedEditShowsStoredValue() throws Exception {
        rejectedEditKeepsStoredValue(openPanel(TestHost.openWorkScreen(TestHost.copyDemoProject())));
    }

    @Test
    public void panelEmptyFieldEditWritesNothing() throws Exception {
        emptyFieldEditWritesNothing(openPanel(openWithFieldBEmpty()));
    }

    /** J34 move: the panel's move drags the picked features together and writes them back. */
    @Test
    public void moveSelectionTogether() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        a.onChooseButtonClick();
        Point p1 = new Point(104.0657, 30.6595, SpatialReferences.getWgs84()), p3 = new Point(104.0589, 30.6541, SpatialReferences.getWgs84());
        TestHost.tapMap(p1);
        TestHost.tapMap(p3);
        a.onChooseButtonLongClick();
        a.findViewById(R.id.lin_btn_ping_yi).performClick();
        MapView mapView = MapControl.getInstance().getMapView();
        // The drag starts at p1's screen position and moves 30 px right and 20 px up.
        android.graphics.Point s = mapView.locationToScreen(p1);
        TestHost.dragMap(s, 30, -20);
        a.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The screen offset is turned into a map offset, added to each original point in Web
        // Mercator and projected back to WGS84; a drag maps to the same delta for both features,
        // within 1e-7 degrees.
        Point from = mapView.screenToLocation(s), to = mapView.screenToLocation(new android.graphics.Point(s.x + 30, s.y - 20));
        for (Point p : new Point[]{p1, p3}) {
            Point m = (Point) GeometryEngine.project(p, SpatialReferences.getWebMercator());
            Point expected = (Point) GeometryEngine.project(new Point(m.getX() + to.getX() - from.getX(),
                    m.getY() + to.getY() - from.getY(), SpatialReferences.getWebMercator()), SpatialReferences.getWgs84());
            mil.nga.wkb.geom.Point saved = TestHost.storedPoint(1, p == p1 ? 1 : 3);
            assertEquals(expected.getX(), saved.getX(), 1e-7);
            assertEquals(expected.getY(), saved.getY(), 1e-7);
        }
        // fid 2 was not picked, so it keeps x 104.0721, the coordinate tapped for it in the
        // results test.
        assertEquals(104.0721, TestHost.storedPoint(1, 2).getX(), 1e-9);
    }

    /**
     * Builds a closed five-point ring from (x0, y0) around the square and back, as a one-ring
     * polygon.
     */
    private static mil.nga.wkb.geom.Polygon square(double x0, double y0, double size) {
        mil.nga.wkb.geom.LineString ring = new mil.nga.wkb.geom.LineString();
        for (double[] c : new double[][]{{x0, y0}, {x0 + size, y0}, {x0 + size, y0 + size}, {x0, y0 + size}, {x0, y0}}) {
            ring.addPoint(new mil.nga.wkb.geom.Point(c[0], c[1]));
        }
        mil.nga.wkb.geom.Polygon polygon = new mil.nga.wkb.geom.Polygon();
        polygon.addRing(ring);
        return polygon;
    }

    /** J34 merge: two picked polygons merge into one that keeps the attributes of the one chosen among the candidates. */
    @Test
    public void mergeKeepsChosenFeaturesAttributes() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        long layer = TestHost.addLayer("地块", 3, "名称", 0);
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layer);
        // The column name is derived from the id of the new layer's first main field.
        String column = ST1Database.makeFieldName(db.getMainFieldInfoList().get(0).id);
        String[] names = {"东地块", "西地块"};
        for (int i = 0; i < 2; i++) {
            ContentValues values = new ContentValues();
            values.put(column, names[i]);
            // Squares of 0.002 degrees at x 104.060 and 104.062 share the edge x 104.062, so
            // together they span 104.060 to 104.064.
            db.insertFeature(square(104.060 + 0.002 * i, 30.660, 0.002), values);
        }
        // The view is moved to the shared edge so the taps at 104.061 and 104.063 each land inside
        // one square.
        MapControl.getInstance().location(104.062, 30.661, 16);
        a.onChooseButtonClick();
        a.onChooseButtonClick();
        TestHost.tapMap(new Point(104.061, 30.661, SpatialReferences.getWgs84()));
        TestHost.tapMap(new Point(104.063, 30.661, SpatialReferences.getWgs84()));
        a.onChooseButtonLongClick();
        a.findViewById(R.id.lin_btn_he_bing).performClick();
        MainChooseFeatureDialogView choose = (MainChooseFeatureDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
        // The merge opens a chooser over both candidates; the second is marked as the one whose
        // attributes stay.
        assertEquals(2, choose.resultList.size());
        QueryStatisticsFragment.ChooseBean kept = choose.resultList.get(1);
        kept.setChoose(true);
        choose.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor c = db.getSQLiteDatabase().rawQuery("select " + column + ", geom from " + db.getTableName(), null)) {
            // One row must remain, carrying the kept feature's value, with an envelope spanning
            // both squares.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(kept.feature.getAttributes().get(column), c.getString(0));
            mil.nga.wkb.geom.GeometryEnvelope box = mil.nga.wkb.util.GeometryEnvelopeBuilder.buildEnvelope(
                    new mil.nga.geopackage.geom.GeoPackageGeometryData(c.getBlob(1)).getGeometry());
            assertEquals(104.060, box.getMinX(), 1e-9);
            assertEquals(104.064, box.getMaxX(), 1e-9);
        }
    }
}
