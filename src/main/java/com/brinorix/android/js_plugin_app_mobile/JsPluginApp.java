/*
 * Dispatches named calls from mini-app JavaScript to native actions. These cover navigation (the
 * home screen, the recent list, URLs, starting and stopping mini apps) and device queries
 * (orientation, network state, package version, running time). They also cover file reading,
 * touch-handler toggling, and screen brightness and orientation. onJsCall compares the call name
 * against each supported name in turn; the first match handles it and returns, and unmatched names
 * fall through to JsPlugin. Results go back through CallNativeCallback, either as a JsonObject or
 * as a single key and value. The running time comes from Context, which the observers start when
 * an activity or service is created.
 */
package com.brinorix.android.js_plugin_app_mobile;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.application.Applications;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.cipher.Ciphers;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.js_plugin_manager.JsPluginManager;
import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.network_util.NetworkUtil;
import com.brinorix.android.prompt_dialog.PromptCallback;
import com.brinorix.android.prompt_dialog.PromptDialog;
import com.brinorix.android.prompt_dialog.PromptRequest;
import com.brinorix.android.save.AppSave;
import com.brinorix.android.web_view.WebView;
import com.brinorix.android.web_view.WebViewManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Objects;

public class JsPluginApp extends JsPlugin implements IAutoArrow<JsPlugin> {
	private final String TAG = "JsPluginApp";

	@Override
	public JsPlugin get() {
		return this;
	}

	@Override
	public String getJsName() {
		return "JsPluginApp";
	}

	@Override
	public String getName() {
		return "小程序容器插件-手机端";
	}

	@Override
	public String getVersion() {
		return "1.0.93";
	}

	@Override
	public void onInit(android.content.Context context) {
		super.onInit(context);
	}

