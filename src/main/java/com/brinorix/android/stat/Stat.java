/*
 * A singleton that sets up the Umeng analytics and crash SDK in two stages. On init it
 * pre-initializes Umeng with the app key and store set beforehand, then waits for the life-cycle
 * step named Privacy. Once that step completes, it fully initializes Umeng, registers a crash
 * callback that logs the stack trace, and announces its own step, UMeng, to the life-cycle
 * manager. The key and store must be set before init, since both stages read them.
 */
package com.brinorix.android.stat;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;
import com.brinorix.android.life_cycle.LifeCycleCallback;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.log.singleton.Logs;

public class Stat extends InitializableObject {
    private static final Stat ourInstance = new Stat();
    private String appStore;
    private String appKey;

    public static Stat getInstance() {
        return ourInstance;
    }

    private Stat() {
    }

    @Override
    protected void doInitialWork(Context context) {
        UMConfigure.preInit(context, appKey, appStore);
        // Everything in this callback runs only after the Privacy step completes.
        LifeCycleManager.getInstance().wait("Privacy").then(new LifeCycleCallback() {
            @Override
            public void onComplete() {
                UMConfigure.init(context, appKey, appStore, 1, "");
                UMCrash.registerUMCrashCallback(new UMCrashCallback() {
                    @Override
                    public String onCallback() {
                        // Logs a fixed message, prints the stack through Logs, and returns the
                        // same message.
                        Log.e("Stat", "发生异常");
                        Logs.get().printStackTrace();
                        return "发生异常";
                    }
                });
                // Signals under the name from getLibraryName that this setup is done, so steps
                // waiting on it can proceed.
                LifeCycleManager.getInstance().notify(getLibraryName());
            }
        });
    }

    public String getAppStore() {
        return appStore;
    }

    public void setAppStore(String appStore) {
        this.appStore = appStore;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void disableLog() {
        UMConfigure.setLogEnabled(false);
    }

    public void enableLog() {
        UMConfigure.setLogEnabled(true);
    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    public String getLibraryName() {
        return "UMeng";
    }
}
