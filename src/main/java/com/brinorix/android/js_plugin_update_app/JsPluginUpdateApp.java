/*
 * Serves two page actions. "getAppInfo" reports the installed package's version name and code
 * along with fixed Android platform flags. "checkUpdate" asks the UpdateApp singleton for an
 * update and replies with hasUpdate and an info object. Both replies are posted to the UI thread
 * through the Executors singleton. The shared DATE_FORMAT turns the update's date into text, and
 * other actions go to the base plugin.
 */
package com.brinorix.android.js_plugin_update_app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.update_app.UpdateApp;
import com.brinorix.android.update_app.UpdateAppCallback;
import com.brinorix.android.update_app.UpdateAppInfo;
import com.brinorix.android.web_view.WebView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class JsPluginUpdateApp extends JsPlugin implements IAutoArrow<JsPlugin> {
    @Override
    public String getJsName() {
        return "JsPluginUpdateApp";
    }

    @Override
    public String getVersion() {
        return "1.0.6";
    }

    @Override
    public String getName() {
        return "更新插件";
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
    }

    @Override
    public boolean onJsCall(MiniApp app, WebView webView, String method, JsonObject params, CallNativeCallback nativeCallback) {
        if (method.contentEquals("getAppInfo")) {
            // These defaults, "" and 0, are what gets sent if the package lookup throws
            // NameNotFoundException; the reply goes out either way.
            String pkgVersion = "";
            int pkgVersionCode = 0;
            // The context comes from the Activities singleton, not from the app or webView
            // arguments.
            PackageManager packageManager = Activities.getInstance().getContext().getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(Activities.getInstance().getContext().getPackageName(), 0);
                pkgVersion = packageInfo.versionName;
                pkgVersionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            JsonObject result = new JsonObject();
            result.addProperty("platform", "Android");
            result.addProperty("versionName", pkgVersion);
            result.addProperty("versionCode", pkgVersionCode);
            result.addProperty("isAndroid", true);
            result.addProperty("isIOS", false);

            // The reply is queued on the UI thread, and true is returned before it runs.
            Executors.getInstance().ui(()->{
                nativeCallback.onResult(result);
            });
            return true;
        } else if (method.contentEquals("checkUpdate")) {
            // showDialog stays false when the page leaves the key out.
            boolean showDialog = false;
            if (params.has("showDialog")) {
                showDialog = params.getAsJsonPrimitive("showDialog").getAsBoolean();
            }
            // The UpdateApp callback may arrive on any thread, so its reply is moved to the UI
            // thread below.
            UpdateApp.getInstance().checkUpdate(showDialog, new UpdateAppCallback() {
                @Override
                public void onResult(UpdateAppInfo updateApp) {
                    JsonObject update = new JsonObject();
                    // In both cases the reply carries an "info" object, which is empty when there
                    // is no update, so the page can read result.info without checking for it
                    // first.
                    if (updateApp.hasUpdate()) {
                        update.addProperty("hasUpdate", true);

                        JsonObject info = new JsonObject();
                        info.addProperty("version", updateApp.getVersion());
                        // A null date becomes ""; any other date is formatted with the "yyyy-MM-dd
                        // HH:mm:ss" pattern.
                        info.addProperty("date", (updateApp.getDate()!=null) ? DATE_FORMAT.format(updateApp.getDate()) : "");
                        info.addProperty("content", updateApp.getContent());
                        info.addProperty("url", updateApp.getUrl());

                        update.add("info", info);
                    } else {
                        update.addProperty("hasUpdate", false);
                        update.add("info", new JsonObject());
                    }

                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            // Only this path checks nativeCallback for null; the getAppInfo path
                            // calls it directly.
                            if (nativeCallback != null) {
                                nativeCallback.onResult(update);
                            }
                        }
                    });
                }
            });
            return true;
        }
        return super.onJsCall(app, webView, method, params, nativeCallback);
    }

    @Override
    public JsPlugin get() {
        return this;
    }

    /**
     * A single shared formatter with a fixed locale, so the output does not depend on the device's
     * locale settings.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}
