package com.brinorix.android.http_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.block.Piece;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.http.HttpStart;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.download_file.DownloadMode;
import com.brinorix.android.http.download_file.converter.entity.DownloadStatus;
import com.brinorix.android.http.http_logger.HttpLogDatabase;
import com.brinorix.android.http.http_logger.HttpLogEntity;
import com.brinorix.android.http.http_test.database.HttpTestDatabase;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.StringResponse;
import com.brinorix.android.http_ui.download.DownloadRecordsPiece;
import com.brinorix.android.http_ui.http_logger.ui.HttpLogDetailPiece;
import com.brinorix.android.http_ui.http_logger.ui.HttpLogPiece;
import com.brinorix.android.http_ui.http_test.ui.HttpTestHistoryPiece;
import com.brinorix.android.http_ui.http_test.ui.HttpTestPiece;
import com.brinorix.android.http_ui.http_test.ui.HttpTestResultPiece;
import com.brinorix.android.http_ui.other.OtherSettingPiece;
import com.brinorix.android.http_ui.proxy.ProxySettingPiece;
import com.brinorix.android.http_ui.timeout.TimeoutSettingPiece;
import com.brinorix.android.okhttp.OkHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The Http screens of the app helper, each opened from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpScreensTest {
    private HttpStart start;
    private GuiBox box;

    @Before
    public void setUp() throws Exception {
        start = HttpStart.start();
        box = (GuiBox) Boxes.getInstance().getBox(0);
    }

    @After
    public void tearDown() throws Exception {
        start.stop();
    }

    /**
     * Taps the Http menu of the app helper; the screen it opens is the newest piece of its type.
     */
    private <T extends Piece> T open(String menu, Class<T> type) throws Exception {
        for (AppHelperMenu item : AppHelper.getInstance().getMenus()) {
            if (item.getGroup().equals("Http") && item.getTitle().equals(menu)) {
                item.getListener().onMenuClick(box, item);
            }
        }
        HttpStart.await(() -> top(type) != null);
        return top(type);
    }

    private <T extends Piece> T top(Class<T> type) {
        ProgramStart.idle();
        List<Piece> pieces = box.getPieces();
        for (int i = pieces.size() - 1; i >= 0; i--) {
            if (type.isInstance(pieces.get(i))) {
                return type.cast(pieces.get(i));
            }
        }
        return null;
    }

    private static void type(GuiPiece piece, int id, String text) {
        ((TextView) piece.findViewById(id)).setText(text);
    }

    private static void tap(GuiPiece piece, String text) {
        View root = piece.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View view = ProgramStart.find(root, text);
        assertTrue("no \"" + text + "\"", view != null);
        // a list row takes the tap on its text
        for (View parent = view; !view.isClickable() && parent.getParent() instanceof View; parent = (View) parent.getParent()) {
            if (parent.getParent() instanceof RecyclerView) {
                view = parent;
            }
        }
        view.performClick();
        ProgramStart.idle();
    }

    private static List<String> texts(GuiPiece piece) {
        View root = piece.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return ProgramStart.texts(root);
    }

    @Test
    public void proxySettingSendsTheNextRequestThroughTheProxy() throws Exception {
        ProxySettingPiece proxy = open("代理配置", ProxySettingPiece.class);
        type(proxy, R.id.et_proxy_setting_piece_address, "127.0.0.1");
        type(proxy, R.id.et_proxy_setting_piece_port, String.valueOf(start.server.getPort()));
        type(proxy, R.id.et_proxy_setting_piece_user, "user");
        type(proxy, R.id.et_proxy_setting_piece_password, "secret");
        tap(proxy, "保存");

        // the client takes the login on a background thread
        HttpStart.await(() -> ((OkHttp) HttpTools.getInstance().getHttpTool()).getClient().proxyAuthenticator() != Authenticator.NONE);
        start.server.enqueue(new MockResponse().setResponseCode(407).setHeader("Proxy-Authenticate", "Basic realm=\"proxy\""));
        start.server.enqueue(new MockResponse().setBody("from the proxy"));
        assertEquals("from the proxy", HttpTools.getInstance().get("http://example.invalid/page").response);
        assertEquals("GET http://example.invalid/page HTTP/1.1", start.server.takeRequest().getRequestLine());
        assertEquals(Credentials.basic("user", "secret"), start.server.takeRequest().getHeader("Proxy-Authorization"));
    }

    @Test
    public void networkTestCountsItsRequestsAndKeepsItsHistory() throws Exception {
        start.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("pong");
            }
        });
        HttpTestPiece entry = open("网络测试", HttpTestPiece.class);
        type(entry, R.id.et_http_test_piece_url, start.url("/ping"));
        type(entry, R.id.et_http_test_piece_count, "3");
        tap(entry, "开始测试");
        HttpTestResultPiece result = top(HttpTestResultPiece.class);
        HttpStart.await(() -> texts(result).contains("累计成功次数：3") && !HttpTestDatabase.getInstance().getALLData().isEmpty());
        assertTrue(texts(result).containsAll(List.of("目标Url：" + start.url("/ping"), "累计请求次数：3", "累计失败次数：0")));
        assertEquals(3, start.server.getRequestCount());

        tap(result, "查看请求详情");
        HttpLogPiece log = top(HttpLogPiece.class);
        assertEquals(3, ((RecyclerView) log.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        log.remove();
        result.remove();
        ProgramStart.idle();
        tap(entry, "历史记录");
        HttpTestHistoryPiece history = top(HttpTestHistoryPiece.class);
        HttpStart.await(() -> texts(history).contains(start.url("/ping")));
        tap(history, start.url("/ping"));
        HttpTestResultPiece past = top(HttpTestResultPiece.class);
        HttpStart.await(() -> texts(past).contains("累计成功次数：3"));
        assertEquals(3, start.server.getRequestCount());
    }

    @Test
    public void requestLogFiltersByDayAndApiAndShowsADetail() throws Exception {
        start.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"path\":\"" + request.getPath() + "\"}");
            }
        });
        HttpRequestConfig logged = HttpRequestConfig.create().databaseLog(true).build();
        HttpTools.getInstance().get(HttpRequest.create().url(start.url("/api/alpha")).build(), logged);
        HttpTools.getInstance().get(HttpRequest.create().url(start.url("/api/beta")).build(), logged);
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        HttpLogDatabase.getInstance().insert(HttpLogEntity.newBuilder().requestId("old").url(start.url("/api/alpha"))
                .startTime(twoDaysAgo).endTime(twoDaysAgo + 10).code(200).build());
        Calendar lateToday = Calendar.getInstance();
        lateToday.set(Calendar.HOUR_OF_DAY, 23);
        lateToday.set(Calendar.MINUTE, 30);
        HttpLogDatabase.getInstance().insert(HttpLogEntity.newBuilder().requestId("late").url(start.url("/api/gamma"))
                .startTime(lateToday.getTimeInMillis()).endTime(lateToday.getTimeInMillis() + 10).code(200).build());

        HttpLogPiece log = open("请求记录", HttpLogPiece.class);
        RecyclerView list = log.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());

        // today only: the calendar opens on today and is confirmed as it is
        tap(log, "选择开始时间");
        tap((GuiPiece) box.getTopPiece(), "确定");
        tap(log, "选择结束时间");
        tap((GuiPiece) box.getTopPiece(), "确定");
        tap(log, "搜索");
        assertEquals(3, list.getAdapter().getItemCount());

        type(log, R.id.api_name, "/api/beta");
        tap(log, "搜索");
        assertEquals(1, list.getAdapter().getItemCount());
        tap(log, start.url("/api/beta"));
        HttpStart.await(() -> top(HttpLogDetailPiece.class) != null);
        String detail = texts(top(HttpLogDetailPiece.class)).toString();
        assertTrue(detail.contains("/api/beta") && detail.contains("\"HTTP_CODE\":\"200\""));

        top(HttpLogDetailPiece.class).remove();
        tap(log, "清空");
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void timeoutSettingIsKeptAndAppliesToRequestsUntilReset() throws Exception {
        TimeoutSettingPiece timeout = open("超时配置", TimeoutSettingPiece.class);
        type(timeout, R.id.et_timeout_setting_piece_timeout, "500");
        tap(timeout, "保存");
        for (int i = 0; i < 3; i++) {
            start.server.enqueue(new MockResponse().setBody("slow").setHeadersDelay(1500, TimeUnit.MILLISECONDS));
        }

        StringResponse timedOut = HttpTools.getInstance().get(start.url("/slow"));
        assertEquals(-1, timedOut.httpCode);
        assertTrue(timedOut.getErrors().toString().contains("SocketTimeoutException"));

        // kept over a restart
        start.restart();
        box = (GuiBox) Boxes.getInstance().getBox(0);
        assertEquals(-1, HttpTools.getInstance().get(start.url("/slow")).httpCode);

        tap(open("超时配置", TimeoutSettingPiece.class), "重置");
        assertEquals("slow", HttpTools.getInstance().get(start.url("/slow")).response);
    }

    @Test
    public void otherSettingReusesConnections() throws Exception {
        start.server.enqueue(new MockResponse());
        start.server.enqueue(new MockResponse());
        OtherSettingPiece other = open("其它配置", OtherSettingPiece.class);
        View reuse = other.findViewById(R.id.sv_other_setting_piece_connection_close);
        HttpTools.getInstance().get(start.url("/a"));
        assertEquals("close", start.server.takeRequest().getHeader("Connection"));

        reuse.performClick();
        HttpTools.getInstance().get(start.url("/b"));
        assertEquals("keep-alive", start.server.takeRequest().getHeader("Connection"));
    }

    @Test
    public void downloadScreensListTheRunningDownloadAndTheRecords() throws Exception {
        byte[] file = new byte[600 * 1024];
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        start.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if ("HEAD".equals(request.getMethod())) {
                    return new MockResponse().setHeader("Content-Length", file.length);
                }
                held.countDown();
                release.await(10, TimeUnit.SECONDS);
                return new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 0-524287/" + file.length)
                        .setBody(new okio.Buffer().write(file, 0, 512 * 1024));
            }
        });
        HttpTools.getInstance().getHttpTool().downloadFile(start.url("/f.bin"), "f.bin", DownloadMode.OVERWRITE, null);
        HttpStart.await(() -> held.getCount() == 0);

        DownloadRecordsPiece running = open("下载列表", DownloadRecordsPiece.class);
        assertTrue(texts(running).contains("f.bin"));
        tap(running, "停止");
        release.countDown();
        HttpStart.await(() -> !texts(running).contains("f.bin"));
        assertEquals(DownloadStatus.STOP, HttpTools.getInstance().getHttpTool().getDownloadRecords(0).get(0).getStatus());

        open("下载记录", DownloadRecordsPiece.class);
        HttpStart.await(() -> top(DownloadRecordsPiece.class) != running);
        DownloadRecordsPiece records = top(DownloadRecordsPiece.class);
        List<String> shown = texts(records);
        assertTrue(shown.contains("f.bin") && shown.contains(start.url("/f.bin")));
        assertTrue(shown.toString().contains("下载停止"));
    }
}
