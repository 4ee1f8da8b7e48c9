package com.brinorix.android.company.search_company.gateway;

import com.brinorix.android.network_util.Networks;

public final class CommonUtil {
    private CommonUtil() {
    }

    public static boolean isNetworkConnected() {
        return Networks.getInstance().isOnline();
    }
}
