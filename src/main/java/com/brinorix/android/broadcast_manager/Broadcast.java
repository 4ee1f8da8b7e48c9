package com.brinorix.android.broadcast_manager;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * One registration made by BroadcastManager.register; unregister ends it.
 */
public class Broadcast {
    private final Context context;
    private BroadcastReceiver receiver;

    Broadcast(Context context, BroadcastReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    /**
     * A second call does nothing.
     */
    public synchronized void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
