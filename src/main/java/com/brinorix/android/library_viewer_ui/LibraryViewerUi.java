package com.brinorix.android.library_viewer_ui;

import android.content.Context;

import com.brinorix.android.block.gui.GuiBox;

/**
 * Shows the libraries that LibraryViewer lists.
 */
public class LibraryViewerUi extends InitializableObject {
    private static final LibraryViewerUi instance = new LibraryViewerUi();

    private LibraryViewerUi() {
    }

    public static LibraryViewerUi getInstance() {
        return instance;
    }

    /**
     * 查看依赖: adds the library list to the box.
     */
    public void showLibraries(GuiBox guiBox) {
        guiBox.add(new LibrariesPiece());
    }

    @Override
    protected void doInitialWork(Context context) {
    }

    @Override
    protected void doDestroyWork(Context context) {
    }
}
