/*
 * Robolectric tests for query and statistics reached from the map's drawer. `queryForest` adds two
 * features to the first layer, named through the 名称 field, and opens the query screen. It builds
 * one filter row through the fragment's popup choices and runs the query. The tests then count the
 * hits by category, widen the count to the whole layer, and export the hits to a shapefile.
 * Fragment fields are read by reflection, and `settle` gives background work time to post back to
 * the main looper.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.dialog.ExportDataDialog;
import com.telbetro.UserInterface.dialog.SelectStatisticsLayerDialog;
import com.telbetro.UserInterface.dialog.SetCategoryKeyListDialog;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;
import com.telbetro.UserInterface.view.MainNewTrajectoryDialogViewTest;
import com.torravex.shapefile.Shapefile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueryStatisticsActivityTest {

    private static void choose(Fragment fragment, int position) {
        // The popup is a private field of the fragment, so it is read by reflection; renaming the
        // field breaks this helper.
        PopupWindow popup = ReflectionHelpers.getField(fragment, "itemListPopupWindow");
        TestHost.clickRow(popup.getContentView().findViewById(R.id.list_view), position);
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of a 20 ms sleep followed by a looper idle give background threads about
        // 400 ms to finish and post their results to the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Id of the 名称 field, set by `queryForest` and used later to build the expected query
     * condition.
     */
    private long nameId;

    /** Opens query and statistics from the map's drawer and queries 名称 = 林地 (2 of 3 features; one with a date). */
    private QueryStatisticsActivity queryForest(boolean checkEmpty) throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap("地块");
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(
                ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0).id);
        nameId = db.getMainFieldInfoByName("名称").id;
        for (String name : new String[]{"草地", "林地"}) {
            ContentValues values = new ContentValues();
            values.put(ST1Database.makeFieldName(nameId), name);
            // Each insert copies feature 1's geometry and sets only the name. The layer ends with
            // three features: feature 1 and the inserted 林地 are the two hits, and only feature 1
            // has a date.
            db.insertFeature(db.getFeatureData(1).geom, values);
        }
        // Drawer item 3 starts the query screen, which `gated` builds from the started intent.
        work.onDrawerItemClick(3);
        Intent intent = shadowOf(work).getNextStartedActivity();
        QueryStatisticsActivity query = MainLayerManagerDialogViewTest.gated(QueryStatisticsActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = ReflectionHelpers.getField(query, "queryStatisticsType2Fragment");

        if (checkEmpty) {
            // Before any query has run, the statistics button only toasts that there are no
            // results.
            query.findViewById(R.id.lin_data_statistics).performClick();
            assertEquals("没有任何查询结果", ShadowToast.getTextOfLatestToast());
        }

        fragment.getView().findViewById(R.id.lin_choose_layer).performClick();
        choose(fragment, 0);
        RecyclerView filters = fragment.getView().findViewById(R.id.list_view_screen);
        // The filter row is filled through four popups in turn, from `value_1` to `value_4`.
        MainLayerManagerDialogViewTest.row(filters, 0).findViewById(R.id.lin_choose_value_1).performClick();
        choose(fragment, 0);
        MainLayerManagerDialogViewTest.row(filters, 0).findViewById(R.id.lin_choose_value_2).performClick();
        choose(fragment, 0);
        MainLayerManagerDialogViewTest.row(filters, 0).findViewById(R.id.lin_choose_value_3).performClick();
        // Only the third popup picks by a looked-up index: the test finds 林地 in the row's
        // `valueList` instead of assuming its position.
        List<String> values = ReflectionHelpers.getField(((List<?>) ReflectionHelpers.getField(fragment, "paramList")).get(0), "valueList");
        choose(fragment, values.indexOf("林地"));
        MainLayerManagerDialogViewTest.row(filters, 0).findViewById(R.id.lin_choose_value_4).performClick();
        choose(fragment, 0);
        fragment.getView().findViewById(R.id.btn_query).performClick();
        settle();
        // Both 林地 features are found: two hits out of two.
        assertEquals("数量：2/2条", ((TextView) fragment.getView().findViewById(R.id.tv_resultnum)).getText().toString());
        return query;
    }

    /** J65: query a layer by a field's value from the map's drawer, count the hits by a field, then the whole layer. */
    @Test
    public void j65QueryAndStatistics() throws Exception {
        QueryStatisticsActivity query = queryForest(true);
        query.findViewById(R.id.lin_data_statistics).performClick();
        Intent statistics = shadowOf(query).getNextStartedActivity();
        // The statistics screen receives the filter as an SQL condition on the field's column
        // name, with the value quoted.
        assertEquals(ST1Database.makeFieldName(nameId) + " = '林地'", statistics.getStringExtra("QueryParam"));
        DataStatisticsActivity data = MainLayerManagerDialogViewTest.gated(DataStatisticsActivity.class, statistics);
        // Grouping the two hits by 名称 gives one group, and its first row shows a count of two.
        assertEquals(1, groupBy(data, R.id.lin_choose_category).size());
        assertEquals("2条", ((TextView) MainLayerManagerDialogViewTest.row(data.findViewById(R.id.list_view), 0)
                .findViewById(R.id.tvValue_1)).getText().toString());

        data.findViewById(R.id.all_statistics).performClick();
        AllStatisticsActivity all = MainLayerManagerDialogViewTest.gated(AllStatisticsActivity.class, shadowOf(data).getNextStartedActivity());
        all.findViewById(R.id.lin_choose_layer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog layers = MainNewTrajectoryDialogViewTest.shown(SelectStatisticsLayerDialog.class);
        MainLayerManagerDialogViewTest.row(layers.findViewById(R.id.list_view), 0).findViewById(R.id.lin_layout).performClick();
        layers.findViewById(R.id.img_ok).performClick();
        // Across the whole layer the same grouping yields two groups, 草地 and 林地.
        assertEquals(2, groupBy(all, R.id.lin_choose_category).size());
    }

    /** Picks 名称 in the category dialog and returns the groups the screen lists. */
    private static List<?> groupBy(Activity screen, int button) throws InterruptedException {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog categories = MainNewTrajectoryDialogViewTest.shown(SetCategoryKeyListDialog.class);
        MainLayerManagerDialogViewTest.row(categories.findViewById(R.id.list_view), 0).findViewById(R.id.lin_all_choose).performClick();
        categories.findViewById(R.id.img_ok).performClick();
        settle();
        // The groups are the adapter's data list, one entry per distinct value.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.list_view)).getAdapter()).getData();
    }

    /** J64: the query's hits exported to SHP through the map's features; the date reads back as a date. */
    @Test
    public void j64ExportQueryResultsToShp() throws Exception {
        QueryStatisticsActivity query = queryForest(false);
        query.findViewById(R.id.lin_export).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog export = MainNewTrajectoryDialogViewTest.shown(ExportDataDialog.class);
        // The save folder is read from the dialog before confirming, so the test opens the file
        // where the screen actually wrote it.
        String dir = ((TextView) export.findViewById(R.id.tv_save_path)).getText().toString();
        export.findViewById(R.id.img_ok).performClick();
        settle();
        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        Shapefile shp = new Shapefile(new File(dir, "地块_查询统计").getPath());
        assertEquals(2, shp.getNumEntities());
        // Field index 3 holds the date. Record 1, feature 1, reads back as a date; record 2, the
        // inserted 林地 with no date, reads back as an empty string.
        assertEquals("2024-03-05", String.valueOf(shp.getEntityDataByRecordNumber(1).get(3).getValue()));
        assertEquals("", String.valueOf(shp.getEntityDataByRecordNumber(2).get(3).getValue()));
        shp.close();
    }
}
