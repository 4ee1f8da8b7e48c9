/*
 * Implements BaseHttp on OkHttp. Each request gets a new OkHttpExecutor that holds the current
 * client, a second client derived from it by createSkipHttpsClient, and a RequestMaker chosen from
 * the request's body, method, parts and Content-Type. The executor reports each call back through
 * beforeExecute and afterExecuted, which keep the URL-to-Call map that cancel uses. OkHttp clients
 * are immutable, so timeout, proxy, client and interceptor changes build replacements under this
 * object's lock, store them in volatile fields and update the second client as well. Downloads go
 * to DownloadFileManager and web sockets go to WsManager.
 */
package com.brinorix.android.okhttp;

import android.text.TextUtils;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.block.Box;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.http.BaseHttp;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.download_file.DownloadMode;
import com.brinorix.android.http.download_file.MultiFileCallback;
import com.brinorix.android.http.download_file.manager.DownloadCallback;
import com.brinorix.android.http.download_file.manager.DownloadFileManager;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.RawHttpResponse;
import com.brinorix.android.http.web_socket.WebSocketCallback;
import com.brinorix.android.http.web_socket.WebSocketManager;
import com.brinorix.android.okhttp.request_maker.BodyRequestMaker;
import com.brinorix.android.okhttp.request_maker.GetRequestMaker;
import com.brinorix.android.okhttp.request_maker.JsonRequestMaker;
import com.brinorix.android.okhttp.request_maker.PostFormRequestMaker;
import com.brinorix.android.okhttp.request_maker.PostMultipartRequestMaker;
import com.brinorix.android.okhttp.request_maker.RequestMaker;
import com.brinorix.android.okhttp.web_socket.WsManager;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Credentials;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

public class OkHttp extends BaseHttp implements OkHttpExecutor.HttpExecuteListener {
    private String root;
    /**
     * Keyed by URL, so concurrent requests to one URL share a slot: the later call replaces the
     * earlier one, cancel reaches only the stored call, and whichever call finishes first removes
     * the entry.
     */
    private final Map<String, Call> requestUrlMap = new ConcurrentHashMap<>();
    /**
     * Volatile so that getInputStream and getClient see the latest rebuild without locking;
     * outside the constructor, writers hold this object's lock.
     */
    private volatile OkHttpClient client;
    /**
     * Rebuilt from client by createSkipHttpsClient after client changes, or given the same
     * interceptor as client.
     */
    private volatile OkHttpClient skipHttpsClient;
    private DownloadFileManager downloadFileManager = new DownloadFileManager();

    public OkHttp() {
        this(null, null);
    }

    public OkHttp(HttpRequestConfig globalConfig) {
        this(null, globalConfig);
    }

    public OkHttp(String root) {
        this(root, null);
    }

