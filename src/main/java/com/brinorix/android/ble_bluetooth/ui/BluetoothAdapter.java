/*
 * Recycler adapter that lists scanned devices as view models, kept sorted by their compareTo so
 * stronger signals come first. Items arrive singly or in batches, and duplicates are skipped
 * through BluetoothViewModel.equals, which matches on device address. Each row is bound with the
 * click listener held at that moment, so a listener set later reaches only rows bound after it.
 */
package com.brinorix.android.ble_bluetooth.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothAdapter extends RecyclerView.Adapter<BluetoothViewHolder> {
    private final List<BluetoothViewModel> viewModels = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public BluetoothViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BluetoothViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BluetoothViewHolder holder, int position) {
        holder.bindViewModel(viewModels.get(position), onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return viewModels.size();
    }

    public void setViewModels(List<BluetoothViewModel> viewModels) {
        this.viewModels.clear();
        if (viewModels != null) {
            this.viewModels.addAll(viewModels);
        }
        notifyDataSetChanged();
    }

    public void addData(BluetoothViewModel bluetoothViewModel) {
        // contains relies on equals, so a second sighting of an address already listed is dropped
        // and its newer signal value is not applied.
        if (bluetoothViewModel != null && !viewModels.contains(bluetoothViewModel)) {
            viewModels.add(bluetoothViewModel);
            Collections.sort(viewModels);
            // Sorting before notifying makes the reported index the item's sorted position; for
            // example, a -40 device added to rows at -30 and -60 lands at index 1.
            notifyItemInserted(viewModels.indexOf(bluetoothViewModel));
        }
    }

    public void addData(List<BluetoothViewModel> viewModels) {
        if (viewModels != null && !viewModels.isEmpty()) {
            int insertCount = 0;
            for (BluetoothViewModel bluetoothViewModel : viewModels) {
                if (!this.viewModels.contains(bluetoothViewModel)) {
                    this.viewModels.add(bluetoothViewModel);
                    insertCount++;
                }
            }
            // Sorts even when nothing was new, but signals a full refresh only if at least one
            // item was inserted, since new items may be spread across the list.
            Collections.sort(this.viewModels);
            if (insertCount > 0) {
                notifyDataSetChanged();
            }
        }
    }

    public void clear() {
        viewModels.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClickItem(int position, BluetoothViewModel viewModel);
    }
}
