/*
 * This RecyclerView adapter lists mini apps. It picks one of four item view types from each app's
 * orientation, and when the list is empty it shows a single placeholder row. Binding passes each
 * app and the shared stop listener to the view holder. A GuiBox can be held weakly for callers
 * through getBox and setBox.
 */
package com.brinorix.android.mini_app_manager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app.OnRequestFinishListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class MiniAppAdapter extends RecyclerView.Adapter<MiniAppViewHolder> {

    /**
     * These view type codes are the ones MiniAppViewHolder.create matches to choose a layout.
     */
    static final int EMPTY = 0;
    static final int PORT = 1;
    static final int LAND = 2;
    static final int LAND_PORT = 3;

    private List<MiniApp> data = new ArrayList<>();
    private OnRequestFinishListener onRequestFinishListener;
    private WeakReference<GuiBox> guiBoxWeakReference;

    public MiniAppAdapter(OnRequestFinishListener onRequestFinishListener) {
        this.onRequestFinishListener = onRequestFinishListener;
    }

    public void setData(List<MiniApp> miniApps) {
        // The incoming list is copied, so the caller changing it later has no effect until the
        // next setData, and the whole list is redrawn.
        data = new ArrayList<>(miniApps);
        notifyDataSetChanged();
    }

    @Override
    public MiniAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MiniAppViewHolder.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MiniAppViewHolder holder, int position) {
        // With no data, getItemCount reports one row for the placeholder. Position 0 is then
        // outside data, so nothing is bound to it.
        if (position < data.size()) {
            holder.bind(data.get(position), onRequestFinishListener);
        }
    }

    @Override
    public int getItemCount() {
        if (data.size() == 0) {
            return 1;
        } else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (data.size() == 0) {
            return EMPTY;
        }
        // Any other orientation falls to the default, where RecyclerView.Adapter returns 0, which
        // equals EMPTY.
        switch (data.get(position).getInfo().getOrientation()) {
            case Landscape:
                return LAND;
            case Portrait:
                return PORT;
            case LandscapePortrait:
                return LAND_PORT;
            default:
                return super.getItemViewType(position);
        }
    }

    public GuiBox getBox() {
        // Returns null when no box was ever set or the box has been garbage collected, since the
        // adapter does not keep it alive.
        return guiBoxWeakReference != null ? guiBoxWeakReference.get() : null;
    }

    public void setBox(GuiBox guiBox) {
        this.guiBoxWeakReference = new WeakReference<>(guiBox);
    }
}
