package com.brinorix.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {
    private static final List<String> calls = new ArrayList<>();

    public static class Consuming extends ActivityObserver {
        @Override
        public void afterCreate(Activity activity) {
            calls.add("created");
        }

        @Override
        public boolean onBackPressed(Activity activity) {
            calls.add("consumed");
            return true;
        }
    }

    public static class After extends ActivityObserver {
        @Override
        public boolean onBackPressed(Activity activity) {
            calls.add("too late");
            return false;
        }
    }

    @Test
    public void hooksReachTheObserversAndAConsumedBackAnswersTrue() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Applications applications = Applications.getInstance();
        applications.addActivityObserver(new Consuming());
        // A recreated Activity gathers again; that observer is not added twice.
        applications.addActivityObserver(new Consuming());
        applications.addActivityObserver(new After());

        applications.afterCreate(activity);
        assertTrue(applications.onBackPressed(activity));

        assertEquals(List.of("created", "consumed"), calls);
        // The libraries the program's observers (gathered by earlier tests) started end with it.
        applications.beforeDestroy(activity);
    }
}
