/*
 * Row click callbacks that TimeRangeAdapter fires, each with the clicked row's current adapter
 * position.
 */
package com.brinorix.android.work_manager_ui.time_range;

public interface OnTimeRangeClickListener {
    void onStartTimeClick(int position);

    void onEndTimeClick(int position);

    void onDeleteClick(int position);

    void onAddClick(int position);
}
