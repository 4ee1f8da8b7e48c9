/*
 * Parses time-of-day range strings such as 08:00-12:00;14:00-18:00 and tests whether a moment
 * falls inside one of them. The string is split on semicolons, then each entry on a hyphen, and
 * both ends go through getDate, which reads HH:mm with the shared formatter; entries that do not
 * give exactly two parsable times are skipped. inRange compares only seconds since midnight and
 * ignores the date, while getTimeRangeList turns the same string into TimeRange objects.
 */
package com.brinorix.android.work_manager.util;

import android.text.TextUtils;

import com.brinorix.android.work_manager.time_range.TimeRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeRangeUtil {
    /**
     * The pattern has no date part, so parsed values carry only an hour and minute; getTime
     * formats back to the same HH:mm shape.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm",Locale.CHINA);

    public static boolean inRange(Date date,String timeRange) {
        boolean result = false;
        if (date != null && timeRange != null) {
            try {
                String[] ranges = timeRange.split(";");
                for (String range:ranges) {
                    if (range != null && range.length() > 0) {
                        String[] ss = range.trim().split("-");

                        if (ss.length == 2) {
                            Date startDate = getDate(ss[0]);
                            Date endDate = getDate(ss[1]);
                            if (startDate != null && endDate != null) {
                                Calendar start = Calendar.getInstance();
                                start.setTime(startDate);
                                int startSeconds = start.get(Calendar.HOUR_OF_DAY) * 3600 + start.get(Calendar.MINUTE) * 60 + start.get(Calendar.SECOND);

                                Calendar end = Calendar.getInstance();
                                end.setTime(endDate);
                                int endSeconds = end.get(Calendar.HOUR_OF_DAY) * 3600 + end.get(Calendar.MINUTE) * 60 + end.get(Calendar.SECOND);

                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                int seconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);

                                // Both ends are inclusive and a range does not wrap past midnight.
                                // Example: for 15:30, seconds is 55800; 08:00-12:00 spans 28800 to
                                // 43200 and fails, 14:00-18:00 spans 50400 to 64800 and matches,
                                // so the loop stops with true.
                                if (seconds >= startSeconds && seconds <= endSeconds) {
                                    result = true;
                                    break;
                                }

                            }
                        }
                    }

                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    public static List<TimeRange> getTimeRangeList(String timeRangeStr) {
        List<TimeRange> list = new ArrayList<>();
        // A null or empty string, or the fixed placeholder value, gives an empty list; the result
        // is never null.
        if (!TextUtils.isEmpty(timeRangeStr) && !"未配置".equals(timeRangeStr)) {
            String[] ranges = timeRangeStr.split(";");

            for (String range:ranges) {
                if (range != null && range.length() > 0) {
                    String[] ss = range.trim().split("-");

                    if (ss.length == 2) {
                        Date startDate = getDate(ss[0]);
                        Date endDate = getDate(ss[1]);
                        if (startDate != null && endDate != null) {
                            TimeRange timeRange = new TimeRange();
                            timeRange.setStartDate(startDate);
                            timeRange.setEndDate(endDate);
                            list.add(timeRange);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns null for an empty string or text that does not parse, and the callers above skip
     * such entries.
     */
    public static Date getDate(String strDate) {
        Date date = null;
        try {
            if (!TextUtils.isEmpty(strDate)) {
                date = DATE_FORMAT.parse(strDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Gives an empty string for a null date.
     */
    public static String getTime(Date date) {
        String strTime = "";
        if (date != null) {
            try {
                strTime = DATE_FORMAT.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return strTime;
    }
}
