package com.brinorix.android.calendar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarDialogTest {
    private final Date current = new GregorianCalendar(2024, 2, 5, 10, 30, 45).getTime();
    private final List<Date> picked = new ArrayList<>();
    private ProgramStart program;

    @Before
    public void setUp() {
        program = ProgramStart.start();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void pickTypeFourPicksTheDateAndKeepsTheTime() {
        CalendarDialog.show(CalendarRequest.create().currentDate(current).box(Boxes.getInstance().getFirstBox())
                .pickType(4).callback(picked::add).build());
        DatePicker datePicker = program.activity().findViewById(R.id.calendar_date_picker);
        assertEquals(View.GONE, program.activity().findViewById(R.id.calendar_time_picker).getVisibility());
        assertEquals(5, datePicker.getDayOfMonth());
        datePicker.updateDate(2025, 0, 20);
        program.activity().findViewById(R.id.calendar_confirm).performClick();
        ProgramStart.idle();
        assertEquals(List.of(new GregorianCalendar(2025, 0, 20, 10, 30).getTime()), picked);
    }

    @Test
    public void pickTypeTwoPicksTheTimeAndKeepsTheDate() {
        Calendars.getInstance().show(CalendarRequest.create().currentDate(current).pickType(2).callback(picked::add).build());
        TimePicker timePicker = program.activity().findViewById(R.id.calendar_time_picker);
        assertEquals(View.GONE, program.activity().findViewById(R.id.calendar_date_picker).getVisibility());
        timePicker.setCurrentHour(8);
        timePicker.setCurrentMinute(15);
        program.activity().findViewById(R.id.calendar_confirm).performClick();
        ProgramStart.idle();
        assertEquals(List.of(new GregorianCalendar(2024, 2, 5, 8, 15).getTime()), picked);
    }
}
