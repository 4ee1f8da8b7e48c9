package com.brinorix.android.block;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinorix.android.application.Applications;

/**
 * 积木块的应用配置，保存在 SharedPreferences 中
 */
public class AppConfig {
    private static final AppConfig ourInstance = new AppConfig();
    private static final String PREFERENCES = "block_app_config";
    private static final String SHOW_APP_HELPER = "show_app_helper";

    public static AppConfig getInstance() {
        return ourInstance;
    }

    private AppConfig() {
    }

    /**
     * 是否显示应用助手的悬浮按钮，默认显示
     */
    public boolean isShowAppHelper() {
        SharedPreferences preferences = getPreferences();
        return preferences == null || preferences.getBoolean(SHOW_APP_HELPER, true);
    }

    public void setShowAppHelper(boolean showAppHelper) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(SHOW_APP_HELPER, showAppHelper).apply();
        }
    }

    private SharedPreferences getPreferences() {
        Context context = Applications.getInstance().getContext();
        return context != null ? context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) : null;
    }
}
