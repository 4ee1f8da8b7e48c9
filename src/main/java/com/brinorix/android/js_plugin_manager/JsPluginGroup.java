/*
 * Presents several plugins under one name, JS name and version by forwarding the host's hooks to
 * its members. Lifecycle hooks and setters reach every member, walking the list from last to
 * first. Call, alert, prompt and confirm hooks ask members in the same order and stop at the first
 * that returns true. A member that throws has its exception printed and counts as not handling the
 * hook. Only when no member handles a hook does the base class answer. isActive and toJson answer
 * from the first member added.
 */
package com.brinorix.android.js_plugin_manager;

import android.content.Context;

import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsEvaluator;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.JsPromptResult;
import com.brinorix.android.web_view.JsResult;
import com.brinorix.android.web_view.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * js插件分组
 */
class JsPluginGroup extends JsPlugin {

	/**
	 * Members are kept in the order added. Because the loops walk backward, the most recently
	 * added plugin is asked first and wins any call that two members both handle.
	 */
	private List<JsPlugin> plugins;

	private String name;
	private String jsName;
	private String version;

	public JsPluginGroup(String name, String jsName, String version) {
		this.name = name;
		this.jsName = jsName;
		this.version = version;
		this.plugins = new ArrayList<JsPlugin>();
	}

	public void addJsPlugin(JsPlugin plugin) {
		plugins.add(plugin);
	}

	@Override
	public String getJsName() {
		return jsName;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void init(Context context) {
		// The group initialises itself before its members; onDestroy reverses this, destroying the
		// members first and then the group.
		super.init(context);

		int pluginsLength = plugins.size();
		for (int i = pluginsLength - 1; i >= 0; i--) {
			plugins.get(i).init(context);
		}
	}

	/**
	 * Adds nothing to the base onInit; the members are set up in init above.
	 */
	public void onInit(Context context) {
		super.onInit(context);
	}

	@Override
	public void onDestroy(Context context) {
		int pluginsLength = plugins.size();
		for (int i = pluginsLength - 1; i >= 0; i--) {
			plugins.get(i).destroy(context);
		}
		super.onDestroy(context);
	}

	@Override
	public boolean onJsCall(MiniApp miniApp, WebView webView, String jsMethodName, JsonObject jsonParams, CallNativeCallback callbacks) {
		// Example with members [A, B]: B is asked first. If B returns false or throws, A is asked.
		// If A also returns false, the base onJsCall decides. Since JsPluginFaceDetector returns
		// true for every name, no member added before it is ever asked.
		int pluginsLength = plugins.size();
		for (int i = pluginsLength - 1; i >= 0; i--) {
			JsPlugin plugin = plugins.get(i);
			boolean bHandler = false;
			try {
				bHandler = plugin.onJsCall(miniApp, webView, jsMethodName, jsonParams, callbacks);
			} catch (Exception e) {
				// The exception is swallowed so one failing member does not end the search.
				e.printStackTrace();
			}
			if (bHandler) {
				return true;
			}
		}
		return super.onJsCall(miniApp, webView, jsMethodName, jsonParams, callbacks);
	}

	@Override
	public void onAttachToWebView(MiniApp miniApp, WebView webView) {
		// The base class is attached first, then each member from last to first.
		super.onAttachToWebView(miniApp, webView);
		int pluginsLength = plugins.size();
		for (int i = pluginsLength - 1; i >= 0; i--) {
			plugins.get(i).onAttachToWebView(miniApp, webView);
		}
	}

    @Override
    public void onWebViewReady(MiniApp miniApp, WebView view) {
        super.onWebViewReady(miniApp, view);
        int pluginsLength = plugins.size();
        for (int i = pluginsLength - 1; i >= 0; i--) {
            plugins.get(i).onWebViewReady(miniApp, view);
        }
    }

	@Override
	public boolean onJsAlert(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {
		int pluginsLength = plugins.size();
		for (int i = pluginsLength - 1; i >= 0; i--) {
			JsPlugin plugin = plugins.get(i);
			boolean bHandler = false;
			try {
				bHandler = plugin.onJsAlert(miniApp, webView, url, message, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bHandler) {
				return true;
			}
		}
		return super.onJsAlert(miniApp, webView, url, message, result);
	}

	@Override
	public boolean onJsPrompt(MiniApp miniApp, WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
		int pluginsLength = plugins.size();
		for (int i = pluginsLength - 1; i >= 0; i--) {
			JsPlugin plugin = plugins.get(i);
			boolean bHandler = false;
			try {
				bHandler = plugin.onJsPrompt(miniApp, webView, url, message, defaultValue, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bHandler) {
				return true;
			}
		}
		return super.onJsPrompt(miniApp, webView, url, message, defaultValue, result);
	}

	@Override
	public boolean onJsConfirm(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {
		int pluginsLength = plugins.size();
		for (int i = pluginsLength - 1; i >= 0; i--) {
			JsPlugin plugin = plugins.get(i);
			boolean bHandler = false;
			try {
				bHandler = plugin.onJsConfirm(miniApp, webView, url, message, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bHandler) {
				return true;
			}
		}
		return super.onJsConfirm(miniApp, webView, url, message, result);
	}

	@Override
	public void setJsEvaluator(JsEvaluator value) {
		super.setJsEvaluator(value);
		int pluginsLength = plugins.size();
		for (int i = pluginsLength - 1; i >= 0; i--) {
			plugins.get(i).setJsEvaluator(value);
		}
	}

	@Override
	public boolean isActive() {
		// Reports only the first member's state, although setActive writes to every member; an
		// empty group falls back to the base state.
		if (plugins.size() > 0) {
			return plugins.get(0).isActive();
		} else {
			return super.isActive();
		}
	}

	@Override
	public void setActive(boolean value) {
		super.setActive(value);
		int pluginsLength = plugins.size();
		for (int i = pluginsLength - 1; i >= 0; i--) {
			plugins.get(i).setActive(value);
		}
	}

	@Override
	public JsonObject toJson() {
		if (plugins.size() > 0) {
			// The group's JSON is the first member's own, not a merge of all members; an empty
			// group uses the base JSON.
			return plugins.get(0).toJson();
		} else {
			return super.toJson();
		}
	}

}
