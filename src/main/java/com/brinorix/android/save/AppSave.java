package com.brinorix.android.save;

/**
 * App-wide settings (module "AppSave"), for values that belong to no one library.
 */
public class AppSave extends ModuleSave {
    private static AppSave instance;

    private AppSave() {
        super("AppSave");
    }

    public static synchronized AppSave getInstance() {
        if (instance == null) {
            instance = new AppSave();
        }
        return instance;
    }
}
