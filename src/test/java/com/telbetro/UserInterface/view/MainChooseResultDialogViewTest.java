/*
 * Checks map selection on a copied demo project whose layer 1 holds fids 1 to 3 at known WGS84
 * points. The first onChooseButtonClick enters single mode, where a tap selects one feature and
 * opens MainFactorAttributeDialogView. A second click switches to multi mode, which gathers taps,
 * and a third shows MainChooseResultDialogView. The second test checks that a tap on empty ground
 * closes the sheet and that a locked layer yields no selection.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.fragment.queryStatistics.QueryStatisticsFragment;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetLayout;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainChooseResultDialogViewTest {

    /** J31: a tap in single mode selects a feature and opens its panel; multi mode collects taps into the results panel. */
    @Test
    public void j31_identifySelectAndResults() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        // This point is fid 1.
        TestHost.tapMap(new Point(104.0657, 30.6595, SpatialReferences.getWgs84()));
        View sheet = ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
        assertTrue(sheet instanceof MainFactorAttributeDialogView);
        Set<Long> selected = new HashSet<>();
        // Ids are collected into a set so the check does not depend on result order.
        for (Feature f : MapControl.getInstance().getLayerControl().getFeatureLayer(1).getSelectedFeaturesAsync().get()) {
            selected.add(MapControl.getInstance().getFeatureId(f));
        }
        // Exactly fid 1 is selected in layer 1.
        assertEquals(java.util.Collections.singleton(1L), selected);

        a.onChooseButtonClick();
        // fid 2 and then fid 3 are tapped in multi mode.
        TestHost.tapMap(new Point(104.0721, 30.6632, SpatialReferences.getWgs84()));
        TestHost.tapMap(new Point(104.0589, 30.6541, SpatialReferences.getWgs84()));
        a.onChooseButtonClick();
        MainChooseResultDialogView results = (MainChooseResultDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
        Set<Long> listed = new HashSet<>();
        // resultList maps a layer id to picked rows; layer 1 must list fids 2 and 3 and not the
        // earlier single pick of fid 1.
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
        // This point lies among the features but clear of every one of them.
        TestHost.tapMap(new Point(104.0625, 30.6620, SpatialReferences.getWgs84()));
        // 500 ms of looper time runs first, in case the sheet's closing is posted as delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sheet.isShow());

        // Layer 1 is locked after the sheet has closed, so the next tap starts with no panel open.
        MapControl.getInstance().getLayerControl().setLock(1, true);
        TestHost.tapMap(p1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sheet.isShow());
        // Nothing is selected in the locked layer after the tap.
        assertFalse(MapControl.getInstance().getLayerControl().getFeatureLayer(1).getSelectedFeaturesAsync().get().iterator().hasNext());
    }
}
