/*
 * Holds one plugin row: labels for the JS name, display name and version, plus an activity switch.
 * create inflates the row layout. bind fills the labels immediately and sets the switch from the
 * plugin's active state. The adapter reaches the switch through getActive to attach its listener.
 */
package com.brinorix.android.js_plugin_manager_ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.ui.switch_view.SwitchView;

class JsPluginsViewHolder extends RecyclerView.ViewHolder {

    private final TextView js;
    private final TextView name;
    private final TextView version;
    private final SwitchView active;

    public JsPluginsViewHolder(@NonNull View itemView) {
        super(itemView);

        js = itemView.findViewById(R.id.app_helper_ui_item_model_js);
        name = itemView.findViewById(R.id.app_helper_ui_item_model_name);
        version = itemView.findViewById(R.id.app_helper_ui_item_model_version);
        active = itemView.findViewById(R.id.js_plugin_active);

    }

    public static JsPluginsViewHolder create(ViewGroup parent) {
        // The row is inflated against the parent for its layout parameters but not attached,
        // because RecyclerView attaches rows itself.
        return new JsPluginsViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.js_plugin_manager_ui_js_plugins_item,
                parent, false));
    }

    public void bind(GuiBox guiBox, final JsPlugin jsPlugin) {
        js.setText(jsPlugin.getJsName());
        name.setText(jsPlugin.getName());
        version.setText(jsPlugin.getVersion());

        // The switch state is applied in a task on the UI executor, so it is set after bind
        // returns. isActive is read when that task runs, not when bind is called.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                active.setOn(jsPlugin.isActive());
            }
        });
    }

    public SwitchView getActive() {
        return active;
    }
}