	/**
	 * Returns true for handled calls. stopApp and startApp return false when their arguments are
	 * rejected, after still sending success false.
	 */
	@Override
	public boolean onJsCall(MiniApp app, WebView webview, String s, JsonObject jsonObject, CallNativeCallback callback) {
		// Opens remote debugging for the caller's box and sends no callback.
		if (s.contentEquals("debug")) {
			MiniAppManager.getInstance().debugRemoteMiniApp(app.getBoxOfWebView(webview));
			return true;
		}

		if (s.contentEquals("goToHome")) {
			// success reports whether a home-screen activity could be resolved and started.
			boolean result = goToHomeScreen();
			if (callback != null) {
				JsonObject jo = new JsonObject();
				jo.add("success", result);
				callback.onResult(jo);
			}
			return true;
		}

		if (s.contentEquals("showAppHelper")) {
			// The caller's box is cast to GuiBox, so a box of another type throws
			// ClassCastException here.
			AppHelper.getInstance().showLibraries((GuiBox)app.getBoxOfWebView(webview));
			if (callback != null) {
				JsonObject jo = new JsonObject();
				jo.add("success", true);
				callback.onResult(jo);
			}
			return true;
		}

		if (s.contentEquals("getPlugins")) {
			callback.onResult(getJsPlugins());
			return true;
		}


		if (s.contentEquals("showJsPlugins")) {
			JsPluginManager.getInstance().showJsPlugins(app.getBoxOfWebView(webview));
			return true;
		}

		if (s.contentEquals("getOrientation")) {
			// Any configuration other than portrait, including undefined, is reported as
			// landscape.
			if (Activities.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				callback.onResult("orientation", "portrait");
			} else {
				callback.onResult("orientation", "landscape");
			}
			return true;
		}

		// Both call names are aliases; the online flag is sent under both success and result.
		if (s.contentEquals("isNetworkOnline") || (s.contentEquals("isOnline"))) {
			boolean r = NetworkUtil.isOnline(Applications.getInstance().getContext());
			JsonObject jo = new JsonObject();
			jo.add("success", r);
			jo.add("result", r);
			callback.onResult(jo);
			return true;
		}

		if (s.contentEquals("showRecent")) {
			MiniAppManager.getInstance().showMiniAppList(app.getBoxOfWebView(webview));
			return true;
		}

		if (s.contentEquals("restart")) {
			// Only the mini app with the launcher id can restart the process; other callers get
			// true with no effect.
			if (app.getInfo().getId().contentEquals("com.brinorix.mini_app.launcher")) {
				restart();
			}
			return true;
		}


		if (s.contentEquals("getRunningTime")) {
			String time = Utils.formatTime(Context.getRunningTime());
			callback.onResult("runningTime", time);
			return true;
		}

		if (s.contentEquals("openUrl")) {
			// An empty or whitespace-only url opens a prompt prefilled with the last URL opened;
			// confirm passes the typed value to openUrl untrimmed, and cancel does nothing.
			String url = "";
			if (jsonObject != null && jsonObject.has("url")) {
				url = jsonObject.get("url").toString();
			}

			if (TextUtils.isEmpty(url) || url.trim().isEmpty()) {
				PromptRequest request = PromptRequest.create()
						.hint("请输入链接")
						.title("打开链接")
						.value(AppSave.getInstance().getString("JsPluginApp_url", ""))
						.inputType(InputType.TYPE_CLASS_TEXT)
						.build();

				PromptDialog.show(request, new PromptCallback() {
					@Override
					public void onPromptConfirm(String value) {
						openUrl(value);
					}

					@Override
					public void onPromptCancel() {

					}
				}, app.getBoxOfWebView(webview));

			} else {
				openUrl(url.trim());
			}
			return true;
		}

		if (s.contentEquals("getSourceFile")) {
			try {
				// Resolves the path against the app's source directory and returns its text only
				// if the file exists inside that directory. For example, "../x" resolves outside
				// the directory and returns empty data. Exceptions, including the
				// NullPointerException from a null jsonObject, are logged and the callback is
				// cancelled.
				JsonElement jsonElement = jsonObject.get("file");
				if (jsonElement != null) {
					String filePath = jsonElement.toString();
					File file = new File(app.getSourceDir(), filePath);
					File sourceDir = new File(app.getSourceDir(), ".");
					if (isInsideDir(sourceDir, file) && file.exists()) {
						callback.onResult("data", Files.getInstance().readFile(file));
					} else {
						callback.onResult("data", "");
					}
				} else {
					callback.onResult("data", "");
				}
			} catch (Exception e) {
				printErrorLog(e);
				callback.cancel();
			}
			return true;
		}


		if (s.contentEquals("getFile")) {
			try {
				JsonElement jsonElement = jsonObject.get("file");
				if (jsonElement != null) {
					// Unlike getSourceFile, the path is used as given, and the content is returned
					// Base64-encoded; a missing file or a null read gives empty data.
					String filePath = jsonElement.toString();
					if (new File(filePath).exists()) {
						byte[] bytes = Files.getInstance().readBytes(new JavaFileWrapper(filePath));
						if (bytes != null) {
							callback.onResult("data", Ciphers.getInstance().base64Encode(bytes));
						} else {
							callback.onResult("data", "");
						}
					} else {
						callback.onResult("data", "");
					}
				} else {
					callback.onResult("data", "");
				}
			} catch (Exception e) {
				printErrorLog(e);
				callback.cancel();
			}
			return true;
		}

		if (s.contentEquals("isEnableTouchHandler")) {
			callback.onResult("enable", WebViewManager.getInstance().isEnableTouchHandler());
			return true;
		}

		if (s.contentEquals("setEnableTouchHandler")) {
			// A missing enable value leaves the touch handler unchanged, but success true is still
			// sent.
			if (jsonObject == null || jsonObject.get("enable") == null) {

			} else if (jsonObject.get("enable").toBool()) {
				WebViewManager.getInstance().enableTouchHandler();
			} else {
				WebViewManager.getInstance().disableTouchHandler();
			}
			callback.onResult("success", true);
			return true;
		}

		if (s.contentEquals("getVersion")) {
			PackageManager manager = Activities.getInstance().getContext().getPackageManager();
			// These defaults are sent if the package lookup fails.
			String versionName = "0.0.0";
			int versionCode = 0;
			try {
				PackageInfo info = manager.getPackageInfo(Activities.getInstance().getContext().getPackageName(), 0);
				versionName = info.versionName;
				versionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				printErrorLog(e);
			}

			JsonObject jo = new JsonObject();
			jo.add("versionCode", versionCode);
			jo.add("versionName", versionName);

			callback.onResult(jo);
			return true;
		}


		if (s.contentEquals("stopApp")) {
			// Only an empty argument object stops the calling app; any argument, or a null app,
			// sends success false.
			if (jsonObject.isEmpty() && app != null) {
				MiniAppManager.getInstance().stop(app.getId());
				callback.onResult("success", true);
				return true;
			} else {
				callback.onResult("success", false);
				return false;
			}
		}


		if (s.contentEquals("startApp")) {
			// showTitle and canBack default to false when absent. A missing or empty url sends
			// success false.
			if (jsonObject.has("url")) {
				String url = jsonObject.get("url").toString();
				if (!TextUtils.isEmpty(url)) {

					boolean showTitle = false;
					boolean canBack = false;

					if (jsonObject.has("showTitle")) {
						showTitle = jsonObject.get("showTitle").toBool();
					}

					if (jsonObject.has("canBack")) {
						canBack = jsonObject.get("canBack").toBool();
					}

					// The mini app whose id equals the URL's host is stopped first; for example, a
					// URL with host foo stops the app with id foo. A parse failure is only logged.
					try {
						Uri parse = Uri.parse(url);
						MiniAppManager.getInstance().stop(parse.getHost());
					} catch (Exception e) {
						printErrorLog(e);
					}

					// The lambda needs effectively final copies because showTitle and canBack are
					// reassigned above.
					boolean finalShowTitle = showTitle;
					boolean finalCanBack = canBack;
					// The start is posted to the UI thread, so success true is sent before the app
					// has actually started.
					Executors.getInstance().ui(() -> {
						MiniAppManager.getInstance().startUrl(url, finalShowTitle, finalCanBack);
					});
					callback.onResult("success", true);
					return true;
				} else {
					callback.onResult("success", false);
					return false;
				}
			} else {
				callback.onResult("success", false);
				return false;
			}
		}

		if (s.contentEquals("screenBrightest")) {
			screenBrightest();
			return true;
		}

		if (s.contentEquals("screenRestoreBrightest")) {
			screenRestoreBrightest();
			return true;
		}

		if (s.contentEquals("changeScreenOrientation")) {
			// Only horizontal, vertical and auto change the orientation; other values and a
			// missing key do nothing.
			JsonElement jsonElement = jsonObject.get("orientation");
			if (jsonElement != null) {
				String orientation = jsonElement.toString();
				changeScreenOrientation(orientation);
			}
			return true;
		}

		return super.onJsCall(app, webview, s, jsonObject, callback);
	}

