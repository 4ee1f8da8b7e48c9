/*
 * Backs a RecyclerView that shows one editable row per TimeRange plus a final add row.
 * getItemCount adds one for the add row, and getItemViewType maps positions to type 0 for ranges
 * and type 1 for the add row; onCreateViewHolder and onBindViewHolder switch on that type. Clicks
 * go to the registered OnTimeRangeClickListener, and the mutators keep the list and the
 * RecyclerView notifications in step.
 */
package com.brinorix.android.work_manager_ui.time_range;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.work_manager.time_range.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class TimeRangeAdapter  extends RecyclerView.Adapter {
    /**
     * The adapter's own list; setItems copies elements into it rather than keeping the caller's
     * list.
     */
    private final List<TimeRange> list = new ArrayList<>();
    private OnTimeRangeClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is a range row; any other type gets the add row.
        if (viewType == 0) {
            return TimeRangeViewHolder.create(parent);
        }
        return AddViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            TimeRangeViewHolder timeRangeViewHolder = (TimeRangeViewHolder) holder;
            timeRangeViewHolder.bind(list.get(position));
            // Listeners are set again on each bind, replacing those from an earlier item. They
            // read the holder's position at click time, so they stay correct after rows above are
            // inserted or removed.
            timeRangeViewHolder.binding.startTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int pos = timeRangeViewHolder.getAbsoluteAdapterPosition();
                        // NO_POSITION arrives when the holder is being removed or is not yet laid
                        // out, and the click is then dropped.
                        if (pos != RecyclerView.NO_POSITION) {
                            listener.onStartTimeClick(pos);
                        }
                    }
                }
            });
            timeRangeViewHolder.binding.endTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int pos = timeRangeViewHolder.getAbsoluteAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            listener.onEndTimeClick(pos);
                        }
                    }
                }
            });
            timeRangeViewHolder.binding.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int pos = timeRangeViewHolder.getAbsoluteAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            listener.onDeleteClick(pos);
                        }
                    }
                }
            });
        } else {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int pos = addViewHolder.getAbsoluteAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            listener.onAddClick(pos);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With two ranges, positions 0 and 1 give type 0, and position 2, equal to the size, gives
        // the add row.
        if (position >= list.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the add row.
        return list.size() + 1;
    }

    public void setListener(OnTimeRangeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the internal list itself, so later edits made through the adapter show up in it.
     */
    public List<TimeRange> getItems() {
        return list;
    }

    public void setItems(List<TimeRange> ranges) {
        list.clear();
        list.addAll(ranges);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the list size belong to the add row and are ignored.
     */
    public void deleteItem(int pos) {
        if (pos < list.size()) {
            list.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void addItem() {
        list.add(new TimeRange());
        // The new range takes the add row's old position: going from size 2 to 3 inserts at 2, and
        // the add row moves to 3.
        notifyItemInserted(list.size() - 1);
    }

    public TimeRange getItem(int pos) {
        return list.get(pos);
    }

    public void updateItem(int pos, TimeRange range) {
        // Removing and re-adding keeps the index, and notifyItemChanged then rebinds only that
        // row.
        list.remove(pos);
        list.add(pos, range);
        notifyItemChanged(pos);
    }
}
