/*
 * Shows stored HTTP log entries in a paged list, filtered either by a tag passed at construction
 * or, when no tag is given, by a day range and an API name typed into a search bar. onCreateView
 * binds the views, hides the search bar in tag mode, wires the buttons, builds the adapter and
 * adds a scroll listener. refresh reloads the first page and runs on every onShown. In filter mode
 * a page counts as full at 500 rows, which sets hasNext; reaching the bottom then fetches older
 * entries, using the last row's start time as the new upper bound. Tapping an entry opens a detail
 * piece in the same box.
 */
package com.brinorix.android.http_ui.http_logger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.calendar.CalendarDialog;
import com.brinorix.android.calendar.CalendarRequest;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.http.http_logger.HttpLogDatabase;
import com.brinorix.android.http.http_logger.HttpLogEntity;
import com.brinorix.android.http_ui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HttpLogPiece extends GuiPiece {
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
    private TextView close;
    private TextView clear;
    private TextView search;
    private LinearLayout llSearchTop;
    private TextView choose_start_time;
    private TextView choose_end_time;
    private TextView api_name;
    private RecyclerView recycler_view;
    private HttpLogAdapter httpLogAdapter;



    /**
     * Index one past the last fully visible row, updated on every scroll; it equals the adapter's
     * item count exactly when the final row is fully on screen.
     */
    private int lastItemPosition;

    private long startTime;
    private long endTime;
    private String tag;
    /**
     * True when the last query returned a full 500-row page, so more rows may exist; it is always
     * false in tag mode, which is not paged.
     */
    private boolean hasNext;

    public HttpLogPiece(String tag) {
        hasNext = true;
        this.tag = tag;
    }

    public HttpLogPiece() {
        hasNext = true;
    }

    @Override
    public int layout() {
        return R.layout.brinorix_http_ui_log_piece;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        // initView must run first because every later step reads the view fields it fills.
        initView();
        initData();
        initEvent();
        initRecycler();
        // 滑动到底部即监听为下一页
        setScrollNextPage();
    }

    private void initRecycler() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        httpLogAdapter = new HttpLogAdapter();
        // Opening the detail goes through the Executors ui runner and is skipped when the piece
        // has no box to add it to.
        httpLogAdapter.setOnHttpLogClickListener(entity -> Executors.getInstance().ui(() -> {
            if (getBox() != null) {
                getBox().add(new HttpLogDetailPiece(entity));
            }
        }));
        recycler_view.setAdapter(httpLogAdapter);
    }

    @Override
    public void onShown() {
        super.onShown();
        // Reloads from the database each time the piece is shown, which also drops any extra pages
        // loaded earlier.
        refresh();

    }

    private Date startDate;
    private Date endDate;

    private void initEvent() {
        close.setOnClickListener(view -> remove());

        choose_start_time.setOnClickListener(view -> {
            // The picker opens on the last chosen start day, or today if none. The query bound
            // becomes that day's local midnight, while startDate keeps the picked value for
            // reopening the picker.
            CalendarDialog.show(CalendarRequest.create().currentDate(startDate == null ? new Date() : startDate).box(getBox()).pickType(CalendarRequest.PICK_DATE).callback(calendar -> {
                startDate = calendar;
                startTime = getTodayZero(calendar);
                choose_start_time.setText(simpleDateFormat.format(calendar));
            }).build());
        });
        choose_end_time.setOnClickListener(view -> {
            CalendarDialog.show(CalendarRequest.create().currentDate(endDate == null ? new Date() : endDate).box(getBox()).pickType(CalendarRequest.PICK_DATE).callback(calendar -> {
                endDate = calendar;
                // The end bound is the midnight after the picked day, so rows from the whole
                // picked day fall inside the range.
                endTime = getTodayFinal(calendar);
                choose_end_time.setText(simpleDateFormat.format(calendar));
            }).build());
        });
        clear.setOnClickListener(view -> {
            // Resets both bounds to 0, their initial values, and empties the name filter before
            // reloading.
            startTime = 0;
            startDate = null;
            endTime = 0;
            endDate = null;
            choose_start_time.setText("选择开始时间");
            choose_end_time.setText("选择结束时间");
            api_name.setText("");
            refresh();
        });
        search.setOnClickListener(view -> {
            refresh();

        });
    }

    /**
     * Replaces the adapter contents with the first page of the current query; it relies on
     * initRecycler having already created httpLogAdapter.
     */
    private void refresh() {
        List<HttpLogEntity> data;
        if (tag == null || tag.isEmpty()) {
            data = HttpLogDatabase.getInstance().findByTimeAndApiName(startTime, endTime, api_name.getText().toString());
            // 存在下一页
            hasNext = data.size() == 500;
        } else {
            // Tag queries return every row for that tag at once, so paging is turned off.
            data = HttpLogDatabase.getInstance().findTag(tag);
            hasNext = false;
        }
        httpLogAdapter.datas.clear();
        if (data != null) {
            httpLogAdapter.datas.addAll(data);
        }
        httpLogAdapter.notifyDataSetChanged();
    }

    private void nextPage() {
        try {
            if (httpLogAdapter == null || httpLogAdapter.datas == null || httpLogAdapter.datas.isEmpty()) {
                return;
            }
            // Keeps startTime as the lower bound but uses the start time of the last loaded row as
            // the upper bound, so the next page continues where the list ends. Only the appended
            // rows are reported to the adapter, through notifyItemRangeInserted.
            List<HttpLogEntity> data = HttpLogDatabase.getInstance().findByTimeAndApiName(startTime, httpLogAdapter.datas.get(httpLogAdapter.datas.size() - 1).getStartTime(), api_name.getText().toString());
            hasNext = data.size() == 500;
            int lastIndex = httpLogAdapter.datas.size();
            httpLogAdapter.datas.addAll(data);
            httpLogAdapter.notifyItemRangeInserted(lastIndex, data.size());
        } catch (Exception e) {
            // A failure while loading a page is printed and swallowed, so scrolling carries on.
            e.printStackTrace();
        }
    }

    /**
     * Example: a Date at 15:30:12.250 becomes 00:00:00.000 of the same day in the device's default
     * time zone, returned as epoch milliseconds.
     */
    public long getTodayZero(Date date) {
        // The local midnight that starts the picked day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public long getTodayFinal(Date date) {
        // 86400000 ms is 24 hours, so a midnight start yields the following midnight.
        return getTodayZero(date) + 86400000;
    }

    private void initView() {
        close = findViewById(R.id.close);
        llSearchTop = findViewById(R.id.ll_log_piece_top);
        recycler_view = findViewById(R.id.recycler_view);
        choose_start_time = findViewById(R.id.choose_start_time);
        choose_end_time = findViewById(R.id.choose_end_time);
        api_name = findViewById(R.id.api_name);
        clear = findViewById(R.id.clear);
        search = findViewById(R.id.search);
    }

    private void initData() {
        // The search bar is shown only when there is no tag, matching refresh, which ignores the
        // time and name filters in tag mode.
        if (tag == null || tag.isEmpty()) {
            llSearchTop.setVisibility(View.VISIBLE);
        } else{
            llSearchTop.setVisibility(View.GONE);
        }
    }

    private void setScrollNextPage() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only after scrolling stops, the final row is fully visible
                // and the previous page was full.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition == httpLogAdapter.getItemCount() && hasNext) {
                    nextPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int first = manager.findFirstVisibleItemPosition();
                    int lastCompletely = manager.findLastCompletelyVisibleItemPosition();
                    // This reduces to lastCompletely + 1. With first 3 and lastCompletely 9 it
                    // gives 10, which matches a 10-item adapter and so marks the bottom. When no
                    // row is fully visible the position is -1 and the value becomes 0.
                    lastItemPosition = first + (lastCompletely - first) + 1;
                }
            }
        });
    }

}
