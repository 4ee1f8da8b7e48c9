package com.brinorix.android.text_input;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.brinorix.android.application.Applications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextInputTest {
    @Test
    public void broadcastTextReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new LibraryActivityObserver().afterCreate(activity);
        List<String> got = new ArrayList<>();
        TextInputListener l = (text, type) -> got.add(text + type);
        TextInputManager.getInstance().addListener(l);
        activity.sendBroadcast(new Intent("com.brinorix.android.textInput").putExtra("text", "123"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("1230"), got);
    }
}
