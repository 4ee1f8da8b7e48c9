/*
 * Process-wide singleton that runs update checks through a pluggable AppStore, falling back to
 * OfficialAppStore if none is set when init runs. checkUpdate shows a loading indicator and asks
 * the store, then stops the indicator when the store answers. If an update exists and showDialog
 * is true, the store's dialog is shown and reports to the caller later. Otherwise the caller gets
 * the result at once.
 */
package com.brinorix.android.update_app;

import android.content.Context;

import com.brinorix.android.loading_dialog.LoadingDialog;

public class UpdateApp extends InitializableObject {
    private static final UpdateApp ourInstance = new UpdateApp();
    private AppStore appStore;
    private LoadingDialog dialog;

    private UpdateApp() {
    }

    public static UpdateApp getInstance() {
        return ourInstance;
    }

    /**
     * Setting a store before init skips the default; setting one afterwards replaces the current
     * store outright.
     */
    public void setAppStore(AppStore appStore) {
        this.appStore = appStore;
    }

    @Override
    protected void doInitialWork(Context context) {
        if (this.appStore == null) {
            this.appStore = new OfficialAppStore(context);
        }
    }

    public void checkUpdate(UpdateAppCallback updateAppCallback) {
        checkUpdate(false, updateAppCallback);
    }

    @Deprecated
    public void showUpdate(UpdateAppCallback updateAppCallback) {
        checkUpdate(true, updateAppCallback);
    }

    public void checkUpdate(final boolean showDialog, final UpdateAppCallback updateAppCallback) {
        // Only the latest loading indicator is tracked, so a new check stops the previous one
        // instead of stacking them.
        if (dialog != null)
            dialog.stop();
        final LoadingDialog loading = LoadingDialog.show("正在检测更新");
        dialog = loading;
        // appStore stays null until init or setAppStore runs, so calling this before either
        // throws.
        appStore.checkUpdate(new UpdateAppCallback() {
            @Override
            public void onResult(UpdateAppInfo updateAppInfo) {
                if (loading != null) {
                    loading.stop();
                }
                if (updateAppInfo.hasUpdate()) {
                    if (showDialog) {
                        appStore.showUpdateDialog(updateAppInfo, updateAppCallback);
                    } else {
                        if (updateAppCallback != null) {
                            updateAppCallback.onResult(updateAppInfo);
                        }
                    }
                } else {
                    if (updateAppCallback != null) {
                        updateAppCallback.onResult(updateAppInfo);
                    }
                }
            }
        });
    }

    public void openMarket() {
        appStore.goToApp();
    }

    @Override
    protected void doDestroyWork(Context context) {

    }
}
