package com.brinorix.android.network_util;

import com.brinorix.android.application.Applications;

/**
 * Singleton form of NetworkUtil that reads the application's context.
 */
public class Networks {
    private static Networks instance;

    private Networks() {
    }

    public static Networks getInstance() {
        if (instance == null) {
            instance = new Networks();
        }
        return instance;
    }

    public boolean isOnline() {
        return NetworkUtil.isOnline(Applications.getInstance().getContext());
    }
}
