package com.brinorix.android.calendar;

/**
 * 日历入口
 */
public class Calendars {
    private static final Calendars instance = new Calendars();

    private Calendars() {
    }

    public static Calendars getInstance() {
        return instance;
    }

    public void show(CalendarRequest request) {
        CalendarDialog.show(request);
    }
}
