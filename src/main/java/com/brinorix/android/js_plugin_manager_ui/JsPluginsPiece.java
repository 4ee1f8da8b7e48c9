/*
 * Screen piece that lists all JS plugins in a vertical RecyclerView. The adapter is wired once
 * when the view is created. Each time the piece is shown, the plugin list is fetched again from
 * the manager, sorted by name, and pushed to the adapter with the current box. The back control
 * removes the piece.
 */
package com.brinorix.android.js_plugin_manager_ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.js_plugin_manager.JsPluginManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class JsPluginsPiece extends GuiPiece {

    private JsPluginsAdapter adapter;

    public JsPluginsPiece() {
        adapter = new JsPluginsAdapter();
    }

    @Override
    public int layout() {
        return R.layout.js_plugin_manager_ui_js_plugins_piece;
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        super.onCreateView(parentView, context);

        RecyclerView rvList = (RecyclerView) findViewById(R.id.list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adapter);

        View back = findViewById(R.id.library_viewer_back);
        back.setOnClickListener(v -> remove());
    }

    @Override
    public void onShown() {
        super.onShown();

        List<JsPlugin> jsPlugins = JsPluginManager.getInstance().getPlugins();

        // The sort is done in place on the list the manager returned, so that list must be
        // modifiable. The adapter then takes its own copy.
        Collections.sort(jsPlugins, new Comparator<JsPlugin>() {
            @Override
            public int compare(JsPlugin o1, JsPlugin o2) {
                int result = o1.getName().compareTo(o2.getName());

                if (result == 0) {
                    result = o1.getName().compareTo(o2.getName());
                }

                return result;
            }
        });

        // The box is set before the data so the rebinding that setData triggers already sees the
        // current box.
        adapter.setBox((GuiBox) getBox());
        adapter.setData(jsPlugins);
    }
}
