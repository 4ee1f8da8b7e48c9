package com.brinorix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.application.Applications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    @Test
    public void aResultGoesOnceToTheReceiverOfItsRequestCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Applications.getInstance().beforeCreate(activity);
        List<Integer> results = new ArrayList<>();

        Activities.getInstance().startForResult(new Intent("some.action"), 7,
                (requestCode, resultCode, data) -> results.add(requestCode * 10 + resultCode));
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        Activities.getInstance().onActivityResult(7, Activity.RESULT_OK, null);
        Activities.getInstance().onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(List.of(7 * 10 + Activity.RESULT_OK), results);
    }
}
