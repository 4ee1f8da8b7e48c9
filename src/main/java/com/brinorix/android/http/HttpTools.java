/*
 * A single process-wide entry point for HTTP work. It wraps a BaseHttp built by the earliest
 * registered HttpFactory and forwards request, header, interceptor and WebSocket calls to it, and
 * its typed helpers parse the string replies into DataResponse or DTO objects. The tool is created
 * lazily on first use. Settings given while no factory exists are kept in fields and replayed onto
 * each tool built later. Separately, doInitialWork opens the Room database named "Http" once the
 * HttpConfig lifecycle completes, then announces this library's own lifecycle.
 */
package com.brinorix.android.http;

import android.content.Context;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.brinorix.android.block.Box;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.http.http_logger.DatabaseLogger;
import com.brinorix.android.http.http_logger.HttpDatabaseLogger;
import com.brinorix.android.http.interceptor.Interceptor;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.BitmapResponse;
import com.brinorix.android.http.response.ByteArrayResponse;
import com.brinorix.android.http.response.DataParseUtil;
import com.brinorix.android.http.response.DataResponse;
import com.brinorix.android.http.response.InputStreamResponse;
import com.brinorix.android.http.response.ParseUtil;
import com.brinorix.android.http.response.StringResponse;
import com.brinorix.android.http.web_socket.WebSocketCallback;
import com.brinorix.android.http.web_socket.WebSocketManager;
import com.brinorix.android.json.Json;
import com.brinorix.android.life_cycle.LifeCycleCallback;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.log.Logger;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.room.DatabaseCreateCallback;
import com.brinorix.android.room.DatabaseRequest;
import com.brinorix.android.room.Rooms;

