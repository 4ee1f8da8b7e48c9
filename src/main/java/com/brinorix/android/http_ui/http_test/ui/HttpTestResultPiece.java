/*
 * Runs a repeated HTTP request test against one URL, or replays a saved test from its logged
 * requests, and shows running statistics for either. The first constructor sets up a live test:
 * initData opens a loading dialog, stamps a time-based tag and calls testHttp. testHttp sends
 * count requests one after another on a background thread, updates the shared counters and posts
 * refreshData to the UI thread after each request, then saves an HttpTestModel carrying the tag.
 * The second constructor takes a saved model: loadLocalData reads HttpLogDatabase entries with its
 * tag and rebuilds the same counters. The tag links a test to its logged requests, which the
 * detail button opens in HttpLogPiece.
 */
package com.brinorix.android.http_ui.http_test.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.http.HttpMethod;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.http_logger.HttpLogDatabase;
import com.brinorix.android.http.http_logger.HttpLogEntity;
import com.brinorix.android.http.http_test.database.HttpTestDatabase;
import com.brinorix.android.http.http_test.model.ErrorMsgModel;
import com.brinorix.android.http.http_test.model.HttpTestModel;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.StringResponse;
import com.brinorix.android.http_ui.R;
import com.brinorix.android.http_ui.http_logger.ui.HttpLogPiece;
import com.brinorix.android.loading_dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HttpTestResultPiece extends GuiPiece {
    private TextView tvHttpTestResultPieceLabel;
    private TextView tvHttpTestResultPieceBack;
    private TextView tvHttpTestResultPieceServer;
    private TextView tvHttpTestResultPieceSettingCount;
    private TextView tvHttpTestResultPieceCount;
    private TextView tvHttpTestResultPieceCountSuccess;
    private TextView tvHttpTestResultPieceCountFailed;
    private TextView tvHttpTestResultPieceStatisticsErrorCode;
    private TextView tvHttpTestResultPieceMoreThanThreeSeconds;
    private TextView tvHttpTestResultPieceAverageTime;
    private TextView tvHttpTestResultPieceMaxTime;
    private TextView tvHttpTestResultPieceMinTime;
    private TextView tvHttpTestResultPieceDetail;

    private int totalCount;
    private int totalSuccess;
    private int totalFailed;
    /**
     * Synchronized because the background loop adds to it while refreshData reads it on the UI
     * thread through toString. As a Set, entries that ErrorMsgModel's equals treats as equal are
     * kept once.
     */
    private final Set<ErrorMsgModel> errCodeList;
    private int threeSecondsCount;
    /**
     * Despite the name, this is the running sum of durations in milliseconds; refreshData divides
     * it by totalCount. For durations of 100, 200 and 600, it holds 900 and the screen shows 300.
     */
    private long averageTime;
    private long maxTime;
    /**
     * Zero means not yet set, so the first duration always replaces it. After a duration of 0 it
     * stays 0, and the next duration replaces it again.
     */
    private long minTime;

    /**
     * Fixed by the constructor: true runs a live test, false replays a saved model.
     */
    private final boolean isNeedTest;
    private String url;
    private int count;
    private HttpMethod httpMethod;

    private LoadingDialog loadingDialog;
    private final SimpleDateFormat simpleDateFormat;
    private String tag;
    private HttpTestModel httpTestModel;

    /**
     * httpMethod may be null; GET is then used both for the requests and for the saved record.
     */
    public HttpTestResultPiece(HttpMethod httpMethod, String url, int count) {
        this.url = url;
        this.count = count;
        this.httpMethod = httpMethod;
        isNeedTest = true;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        errCodeList = Collections.synchronizedSet(new HashSet<>());
    }

    /**
     * url and count stay unset here, so initData first shows "null" and 0 until loadLocalData
     * posts the logged URL and entry count.
     */
    public HttpTestResultPiece(HttpTestModel httpTestModel) {
        this.httpTestModel = httpTestModel;
        isNeedTest = false;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        errCodeList = Collections.synchronizedSet(new HashSet<>());
    }


    @Override
    public int layout() {
        return R.layout.brinorix_http_ui_test_result_piece;
    }

    @Override
    public void onCreateView(ViewGroup rootView, Context context) {
        super.onCreateView(rootView, context);
        // initView must run first because initData and initListener use the text views it looks
        // up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvHttpTestResultPieceLabel = findViewById(R.id.tv_http_test_result_piece_label);
        tvHttpTestResultPieceBack = findViewById(R.id.tv_http_test_result_piece_back);
        tvHttpTestResultPieceServer = findViewById(R.id.tv_http_test_result_piece_server);
        tvHttpTestResultPieceSettingCount = findViewById(R.id.tv_http_test_result_piece_setting_count);
        tvHttpTestResultPieceCount = findViewById(R.id.tv_http_test_result_piece_count);
        tvHttpTestResultPieceCountSuccess = findViewById(R.id.tv_http_test_result_piece_count_success);
        tvHttpTestResultPieceCountFailed = findViewById(R.id.tv_http_test_result_piece_count_failed);
        tvHttpTestResultPieceStatisticsErrorCode = findViewById(R.id.tv_http_test_result_piece_statistics_error_code);
        tvHttpTestResultPieceMoreThanThreeSeconds = findViewById(R.id.tv_http_test_result_piece_more_than_three_seconds);
        tvHttpTestResultPieceAverageTime = findViewById(R.id.tv_http_test_result_piece_average_time);
        tvHttpTestResultPieceMaxTime = findViewById(R.id.tv_http_test_result_piece_max_time);
        tvHttpTestResultPieceMinTime = findViewById(R.id.tv_http_test_result_piece_min_time);
        tvHttpTestResultPieceDetail = findViewById(R.id.tv_http_test_result_piece_detail);
    }

    private void initData() {
        tvHttpTestResultPieceServer.setText("目标Url：" + url);
        tvHttpTestResultPieceSettingCount.setText("目标请求次数：" + count);

        if (isNeedTest) {
            // The tag is set inside this UI task, before testHttp, so every request in the
            // background loop carries the same tag.
            Executors.getInstance().ui(() -> {
                //显示LoadingDialog
                showLoadingDialogPiece();
                //生成本次统计tag
                tag = String.valueOf(System.currentTimeMillis());
                //测试http
                testHttp();
            });
        } else {
            // With no model, only the URL and count lines are filled and no statistics are loaded.
            if (httpTestModel != null) {
                tag = httpTestModel.getTag();
                tvHttpTestResultPieceLabel.setText("HTTP请求测试结果（" + simpleDateFormat.format(new Date(httpTestModel.getCreateTime())) + "）");
                loadLocalData();
            }
        }

    }

    private void initListener() {
        //退 出
        tvHttpTestResultPieceBack.setOnClickListener(v -> {
            remove();
        });
        tvHttpTestResultPieceDetail.setOnClickListener(v -> {
            // Opens the log list for this test's tag; before the live test has set the tag, this
            // passes null.
            add(new HttpLogPiece(tag));
        });
    }

    /**
     * Resets every counter before a new run; setting minTime to 0 restores its not-yet-set marker.
     */
    private void clear() {
        totalCount = 0;
        totalSuccess = 0;
        totalFailed = 0;
        errCodeList.clear();
        threeSecondsCount = 0;
        averageTime = 0;
        maxTime = 0;
        minTime = 0;
    }

    private void refreshData() {
        // Reads the counters when the UI task runs, so the screen may already include requests
        // counted after the one that queued it.
        Executors.getInstance().ui(() -> {
            //刷新总数显示
            tvHttpTestResultPieceCount.setText("累计请求次数：" + totalCount);
            // The dialog is null once stopLoadingDialog has run, so late refreshes skip it. A
            // progress line reads, for example, 3 / 10.
            if (loadingDialog != null) {
                loadingDialog.update("正在测试请求（" + totalCount + " / " + count + "）");
            }
            //刷新成功数
            tvHttpTestResultPieceCountSuccess.setText("累计成功次数：" + totalSuccess);
            //刷新失败次数
            tvHttpTestResultPieceCountFailed.setText("累计失败次数：" + totalFailed);
            //耗时3秒以上统计
            tvHttpTestResultPieceMoreThanThreeSeconds.setText("累计出现3秒以上耗时次数：" + threeSecondsCount);
            //平均耗时
            if (averageTime > 0 && totalCount > 0) {
                // Integer division: a 1001 ms total over 2 requests shows 500. The guard avoids
                // dividing by zero, and while the sum is 0 the layout's text stays.
                tvHttpTestResultPieceAverageTime.setText("平均耗时：" + averageTime / totalCount + "（毫秒）");
            }
            //最长耗时
            tvHttpTestResultPieceMaxTime.setText("最长耗时：" + maxTime + "（毫秒）");
            //最短耗时
            tvHttpTestResultPieceMinTime.setText("最短耗时：" + minTime + "（毫秒）");
            //错误详情统计
            tvHttpTestResultPieceStatisticsErrorCode.setText("错误详情统计：" + errCodeList);
        });
    }

    /**
     * Nulling the field keeps later refreshes from updating a closed dialog and lets
     * showLoadingDialogPiece replace any open one.
     */
    private void stopLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.stop();
            loadingDialog = null;
        }
    }

    private void showLoadingDialogPiece() {
        stopLoadingDialog();
        loadingDialog = LoadingDialog.show("正在测试请求（0/" + count + "）");
    }

    private void testHttp() {
        // With an empty URL or a count of zero or less, no requests are sent and nothing is saved.
        if (url != null && !url.isEmpty() && count > 0) {
            clear();
            Executors.getInstance().background(() -> {
                // Requests run strictly in sequence, because each request call returns its
                // response before the next one starts.
                for (int i = 0; i < count; i++) {
                    // The Connection: close header asks the server to close the connection after
                    // each response, so each timed request sets up its own connection. Requests
                    // are built with this test's tag and with database logging on.
                    StringResponse response = HttpTools.getInstance().request(
                            HttpRequest.create()
                                    .httpMethod(httpMethod != null ? httpMethod : HttpMethod.GET)
                                    .url(url)
                                    .tag(tag)
                                    .header("Connection", "close")
                                    .build(),
                            HttpRequestConfig.create()
                                    .databaseLog(true)
                                    .log(false)
                                    .timeout(60000L)
                                    .dnsTimeout(30000L)
                                    .connectTimeout(60000L)
                                    .build()
                    );
                    // Only 200 counts as success; any other code, including other 2xx codes, is
                    // counted as failed and recorded with its errors.
                    if (response.httpCode == 200) {
                        totalSuccess++;
                    } else {
                        totalFailed++;
                        errCodeList.add(new ErrorMsgModel(response.httpCode, response.getErrors()));
                    }
                    totalCount++;
                    averageTime += response.duration;
                    // Strictly above 3000 ms; a request of exactly 3000 ms is not counted.
                    if (response.duration > 3000) {
                        threeSecondsCount++;
                    }
                    if (response.duration > maxTime) {
                        maxTime = response.duration;
                    }
                    if (minTime == 0 || response.duration < minTime) {
                        minTime = response.duration;
                    }
                    //刷新UI
                    Executors.getInstance().ui(() -> {
                        refreshData();
                    });
                }

                // Runs once the loop ends: it closes the dialog and stores a summary whose tag
                // matches the logged requests, so the test can be replayed later.
                Executors.getInstance().ui(() -> {
                    stopLoadingDialog();
                    //UI统计完毕，生成本次HTTP统计数据存数据库
                    HttpTestModel httpTest = new HttpTestModel();
                    httpTest.setUrl(url);
                    // The count is stored as text, e.g. "50", rather than as a number.
                    httpTest.setCount(count + "");
                    httpTest.setTag(tag);
                    // Stores the method's enum name, or GET's name when no method was given.
                    httpTest.setRequestType(httpMethod != null ? httpMethod.name() : HttpMethod.GET.name());
                    httpTest.setDate(System.currentTimeMillis());
                    //插入当前测试信息至数据库
                    HttpTestDatabase.getInstance().insert(httpTest);
                    HttpTestDatabase.getInstance().deleteMoreThanThirtyDays();
                });
            });
        }
    }

    /**
     * Rebuilds the statistics from logged requests instead of sending new ones; it mirrors the
     * counting in testHttp.
     */
    private void loadLocalData() {
        Executors.getInstance().background(() -> {
            if (httpTestModel != null) {
                // This local tag is the model's own, the same one initData copied into the field.
                String tag = httpTestModel.getTag();
                if (tag != null && !tag.isEmpty()) {
                    List<HttpLogEntity> httpLogEntityList = HttpLogDatabase.getInstance().findTag(tag);
                    if (httpLogEntityList != null) {
                        // The target count becomes the number of stored entries. Null entries are
                        // skipped below, so totalCount can end below count.
                        count = httpLogEntityList.size();
                        // Called here from the background thread, unlike the live test, which
                        // opens the dialog from a UI task.
                        showLoadingDialogPiece();
                        for (HttpLogEntity httpLogEntity : httpLogEntityList) {
                            if (httpLogEntity != null) {
                                Executors.getInstance().ui(()->{
                                    // Posted once per entry, so the URL shown is the one from the
                                    // last entry.
                                    tvHttpTestResultPieceServer.setText("目标Url：" + httpLogEntity.getUrl());
                                    tvHttpTestResultPieceSettingCount.setText("目标请求次数：" + count);
                                });
                                // Same rule as the live test: only code 200 is a success.
                                if (httpLogEntity.getCode() == 200) {
                                    totalSuccess++;
                                } else {
                                    totalFailed++;
                                    // The log entry's error text is not read here, so failures are
                                    // recorded with their code and null errors.
                                    errCodeList.add(new ErrorMsgModel(httpLogEntity.getCode(), null));
                                }
                                totalCount++;
                                averageTime += httpLogEntity.getDuration();
                                if (httpLogEntity.getDuration() > 3000) {
                                    threeSecondsCount++;
                                }
                                if (httpLogEntity.getDuration() > maxTime) {
                                    maxTime = httpLogEntity.getDuration();
                                }
                                if (minTime == 0 || httpLogEntity.getDuration() < minTime) {
                                    minTime = httpLogEntity.getDuration();
                                }
                                //刷新UI
                                Executors.getInstance().ui(() -> {
                                    refreshData();
                                });
                            }
                        }
                        // Queued after every entry has been counted and its refresh posted.
                        Executors.getInstance().ui(() -> {
                            stopLoadingDialog();
                        });
                    }
                }
            }
        });
    }

}
