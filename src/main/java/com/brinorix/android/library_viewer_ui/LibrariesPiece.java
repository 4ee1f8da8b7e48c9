package com.brinorix.android.library_viewer_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.library_viewer.Library;
import com.brinorix.android.library_viewer.LibraryViewer;

/**
 * One row per library: name, version and group, in the order LibraryViewer got them.
 */
class LibrariesPiece extends GuiPiece {
    @Override
    public int layout() {
        return R.layout.library_viewer_ui_libraries_piece;
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        super.onCreateView(parentView, context);
        findViewById(R.id.library_viewer_back).setOnClickListener(v -> remove());

        ViewGroup list = findViewById(R.id.list);
        for (Library library : LibraryViewer.getInstance().getLibraries()) {
            View row = LayoutInflater.from(context).inflate(R.layout.library_viewer_ui_library_item, list, false);
            ((TextView) row.findViewById(R.id.name)).setText(library.getName());
            ((TextView) row.findViewById(R.id.version)).setText(library.getVersion());
            ((TextView) row.findViewById(R.id.group)).setText(library.getGroup() == null ? "" : library.getGroup());
            list.addView(row);
        }
    }
}
