package com.brinorix.android.density_util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class DensityUtilTest {

    @Test
    public void screenWidthSpansDesignWidthAndUpdateRestoresIt() {
        Application application = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        application.getResources().getConfiguration().fontScale = 1.5f;
        metrics.widthPixels = 1440;

        DensityUtil.getInstance().init(application);
        DensityUtil.getInstance().update(application);
        assertEquals(1.5f, metrics.density, 0f);
        assertEquals(240, metrics.densityDpi);
        assertEquals(2.25f, metrics.scaledDensity, 0.0001f);

        // As a WebView does: the system density comes back, and update() applies the design
        // density again.
        metrics.density = 2f;
        DensityUtil.getInstance().update();
        assertEquals(1.5f, metrics.density, 0f);
    }
}
