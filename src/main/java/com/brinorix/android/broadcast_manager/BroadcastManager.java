package com.brinorix.android.broadcast_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.brinorix.android.application.Applications;

/**
 * Registers listeners for system broadcasts on the application's context, so callers need no
 * Context of their own.
 */
public class BroadcastManager {
    private static BroadcastManager instance;

    private BroadcastManager() {
    }

    public static BroadcastManager getInstance() {
        if (instance == null) {
            instance = new BroadcastManager();
        }
        return instance;
    }

    /**
     * The listener hears every broadcast whose action is one of actions, until the returned
     * Broadcast is unregistered.
     */
    public Broadcast register(String[] actions, final BroadcastListener listener) {
        Context context = Applications.getInstance().getContext();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(context, intent);
            }
        };
        // From Android 13 a receiver registered at run time must say whether other apps may
        // reach it; system broadcasts such as USB attach come from outside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return new Broadcast(context, receiver);
    }
}
