/*
 * Connects the generic update flow to the Huawei app update client. checkUpdate asks the client
 * for upgrade data, turns it into an UpdateAppInfo and reports it through the callback.
 * showUpdateDialog reuses the raw upgrade data kept from the last check to show the client's own
 * dialog. goToApp opens this package's details page through a market: link. The raw upgrade object
 * is the only state shared between calls.
 */
package com.brinorix.android.update_app_huawei;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.update_app.AppStore;
import com.brinorix.android.update_app.UpdateAppCallback;
import com.brinorix.android.update_app.UpdateAppInfo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class HuaweiAppStore extends AppStore {
    /**
     * Parses release dates given as year-month-day text; it is shared by all instances and used
     * only inside the UI-thread task below.
     */
    private static final SimpleDateFormat HUAWEI_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Raw upgrade data from the latest check; it stays null unless that check delivered an
     * ApkUpgradeInfo.
     */
    private ApkUpgradeInfo apkUpdateInfo;

    HuaweiAppStore(final Context context) {
        super(context);
    }

    /**
     * 检测版本更新
     *
     * @param callback
     *          用来接收更新信息的回调（如果成功的话）
     */
    @Override
    public void checkUpdate(final UpdateAppCallback callback) {
        // Clearing first means a check that ends without upgrade data leaves showUpdateDialog with
        // nothing to show, rather than data from an earlier check.
        apkUpdateInfo = null;

        JosApps.getAppUpdateClient(Activities.getInstance().getContext())
                .checkAppUpdate(Activities.getInstance().getContext(), new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                // A null intent produces no callback at all.
                if (intent != null) {
                    int status = intent.getIntExtra("status", 3);
                    // status 7: the intent carries the upgrade information
                    if (status == 7) {
                        Serializable updateInfo = intent.getSerializableExtra("updatesdk_update_info");
                        int failCause = intent.getIntExtra("failcause", -1);
                        String failReason = intent.getStringExtra("failreason");
                        boolean compulsoryUpdateCancel = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                        Logs.get().w("Huawei update info :" + status + "," + failCause + "," + failReason + ","
                                + compulsoryUpdateCancel);

                        // Any other payload, including a missing one, is reported as a false
                        // result.
                        if (updateInfo instanceof ApkUpgradeInfo) {
                            final ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) updateInfo;
                            // Stored before the UI task is posted, so showUpdateDialog can use it
                            // as soon as the callback fires.
                            apkUpdateInfo = upgradeInfo;

                            // The callback always receives its result on the UI thread. The fields
                            // are read from the upgrade info this check received.
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        UpdateAppInfo info = new UpdateAppInfo(true);
                                        info.setVersion(upgradeInfo.getVersion_());
                                        try {
                                            // If the date text does not parse, the error is
                                            // printed and the date is left unset, but the other
                                            // fields are still filled and the result is still
                                            // delivered.
                                            info.setDate(HUAWEI_DATE_FORMAT.parse(upgradeInfo.getReleaseDate_()));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        info.setUrl(upgradeInfo.getFullDownUrl_());
                                        info.setContent(upgradeInfo.getNewFeatures_());
                                        callback.onResult(info);
                                    }
                                }
                            });
                        } else if (callback != null) {
                            callback.onResult(new UpdateAppInfo(false));
                        }
                    } else if (callback != null) {
                        // Any status other than 7 is reported directly on the thread that
                        // delivered the intent, whereas the positive path goes through the UI
                        // executor.
                        callback.onResult(new UpdateAppInfo(false));
                    }
                }
            }

            // Store notifications are ignored, so errors reported through them never reach the
            // callback.
            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int errorCode) {
            }

            @Override
            public void onUpdateStoreError(int errorCode) {
            }
        });
    }

    /**
     * 去对应的AppStore中看本应用
     */
    @Override
    public void goToApp() {
        try {
            // The market: details link is keyed by this app's package name.
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activities.getInstance().start(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示版本更新提示框给用户，提示升级
     *
     * @param updateAppInfo
     *          需要升级的新版本信息（之前获取到的）
     * @param callback
     *          升级提示框弹出之后回调
     */
    @Override
    public void showUpdateDialog(UpdateAppInfo updateAppInfo, UpdateAppCallback callback) {
        // Without upgrade data stored by a prior check, no dialog is shown.
        if (apkUpdateInfo != null) {
            JosApps.getAppUpdateClient(Activities.getInstance().getContext())
                    .showUpdateDialog(Activities.getInstance().getContext(), apkUpdateInfo, updateAppInfo.isForceUpdate());
        }

        // The callback runs whether or not the dialog was shown, and it receives the same info it
        // was given.
        if (callback != null)
            callback.onResult(updateAppInfo);
    }
}
