/*
 * Opens the demo work screen with helpers from WorkActivityToolsTest and brings up the
 * accumulation calculator from the drawer. It checks that the result text stays as it was when the
 * input is incomplete: first with height and diameter but no species chosen, then with a species
 * chosen and a height of 0.
 */
package com.telbetro.UserInterface.view;

import static com.telbetro.UserInterface.activity.WorkActivityToolsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class AccumulationCalculatorDialogTest {

    /** ButterKnife lets a click through only after the looper ran; the next test starts with clicks enabled. */
    @After
    public void settleClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No result without a species, or with a zero height. */
    @Test
    public void resultNeedsSpeciesAndNonZeroHeight() throws Exception {
        WorkActivity activity = openDemo();
        // drawer(activity, 9) and the idle after it must run before the calculator views below are
        // looked up.
        drawer(activity, 9);
        idle();
        TextView result = activity.findViewById(R.id.result_text);
        // This is the baseline text, and both failed attempts must leave exactly this.
        String before = result.getText().toString();
        ((EditText) activity.findViewById(R.id.tree_height_edit)).setText("15");
        ((EditText) activity.findViewById(R.id.breast_diameter_edit)).setText("20");
        activity.findViewById(R.id.sure).performClick();
        idle();
        assertEquals(before, result.getText().toString());
        ((RecyclerView) activity.findViewById(R.id.list_view)).getChildAt(0).performClick();
        ((EditText) activity.findViewById(R.id.tree_height_edit)).setText("0");
        activity.findViewById(R.id.sure).performClick();
        // The result is read right after the click without idling, so a change made at once would
        // fail here.
        assertEquals(before, result.getText().toString());
    }
}
