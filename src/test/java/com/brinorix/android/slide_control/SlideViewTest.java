package com.brinorix.android.slide_control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideViewTest {

    private static void touch(SlideView view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void draggingReportsOldAndNewValueWithinTheBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideView view = new SlideView(activity);
        view.layout(0, 0, 400, 40);
        view.setMaxValue(28f);
        view.setMinValue(0f);
        view.setUpValue(21f);
        view.setDownValue(7f);
        view.setValue(14f);
        List<String> changes = new ArrayList<>();
        view.setCallback((oldValue, newValue) -> changes.add(oldValue + "->" + newValue));

        float left = activity.getResources().getDimension(R.dimen.slide_control_thumb_radius);
        float width = 400 - 2 * left;
        touch(view, MotionEvent.ACTION_DOWN, left + width / 4);
        touch(view, MotionEvent.ACTION_MOVE, 0);
        touch(view, MotionEvent.ACTION_UP, 400);
        assertEquals(List.of("14.0->7.0", "7.0->21.0"), changes);
    }
}
