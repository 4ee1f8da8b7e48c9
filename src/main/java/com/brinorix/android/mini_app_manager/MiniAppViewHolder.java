/*
 * This view holder holds one row of the mini app list. The constructor finds a box container, an
 * overlay and a close button in the inflated item. create chooses the layout for the adapter's
 * view type and uses the landscape layout for LAND and any other code. bind gives the mini app the
 * row's box as its main box. After binding, tapping the overlay opens the app through
 * MiniAppManager, and tapping close asks the listener to stop it.
 */
package com.brinorix.android.mini_app_manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app.OnRequestFinishListener;

class MiniAppViewHolder extends RecyclerView.ViewHolder {
    private Box box;
    private final View overlay;
    private final View close;
    private MiniApp miniApp;
    private OnRequestFinishListener onRequestFinishListener;

    public MiniAppViewHolder(View itemView) {
        super(itemView);
        FrameLayout frameLayout = itemView.findViewById(R.id.box);
        // When the layout has no R.id.box container, box stays null.
        if (frameLayout != null) {
            this.box = new GuiBox(frameLayout);
        }
        this.overlay = itemView.findViewById(R.id.overlay);
        close = itemView.findViewById(R.id.close);
    }

    public static MiniAppViewHolder create(ViewGroup parent, int viewType) {
        if (viewType == MiniAppAdapter.PORT) {
            return new MiniAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_app_manager_mini_app_item_portrait, parent, false));
        } else if (viewType == MiniAppAdapter.LAND_PORT) {
            return new MiniAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_app_manager_mini_app_item_land_portrait, parent, false));
        } else if (viewType == MiniAppAdapter.EMPTY) {
            return new MiniAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_app_manager_mini_app_empty, parent, false));
        } else {
            return new MiniAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_app_manager_mini_app_item_land, parent, false));
        }
    }

    public void bind(MiniApp miniApp, OnRequestFinishListener onRequestFinishListener) {
        this.miniApp = miniApp;
        this.onRequestFinishListener = onRequestFinishListener;
        // The row's box becomes the mini app's main box, or null when the layout has no container.
        miniApp.setMainBox(box);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners read the holder's fields, not the bind parameters, so a recycled
                // holder acts on the app bound to it last.
                MiniAppManager.getInstance().openMiniApp(MiniAppViewHolder.this.miniApp);
            }
        });
        // Close is made visible again on every bind.
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniAppViewHolder.this.onRequestFinishListener.onRequestStop(MiniAppViewHolder.this.miniApp);
            }
        });
    }
}
