/*
 * Tests feature picking on the map screen: single mode selects one feature and opens its attribute
 * panel, multi mode gathers taps into a results panel, an empty tap closes the panel and a locked
 * layer is skipped. The mode follows onChooseButtonClick: one press gives single mode, a second
 * starts collecting taps and a third shows the results in the bottom sheet. openResults applies
 * SQL to layer 1 before the first press and picks fid 1 in multi mode. Two tests then edit one row
 * through the results panel and check what the row and the stored feature hold.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.dialog.UpdateFieldValueDialog;
import com.telbetro.UserInterface.fragment.queryStatistics.QueryStatisticsFragment;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetLayout;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainChooseResultDialogViewTest {

    /** J31: a tap in single mode selects a feature and opens its panel; multi mode collects taps into the results panel. */
    @Test
    public void j31_identifySelectAndResults() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        TestHost.tapMap(new Point(104.0657, 30.6595, SpatialReferences.getWgs84()));
        View sheet = ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
        assertTrue(sheet instanceof MainFactorAttributeDialogView);
        // The selection is read back from layer 1 as feature ids, so the check covers the map
        // selection, not just the panel.
        Set<Long> selected = new HashSet<>();
        for (Feature f : MapControl.getInstance().getLayerControl().getFeatureLayer(1).getSelectedFeaturesAsync().get()) {
            selected.add(MapControl.getInstance().getFeatureId(f));
        }
        assertEquals(java.util.Collections.singleton(1L), selected);

        a.onChooseButtonClick();
        // fid 1, picked earlier in single mode, is left out here, so the results must hold only
        // the taps made after the mode changed.
        TestHost.tapMap(new Point(104.0721, 30.6632, SpatialReferences.getWgs84()));
        TestHost.tapMap(new Point(104.0589, 30.6541, SpatialReferences.getWgs84()));
        a.onChooseButtonClick();
        MainChooseResultDialogView results = (MainChooseResultDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
        Set<Long> listed = new HashSet<>();
        // resultList is keyed by layer id; layer 1 is the only layer these points fall on.
        for (QueryStatisticsFragment.ChooseBean bean : results.resultList.get(1L)) {
            listed.add(MapControl.getInstance().getFeatureId(bean.feature));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(2L, 3L)), listed);
    }

    /** J31 rules: a tap beside every feature closes the feature panel; a locked layer's features cannot be picked. */
    @Test
    public void emptyTapClosesPanelAndLockedLayerIsSkipped() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        Point p1 = new Point(104.0657, 30.6595, SpatialReferences.getWgs84());
        TestHost.tapMap(p1);
        MyBottomSheetLayout sheet = a.findViewById(R.id.bottom_sheet_layout);
        assertTrue(sheet.isShow());
        // This point falls on no feature, so the tap must close the panel opened by the previous
        // one.
        TestHost.tapMap(new Point(104.0625, 30.6620, SpatialReferences.getWgs84()));
        // Idling for 500 ms lets the sheet's delayed close run before isShow is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sheet.isShow());

        // With layer 1 locked, tapping fid 1 again must neither open the panel nor leave any
        // feature selected.
        MapControl.getInstance().getLayerControl().setLock(1, true);
        TestHost.tapMap(p1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sheet.isShow());
        assertFalse(MapControl.getInstance().getLayerControl().getFeatureLayer(1).getSelectedFeaturesAsync().get().iterator().hasNext());
    }

    /** The results panel over the feature of fid 1, picked in multi mode; sql runs on the project first. */
    private static MainChooseResultDialogView openResults(String sql) throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        // The SQL runs before the choose presses, so the picked feature is loaded in its changed
        // state.
        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getSQLiteDatabase().execSQL(sql);
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        a.onChooseButtonClick();
        TestHost.tapMap(new Point(104.0657, 30.6595, SpatialReferences.getWgs84()));
        a.onChooseButtonClick();
        return (MainChooseResultDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
    }

    /** Types the value (if any) into the open field editor and confirms it. */
    private static void confirmEdit(String value) {
        UpdateFieldValueDialog dialog = (UpdateFieldValueDialog) ShadowDialog.getLatestDialog();
        if (value != null) ((GISEditView) dialog.findViewById(R.id.gis_et_value)).setEtText(value);
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A single-row edit the feature table rejects puts the row back to the stored value. */
    @Test
    public void rejectedEditShowsStoredValue() throws Exception {
        MainChooseResultDialogView results = openResults("create trigger reject_edit before update on layer1 begin select raise(abort, '拒绝修改'); end");
        QueryStatisticsFragment.ChooseBean row = results.resultList.get(1L).get(0);
        results.onCellClick(row, 0);
        confirmEdit("已核查");
        // The expected text is fid 1's stored b, which the trigger kept in the table, so the row
        // must show it again.
        assertEquals("调查点1", row.feature.getAttributes().get("b"));
    }

    /** Confirming a single-row edit of an empty field unchanged writes no placeholder text. */
    @Test
    public void emptyFieldEditWritesNothing() throws Exception {
        MainChooseResultDialogView results = openResults("update layer1 set b = null");
        results.onCellClick(results.resultList.get(1L).get(0), 0);
        confirmEdit(null);
        // Every row had b set to null, so whichever feature the unfiltered query returns first
        // must still have a null b.
        Feature stored = MapControl.getInstance().getLayerControl().getFeatureLayer(1).getFeatureTable()
                .queryFeaturesAsync(new QueryParameters()).get().iterator().next();
        assertNull(stored.getAttributes().get("b"));
    }
}
