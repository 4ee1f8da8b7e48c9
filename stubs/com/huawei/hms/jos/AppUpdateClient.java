package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for Huawei's app update client (HMS Core and AppGallery; not served on Maven Central).
 * There is no AppGallery here: a check answers "no update" (status 3), later on the main thread,
 * as the store answers from the network. Only a test may make the store offer an update, by
 * setting {@link #offeredUpdate}.
 */
public class AppUpdateClient {
    public static ApkUpgradeInfo offeredUpdate;

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        ApkUpgradeInfo offered = offeredUpdate;
        Intent intent = new Intent().putExtra("status", offered != null ? 7 : 3);
        if (offered != null) {
            intent.putExtra("updatesdk_update_info", offered);
        }
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(intent));
    }

    /**
     * AppGallery's own update dialog; with no AppGallery here nothing is shown.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
