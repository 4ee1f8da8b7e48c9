/*
 * Receives the edited list of time ranges when TimeRangePiece's save button is pressed.
 */
package com.brinorix.android.work_manager_ui.time_range;

import com.brinorix.android.work_manager.time_range.TimeRange;

import java.util.List;

public interface OnTimeRangeConfirmListener {
    void onTimeRangeConfirmed(List<TimeRange> list);
}
