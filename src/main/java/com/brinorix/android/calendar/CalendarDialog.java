package com.brinorix.android.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.DialogGuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择对话框：按选择类型显示日期和/或时间选择器，确定后回调选定的时刻。
 * 未选择的部分保持初始日期的值，秒和毫秒清零。
 */
public class CalendarDialog extends DialogGuiPiece {
    private final CalendarRequest request;
    private final Calendar calendar = Calendar.getInstance();
    private DatePicker datePicker;
    private TimePicker timePicker;

    private CalendarDialog(CalendarRequest request) {
        this.request = request;
        calendar.setTime(request.getCurrentDate() != null ? request.getCurrentDate() : new Date());
    }

    /**
     * A request without a box shows on the first box.
     */
    public static void show(CalendarRequest request) {
        Box box = request.getBox() != null ? request.getBox() : Boxes.getInstance().getFirstBox();
        box.add(new CalendarDialog(request));
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        datePicker = findViewById(R.id.calendar_date_picker);
        timePicker = findViewById(R.id.calendar_time_picker);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setVisibility((request.getPickType() & CalendarRequest.PICK_DATE) != 0 ? View.VISIBLE : View.GONE);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setVisibility((request.getPickType() & CalendarRequest.PICK_TIME) != 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.calendar_cancel).setOnClickListener(v -> remove(Result.CANCEL));
        findViewById(R.id.calendar_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        if ((request.getPickType() & CalendarRequest.PICK_DATE) != 0) {
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if ((request.getPickType() & CalendarRequest.PICK_TIME) != 0) {
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        remove(Result.OK);
        if (request.getCallback() != null) {
            request.getCallback().onPick(calendar.getTime());
        }
    }

    @Override
    public int layout() {
        return R.layout.calendar_dialog;
    }
}
