/*
 * Lazily created single instance that shows the plugin list inside a GUI box. The list piece is
 * built on the first show and reused afterwards. It is added only if the box does not already
 * contain it and removed only if it is present. The init and destroy hooks do nothing.
 */
package com.brinorix.android.js_plugin_manager_ui;

import android.content.Context;

import com.brinorix.android.app_helper.AppHelperUi;
import com.brinorix.android.block.gui.GuiBox;

class DefaultAppHelperUi extends InitializableObject implements AppHelperUi {

    private static DefaultAppHelperUi instance;

    private DefaultAppHelperUi() {

    }

    public static DefaultAppHelperUi getInstance() {
        if (instance == null) {
            instance = new DefaultAppHelperUi();
        }
        return instance;
    }

    private JsPluginsPiece piece;

    @Override
    public void showLibraries(GuiBox box) {

        if (piece == null) {
            piece = new JsPluginsPiece();
        }

        // The containment check stops repeated menu clicks from adding the same piece twice.
        if (!box.contains(piece)) {
            box.add(piece);
        }
    }

    @Override
    public void hideLibraries(GuiBox box) {
        if (piece != null && box.contains(piece)) {
            box.remove(piece);
        }
    }

    @Override
    protected void doInitialWork(Context context) {

    }

    @Override
    protected void doDestroyWork(Context context) {

    }
}
