/*
 * Inflates and holds the view for the trailing add row that TimeRangeAdapter places after the time
 * ranges; the adapter attaches the click handler to this holder's item view.
 */
package com.brinorix.android.work_manager_ui.time_range;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.work_manager_ui.databinding.TimeRangeAddBinding;

public class AddViewHolder extends RecyclerView.ViewHolder {

    private final TimeRangeAddBinding binding;

    public AddViewHolder(TimeRangeAddBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    public static AddViewHolder create(ViewGroup parent) {
        TimeRangeAddBinding binding = TimeRangeAddBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new AddViewHolder(binding);
    }
}