import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpTools extends InitializableObject implements Http {

    /**
     * Buffered settings: each of these six fields is written only while getHttpTool() returns
     * null, that is, while no factory is registered. None is ever set back to null, so
     * initHttpTool applies them to every tool created afterwards.
     */
    private String baseUrl;
    private Map<String, String> headers;
    private List<Interceptor> notAddInterceptors;
    private List<Interceptor> notAddSuffixInterceptors;
    private HttpRequestConfig unmergeConfig;
    private Proxy unsetProxy;

    /**
     * Starts as the shared logger from Logs. setLogger replaces it only with non-null values, and
     * it is handed to each tool when that tool is created.
     */
    protected Logger logger;

    protected DatabaseLogger databaseLogger;

    /**
     * Optional UI hooks; every show* method except the two download ones does nothing while this
     * is null.
     */
    private HttpUi ui;

    /**
     * Cached tool used by the forwarding methods. It stays null while no factory is registered, so
     * getHttpTool attempts creation again on every call until one is.
     */
    private BaseHttp httpTool;

    /**
     * Factories keyed by name, in insertion order; the first one inserted supplies the default
     * tool. Re-adding a name replaces that factory but keeps its original position.
     */
    private final LinkedHashMap<String, HttpFactory> factories;

    private static HttpTools instance;
    /**
     * Private, so the only instance is the one getInstance builds.
     */
    private HttpTools() {
        this.logger = Logs.get().getLogger();
        databaseLogger = HttpDatabaseLogger.getInstance();

        factories = new LinkedHashMap<>();
    }
    /**
     * Locking on the class object around the null check means concurrent first calls build only
     * one instance; the lock is taken on every call.
     */
    public static HttpTools getInstance() {
        synchronized (HttpTools.class) {
            // 实例化该单例类
            if (instance == null) {
                instance = new HttpTools();
            }
        }
        return instance;
    }
    /**
     * Synchronized on the instance so two threads cannot both build a tool. Returns null while no
     * factory exists, and because that null is not cached, the first call after addHttpFactory
     * builds the tool.
     */
    public synchronized BaseHttp getHttpTool() {
        if (httpTool == null) {
            httpTool = createHttpTool();
        }
        return httpTool;
    }
    /**
     * Replays the buffered settings onto a freshly built tool in a fixed order: config merge,
     * prefix interceptors, suffix interceptors, proxy, base URL, headers, then logger.
     * Interceptors are added in the order they were buffered. A null tool is ignored.
     */
    private void initHttpTool(BaseHttp httpTool) {
        if (httpTool != null) {
            if (unmergeConfig != null) {
                httpTool.mergeConfig(unmergeConfig);
            }
            if (notAddInterceptors != null && notAddInterceptors.size() > 0) {
                for (Interceptor interceptor : notAddInterceptors) {
                    httpTool.addInterceptor(interceptor);
                }
            }
            if (notAddSuffixInterceptors != null && notAddSuffixInterceptors.size() > 0) {
                for (Interceptor interceptor : notAddSuffixInterceptors) {
                    httpTool.addSuffixInterceptor(interceptor);
                }
            }
            if (unsetProxy != null) {
                httpTool.setProxy(unsetProxy);
            }
            if (baseUrl != null) {
                httpTool.setBaseUrl(baseUrl);
            }
            if (headers != null) {
                httpTool.addHeaders(headers);
            }
            if (logger != null) {
                httpTool.setLogger(logger);
            }
        }
    }
    public HttpUi getUi() {
        return ui;
    }
    public void setUi(HttpUi ui) {
        this.ui = ui;
    }
    /**
     * The stream, byte, bitmap and plain string request methods pass their arguments unchanged to
     * getHttpTool() and return its result.
     */
    @Override
    public InputStreamResponse getStream(String baseUrl) {
        return getHttpTool().getStream(baseUrl);
    }
    @Override
    public InputStreamResponse getStream(String baseUrl, HttpRequestConfig config) {
        return getHttpTool().getStream(baseUrl, config);
    }
    @Override
    public InputStreamResponse getStream(HttpRequest request) {
        return getHttpTool().getStream(request);
    }
    @Override
    public InputStreamResponse getStream(HttpRequest request, HttpRequestConfig config) {
        return getHttpTool().getStream(request, config);
    }
    @Override
    public InputStreamResponse postStream(String baseUrl) {
        return getHttpTool().postStream(baseUrl);
    }
    @Override
    public InputStreamResponse postStream(String baseUrl, HttpRequestConfig config) {
        return getHttpTool().postStream(baseUrl, config);
    }
    @Override
    public InputStreamResponse postStream(HttpRequest request) {
        return getHttpTool().postStream(request);
    }
    @Override
    public InputStreamResponse postStream(HttpRequest request, HttpRequestConfig config) {
        return getHttpTool().postStream(request, config);
    }
    @Override
    public InputStreamResponse requestStream(HttpRequest request) {
        return getHttpTool().requestStream(request);
    }
    @Override
    public InputStreamResponse requestStream(HttpRequest request, HttpRequestConfig config) {
        return getHttpTool().requestStream(request, config);
    }
    @Override
    public ByteArrayResponse getBytes(String baseUrl) {
        return getHttpTool().getBytes(baseUrl);
    }
    @Override
    public ByteArrayResponse getBytes(String baseUrl, HttpRequestConfig config) {
        return getHttpTool().getBytes(baseUrl, config);
    }
    @Override
    public ByteArrayResponse getBytes(HttpRequest request) {
        return getHttpTool().getBytes(request);
    }
    @Override
    public ByteArrayResponse getBytes(HttpRequest request, HttpRequestConfig config) {
        return getHttpTool().getBytes(request, config);
    }
    @Override
    public BitmapResponse getBitmap(String baseUrl) {
        return getHttpTool().getBitmap(baseUrl);
    }
    @Override
    public BitmapResponse getBitmap(String baseUrl, HttpRequestConfig config) {
        return getHttpTool().getBitmap(baseUrl, config);
    }
    @Override
    public BitmapResponse getBitmap(HttpRequest request) {
        return getHttpTool().getBitmap(request);
    }
    @Override
    public BitmapResponse getBitmap(HttpRequest request, HttpRequestConfig config) {
        return getHttpTool().getBitmap(request, config);
    }
    @Override
    public StringResponse get(String baseUrl) {
        return getHttpTool().get(baseUrl);
    }
    @Override
    public StringResponse get(String baseUrl, HttpRequestConfig config) {
        return getHttpTool().get(baseUrl, config);
    }
    /**
     * Runs a plain GET, then hands the string reply to DataParseUtil to build a DataResponse typed
     * by clazz. A null reply yields null, not an empty response. The other typed get, post and
     * request helpers follow the same fetch-then-parse pattern.
     */
    public <T> DataResponse<T> get(String baseUrl, Class<T> clazz) {
        StringResponse response = getHttpTool().get(baseUrl);
        if (response != null) {
            return DataParseUtil.parseResponse(response, clazz);
        } else {
            return null;
        }
    }
    @Override
    public StringResponse get(String baseUrl, String... queries) {
        return getHttpTool().get(baseUrl, queries);
    }
    @Override
    public StringResponse get(String baseUrl, Map<String, String> parameterMap) {
        return getHttpTool().get(baseUrl, parameterMap);
    }
    @Override
    public StringResponse get(String baseUrl, Map<String, String> parameterMap, HttpRequestConfig config) {
        return getHttpTool().get(baseUrl, parameterMap, config);
    }
    /**
     * Uses DataParseUtil's single-argument parse, so the resulting DataResponse carries String
     * data.
     */
    public DataResponse<String> getData(HttpRequest request) {
        StringResponse response = get(request);
        if (response != null) {
            return DataParseUtil.parseResponse(response);
        } else {
            return null;
        }
    }
    public <T> DataResponse<T> get(HttpRequest request, Class<T> clazz) {
        StringResponse response = get(request);
        if (response != null) {
            return DataParseUtil.parseResponse(response, clazz);
        } else {
            return null;
        }
    }
    /**
     * parseResponseToList reads the reply as a list of clazz elements, giving
     * DataResponse<List<T>>.
     */
    public <T> DataResponse<List<T>> getList(HttpRequest request, Class<T> clazz) {
        StringResponse response = get(request);
        if (response != null) {
            return DataParseUtil.parseResponseToList(response, clazz);
        } else {
            return null;
        }
    }
    @Override
    public StringResponse get(HttpRequest request) {
        return getHttpTool().get(request);
    }
    @Override
    public StringResponse get(HttpRequest request, HttpRequestConfig config) {
        return getHttpTool().get(request, config);
    }
    @Override
    public StringResponse post(String baseUrl) {
        return getHttpTool().post(baseUrl);
    }
    @Override
    public StringResponse post(String baseUrl, HttpRequestConfig config) {
        return getHttpTool().post(baseUrl, config);
    }
    public <T> DataResponse<T> post(String baseUrl, Class<T> clazz) {
        StringResponse response = getHttpTool().post(baseUrl);
        if (response != null) {
            return DataParseUtil.parseResponse(response, clazz);
        } else {
            return null;
        }
    }
    @Override
    public StringResponse post(String baseUrl, String... queries) {
        return getHttpTool().post(baseUrl, queries);
    }
    @Override
    public StringResponse post(String baseUrl, Map<String, String> parameterMap) {
        return getHttpTool().post(baseUrl, parameterMap);
    }
    @Override
    public StringResponse post(String baseUrl, Map<String, String> parameterMap, HttpRequestConfig config) {
        return getHttpTool().post(baseUrl, parameterMap, config);
    }
    public DataResponse<String> postData(HttpRequest request) {
        StringResponse response = post(request);
        if (response != null) {
            return DataParseUtil.parseResponse(response);
        } else {
            return null;
        }
    }
    public <T> DataResponse<T> post(HttpRequest request, Class<T> clazz) {
        StringResponse response = post(request);
        if (response != null) {
            return DataParseUtil.parseResponse(response, clazz);
        } else {
            return null;
        }
    }
    public <T>DataResponse<List<T>> postList(HttpRequest request, Class<T> clazz) {
        StringResponse response = post(request);
        if (response != null) {
            return DataParseUtil.parseResponseToList(response, clazz);
        } else {
            return null;
        }
    }
    /**
     * Unlike the two-argument postList, this passes config through to the post call.
     */
    public <T>DataResponse<List<T>> postList(HttpRequest request, HttpRequestConfig config, Class<T> clazz) {
        StringResponse response = post(request, config);
        if (response != null) {
            return DataParseUtil.parseResponseToList(response, clazz);
        } else {
            return null;
        }
    }
    @Override
    public StringResponse post(HttpRequest request) {
        return getHttpTool().post(request);
    }
    @Override
    public StringResponse post(HttpRequest request, HttpRequestConfig config) {
        return getHttpTool().post(request, config);
    }
    public DataResponse<String> requestData(HttpRequest request) {
        StringResponse response = request(request);
        if (response != null) {
            return DataParseUtil.parseResponse(response);
        } else {
            return null;
        }
    }
    public <T>DataResponse<T> request(HttpRequest request, Class<T> clazz) {
        StringResponse response = request(request);
        if (response != null) {
            return DataParseUtil.parseResponse(response, clazz);
        } else {
            return null;
        }
    }
    public <T>DataResponse<List<T>> requestList(HttpRequest request, Class<T> clazz) {
        StringResponse response = request(request);
        if (response != null) {
            return DataParseUtil.parseResponseToList(response, clazz);
        } else {
            return null;
        }
    }
    @Override
    public StringResponse request(HttpRequest request) {
        return getHttpTool().request(request);
    }
    public <T>DataResponse<List<T>> requestList(HttpRequest request, HttpRequestConfig config, Class<T> clazz) {
        StringResponse response = request(request, config);
        if (response != null) {
            return DataParseUtil.parseResponseToList(response, clazz);
        } else {
            return null;
        }
    }
    public <T>DataResponse<T> request(HttpRequest request, HttpRequestConfig config, Class<T> clazz) {
        StringResponse response = request(request, config);
        if (response != null) {
            return DataParseUtil.parseResponse(response, clazz);
        } else {
            return null;
        }
    }
    @Override
    public StringResponse request(HttpRequest request, HttpRequestConfig config) {
        return getHttpTool().request(request, config);
    }
    @Override
    public void cancel(String baseUrl) {
        getHttpTool().cancel(baseUrl);
    }
    @Override
    public String getBaseUrl() {
        return getHttpTool().getBaseUrl();
    }
    /**
     * getHttpTool() builds the tool whenever a factory exists, so the value is buffered only while
     * none is registered. It reaches the tool through initHttpTool once one is created.
     */
    @Override
    public void setBaseUrl(String baseUrl) {
        if (getHttpTool() != null) {
            getHttpTool().setBaseUrl(baseUrl);
        } else {
            this.baseUrl = baseUrl;
        }
    }
    /**
     * Buffered headers live in a HashMap, so a repeated key keeps only its last value. For
     * example, addHeader("a","1") then addHeader("a","2") replays just a=2.
     */
    @Override
    public void addHeader(String key, String value) {
        if (getHttpTool() != null) {
            getHttpTool().addHeader(key, value);
        } else {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
        }
    }
    /**
     * Unlike addHeader, this and the two header reads below ignore the buffered map and work only
     * on the tool.
     */
    @Override
    public void removeHeader(String key) {
        getHttpTool().removeHeader(key);
    }
    @Override
    public String getHeader(String key) {
        return getHttpTool().getHeader(key);
    }
    @Override
    public Map<String, String> getHeaders() {
        return getHttpTool().getHeaders();
    }
    /**
     * The tool is built lazily here too; nothing happens while no factory is registered.
     */
    @Override
    public void onNetworkConnect() {
        BaseHttp tool = getHttpTool();
        if (tool != null) {
            tool.onNetworkConnect();
        }
    }
    @Override
    public WebSocketManager openWebSocket(String url, WebSocketCallback callback, boolean needReconnect) {
        return getHttpTool().openWebSocket(url, callback, needReconnect);
    }
    /**
     * The UI hooks below do nothing until setUi supplies an implementation.
     */
    public void showLog(Box box) {
        if (ui != null) {
            ui.showLog(box);
        }
    }
    /**
     * Alias for mergeConfig; it merges into, rather than replaces, any earlier config.
     */
    public void setConfig(HttpRequestConfig config) {
        mergeConfig(config);
    }
    /**
     * With a tool, the config merges into it directly. Without one, successive configs fold
     * together: setConfig(a) then setConfig(b) stores a.merge(b), which initHttpTool later merges
     * into the new tool.
     */
    public void mergeConfig(HttpRequestConfig config) {
        if (getHttpTool() != null) {
            getHttpTool().mergeConfig(config);
        } else {
            if (unmergeConfig != null) {
                this.unmergeConfig = unmergeConfig.merge(config);
            } else {
                this.unmergeConfig = config;
            }
        }
    }
    public void showHttpTest(Box box) {
        if (ui != null) {
            ui.showHttpTest(box);
        }
    }
    public void showHttpTest(String title, String url, Box box) {
        if (ui != null) {
            ui.showHttpTest(title, url, box);
        }
    }
    public void showProxySetting(Box box) {
        if (ui != null) {
            ui.showProxySetting(box);
        }
    }
    public void showTimeoutSetting(Box box) {
        if (ui != null) {
            ui.showTimeoutSetting(box);
        }
    }
    public void showOtherSetting(Box box) {
        if (ui != null) {
            ui.showOtherSetting(box);
        }
    }
    /**
     * Download views come from the tool itself, not from ui.
     */
    public void showDownload(Box box) {
        getHttpTool().showDownloadRecords(box);
    }
    public void showDownloadingTask(Box box) {
        getHttpTool().showDownloadingTask(box);
    }
    /**
     * A buffered proxy keeps only the most recent value; a later call overwrites it.
     */
    public void setProxy(Proxy proxy) {
        if (getHttpTool() != null) {
            getHttpTool().setProxy(proxy);
        } else {
            this.unsetProxy = proxy;
        }
    }
    /**
     * Nothing is released here; the cached tool, the buffers and the database reference remain.
     */
    @Override
    protected void doDestroyWork(Context context) {}

    /**
     * Null until the Room creation callback succeeds; getDatabase returns it as it stands.
     */
    private HttpDatabase database;

    @Override
    protected void doInitialWork(Context context) {
        // Opening the database waits until the lifecycle named by HttpConfig's library name has
        // completed.
        LifeCycleManager.getInstance().wait(HttpConfig.getInstance().getLibraryName())
                .then(new LifeCycleCallback() {
                    @Override
                    public void onComplete() {
                        // Builds the "Http" database with the 1-to-2 migration, so a version 1
                        // file is upgraded in place.
                        Rooms.getInstance().createDatabase(DatabaseRequest
                                        .create(HttpDatabase.class)
                                        .name("Http")
                                        .migration(migration1By2()).build(), new DatabaseCreateCallback<HttpDatabase>() {
                            @Override
                            public void onCreateDaoSuccess(HttpDatabase database) {
                                // The field is set before notifying, so code waiting on the "Http"
                                // lifecycle sees getDatabase() return a non-null value.
                                HttpTools.this.database = database;
                                LifeCycleManager.getInstance().notify(HttpTools.this.getLibraryName());
                            }

                            @Override
                            public void onCreateFailed() {

                            }
                        });
                    }
                });
    }
    /**
     * Adds a nullable TEXT column tempPath to HttpDownload; existing rows hold NULL in it.
     */
    private Migration migration1By2() {
        return new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                String sql = "ALTER TABLE HttpDownload ADD COLUMN \"tempPath\" TEXT";
                database.execSQL(sql);
            }
        };
    }
    /**
     * The lifecycle name announced once the database is ready.
     */
    public String getLibraryName() {
        return "Http";
    }
    /**
     * The download root goes straight to the tool and is not buffered, unlike the base URL or
     * headers.
     */
    public void setDownloadRoot(String root) {
        getHttpTool().setDownloadRoot(root);
    }
    public void setDownloadRoot(FileWrapper downloadRoot) {
        getHttpTool().setDownloadRoot(downloadRoot);
    }
    public HttpDatabase getDatabase() {
        return database;
    }
    /**
     * The buffer skips an interceptor already present by equals, so registering the same one twice
     * before a factory exists stores it once.
     */
    public void addInterceptor(Interceptor interceptor) {
        if (getHttpTool() != null) {
            getHttpTool().addInterceptor(interceptor);
        } else {
            if (notAddInterceptors == null) {
                notAddInterceptors = new ArrayList<>();
            }
            if (!notAddInterceptors.contains(interceptor)) {
                notAddInterceptors.add(interceptor);
            }
        }
    }
    /**
     * Removes the interceptor from both the tool and the buffer, so an interceptor buffered
     * earlier is not replayed onto a tool created later.
     */
    public void removeInterceptor(Interceptor interceptor) {
        if (getHttpTool() != null) {
            getHttpTool().removeInterceptor(interceptor);
        }
        if (notAddInterceptors != null) {
            notAddInterceptors.remove(interceptor);
        }
    }
    /**
     * Same buffering and duplicate rule as addInterceptor, applied to the suffix list.
     */
    public void addSuffixInterceptor(Interceptor interceptor) {
        if (getHttpTool() != null) {
            getHttpTool().addSuffixInterceptor(interceptor);
        } else {
            if (notAddSuffixInterceptors == null) {
                notAddSuffixInterceptors = new ArrayList<>();
            }
            if (!notAddSuffixInterceptors.contains(interceptor)) {
                notAddSuffixInterceptors.add(interceptor);
            }
        }
    }
    public void removeSuffixInterceptor(Interceptor interceptor) {
        if (getHttpTool() != null) {
            getHttpTool().removeSuffixInterceptor(interceptor);
        }
        if (notAddSuffixInterceptors != null) {
            notAddSuffixInterceptors.remove(interceptor);
        }
    }
    /**
     * Parses the raw body through Json into responseClass, with dataClass as its data type. A null
     * response or null body gives null.
     */
    public <C, T>C parseResponse(StringResponse response, Class<C> responseClass, Class<T> dataClass) {
        if (response != null && response.response != null) {
            return Json.getInstance().parse(response.response, responseClass, dataClass);
        } else {
            return null;
        }
    }
    /**
     * Same null rule, parsing through ParseUtil into a plain DTO class. The Type overload below
     * accepts generic targets.
     */
    public <T>T parseResponse(StringResponse response, Class<T> dtoClass) {
        if (response != null && response.response != null) {
            return ParseUtil.parseDto(response.response, dtoClass);
        } else {
            return null;
        }
    }
    public <T>T parseResponse(StringResponse response, Type type) {
        if (response != null && response.response != null) {
            return ParseUtil.parseDto(response.response, type);
        } else {
            return null;
        }
    }
    /**
     * Registering a factory does not touch an already cached tool; it affects only tools built
     * later.
     */
    public void addHttpFactory(HttpFactory workFactory) {
        factories.put(workFactory.getName(), workFactory);
    }
    /**
     * Default builder: uses the earliest registered factory with a null download root, and returns
     * null when no factory exists.
     */
    public BaseHttp createHttpTool() {
        if (!factories.isEmpty()) {
            return createHttpTool(factories.keySet().iterator().next(), null);
        }
        return null;
    }
    public BaseHttp createHttpTool(String downloadRoot) {
        if (!factories.isEmpty()) {
            return createHttpTool(factories.keySet().iterator().next(), downloadRoot);
        }
        return null;
    }
    /**
     * Returns null for an unregistered name. Every tool built here, not only the cached one,
     * receives the buffered settings.
     */
    public BaseHttp createHttpTool(String name, String downloadRoot) {
        if (factories.containsKey(name)) {
            BaseHttp baseHttp = factories.get(name).create(downloadRoot);
            initHttpTool(baseHttp);
            return baseHttp;
        }
        return null;
    }
    /**
     * A null logger is ignored. The new logger is not pushed to an existing tool; only tools
     * created afterwards get it through initHttpTool.
     */
    @Override
    public void setLogger(Logger logger) {
        if (logger != null) {
            this.logger = logger;
        }
    }
    @Override
    public Logger getLogger() {
        return logger;
    }
}
