package com.brinorix.android.calendar;

import java.util.Date;

/**
 * 选定日期或时间后的回调
 */
public interface CalendarCallback {
    void onPick(Date date);
}
