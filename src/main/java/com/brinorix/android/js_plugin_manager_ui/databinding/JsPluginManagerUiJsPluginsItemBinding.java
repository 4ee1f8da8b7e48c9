/*
 * View binding for one row of the plugin list: a LinearLayout root with three TextViews and a
 * SwitchView. inflate builds the row from the js_plugin_manager_ui_js_plugins_item layout and
 * hands its root to bind. bind looks up each child by id and either returns a complete binding or
 * throws, naming the first missing view.
 */
package com.brinorix.android.js_plugin_manager_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.js_plugin_manager_ui.R;
import com.brinorix.android.ui.switch_view.SwitchView;

public final class JsPluginManagerUiJsPluginsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appHelperUiItemModelJs;

  @NonNull
  public final TextView appHelperUiItemModelName;

  @NonNull
  public final TextView appHelperUiItemModelVersion;

  @NonNull
  public final SwitchView jsPluginActive;

  private JsPluginManagerUiJsPluginsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appHelperUiItemModelJs, @NonNull TextView appHelperUiItemModelName,
      @NonNull TextView appHelperUiItemModelVersion, @NonNull SwitchView jsPluginActive) {
    this.rootView = rootView;
    this.appHelperUiItemModelJs = appHelperUiItemModelJs;
    this.appHelperUiItemModelName = appHelperUiItemModelName;
    this.appHelperUiItemModelVersion = appHelperUiItemModelVersion;
    this.jsPluginActive = jsPluginActive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JsPluginManagerUiJsPluginsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JsPluginManagerUiJsPluginsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the row root and not the
    // parent, and the parent still supplies layout params. addView below does any attaching, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.js_plugin_manager_ui_js_plugins_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JsPluginManagerUiJsPluginsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each lookup, so after a break it holds the resource that was not
    // found. Because the lookups run in a fixed order, only the first missing view is reported.
    missingId: {
      id = R.id.app_helper_ui_item_model_js;
      TextView appHelperUiItemModelJs = ViewBindings.findChildViewById(rootView, id);
      if (appHelperUiItemModelJs == null) {
        break missingId;
      }

      id = R.id.app_helper_ui_item_model_name;
      TextView appHelperUiItemModelName = ViewBindings.findChildViewById(rootView, id);
      if (appHelperUiItemModelName == null) {
        break missingId;
      }

      id = R.id.app_helper_ui_item_model_version;
      TextView appHelperUiItemModelVersion = ViewBindings.findChildViewById(rootView, id);
      if (appHelperUiItemModelVersion == null) {
        break missingId;
      }

      id = R.id.js_plugin_active;
      SwitchView jsPluginActive = ViewBindings.findChildViewById(rootView, id);
      if (jsPluginActive == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new JsPluginManagerUiJsPluginsItemBinding((LinearLayout) rootView,
          appHelperUiItemModelJs, appHelperUiItemModelName, appHelperUiItemModelVersion,
          jsPluginActive);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
