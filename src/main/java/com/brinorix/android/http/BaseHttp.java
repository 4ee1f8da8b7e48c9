/*
 * Base client that turns every get, post, stream, bytes and bitmap overload into one HttpRequest
 * and runs it through a newly assembled interceptor chain with BaseHttpExecutor. The global config
 * starts from built-in defaults and is extended by each mergeConfig call. For each request it is
 * then merged with the caller's config, and values from the process-wide OtherConfig and
 * TimeoutConfig are laid on top. Global headers and params, the auth handler, the IP host
 * repository and the cookie manager live in shared instances that every request's chain reuses.
 * Subclasses supply downloads and the Http and RawResponseMaker methods left open here, such as
 * openWebSocket and cancel; this instance is handed to RawResponseInterceptor at the end of every
 * chain.
 */
package com.brinorix.android.http;

import android.text.TextUtils;

import com.brinorix.android.block.Box;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.http.config.OtherConfig;
import com.brinorix.android.http.config.TimeoutConfig;
import com.brinorix.android.http.dns.BaseDnsTool;
import com.brinorix.android.http.dns.SystemDnsTool;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.download_file.DownloadMode;
import com.brinorix.android.http.download_file.MultiFileCallback;
import com.brinorix.android.http.download_file.manager.DownloadCallback;
import com.brinorix.android.http.interceptor.AuthInterceptor;
import com.brinorix.android.http.interceptor.BaseHttpExecutor;
import com.brinorix.android.http.interceptor.CookieHeaderInterceptor;
import com.brinorix.android.http.interceptor.CookieResponseInterceptor;
import com.brinorix.android.http.interceptor.GlobalRequestMergeInterceptor;
import com.brinorix.android.http.interceptor.HostToIpInterceptor;
import com.brinorix.android.http.interceptor.Interceptor;
import com.brinorix.android.http.interceptor.RawResponseInterceptor;
import com.brinorix.android.http.interceptor.RedirectResponseInterceptor;
import com.brinorix.android.http.interceptor.RequestLogInterceptor;
import com.brinorix.android.http.interceptor.ResponseLogInterceptor;
import com.brinorix.android.http.interceptor.UrlCheckInterceptor;
import com.brinorix.android.http.interceptor.UrlProduceInterceptor;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.request.params.Param;
import com.brinorix.android.http.response.BitmapResponse;
import com.brinorix.android.http.response.ByteArrayResponse;
import com.brinorix.android.http.response.HttpResponse;
import com.brinorix.android.http.response.InputStreamResponse;
import com.brinorix.android.http.response.StringResponse;
import com.brinorix.android.http.util.ArraysUtil;
import com.brinorix.android.log.Logger;
import com.brinorix.android.system_log.SystemOutputLogger;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseHttp implements Http, RawResponseMaker {
    private static final boolean FOLLOW_REDIRECT = true;

    /**
     * Replaced by each mergeConfig rather than edited; getFinalConfig layers per-call and
     * singleton values onto a copy, so one request's settings never land here.
     */
    private HttpRequestConfig globalConfig;
    /**
     * Never null: setBaseUrl stores a trimmed value or an empty string. It is read each time a
     * chain is built.
     */
    private String baseUrl = "";

    /**
     * User interceptors placed at the head of every chain, ahead of the built-in ones, in the
     * order they were added; nulls and duplicates are rejected on add.
     */
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Run after the built-in interceptors but always before RawResponseInterceptor, which stays
     * last.
     */
    private final List<Interceptor> suffixInterceptors = new ArrayList<>();
    /**
     * One instance shared by all chains, so a header or param added here applies to every request
     * made afterwards.
     */
    private final GlobalRequestMergeInterceptor globalRequestMergeInterceptor;
    /**
     * Shared across chains so a handler set once through setAuthHandler covers all later requests.
     */
    private final AuthInterceptor authInterceptor;
    /**
     * Kept for the client's lifetime, so the HostToIpInterceptor created for each request sees the
     * same host data as earlier ones.
     */
    private final IpHostRepository ipHostRepository;
    /**
     * Not final because setCookieStore swaps it; chains already built keep the manager they were
     * given, and only later requests see the new one.
     */
    private CookieManager cookieManager;
    /**
     * Replaced only by a non-null setLogger argument.
     */
    protected Logger logger = new SystemOutputLogger();

    /**
     * Passes null, the same value getFinalConfig hands to merge when a call brings no config.
     */
    public BaseHttp() {
        this(null);
    }

    public BaseHttp(HttpRequestConfig globalConfig) {
        this.globalConfig = HttpRequestConfig.create()
                .connectTimeout(3000L)
                .timeout(10000L)
                .dnsTimeout(3000L)
                .log(true)
                .printContent(true)
                .maxResponseLength(-1)
                .followRedirect(FOLLOW_REDIRECT)
                .useIp(false)
                .skipHttps(false)
                .sensitiveHeader("Authorization")
                .sensitiveParam("password")
                .sensitiveParam("token")
                .sensitiveResponse("jwtToken")
                .dnsTool(new SystemDnsTool())
                .databaseLog(false)
                .encryption(true)
                .build();
        // mergeConfig calls onConfigChanged here, during construction and before the four final
        // fields below are assigned. A subclass override must therefore not rely on those fields
        // or on its own fields being initialised yet.
        mergeConfig(globalConfig);

        this.globalRequestMergeInterceptor = new GlobalRequestMergeInterceptor();
        this.authInterceptor = new AuthInterceptor();
        this.ipHostRepository = new IpHostRepository();
        this.cookieManager = new CookieManager();
    }

    public abstract void setDownloadRoot(String path);

    public abstract void setDownloadRoot(FileWrapper path);

    public abstract void setDownloadShowNotification(boolean show);

    /**
     * Hook run after every mergeConfig, including the one in the constructor; does nothing by
     * default.
     */
    protected void onConfigChanged() {
    }

    public abstract void addDownloadCallback(String urlSavePath, DownloadCallback callback);

    public abstract void addDownloadCallback(String urlSavePath, boolean isRunningCallback, DownloadCallback callback);

    public abstract void downloadFile(String url, String savePath, DownloadMode downloadMode, final DownloadCallback callback);

    public abstract void downloadFiles(List<String> urls, List<String> savePaths, DownloadMode mode, MultiFileCallback multiFileCallback);

    public abstract void stopDownload(String url, String savePath);

    public abstract void deleteDownloadEntity(String savePath, String category);

    public abstract List<DownloadEntity> getDownloadingRecords();

    public abstract List<DownloadEntity> getDownloadRecords(int logLength);

    public abstract void requestStopDownloadUi();

    public abstract void showDownloadingTask(Box box);

    public abstract void showDownloadRecords(Box box);

    @Override
    public InputStreamResponse getStream(String url) {
        return getStream(url, null);
    }

    @Override
    public InputStreamResponse getStream(String url, HttpRequestConfig config) {
        return getStream(HttpRequest.create().httpMethod(HttpMethod.GET).url(url).build(), config);
    }

    @Override
    public InputStreamResponse getStream(HttpRequest request) {
        return getStream(request, null);
    }

    @Override
    public InputStreamResponse getStream(HttpRequest request, HttpRequestConfig config) {
        // Forces GET whatever method the passed request carried.
        request = request.newBuilder().httpMethod(HttpMethod.GET).build();
        return (InputStreamResponse) getResponse(request, config, new InputStreamResponse());
    }

    @Override
    public InputStreamResponse postStream(String url) {
        return postStream(url, null);
    }

    @Override
    public InputStreamResponse postStream(String url, HttpRequestConfig config) {
        return postStream(HttpRequest.create().url(url).httpMethod(HttpMethod.POST).build(), config);
    }

    @Override
    public InputStreamResponse postStream(HttpRequest request) {
        return postStream(request, null);
    }

    @Override
    public InputStreamResponse postStream(HttpRequest request, HttpRequestConfig config) {
        // Forces POST whatever method the passed request carried.
        request = request.newBuilder().httpMethod(HttpMethod.POST).build();
        return (InputStreamResponse) getResponse(request, config, new InputStreamResponse());
    }

    @Override
    public InputStreamResponse requestStream(HttpRequest request) {
        return requestStream(request, null);
    }

    @Override
    public InputStreamResponse requestStream(HttpRequest request, HttpRequestConfig config) {
        // Keeps the request's own method, unlike getStream and postStream.
        request = request.newBuilder().build();
        return (InputStreamResponse) getResponse(request, config, new InputStreamResponse());
    }

    @Override
    public ByteArrayResponse getBytes(String url) {
        return getBytes(url, null);
    }

    @Override
    public ByteArrayResponse getBytes(String url, HttpRequestConfig config) {
        return getBytes(HttpRequest.create().url(url).httpMethod(HttpMethod.GET).build(), config);
    }

    @Override
    public ByteArrayResponse getBytes(HttpRequest request) {
        return getBytes(request, null);
    }

    @Override
    public ByteArrayResponse getBytes(HttpRequest request, HttpRequestConfig config) {
        // Unlike getStream, the method is not forced here: only the String overloads set GET, so a
        // POST request passed in is sent as POST.
        return (ByteArrayResponse) getResponse(request, config, new ByteArrayResponse());
    }

    @Override
    public BitmapResponse getBitmap(String url) {
        return getBitmap(url, null);
    }

    @Override
    public BitmapResponse getBitmap(String url, HttpRequestConfig config) {
        return getBitmap(HttpRequest.create().url(url).httpMethod(HttpMethod.GET).build(), config);
    }

    @Override
    public BitmapResponse getBitmap(HttpRequest request) {
        return getBitmap(request, null);
    }

    @Override
    public BitmapResponse getBitmap(HttpRequest request, HttpRequestConfig config) {
        // As with getBytes, the request's own method is kept; only the String overloads set GET.
        return (BitmapResponse) getResponse(request, config, new BitmapResponse());
    }

    @Override
    public StringResponse get(String url) {
        // Built without a method; get(HttpRequest) then sets GET.
        return get(new HttpRequest.Builder().url(url).build());
    }

    @Override
    public StringResponse get(String url, String... pValues) {
        return get(url, ArraysUtil.toMap(pValues));
    }

    @Override
    public StringResponse get(String url, Map<String, String> param) {
        return get(new HttpRequest.Builder().url(url).params(param).build());
    }

    @Override
    public StringResponse get(HttpRequest httpRequest) {
        // Sends with a null per-call config, so only the global and singleton settings apply.
        return request(httpRequest.newBuilder().httpMethod(HttpMethod.GET).build());
    }

    @Override
    public StringResponse get(String url, HttpRequestConfig config) {
        return get(new HttpRequest.Builder().url(url).build(), config);
    }

    @Override
    public StringResponse get(String url, Map<String, String> param, HttpRequestConfig config) {
        return get(new HttpRequest.Builder().url(url).params(param).build(), config);
    }

    @Override
    public StringResponse get(HttpRequest httpRequest, HttpRequestConfig config) {
        return request(httpRequest.newBuilder().httpMethod(HttpMethod.GET).build(), config);
    }

    @Override
    public StringResponse post(String url) {
        return post(new HttpRequest.Builder().url(url).build());
    }

    @Override
    public StringResponse post(String url, String... pValues) {
        return post(url, ArraysUtil.toMap(pValues));
    }

    @Override
    public StringResponse post(String url, Map<String, String> param) {
        return post(new HttpRequest.Builder().url(url).params(param).build());
    }

    @Override
    public StringResponse post(HttpRequest httpRequest) {
        // Sends with a null per-call config, so only the global and singleton settings apply.
        return request(httpRequest.newBuilder().httpMethod(HttpMethod.POST).build());
    }

    @Override
    public StringResponse post(HttpRequest httpRequest, HttpRequestConfig config) {
        return request(httpRequest.newBuilder().httpMethod(HttpMethod.POST).build(), config);
    }

    @Override
    public StringResponse post(String url, HttpRequestConfig config) {
        return post(new HttpRequest.Builder().url(url).build(), config);
    }

    @Override
    public StringResponse post(String url, Map<String, String> param, HttpRequestConfig config) {
        return post(new HttpRequest.Builder().url(url).params(param).build(), config);
    }

    @Override
    public StringResponse request(HttpRequest httpRequest) {
        return request(httpRequest, null);
    }

    @Override
    public StringResponse request(HttpRequest httpRequest, HttpRequestConfig config) {
        // Every string-returning overload ends here.
        return (StringResponse) getResponse(httpRequest, config, new StringResponse());
    }

    /**
     * A new interceptor list and executor are built on every call, so adding or removing an
     * interceptor affects only later requests. The same response instance passed in is returned,
     * which is why each caller's cast to its own response type always matches.
     */
    protected <K> HttpResponse<K> getResponse(HttpRequest httpRequest, HttpRequestConfig config, HttpResponse<K> response) {
        new BaseHttpExecutor(createInterceptors()).execute(this, httpRequest, response, getFinalConfig(config));
        return response;
    }

    /**
     * Order of layering: global merged with call config, then singleton values. The singleton
     * skip-verification and timeout values override even an explicit per-call value. For example,
     * if a call sets timeout 5000 and TimeoutConfig has a timeout of 20000, the request uses
     * 20000; without the TimeoutConfig value it keeps the merged result.
     */
    private HttpRequestConfig getFinalConfig(HttpRequestConfig config) {
        HttpRequestConfig.Builder builder = this.globalConfig.merge(config).copy();
        // The encryption singleton applies only when the caller set no encryption of its own: a
        // call config with encryption(false) keeps false even when OtherConfig holds a value.
        if ((config == null || config.getEncryption() == null) && OtherConfig.getInstance().hasEncryptedTransmission()) {// 初始化加密
            builder.encryption(OtherConfig.getInstance().isEncryptedTransmission());
        }
        if (OtherConfig.getInstance().hasSkipVerification()) {
            builder.skipHttps(OtherConfig.getInstance().isSkipVerification());
        }
        if (TimeoutConfig.getInstance().hasConnectTimeout()) {
            builder.connectTimeout(TimeoutConfig.getInstance().getConnectTimeout());
        }
        if (TimeoutConfig.getInstance().hasTimeout()) {
            builder.timeout(TimeoutConfig.getInstance().getTimeout());
        }
        if (TimeoutConfig.getInstance().hasDnsTimeout()) {
            builder.dnsTimeout(TimeoutConfig.getInstance().getDnsTimeout());
        }

        return builder.build();
    }

    /**
     * Builds the chain fresh per request. Most built-in interceptors are new instances, while the
     * merge and auth interceptors are the shared fields. RawResponseInterceptor is always the
     * final element, after any suffix interceptors.
     */
    private List<Interceptor> createInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        // 头插入
        interceptors.addAll(this.interceptors);
        // 中插入
        interceptors.add(new UrlCheckInterceptor(baseUrl));
        interceptors.add(new UrlProduceInterceptor());
        // Each new HostToIpInterceptor receives the long-lived repository, so IP data survives
        // across requests.
        interceptors.add(new HostToIpInterceptor(this.ipHostRepository));
        // Header and response cookie interceptors get the same manager read at this moment, so a
        // cookie stored from one response is available to later requests' headers.
        interceptors.add(new CookieHeaderInterceptor(this.cookieManager));
        interceptors.add(new CookieResponseInterceptor(this.cookieManager));
        interceptors.add(globalRequestMergeInterceptor);
        interceptors.add(new RequestLogInterceptor());
        interceptors.add(new ResponseLogInterceptor());
        interceptors.add(new RedirectResponseInterceptor());
        interceptors.add(authInterceptor);
        // 尾插入
        interceptors.addAll(this.suffixInterceptors);
        // Receives this instance as its RawResponseMaker.
        interceptors.add(new RawResponseInterceptor(this));

        return interceptors;
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // A null becomes an empty string and anything else is trimmed, so " /api " is stored as
        // "/api".
        if (baseUrl != null) {
            this.baseUrl = baseUrl.trim();
        } else {
            this.baseUrl = "";
        }
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Deprecated
    public void skipHostnameVerify(String hostname, boolean skip) {
    }

    @Deprecated
    public void skipPathVerify(String path, boolean skip) {
    }

    @Override
    public void onNetworkConnect() {
        // Only logs a warning; no client state is reset.
        getLogger().w("network changed");
    }

    /**
     * Every setter below goes through here, so each one triggers onConfigChanged once per merge.
     */
    public void mergeConfig(HttpRequestConfig config) {
        this.globalConfig = this.globalConfig.merge(config);
        onConfigChanged();
    }

    public HttpRequestConfig getGlobalConfig() {
        return this.globalConfig;
    }

    /**
     * A null tool throws rather than being ignored, unlike the timeout setters, which silently
     * skip bad values.
     */
    public void setDnsTool(BaseDnsTool dnsTool) {
        if (dnsTool != null) {
            mergeConfig(HttpRequestConfig.create().dnsTool(dnsTool).build());
        } else {
            throw new IllegalArgumentException("Must have a dns tool!");
        }
    }

    public void setDnsTimeout(long dnsTimeout) {
        // Zero or negative values are ignored and the previous value stays, so setDnsTimeout(0)
        // leaves the default 3000 in place.
        if (dnsTimeout > 0) {
            mergeConfig(HttpRequestConfig.create().dnsTimeout(dnsTimeout).build());
        }
    }

    public void setTimeout(long timeout) {
        // Non-positive values are ignored, keeping the current timeout.
        if (timeout > 0) {
            mergeConfig(HttpRequestConfig.create().timeout(timeout).build());
        }
    }

    public void setConnectTimeout(long connectTimeout) {
        // Non-positive values are ignored, keeping the current connect timeout.
        if (connectTimeout > 0) {
            mergeConfig(HttpRequestConfig.create().connectTimeout(connectTimeout).build());
        }
    }

    public void setProxy(Proxy proxy) {
    }

    public void setCookieStore(CookieStore cookieStore) {
        // A null store is ignored; otherwise a new manager with the ACCEPT_ALL policy wraps it and
        // is used only by chains built afterwards.
        if (cookieStore != null) {
            cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        }
    }

    public void setAuthHandler(AuthHandler authHandler) {
        if (this.authInterceptor != null) {
            // Forwards to the shared interceptor, so the handler affects every later request.
            this.authInterceptor.setAuthHandler(authHandler);
        }
    }

    @Override
    public void addHeader(String key, String value) {
        // Stored in the shared merge interceptor, not in globalConfig, so getFinalConfig never
        // sees it.
        globalRequestMergeInterceptor.addHeader(key, value);
    }

    @Override
    public String getHeader(String key) {
        return getHeaders().get(key);
    }

    @Override
    public void removeHeader(String key) {
        globalRequestMergeInterceptor.removeHeader(key);
    }

    @Override
    public Map<String, String> getHeaders() {
        return globalRequestMergeInterceptor.getHeaders();
    }

    public void addInterceptor(Interceptor interceptor) {
        // Null and an interceptor already present (by equals) are ignored; chain order follows the
        // order of addition.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public void addSuffixInterceptor(Interceptor interceptor) {
        if (interceptor != null && !suffixInterceptors.contains(interceptor)) {
            suffixInterceptors.add(interceptor);
        }
    }

    public void removeInterceptor(Interceptor interceptor) {
        // Removing an interceptor that is absent or null leaves the list unchanged.
        interceptors.remove(interceptor);
    }

    public void removeSuffixInterceptor(Interceptor interceptor) {
        suffixInterceptors.remove(interceptor);
    }

    public List<Interceptor> getInterceptors() {
        // Read-only live view: it reflects later adds and removes, and mutating it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(interceptors);
    }

    public List<Interceptor> getSuffixInterceptors() {
        return Collections.unmodifiableList(suffixInterceptors);
    }

    public void addParam(String key, String value) {
        // Held by the shared merge interceptor and applied to all later requests.
        globalRequestMergeInterceptor.addParam(key, value);
    }

    public void removeParam(String key) {
        globalRequestMergeInterceptor.removeParam(key);
    }

    public Map<String, Param> getParams() {
        return globalRequestMergeInterceptor.getParams();
    }

    public void setSkipHostVerify(boolean skip) {
        // The per-request OtherConfig skip-verification value, when present, still overrides this.
        mergeConfig(HttpRequestConfig.create().skipHttps(skip).build());
    }

    public void setEncryption(boolean canEncryption) {
        // The per-request OtherConfig encryption value overrides this only when the call's own
        // config leaves encryption unset.
        mergeConfig(HttpRequestConfig.create().encryption(canEncryption).build());
    }

    public void setProxy(String address, int port, String username, String password) {
        // The two halves are independent, and each may call mergeConfig. With port 0 but a
        // username and password, only the credentials are merged. With everything valid,
        // onConfigChanged runs twice.
        if (!TextUtils.isEmpty(address) && port > 0) {
            mergeConfig(HttpRequestConfig.create().proxyAddress(address).proxyPort(port).build());
        }
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            mergeConfig(HttpRequestConfig.create().proxyUserName(username).proxyPassWord(password).build());
        }
    }

    public void removeProxy() {
        // Merges an empty address and port 0; credentials set earlier are not touched by this
        // call.
        mergeConfig(HttpRequestConfig.create().proxyAddress("").proxyPort(0).build());
    }

    public void addHeaders(Map<String, String> headers) {
        // A null map is ignored; each entry goes through addHeader.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void setLogger(Logger logger) {
        // Null is ignored, keeping the previous logger.
        if (logger != null) {
            this.logger = logger;
        }
    }

    @Override
    public Logger getLogger() {
        return this.logger;
    }
}