	/**
	 * Constructing the URL rejects malformed input before anything is saved, so the prompt's
	 * remembered value is always the last URL that parsed; failures are only logged.
	 */
	private void openUrl(String url) {
		try {
			URL u = new URL(url);
			AppSave.getInstance().set("JsPluginApp_url", url);
			MiniAppManager.getInstance().startUrl(u.toString(), true);
		} catch (Exception e) {
			printErrorLog(e);
		}
	}

	/**
	 * Builds {"plugins":[{jsName,name,version},...]} from the registered plugins; a null list
	 * gives an empty array.
	 */
	private JsonObject getJsPlugins() {
		List<JsPlugin> jsPlugins = JsPluginManager.getInstance().getPlugins();

		JsonObject jsonObject = new JsonObject();
		JsonArray plugins = new JsonArray();

		if (jsPlugins != null) {
			for (JsPlugin jsPlugin : jsPlugins) {
				JsonObject plugin = new JsonObject();
				plugin.add("jsName", jsPlugin.getJsName());
				plugin.add("name", jsPlugin.getName());
				plugin.add("version", jsPlugin.getVersion());

				plugins.add(plugin);
			}
		}

		jsonObject.add("plugins", plugins);
		return jsonObject;
	}

	/**
	 * Schedules the current activity class to relaunch 100 ms later through AlarmManager, then
	 * ends the process with System.exit. FLAG_CANCEL_CURRENT replaces any pending intent with the
	 * same request code. Without a current activity, nothing happens.
	 */
	private void restart() {
		try {
			if (Activities.getInstance().getActivity() != null) {
				Intent intent = new Intent(Activities.getInstance().getContext(), Activities.getInstance().getActivity().getClass());

				PendingIntent pendingIntent = PendingIntent.getActivity(Activities.getInstance().getContext(), 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				AlarmManager mgr = (AlarmManager) Activities.getInstance().getContext().getSystemService(android.content.Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
				System.exit(0);
			}
		} catch (Exception e) {
			printErrorLog(e);
		}
	}

	/**
	 * Resolving the home intent first means startActivity is called only when a home activity
	 * exists.
	 */
	private boolean goToHomeScreen() {
		boolean result = false;

		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolveInfo = Activities.getInstance().getContext().getPackageManager().resolveActivity(startMain, 0);

		if (resolveInfo != null && resolveInfo.activityInfo != null) {
			Activities.getInstance().getContext().startActivity(startMain);
			result = true;
		}

		return result;
	}

	/**
	 * Sets the window brightness to 1.0, the maximum. The attributes must be written back with
	 * setAttributes for the change to apply.
	 */
	private void screenBrightest() {
		try {
			Activity activity = Activities.getInstance().getActivity();
			if (activity != null && activity.getWindow() != null) {
				Window window = activity.getWindow();
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				if (layoutParams != null) {
					layoutParams.screenBrightness = 1.0f;
					window.setAttributes(layoutParams);
				}
			}
		} catch (Exception e) {
			printErrorLog(e);
		}
	}

	/**
	 * BRIGHTNESS_OVERRIDE_NONE removes the window's override so the system brightness setting
	 * applies again.
	 */
	private void screenRestoreBrightest() {
		try {
			Activity activity = Activities.getInstance().getActivity();
			if (activity != null && activity.getWindow() != null) {
				Window window = activity.getWindow();
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
				window.setAttributes(layoutParams);
			}
		} catch (Exception e) {
			printErrorLog(e);
		}
	}

	private void changeScreenOrientation(String mode) {
		try {
			Activity activity = Activities.getInstance().getActivity();
			if (!TextUtils.isEmpty(mode) && activity != null) {
				switch (mode) {
					case "horizontal":
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						break;

					case "vertical":
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						break;

					case "auto":
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
						break;

					default:
						break;
				}
			}
		} catch (Exception e) {
			printErrorLog(e);
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparison. Appending the separator
	 * keeps a sibling such as /a/src2 from matching the base /a/src, while the base path itself
	 * counts as inside.
	 */
	private static boolean isInsideDir(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	/**
	 * Logs only the message; an exception with a null or empty message is not logged at all.
	 */
	private void printErrorLog(Exception exception) {
		if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
			Log.e(TAG, Objects.requireNonNull(exception.getMessage()));
		}
	}

}
