package com.brinorix.android.http;

import android.content.Context;

import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.save.ModuleSave;
import com.brinorix.android.save.Save;

/**
 * Holds the http library's settings store (OtherConfig, TimeoutConfig). Ready, under
 * getLibraryName, once Save is ready and the store exists.
 */
public class HttpConfig extends InitializableObject {
    private static HttpConfig instance;
    private ModuleSave save;

    private HttpConfig() {
    }

    public static synchronized HttpConfig getInstance() {
        if (instance == null) {
            instance = new HttpConfig();
        }
        return instance;
    }

    public String getLibraryName() {
        return "HttpConfig";
    }

    /**
     * Null until init has run and Save is ready.
     */
    public ModuleSave getSave() {
        return save;
    }

    @Override
    protected void doInitialWork(Context context) {
        LifeCycleManager.getInstance().wait(Save.getInstance().getLibraryName()).then(() -> {
            save = Save.getInstance().create("Http");
            LifeCycleManager.getInstance().notify(getLibraryName());
        });
    }

    @Override
    protected void doDestroyWork(Context context) {
    }
}
