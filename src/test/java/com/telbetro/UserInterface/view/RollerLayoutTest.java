/*
 * Checks the swipe handle over the map. The test opens the demo and taps the first row in tool 5's
 * popup list. After confirming, it drags the left handle a short way using hand-made touch events.
 * openDemo, tool, latestDialog and idle come from WorkActivityToolsTest. Once the drag is released
 * and the looper has run half a second, the rolling map must still be visible, and a touch far
 * from the handle must go unconsumed.
 */
package com.telbetro.UserInterface.view;

import static com.telbetro.UserInterface.activity.WorkActivityToolsTest.*;
import static org.junit.Assert.*;

import android.view.View;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RollerLayoutTest {

    /** ButterKnife lets a click through only after the looper ran; the next test starts with clicks enabled. */
    @After
    public void settleClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A short drag of the left handle springs back and keeps the swipe open. */
    @Test
    public void shortDragSpringsBack() throws Exception {
        WorkActivity activity = openDemo();
        tool(activity, 5);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.list_view);
        // The popup's list is measured and laid out by hand, because without a layout it has no
        // child to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 800);
        rows.getChildAt(0).performClick();
        latestDialog().findViewById(R.id.sure_text).performClick();
        idle();
        View roller = activity.findViewById(R.id.roller_layout);
        // The touch starts 25 dp from the left edge, converted to pixels by the screen density, at
        // half the view's height.
        float x = 25 * roller.getResources().getDisplayMetrics().density, y = roller.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down event must be consumed, or the move and up events would not reach the drag.
        assertTrue(roller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)));
        roller.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 300, y, 0));
        roller.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + 300, y, 0));
        // Advances the main looper clock by 500 ms so the spring-back runs to its end before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rolling_map_view).getVisibility());
        // A touch at x = 300, y = 5 falls away from the handle, and a false result shows the
        // roller lets it through.
        assertFalse(roller.dispatchTouchEvent(MotionEvent.obtain(t + 600, t + 600, MotionEvent.ACTION_DOWN, 300, 5, 0)));
    }
}
