package com.brinorix.android.broadcast_manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brinorix.android.application.Applications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastManagerTest {

    @Test
    public void listenerHearsItsActionsUntilUnregistered() {
        Application application = RuntimeEnvironment.getApplication();
        Applications.getInstance().beforeCreate(application);
        List<String> heard = new ArrayList<>();
        Broadcast broadcast = BroadcastManager.getInstance()
                .register(new String[]{"test.A", "test.B"}, (context, intent) -> heard.add(intent.getAction()));

        application.sendBroadcast(new Intent("test.A"));
        application.sendBroadcast(new Intent("test.C"));
        application.sendBroadcast(new Intent("test.B"));
        shadowOf(Looper.getMainLooper()).idle();
        broadcast.unregister();
        application.sendBroadcast(new Intent("test.A"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("test.A", "test.B"), heard);
    }
}
