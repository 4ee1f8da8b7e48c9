/*
 * Keeps one process-wide registry that turns client requests into ServiceConnection instances, one
 * per serviceAppId. getClient queues each request under its service id and then either serves the
 * queue from a stored connection, leaves it for a bind already in progress, or starts a new bind.
 * The connection callbacks drain the queue: a connect creates a client for each request, a timeout
 * fails them all, and a disconnect unbinds and forgets the connection; each path clears the
 * connecting flag. The connection, flag and queue maps are read and changed under one static lock.
 * The context and appId come from doInitialWork; without them bindService receives a null context
 * and returns.
 */
package com.brinorix.android.service_client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Services extends InitializableObject {
    private static Services instance;
    /**
     * Filled only by a connect report and keyed by serviceAppId; putConnection keeps the first
     * connection stored for a key.
     */
    private final Map<String, ServiceConnection> connections = new HashMap<>();
    /**
     * True from the start of a bind until it connects, times out or disconnects; a missing key
     * reads as false.
     */
    private final Map<String, Boolean> connectingFlags = new HashMap<>();
    /**
     * Requests waiting for a connection, in arrival order per service id; popOutRequests empties a
     * key.
     */
    private final Map<String, List<ServiceClientRequest>> requests = new HashMap<>();

    private static final Object signal = new Object();
    private String appId;
    /**
     * Routes per-connection events into this registry; every connection created by getClient
     * shares this one callback.
     */
    private final ServiceConnectionCallback serviceConnectionCallback = new ServiceConnectionCallback() {
        @Override
        public void onConnected(ServiceConnection serviceConnection) {
            onServiceConnected(serviceConnection);
        }

        @Override
        public void onDisconnect(ServiceConnection serviceConnection) {
            onServiceDisconnected(serviceConnection);
        }

        @Override
        public void onConnectTimeout(ServiceConnection serviceConnection) {
            onConnectServiceTimeout(serviceConnection);
        }
    };
    private ChooseServiceUi chooseServiceUi;
    private WeakReference<Context> contextReference;

    private Services() {
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static Services getInstance() {
        if (instance == null) {
            instance = new Services();
        }
        return instance;
    }

    /**
     * Asks PackageUtil using the held context, which is null before initialization or after the
     * context has been collected.
     */
    public boolean hasService(String serviceAppId) {
        return PackageUtil.hasServiceOfPackageOrAction(getContext(), serviceAppId);
    }

    @Override
    protected void doInitialWork(Context context) {
        // Held weakly, so the registry does not keep the context alive; getContext returns null
        // once it is collected.
        contextReference = new WeakReference<>(context);
        this.appId = context.getPackageName();
        LifeCycleManager.getInstance().notify(getLibraryName(), LifeCycle.INITED);
    }

    @Override
    protected void doDestroyWork(Context context) {
        // Each stored connection unregisters its clients remotely before the map is emptied; the
        // connections are not unbound here.
        for (Map.Entry<String, ServiceConnection> entry : connections.entrySet()) {
            entry.getValue().unregister();
        }
        connections.clear();

        contextReference.clear();
        contextReference = null;
    }

    public String getLibraryName() {
        return "ServiceClient";
    }

    private Context getContext() {
        if (contextReference != null) {
            return contextReference.get();
        }
        return null;
    }

    private ServiceConnection getConnection(String serviceAppId) {
        if (serviceAppId == null || serviceAppId.length() == 0) {
            return null;
        }

        synchronized (signal) {
            if (connections.containsKey(serviceAppId)) {
                return connections.get(serviceAppId);
            }
            return null;
        }
    }

    private void putConnection(String serviceAppId, ServiceConnection serviceConnection) {
        if (serviceAppId == null || serviceAppId.length() == 0) {
            return;
        }
        if (serviceConnection == null) {
            return;
        }

        synchronized (signal) {
            // A second connection for the same id is ignored, so repeated connect reports from
            // getClient leave the stored connection in place.
            if (!connections.containsKey(serviceAppId)) {
                connections.put(serviceAppId, serviceConnection);
            }
        }
    }

    private void removeConnection(String serviceAppId) {
        if (serviceAppId == null || serviceAppId.length() == 0) {
            return;
        }

        synchronized (signal) {
            connections.remove(serviceAppId);
        }
    }

    private boolean getConnecting(String serviceAppId) {
        synchronized (signal) {
            boolean connecting = false;
            if (serviceAppId != null && serviceAppId.length() > 0 && connectingFlags.containsKey(serviceAppId)) {
                connecting = connectingFlags.get(serviceAppId);
            }
            return connecting;
        }
    }

    private void setConnecting(String serviceAppId, boolean connecting) {
        synchronized (signal) {
            if (serviceAppId != null && serviceAppId.length() > 0) {
                connectingFlags.put(serviceAppId, connecting);
            }
        }
    }

    /**
     * Copies and removes under the lock, so each queued request is handed to only one drain;
     * callers then iterate the copy without holding the lock.
     */
    private List<ServiceClientRequest> popOutRequests(String serviceAppId) {
        List<ServiceClientRequest> list = new ArrayList<>();
        synchronized (signal) {
            if (serviceAppId != null && serviceAppId.length() > 0 && requests.containsKey(serviceAppId)) {
                list.addAll(requests.get(serviceAppId));
                requests.remove(serviceAppId);
            }
        }
        return list;
    }

    private void putRequest(String serviceAppId, ServiceClientRequest request) {
        synchronized (signal) {
            if (serviceAppId != null && serviceAppId.length() > 0) {
                if (!requests.containsKey(serviceAppId)) {
                    requests.put(serviceAppId, new ArrayList<ServiceClientRequest>());
                }
                List<ServiceClientRequest> list = requests.get(serviceAppId);
                list.add(request);
                requests.put(serviceAppId, list);
            }
        }
    }

    public void getClient(String serviceAppId, String servicePieceName, ServiceClientCallback serviceClientCallback) {
        getClient(new ServiceClientRequest(serviceAppId, servicePieceName, serviceClientCallback));
    }

    /**
     * A stored connection serves the new request at once through onServiceConnected. A bind in
     * progress only queues the request for its connect or timeout. Otherwise the flag is set
     * before binding, so later requests for the same id join the queue instead of binding again.
     */
    public void getClient(ServiceClientRequest request) {
        String serviceAppId = request.getServiceAppId();
        ServiceConnection serviceConnection = getConnection(serviceAppId);
        if (serviceConnection != null) {
            putRequest(serviceAppId, request);
            onServiceConnected(serviceConnection);
            return;
        }
        if (getConnecting(serviceAppId)) {
            putRequest(serviceAppId, request);
            // The connection may have been stored since the check above, after its queue was
            // served; it serves this request now.
            serviceConnection = getConnection(serviceAppId);
            if (serviceConnection != null) {
                onServiceConnected(serviceConnection);
            }
        } else {
            setConnecting(serviceAppId, true);

            putRequest(serviceAppId, request);
            // This connection is not stored yet; it reaches connections only when its onConnected
            // report arrives.
            serviceConnection = new ServiceConnection(appId, serviceAppId, serviceConnectionCallback);
            serviceConnection.bindService(getContext());
        }
    }

    /**
     * The failed connection was never stored, so once the flag is cleared the next getClient for
     * this id starts a fresh bind.
     */
    private void onConnectServiceTimeout(ServiceConnection serviceConnection) {
        String serviceAppId = serviceConnection.getServiceAppId();
        // Each queued request that has a callback gets onFailed with a timeout message; requests
        // without a callback are dropped.
        List<ServiceClientRequest> requests = popOutRequests(serviceAppId);
        for (ServiceClientRequest request : requests) {
            if (request.getCallback() != null) {
                request.getCallback().onFailed("连接超时");
            }
        }
        setConnecting(serviceAppId, false);
    }

    private void onServiceConnected(ServiceConnection serviceConnection) {
        String serviceAppId = serviceConnection.getServiceAppId();
        // Stored before the queue is served, so a request queued after this pop finds it. When
        // reached from getClient, the connection is already present and this changes nothing.
        putConnection(serviceAppId, serviceConnection);
        List<ServiceClientRequest> requests = popOutRequests(serviceAppId);
        // Each request with a callback gets its own client from createClient, or onFailed naming
        // the piece when createClient returns null. Requests without a callback are dropped
        // without creating a client.
        if (requests.size() > 0) {
            for (ServiceClientRequest request : requests) {
                ServiceClientCallback callback = request.getCallback();
                if (callback != null) {
                    ServiceClient serviceClient = serviceConnection.createClient(request.getServicePieceName());
                    if (serviceClient != null) {
                        callback.onCreate(serviceClient);
                    } else {
                        callback.onFailed("无法创建ServicePiece:" + request.getServicePieceName());
                    }
                }
            }
        }

        setConnecting(serviceAppId, false);
    }

    /**
     * Unbinding and removing the entry means the next getClient for this id binds again.
     */
    private void onServiceDisconnected(ServiceConnection serviceConnection) {
        String serviceAppId = serviceConnection.getServiceAppId();
        serviceConnection.unbindService(getContext());

        removeConnection(serviceAppId);
        setConnecting(serviceAppId, false);
    }

    /**
     * Lists every installed service that handles the "com.brinorix.android.service" action. Returns
     * an empty list when there is no context.
     */
    public List<ServiceInfo> getServices() {
        List<ServiceInfo> serviceInfos = new ArrayList<>();
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.brinorix.android.service");
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                List<ResolveInfo> infos = packageManager.queryIntentServices(intent, 0);
                if (infos != null) {
                    for (ResolveInfo info : infos) {
                        CharSequence label = info.loadLabel(packageManager);
                        String applicationName = label.toString();
                        String serviceName = info.serviceInfo.name;
                        String packageName = info.serviceInfo.packageName;
                        String processName = info.serviceInfo.processName;
                        Bitmap icon = PackageUtil.getLauncherIcon(packageManager, packageName);
                        serviceInfos.add(new ServiceInfo(applicationName, serviceName, packageName, processName, icon));
                    }
                }
            }
        }

        return serviceInfos;
    }

    public boolean stopService(ServiceInfo serviceInfo) {
        return stopService(serviceInfo.getPackageName());
    }

    /**
     * Returns Context.stopService's result for the service matched by package and action, or false
     * when the context is gone.
     */
    public boolean stopService(String packageName) {
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent();
            intent.setPackage(packageName);
            intent.setAction("com.brinorix.android.service");
            return context.stopService(intent);
        }
        return false;
    }

    /**
     * Runs on Executors' ui runner. Without a chooser set, it answers null, which
     * ServiceConnection reports as a connect timeout.
     */
    public void chooseService(final List<ServiceInfo> serviceInfos, final ChooseServiceCallback callback) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (chooseServiceUi != null) {
                    chooseServiceUi.choose(serviceInfos, callback);
                } else {
                    if (callback != null) {
                        callback.onServiceChosen(null);
                    }
                }
            }
        });
    }

    public void setChooseServiceUi(ChooseServiceUi chooseServiceUi) {
        this.chooseServiceUi = chooseServiceUi;
    }
}
