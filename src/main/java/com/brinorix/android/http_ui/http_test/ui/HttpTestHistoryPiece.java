/*
 * Lists saved HTTP test requests, either all of them or only those of one picked day, and opens a
 * result piece for any tapped entry. onCreateView binds the views, creates the adapter and runs a
 * first load, then wires the buttons. Picking a date only updates the label, so the list changes
 * on the next search or clear. Each load shows a loading dialog, prunes records older than thirty
 * days and queries in the background. The rows come back through the Executors ui runner, which
 * shows either the list or the empty image.
 */
package com.brinorix.android.http_ui.http_test.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.calendar.CalendarRequest;
import com.brinorix.android.calendar.Calendars;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.http.http_test.database.HttpTestDatabase;
import com.brinorix.android.http.http_test.model.HttpTestModel;
import com.brinorix.android.http_ui.R;
import com.brinorix.android.http_ui.http_test.ui.adapter.HttpTestAdapter;
import com.brinorix.android.loading_dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 网络请求历史记录界面
 */
public class HttpTestHistoryPiece extends GuiPiece {
    private LinearLayout llHttpTestHistoryPieceDate;
    private TextView tvHttpTestHistoryPieceDate;
    private TextView tvHttpTestHistoryPieceClear;
    private TextView tvHttpTestHistoryPieceSearch;

    private TextView tvHttpTestResultPieceBack;

    private RecyclerView rvHttpTestHistoryPieceList;
    private View ivHttpTestHistoryPieceEmpty;

    private HttpTestAdapter httpTestAdapter;

    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Null means no day filter, so loadData fetches every stored record.
     */
    private Date date;   // 查询指定日期

    @Override
    public int layout() {
        return R.layout.brinorix_http_ui_test_history_piece;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);

        // initView must come first, since initData and initListener use the view fields; initData
        // also creates the adapter that initListener checks before attaching the item listener.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        llHttpTestHistoryPieceDate = findViewById(R.id.ll_http_test_history_piece_date);
        tvHttpTestHistoryPieceDate = findViewById(R.id.tv_http_test_history_piece_date);
        tvHttpTestHistoryPieceClear = findViewById(R.id.tv_http_test_piece_piece_clear);
        tvHttpTestHistoryPieceSearch = findViewById(R.id.tv_http_test_piece_piece_search);

        tvHttpTestResultPieceBack = findViewById(R.id.tv_http_test_result_piece_back);

        rvHttpTestHistoryPieceList = findViewById(R.id.rv_http_test_history_piece_list);
        ivHttpTestHistoryPieceEmpty = findViewById(R.id.iv_http_test_history_piece_empty);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tvHttpTestHistoryPieceDate.setText("点击选择日期");
        rvHttpTestHistoryPieceList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHttpTestHistoryPieceList.setHasFixedSize(true);
        httpTestAdapter = new HttpTestAdapter();
        rvHttpTestHistoryPieceList.setAdapter(httpTestAdapter);

        // The first load starts here, before the buttons are wired, so the list is filled as soon
        // as the piece is created.
        loadData();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        tvHttpTestResultPieceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the piece with Result.CANCEL as its result.
                remove(Result.CANCEL);
            }
        });

        llHttpTestHistoryPieceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts on the selected day, or today if none. The callback stores the
                // date and shows it as yyyy-MM-dd, but it does not reload the list.
                Calendars.getInstance().show(CalendarRequest.create()
                                .box(getBox())
                                .currentDate(date == null ? new Date() : date)
                                .pickType(CalendarRequest.PICK_DATE)
                                .callback(date -> {
                                    HttpTestHistoryPiece.this.date = date;
                                    tvHttpTestHistoryPieceDate.setText(simpleDateFormat.format(date));
                                })
                                .build());
            }
        });

        tvHttpTestHistoryPieceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        tvHttpTestHistoryPieceClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the date removes the day filter, so the reload that follows returns
                // every stored record.
                date = null;

                tvHttpTestHistoryPieceDate.setText("点击选择日期");
                loadData();
            }
        });

        if (null != httpTestAdapter) {
            httpTestAdapter.setOnClickItemListener(new HttpTestAdapter.OnClickItemListener() {
                @Override
                public void onClick(HttpTestModel httpTestModel, int position) {
                    if (null != httpTestModel) {
                        // Null models are ignored; any other tapped record is opened in a new
                        // HttpTestResultPiece through add.
                        add(new HttpTestResultPiece(httpTestModel));
                    }
                }
            });
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Executors.getInstance().ui(() -> {
            // The dialog is created on the ui runner and stopped there after the query, whether or
            // not any rows were found.
            LoadingDialog loadingDialog = LoadingDialog.show("正在查询历史请求记录...");

            Executors.getInstance().background(() -> {
                // 删除三十日之外的数据
                HttpTestDatabase.getInstance().deleteMoreThanThirtyDays();

                List<HttpTestModel> loadHttpTestModelList = null;
                if (null == date) {
                    loadHttpTestModelList = HttpTestDatabase.getInstance().getALLData();
                } else {
                    loadHttpTestModelList = HttpTestDatabase.getInstance().findDate(date);
                }

                // A final copy is needed because the lambda below cannot capture a local that is
                // reassigned.
                final List<HttpTestModel> finalLoadHttpTestModelList = loadHttpTestModelList;
                Executors.getInstance().ui(() -> {
                    // A null or empty result shows the empty image and hides the list without
                    // calling setData, so the adapter keeps its earlier rows, but they are not
                    // visible.
                    if (null != finalLoadHttpTestModelList && finalLoadHttpTestModelList.size() > 0) {
                        ivHttpTestHistoryPieceEmpty.setVisibility(View.GONE);
                        rvHttpTestHistoryPieceList.setVisibility(View.VISIBLE);

                        if (null != httpTestAdapter) {
                            httpTestAdapter.setData(finalLoadHttpTestModelList);
                        }
                    } else {
                        ivHttpTestHistoryPieceEmpty.setVisibility(View.VISIBLE);
                        rvHttpTestHistoryPieceList.setVisibility(View.GONE);
                    }

                    // Stopping the dialog last keeps it on screen until the views have been
                    // updated.
                    loadingDialog.stop();
                });
            });
        });
    }
}
