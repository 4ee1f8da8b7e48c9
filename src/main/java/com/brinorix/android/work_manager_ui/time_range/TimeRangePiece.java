/*
 * Editor for a list of time ranges. The constructor builds a TimeRangeAdapter and routes its row
 * clicks: start and end taps open a time picker whose result is written into the TimeRange and
 * re-bound, while delete and add change the adapter's list. onShown wires the views and loads the
 * given ranges into the adapter. Save hands the adapter's list to the confirm listener and closes;
 * back closes without calling it.
 */
package com.brinorix.android.work_manager_ui.time_range;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brinorix.android.block.gui.ViewPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.calendar.CalendarDialog;
import com.brinorix.android.calendar.CalendarRequest;
import com.brinorix.android.work_manager.time_range.TimeRange;
import com.brinorix.android.work_manager_ui.databinding.TimeRangeBinding;

import java.util.List;

public class TimeRangePiece extends ViewPiece<TimeRangeBinding> {

    private final String title;
    private final List<TimeRange> timeRanges;
    private final OnTimeRangeConfirmListener listener;
    private final TimeRangeAdapter adapter;

    public TimeRangePiece(String title, List<TimeRange> timeRanges, OnTimeRangeConfirmListener listener) {
        this.title = title;
        this.timeRanges = timeRanges;
        this.listener = listener;

        adapter = new TimeRangeAdapter();
        adapter.setListener(new OnTimeRangeClickListener() {
            @Override
            public void onStartTimeClick(int position) {
                // This TimeRange is the same object held in the list, so the picker's result
                // changes it in place; updateItem then refreshes the row at the position captured
                // when the dialog opened.
                TimeRange timeRange = adapter.getItem(position);
                CalendarRequest request = CalendarRequest.create()
                        .callback(date -> {
                            timeRange.setStartDate(date);
                            adapter.updateItem(position, timeRange);
                        })
                        .currentDate(timeRange.getStartDate())
                        .pickType(CalendarRequest.PICK_TIME)
                        .box(Boxes.getInstance().getFirstBox())
                        .build();
                CalendarDialog.show(request);
            }

            @Override
            public void onEndTimeClick(int position) {
                TimeRange timeRange = adapter.getItem(position);
                CalendarRequest request = CalendarRequest.create()
                        .callback(date -> {
                            timeRange.setEndDate(date);
                            adapter.updateItem(position, timeRange);
                        })
                        .currentDate(timeRange.getEndDate())
                        .pickType(CalendarRequest.PICK_TIME)
                        .box(Boxes.getInstance().getFirstBox())
                        .build();
                CalendarDialog.show(request);
            }

            @Override
            public void onDeleteClick(int position) {
                adapter.deleteItem(position);
            }

            @Override
            public void onAddClick(int position) {
                adapter.addItem();
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        // Falls back to a default title when the given one is null or empty.
        binding.title.setText(!TextUtils.isEmpty(title) ? title : "时间区间");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setHasFixedSize(true);

        // setItems copies the elements into the adapter's own list, so adding or deleting rows
        // leaves the caller's list unchanged, though edited TimeRange objects are shared with it.
        adapter.setItems(timeRanges);
        binding.backButton.setOnClickListener(v -> remove());
        binding.save.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the adapter's live list, so the listener sees every add, delete and edit
                // made here.
                listener.onTimeRangeConfirmed(adapter.getItems());
            }
            remove();
        });
    }

    @Override
    protected Class<TimeRangeBinding> getBindingClass() {
        return TimeRangeBinding.class;
    }
}
