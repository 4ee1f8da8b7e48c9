package com.brinorix.android.system_ui_util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SystemUiUtilTest {
    private static final int HIDDEN = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    private ProgramStart program;

    @After
    public void tearDown() {
        SystemUiUtil.getInstance().setEnabled(false);
        program.stop();
    }

    @Test
    public void enabledImmersiveModeHidesTheBarsAgainAfterItsDelay() {
        program = ProgramStart.start();
        View decor = program.activity().getWindow().getDecorView();
        assertEquals(0, decor.getSystemUiVisibility() & HIDDEN);
        SystemUiUtil.getInstance().setEnabled(true);
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);

        // The user pulls the bars back; they stay for the delay (5 s), then go again.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(0, decor.getSystemUiVisibility() & HIDDEN);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);
    }
}
