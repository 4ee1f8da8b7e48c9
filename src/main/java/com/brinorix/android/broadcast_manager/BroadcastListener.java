package com.brinorix.android.broadcast_manager;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts whose actions were given to BroadcastManager.register.
 */
public interface BroadcastListener {
    void onReceive(Context context, Intent intent);
}
