package com.brinorix.android.calendar;

import com.brinorix.android.block.Box;

import java.util.Date;

/**
 * 日历请求：初始日期、显示的盒子、选择类型和回调。
 * 选择类型按位组合：{@link #PICK_TIME}选时分，{@link #PICK_DATE}选年月日。
 */
public class CalendarRequest {
    public static final int PICK_TIME = 2;
    public static final int PICK_DATE = 4;

    private Date currentDate;
    private Box box;
    private int pickType = PICK_DATE;
    private CalendarCallback callback;

    private CalendarRequest() {
    }

    public static Builder create() {
        return new Builder();
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public Box getBox() {
        return box;
    }

    public int getPickType() {
        return pickType;
    }

    public CalendarCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private final CalendarRequest request = new CalendarRequest();

        public Builder currentDate(Date currentDate) {
            request.currentDate = currentDate;
            return this;
        }

        public Builder box(Box box) {
            request.box = box;
            return this;
        }

        public Builder pickType(int pickType) {
            request.pickType = pickType;
            return this;
        }

        public Builder callback(CalendarCallback callback) {
            request.callback = callback;
            return this;
        }

        public CalendarRequest build() {
            return request;
        }
    }
}