    /**
     * Steps run in order: the download manager is set up, the client is built from the global
     * config, the second client is derived from it, and resetProxy applies the configured proxy on
     * a background thread, so requests made right after construction may run before the proxy is
     * set.
     */
    public OkHttp(String root, HttpRequestConfig globalConfig) {
        super(globalConfig);
        downloadFileManager.setRoot(root);
        // Uses the context held by the Activities singleton, not one passed in.
        downloadFileManager.init(Activities.getInstance().getContext());
        // Allows up to 128 concurrent calls in total and 128 per host.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(128);
        dispatcher.setMaxRequests(128);
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        // Keeps up to 128 idle connections, each for at most 300 seconds.
        ConnectionPool connectionPool = new ConnectionPool(128, 300, TimeUnit.SECONDS);
        // Offers only HTTP/1.1 and reads the timeouts in milliseconds from the global config;
        // failed connections are not retried, no response cache is used, and name lookups go
        // through OkHttpDnsTool, which gets this instance.
        client = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .protocols(protocols)
                .connectionPool(connectionPool)
                .connectTimeout(getGlobalConfig().getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(getGlobalConfig().getTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(getGlobalConfig().getTimeout(), TimeUnit.MILLISECONDS)
                .followRedirects(getGlobalConfig().isFollowRedirect())
                .followSslRedirects(getGlobalConfig().isFollowRedirect())
                .retryOnConnectionFailure(false)
                .addNetworkInterceptor(new ForceOriginMethodInterceptor())
                .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                .dns(new OkHttpDnsTool(this))
                .cache(null)
                .build();
        skipHttpsClient = createSkipHttpsClient(client);
        resetProxy();
    }


    @Override
    public RawHttpResponse getInputStream(HttpRequest request, HttpRequestConfig requestConfig) {
        return new OkHttpExecutor.Builder()
                .request(request)
                .requestConfig(requestConfig)
                .client(client)
                .skipHttpsClient(skipHttpsClient)
                .requestMaker(getRequestMaker(request))
                .executeListener(this)
                .build()
                .execute();
    }

    @Override
    public void cancel(String requestUrl) {
        Call call = requestUrlMap.get(requestUrl);
        if (call != null) {
            cancelCall(call);
            removeFromMap(requestUrl);
        }
    }

    private void cancelCall(Call call) {
        if (call.isCanceled()) {
            return;
        }
        call.cancel();
    }

    @Override
    public void downloadFiles(List<String> urls, List<String> appendFileNames, DownloadMode downloadMode, MultiFileCallback callback) {
        downloadFileManager.downloadFiles(urls, appendFileNames, downloadMode, callback);
    }

    @Override
    public void downloadFile(String url, String appendFileName, DownloadMode downloadMode, DownloadCallback callback) {
        downloadFileManager.downloadFile(url, appendFileName, downloadMode, callback);
    }

    @Override
    public void showDownloadRecords(Box box) {
        downloadFileManager.showRecords(box);
    }

    @Override
    public void showDownloadingTask(Box box) {
        downloadFileManager.showDownloadingTask(box);
    }

    @Override
    public void setDownloadRoot(String root) {
        downloadFileManager.setRoot(root);
    }

    @Override
    public void setDownloadRoot(FileWrapper rootDir) {
        downloadFileManager.setRoot(rootDir);
    }

    @Override
    public void addDownloadCallback(String url, DownloadCallback callback) {
        downloadFileManager.addCallback(url, callback);
    }

    @Override
    public void addDownloadCallback(String url, boolean keepStatus, DownloadCallback callback) {
        downloadFileManager.addCallback(url, keepStatus, callback);
    }

    @Override
    public List<DownloadEntity> getDownloadingRecords() {
        return downloadFileManager.getDownloadingRecords();
    }

    @Override
    public void requestStopDownloadUi() {
        downloadFileManager.requestStopDownloadUi();
    }

    @Override
    public List<DownloadEntity> getDownloadRecords(int limit) {
        return downloadFileManager.getRecords(limit);
    }

    @Override
    public void setDownloadShowNotification(boolean isShow) {
        downloadFileManager.setShowNotification(isShow);
    }

    @Override
    public void deleteDownloadEntity(String url, String appendFileName) {
        downloadFileManager.deleteDownloadEntity(url, appendFileName);
    }

    @Override
    public void stopDownload(String url, String appendFileName) {
        // Always passes false as the third argument.
        downloadFileManager.stopDownload(url, appendFileName, false);
    }

    @Override
    public void beforeExecute(String url, Call call) {
        requestUrlMap.put(url, call);
    }

    @Override
    public void afterExecuted(String url, Response response) {
        removeFromMap(url);
    }

    private void removeFromMap(String url) {
        requestUrlMap.remove(url);
    }

    @Override
    public void onNetworkConnect() {
        super.onNetworkConnect();
        if (client != null) {
            client.connectionPool().evictAll();
        }
    }

    @Override
    protected void onConfigChanged() {
        super.onConfigChanged();
        resetTimeOut();
        resetProxy();
    }

    @Override
    public WebSocketManager openWebSocket(String url, WebSocketCallback callback, boolean needReconnect) {
        return new WsManager.Builder().client(client).wsUrl(url).callback(callback).needReconnect(needReconnect).build();
    }

    @Override
    public synchronized void setProxy(Proxy proxy) {
        super.setProxy(proxy);
        OkHttpClient.Builder newBuilder = client.newBuilder();
        newBuilder.proxy(proxy);
        client = newBuilder.build();
        skipHttpsClient = createSkipHttpsClient(client);
    }

    private synchronized void resetTimeOut() {
        // Leaves the client's value in place where the config value is null and rewrites only the
        // values that differ; for example, a config timeout of 15000 with read at 10000 and write
        // at 15000 changes only the read timeout. A new client and a new second client are built
        // even when nothing differs.
        if (client == null || getGlobalConfig() == null) {
            return;
        }
        OkHttpClient.Builder newBuilder = client.newBuilder();
        int connectTimeout = client.connectTimeoutMillis();
        if (getGlobalConfig().getConnectTimeout() != null) {
            if (connectTimeout != getGlobalConfig().getConnectTimeout()) {
                newBuilder.connectTimeout(getGlobalConfig().getConnectTimeout(), TimeUnit.MILLISECONDS);
            }
        }
        int writeTimeout = client.writeTimeoutMillis();
        int readTimeout = client.readTimeoutMillis();
        if (getGlobalConfig().getTimeout() != null) {
            if (writeTimeout != getGlobalConfig().getTimeout()) {
                newBuilder.writeTimeout(getGlobalConfig().getTimeout(), TimeUnit.MILLISECONDS);
            }
            if (readTimeout != getGlobalConfig().getTimeout()) {
                newBuilder.readTimeout(getGlobalConfig().getTimeout(), TimeUnit.MILLISECONDS);
            }
        }
        client = newBuilder.build();
        skipHttpsClient = createSkipHttpsClient(client);
    }

    /**
     * Runs on a background executor but takes this object's lock, so it is serialised with the
     * synchronized setters. An empty address, or a port of zero or less, removes any proxy;
     * otherwise an HTTP proxy is built from the config, unless the current proxy already has the
     * same host name and port.
     */
    private void resetProxy() {

        Executors.getInstance().background(() -> {
            synchronized (OkHttp.this) {
            try {
                if (client == null || getGlobalConfig() == null) {
                    return;
                }
                if (TextUtils.isEmpty(getGlobalConfig().getProxyAddress()) || getGlobalConfig().getProxyPort() <= 0) {
                    if (client.proxy() != null) {
                        client = client.newBuilder().proxy(null).build();
                    }
                } else {
                    Proxy proxy = client.proxy();
                    // A current proxy whose address is not an InetSocketAddress is left as it is.
                    if (proxy != null) {
                        if (proxy.address() != null && (proxy.address() instanceof InetSocketAddress)) {
                            InetSocketAddress inetSocketAddress = (InetSocketAddress) proxy.address();
                            String oldProxyAddress = inetSocketAddress.getHostName() + "";
                            int oldProxyPort = inetSocketAddress.getPort();
                            if (!getGlobalConfig().getProxyAddress().equals(oldProxyAddress) || getGlobalConfig().getProxyPort() != oldProxyPort) {
                                client = client.newBuilder().proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(getGlobalConfig().getProxyAddress(), getGlobalConfig().getProxyPort()))).build();
                            }
                        }
                    } else {
                        client = client.newBuilder().proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(getGlobalConfig().getProxyAddress(), getGlobalConfig().getProxyPort()))).build();
                    }
                }
                // A proxy that asks for a login (407) gets the saved credentials once.
                String user = getGlobalConfig().getProxyUserName();
                String password = getGlobalConfig().getProxyPassWord();
                // The authenticator is set on every run, even when the proxy did not change; NONE
                // is used when either credential is empty. Returning null when the failed request
                // already carried Proxy-Authorization makes OkHttp give up and return the 407
                // response.
                client = client.newBuilder().proxyAuthenticator(TextUtils.isEmpty(user) || TextUtils.isEmpty(password) ? Authenticator.NONE :
                        (route, response) -> response.request().header("Proxy-Authorization") != null ? null :
                                response.request().newBuilder().header("Proxy-Authorization", Credentials.basic(user, password)).build()).build();
                // Derived last, so it carries both the proxy and the authenticator.
                skipHttpsClient = createSkipHttpsClient(client);
            } catch (Exception e) {
                e.printStackTrace();
                getLogger().e("配置网络代理错误：" + e.getMessage());
            }
            }
        });
    }

    /**
     * Returns the current snapshot; later changes replace the field, not the returned object.
     */
    public OkHttpClient getClient() {
        return client;
    }

    public OkHttpClient getSkipHttpsClient() {
        return skipHttpsClient;
    }

    /**
     * Settings made by the constructor survive only if the given client already has them; the
     * second client is derived from the given one.
     */
    public synchronized void setClient(OkHttpClient httpClient) {
        this.client = httpClient;
        skipHttpsClient = createSkipHttpsClient(client);
    }

    /**
     * Returns a copy of the client that uses TrustAll as its trust manager and
     * AllowAllHostnameVerifier; if the SSL context cannot be obtained or initialised, the client
     * itself is returned.
     */
    private OkHttpClient createSkipHttpsClient(OkHttpClient client) {
        OkHttpClient skipHttpsClient = client;
        try {
            TrustManager[] trustAllCerts = new TrustManager[]{new TrustAll()};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            skipHttpsClient = client.newBuilder()
                    .hostnameVerifier(AllowAllHostnameVerifier.INSTANCE)
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0])
                    .build();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return skipHttpsClient;
    }

    private RequestMaker getRequestMaker(HttpRequest httpRequest) {
        // Any non-null body selects BodyRequestMaker, whatever the method.
        return httpRequest.getBody() == null ? getNonBodyRequestMaker(httpRequest) : new BodyRequestMaker();
    }


    private RequestMaker getNonBodyRequestMaker(HttpRequest httpRequest) {
        RequestMaker requestMaker = null;
        // GET, HEAD and DELETE build without a body; POST and PUT choose by parts and
        // Content-Type; any other method leaves the result null.
        switch (httpRequest.getMethod()) {
            case GET:
            case HEAD:
            case DELETE:
                requestMaker = new GetRequestMaker();
                break;
            case POST:
            case PUT:
                requestMaker = getPostRequestMaker(httpRequest);
                break;
        }
        return requestMaker;
    }

    private RequestMaker getPostRequestMaker(HttpRequest httpRequest) {
        RequestMaker postRequestMaker = null;
        if (httpRequest.getParts() == null || httpRequest.getParts().size() <= 0) {

            // Only the exact key Content-Type is looked up. Its value is trimmed and lower-cased,
            // so a value such as " Application/JSON; charset=utf-8" selects the JSON maker, and
            // anything else selects the form maker.
            if (httpRequest.getHeaders().containsKey("Content-Type") && httpRequest.getHeaders().get("Content-Type").trim().toLowerCase(Locale.ROOT).startsWith("application/json")) {
                postRequestMaker = new JsonRequestMaker();
            } else {
                postRequestMaker = new PostFormRequestMaker();
            }
        } else {
            // Any non-empty parts list selects multipart, regardless of Content-Type.
            postRequestMaker = new PostMultipartRequestMaker();
        }
        return postRequestMaker;
    }

    /**
     * Adds the interceptor to both clients separately, and calling twice adds it twice. Network
     * interceptors see each request sent on the network, including redirects.
     */
    synchronized void addNetworkInterceptor(Interceptor interceptor) {
        if (client != null) {
            client = client.newBuilder()
                    .addNetworkInterceptor(interceptor)
                    .build();
        }
        if (skipHttpsClient != null) {
            skipHttpsClient = skipHttpsClient.newBuilder()
                    .addNetworkInterceptor(interceptor)
                    .build();
        }
    }

    /**
     * Same as above for application interceptors, which OkHttp runs once per call, around its
     * redirects and retries.
     */
    synchronized void addApplicationInterceptor(Interceptor interceptor) {
        if (client != null) {
            client = client.newBuilder()
                    .addInterceptor(interceptor)
                    .build();
        }
        if (skipHttpsClient != null) {
            skipHttpsClient = skipHttpsClient.newBuilder()
                    .addInterceptor(interceptor)
                    .build();
        }
    }
}
