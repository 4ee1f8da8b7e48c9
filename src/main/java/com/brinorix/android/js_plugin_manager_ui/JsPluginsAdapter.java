/*
 * RecyclerView adapter over a snapshot of plugins, where each row has an on/off switch. Binding
 * fills the row through the view holder and installs a switch listener. The listener enables or
 * disables the plugin in the manager by its JS name, then rebinds the row so the switch shows the
 * manager's resulting state. The hosting box is held only weakly.
 */
package com.brinorix.android.js_plugin_manager_ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.js_plugin_manager.JsPluginManager;
import com.brinorix.android.ui.switch_view.SwitchChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class JsPluginsAdapter extends RecyclerView.Adapter<JsPluginsViewHolder> {

    private List<JsPlugin> data;
    private WeakReference<GuiBox> guiBoxWeakReference;

    public void setData(List<JsPlugin> data) {
        // Because the list is copied, later changes to the caller's list do not reach the adapter
        // until setData is called again.
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public JsPluginsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return JsPluginsViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final JsPluginsViewHolder holder, int position) {

        if (position < data.size()) {
            final JsPluginsViewHolder _holder = holder;
            holder.bind(getBox(), data.get(position));
            holder.getActive().setOnSwitchChangeListener(new SwitchChangeListener() {
                @Override
                public void switchChanged(boolean active) {
                    // The position is read when the switch changes, not captured at bind time,
                    // because rows can shift after binding. NO_POSITION means the holder no longer
                    // maps to an item.
                    int pos = _holder.getAbsoluteAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (active) {
                        JsPluginManager.getInstance().enableJsPlugin(data.get(pos).getJsName());
                    } else {
                        JsPluginManager.getInstance().disableJsPlugin(data.get(pos).getJsName());
                    }
                    notifyItemChanged(pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public GuiBox getBox() {
        // Returns null when no box has been set or the box has been collected.
        if (guiBoxWeakReference != null) {
            return guiBoxWeakReference.get();
        }

        return null;
    }

    public void setBox(GuiBox guiBox) {
        this.guiBoxWeakReference = new WeakReference<>(guiBox);
    }
}
