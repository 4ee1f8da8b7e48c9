package com.brinorix.android.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.response.DataResponse;
import com.brinorix.android.http.response.InputStreamResponse;
import com.brinorix.android.http.response.StringResponse;
import com.brinorix.android.http.util.InputStreamUtil;
import com.brinorix.android.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class HttpToolsTest {
    private HttpStart start;
    private HttpTools http;

    @Before
    public void setUp() throws Exception {
        start = HttpStart.start();
        http = HttpTools.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        start.stop();
    }

    private RecordedRequest answer() throws InterruptedException {
        return start.server.takeRequest(5, TimeUnit.SECONDS);
    }

    private void enqueue(int code, String body) {
        start.server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    @Test
    public void sendsEachMethodWithItsParamsAndReadsText() throws Exception {
        for (int i = 0; i < 6; i++) {
            enqueue(200, "ok" + i);
        }
        StringResponse get = http.get(start.url("/get"), "k", "v w");
        assertEquals(200, get.httpCode);
        assertEquals("ok0", get.response);
        assertEquals("/get?k=v+w", answer().getPath());

        // a query on a POST url moves into the form
        assertEquals("ok1", http.post(start.url("/form?q=1"), "a", "b").response);
        RecordedRequest form = answer();
        assertEquals("/form", form.getPath());
        assertTrue(form.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertTrue(form.getBody().readUtf8().matches("(a=b&q=1|q=1&a=b)"));

        http.post(HttpRequest.create().url(start.url("/json")).header("Content-Type", "application/json")
                .param("n", 1).param("on", true).param("s", "x").build());
        JsonObject json = new JsonObject(answer().getBody().readUtf8());
        assertEquals(1, json.optInt("n"));
        assertTrue(json.optBoolean("on"));
        assertEquals("x", json.optString("s"));

        http.request(HttpRequest.create().url(start.url("/put")).httpMethod(HttpMethod.PUT).param("a", "1").build());
        RecordedRequest put = answer();
        assertEquals("PUT", put.getMethod());
        assertEquals("a=1", put.getBody().readUtf8());

        http.request(HttpRequest.create().url(start.url("/delete")).httpMethod(HttpMethod.DELETE).param("id", "7").build());
        RecordedRequest delete = answer();
        assertEquals("DELETE", delete.getMethod());
        assertEquals("/delete?id=7", delete.getPath());

        StringResponse head = http.request(HttpRequest.create().url(start.url("/head")).httpMethod(HttpMethod.HEAD).build());
        assertEquals(200, head.httpCode);
        assertEquals("HEAD", answer().getMethod());
    }

    @Test
    public void uploadsMultipartWithAFileAndABitmap() throws Exception {
        enqueue(200, "");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        Files.write(file.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        http.post(HttpRequest.create().url(start.url("/upload")).param("user", "u1")
                .file("doc", file).image("photo", bitmap).build());

        RecordedRequest request = answer();
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"user\"") && body.contains("u1"));
        assertTrue(body.contains("name=\"doc\"; filename=\"note.txt\"") && body.contains("file body"));
        assertTrue(body.contains("name=\"photo\"; filename=\"image.jpeg\"") && body.contains("Content-Type: image/jpeg"));
    }

    public static class Item {
        String name;
    }

    @Test
    public void dataResponsesSucceedOnlyOn200AndCarryTheErrorMessage() throws Exception {
        enqueue(200, "{\"name\":\"a\"}");
        enqueue(200, "[{\"name\":\"a\"},{\"name\":\"b\"}]");
        enqueue(401, "");
        enqueue(404, "");
        enqueue(500, "");
        enqueue(400, "{\"errCode\":\"1080_0003\",\"errMsg\":\"Illegal Request Parameter\"}");

        DataResponse<Item> ok = http.get(HttpRequest.create().url(start.url("/item")).build(), Item.class);
        assertTrue(ok.isSuccess());
        assertEquals("a", ok.getData().name);
        DataResponse<List<Item>> list = http.getList(HttpRequest.create().url(start.url("/items")).build(), Item.class);
        assertEquals("b", list.getData().get(1).name);

        String[] messages = {"请先登录", "接口不存在", "服务端异常", "Illegal Request Parameter"};
        for (String message : messages) {
            DataResponse<Item> failed = http.get(HttpRequest.create().url(start.url("/fail")).build(), Item.class);
            assertFalse(failed.isSuccess());
            assertNull(failed.getData());
            assertEquals(message, failed.getErrorMessage());
        }
    }

    @Test
    public void readsBytesAStreamAndABitmap() throws Exception {
        byte[] bytes = {1, 2, 3, 4};
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        start.server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
        start.server.enqueue(new MockResponse().setBody("streamed"));
        start.server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())).setHeader("Content-Type", "image/png"));

        assertArrayEquals(bytes, http.getBytes(start.url("/bytes")).response);
        InputStreamResponse stream = http.getStream(start.url("/stream"));
        assertEquals("streamed", new String(InputStreamUtil.readAndClose(stream.response), StandardCharsets.UTF_8));
        Bitmap bitmap = http.getBitmap(start.url("/image")).response;
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
    }

    @Test
    public void globalHeadersParamsAndBaseUrlJoinEveryRequest() throws Exception {
        enqueue(200, "");
        enqueue(200, "");
        http.setBaseUrl(start.url("/api/"));
        http.addHeader("token", "t1");
        http.getHttpTool().addParam("lang", "zh");

        http.get("/users");
        RecordedRequest request = answer();
        assertEquals("/api/users?lang=zh", request.getPath());
        assertEquals("t1", request.getHeader("token"));
        // set by the http library's observer at start
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.getHeader("appId"));

        http.removeHeader("token");
        http.post("users", "name", "n");
        request = answer();
        assertNull(request.getHeader("token"));
        assertTrue(request.getBody().readUtf8().contains("lang=zh"));
    }

    @Test
    public void cookiesComeBackAndRedirectsKeepTheMethod() throws Exception {
        start.server.enqueue(new MockResponse().setHeader("Set-Cookie", "session=abc; Path=/"));
        start.server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/moved"));
        start.server.enqueue(new MockResponse().setBody("landed"));

        http.get(start.url("/login"));
        answer();
        StringResponse moved = http.post(start.url("/old"), "a", "1");
        assertEquals(200, moved.httpCode);
        assertEquals("landed", moved.response);
        assertEquals("session=abc", answer().getHeader("Cookie"));
        RecordedRequest followed = answer();
        assertEquals("/moved", followed.getPath());
        assertEquals("POST", followed.getMethod());
        assertEquals("a=1", followed.getBody().readUtf8());
    }

    @Test
    public void a401IsSentAgainOnceAuthHandlerSucceeds() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        http.getHttpTool().setAuthHandler(() -> asked.incrementAndGet() > 0);
        enqueue(401, "");
        enqueue(200, "after login");

        StringResponse response = http.get(HttpRequest.create().url(start.url("/me")).header("Authorization", "old").build());

        assertEquals(200, response.httpCode);
        assertEquals("after login", response.response);
        assertEquals(1, asked.get());
        assertEquals("old", answer().getHeader("Authorization"));
        RecordedRequest retry = answer();
        assertNull(retry.getHeader("Authorization"));
        assertEquals("true", retry.getHeader("X-BaseHttp-AuthHandled"));
    }

    @Test
    public void cancelEndsARunningRequest() throws Exception {
        // would answer 200 after 3 s
        start.server.enqueue(new MockResponse().setHeadersDelay(3, TimeUnit.SECONDS));
        String url = start.url("/slow");
        AtomicReference<StringResponse> result = new AtomicReference<>();
        Executors.getInstance().background(() -> result.set(http.get(url)));
        answer();

        http.cancel(url);

        HttpStart.await(() -> result.get() != null);
        assertEquals(-1, result.get().httpCode);
        assertFalse(result.get().getErrors().isEmpty());
    }

    @Test
    public void getParamsJoinAQueryAlreadyInTheUrl() throws Exception {
        enqueue(200, "");
        http.get(start.url("/get?x=1"), "k", "v");
        assertEquals("/get?x=1&k=v", answer().getPath());
    }

    @Test
    public void aRequestSentTwiceKeepsItsParams() throws Exception {
        enqueue(200, "");
        enqueue(200, "");
        HttpRequest request = HttpRequest.create().url(start.url("/r")).param("k", "v").build();
        http.get(request);
        http.get(request);
        assertEquals("/r?k=v", answer().getPath());
        assertEquals("/r?k=v", answer().getPath());
    }

    @Test
    public void aMissingFileFailsTheUploadWithoutSendingIt() throws Exception {
        enqueue(200, "");
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.txt");
        StringResponse response = http.post(HttpRequest.create().url(start.url("/up")).file("doc", missing).build());
        assertEquals(-1, response.httpCode);
        assertTrue(response.getErrors().toString().contains("请求构建失败"));
        assertEquals(0, start.server.getRequestCount());
    }

    @Test
    public void aJsonContentTypeWithACharsetSendsJson() throws Exception {
        enqueue(200, "");
        http.post(HttpRequest.create().url(start.url("/json")).header("Content-Type", "application/json; charset=utf-8")
                .param("n", 1).build());
        assertEquals(1, new JsonObject(answer().getBody().readUtf8()).optInt("n"));
    }
}
