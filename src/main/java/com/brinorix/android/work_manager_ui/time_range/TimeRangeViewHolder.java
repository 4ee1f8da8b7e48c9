/*
 * Shows one time range as two text labels, start and end. The binding is public so
 * TimeRangeAdapter can attach click listeners to the start, end and delete views directly.
 */
package com.brinorix.android.work_manager_ui.time_range;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.work_manager.time_range.TimeRange;
import com.brinorix.android.work_manager_ui.databinding.TimeRangeItemBinding;

import java.util.Locale;

public class TimeRangeViewHolder extends RecyclerView.ViewHolder {
    public TimeRangeItemBinding binding;

    public TimeRangeViewHolder(TimeRangeItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public static TimeRangeViewHolder create(ViewGroup parent) {
        TimeRangeItemBinding binding = TimeRangeItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new TimeRangeViewHolder(binding);
    }

    public void bind(TimeRange timeRange) {
        // Hours and minutes are printed without zero padding: 9 and 5 give "9时5分".
        binding.startTime.setText(String.format(Locale.CHINA, "%d时%d分", timeRange.getStartHour(), timeRange.getStartMinute()));
        binding.endTime.setText(String.format(Locale.CHINA, "%d时%d分", timeRange.getEndHour(), timeRange.getEndMinute()));
    }
}
