package com.brinorix.android.density_util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.brinorix.android.application.Applications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DensityUtilTest {

    @Test
    public void activityModeGivesEachActivityTheDesignDensity() {
        Application application = RuntimeEnvironment.getApplication();
        // As BoilerplateApplication gathers and then creates.
        Applications.getInstance().addApplicationObserver(new LibraryApplicationObserver().get());
        Applications.getInstance().afterCreate(application);
        // The system's density comes back (a configuration change does it); each new activity
        // gets the design density again.
        application.getResources().getDisplayMetrics().density = 2f;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(1280, metrics.widthPixels);
        assertEquals(1280 / DensityUtil.getInstance().getDesignWidth(), metrics.density, 0.0001f);
    }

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
