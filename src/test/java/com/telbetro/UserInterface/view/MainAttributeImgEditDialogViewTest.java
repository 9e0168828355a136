package com.telbetro.UserInterface.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainAttributeImgEditDialogViewTest {

    /** J34: features picked in multi mode open the multi-selection panel (long press), which deletes them together. */
    @Test
    public void j34_multiSelectionBatchDelete() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        a.onChooseButtonClick();
        TestHost.tapMap(new Point(104.0657, 30.6595, SpatialReferences.getWgs84()));
        TestHost.tapMap(new Point(104.0589, 30.6541, SpatialReferences.getWgs84()));
        a.onChooseButtonLongClick();
        MainAttributeImgEditDialogView panel = (MainAttributeImgEditDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);

        panel.findViewById(R.id.lin_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getFeatureCount());
        assertNotNull(TestHost.storedPoint(1, 2));
    }
}
