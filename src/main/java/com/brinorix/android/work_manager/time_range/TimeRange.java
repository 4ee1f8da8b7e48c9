package com.brinorix.android.work_manager.time_range;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间区间：开始时间和结束时间只取时、分。新建的区间两端都为空，时、分按 0 显示。
 */
public class TimeRange {
    private Date startDate;
    private Date endDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getStartHour() {
        return get(startDate, Calendar.HOUR_OF_DAY);
    }

    public int getStartMinute() {
        return get(startDate, Calendar.MINUTE);
    }

    public int getEndHour() {
        return get(endDate, Calendar.HOUR_OF_DAY);
    }

    public int getEndMinute() {
        return get(endDate, Calendar.MINUTE);
    }

    private static int get(Date date, int field) {
        if (date == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
