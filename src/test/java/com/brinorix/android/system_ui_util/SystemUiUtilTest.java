package com.brinorix.android.system_ui_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SystemUiUtilTest {
    private static final int HIDDEN = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    @Test
    public void enabledImmersiveModeHidesTheBarsAgainAfterItsDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new LibraryActivityObserver().afterCreate(activity);
        View decor = activity.getWindow().getDecorView();
        SystemUiUtil.getInstance().setEnabled(true);
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);

        // The user pulls the bars back.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(0, decor.getSystemUiVisibility() & HIDDEN);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);
        SystemUiUtil.getInstance().setEnabled(false);
    }
}
