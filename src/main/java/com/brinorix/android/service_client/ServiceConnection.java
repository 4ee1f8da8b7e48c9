/*
 * Manages one bind to a remote service that matches serviceAppId, and hands out clients registered
 * with it. bindService resolves the matching services, arms a 3000 ms timeout and binds. When the
 * system connects, the timeout is cancelled, the binder is wrapped as serviceControl, and 3000 ms
 * later the callback hears onConnected on the main thread. createClient then registers each new
 * client with the remote side and keeps it in clients until a disconnect or an unbind clears them.
 * Both messages go through one main-looper handler, and every instance changes them under a single
 * shared lock.
 */
package com.brinorix.android.service_client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.brinorix.android.service_aidl.Interface;
import com.brinorix.android.service_aidl.ServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ServiceConnection {
    private final android.content.ServiceConnection connection;
    private final String appId;
    private final String serviceAppId;
    private final ServiceConnectionCallback callback;
    private ServiceInterface serviceControl;
    private final Map<String, ServiceClient> clients;
    private final Random random;
    private final Handler handler;
    /**
     * Static, so every instance serializes its handler message changes on the same lock.
     */
    private static final Object signal = new Object();
    /**
     * A timeout fires 3000 ms after sendTimeoutMessage unless it is removed, and onConnected is
     * reported 3000 ms after the system connects.
     */
    private static final int MESSAGE_TIMEOUT = 1;
    private static final long TIMEOUT_DELAY = 3000;
    private static final int MESSAGE_CONNECTED = 2;
    private static final long CONNECTED_DELAY = 3000;

    ServiceConnection(String appId, String serviceAppId, ServiceConnectionCallback callback) {
        this.appId = appId;
        this.serviceAppId = serviceAppId;
        this.callback = callback;
        clients = new HashMap<>();
        connection = new android.content.ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The bind succeeded, so the pending timeout must not fire and report a failure;
                // the connected report is scheduled instead.
                removeTimeoutMessage();
                sendConnectedMessage();

                // The connected message runs on the main looper only after this method returns and
                // the delay passes, so the interface is already set when onConnected is reported.
                serviceControl = ServiceInterface.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A pending connected report is dropped, so a disconnect within the delay is not
                // followed by onConnected.
                removeConnectedMessage();

                // Each client is told of the loss before the map is cleared and the interface is
                // dropped.
                Iterator<Map.Entry<String, ServiceClient>> iterator = clients.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ServiceClient> entry = iterator.next();
                    entry.getValue().onServiceDisconnected(name);
                }
                clients.clear();

                serviceControl = null;
                if (ServiceConnection.this.callback != null) {
                    ServiceConnection.this.callback.onDisconnect(ServiceConnection.this);
                }
            }
        };
        random = new Random();
        // Bound to the main looper, so the callback methods run on the main thread whichever
        // thread scheduled the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_CONNECTED) {
                    if (ServiceConnection.this.callback != null) {
                        ServiceConnection.this.callback.onConnected(ServiceConnection.this);
                    }
                } else if (msg.what == MESSAGE_TIMEOUT) {
                    ServiceConnection.this.onConnectServiceTimeout();
                }
            }
        };
    }

    public ServiceInterface getInterface() {
        return serviceControl;
    }

    /**
     * Returns null for a null or empty piece name, when no interface is held, or when remote
     * registration throws; only a registered client is stored in clients.
     */
    public ServiceClient createClient(String servicePieceName) {
        if (servicePieceName == null || servicePieceName.length() <= 0) {
            return null;
        }
        // The id is built from the current millis plus a random draw from 0 to 9999; for example,
        // millis 123456 and draw 42 give "ServiceClient_123456_42".
        String clientId = "ServiceClient_" + System.currentTimeMillis() + "_" + random.nextInt(10000);
        ServiceClient client = new ServiceClient(clientId, appId, serviceAppId, servicePieceName);
        // The client itself is passed as the interface the remote side talks back to.
        Interface clientInterface = registerClient(servicePieceName, clientId, client);
        if (clientInterface != null) {

            client.setServiceControl(serviceControl);
            client.setServiceInterface(clientInterface);
            clients.put(clientId, client);
            return client;
        }
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public String getServiceAppId() {
        return serviceAppId;
    }

    /**
     * With no match, only the timeout is armed, so the callback gets onConnectTimeout about 3000
     * ms later. With one match, the service is bound directly. With several, each match becomes a
     * ServiceInfo and the list goes to Services to choose from. Exceptions are printed and
     * swallowed.
     */
    public void bindService(Context context) {
        if (context == null) {
            return;
        }
        try {
            List<ResolveInfo> infos = PackageUtil.queryServiceOfPackageOrAction(context, serviceAppId);
            if (infos == null || infos.size() <= 0) {
                sendTimeoutMessage();
            } else {
                if (infos.size() == 1) {
                    ResolveInfo info = infos.get(0);

                    sendTimeoutMessage();
                    startAndBindService(context, info.serviceInfo.packageName);
                } else {
                    // No timeout runs while the user chooses; it is armed again only after a
                    // service is picked.
                    removeTimeoutMessage();

                    PackageManager packageManager = context.getPackageManager();
                    List<ServiceInfo> serviceInfos = new ArrayList<>();
                    for (ResolveInfo info : infos) {
                        CharSequence label = info.loadLabel(packageManager);
                        String applicationName = label.toString();
                        String serviceName = info.serviceInfo.name;
                        String packageName = info.serviceInfo.packageName;
                        String processName = info.serviceInfo.processName;
                        Bitmap icon = PackageUtil.getLauncherIcon(packageManager, packageName);
                        serviceInfos.add(new ServiceInfo(applicationName, serviceName, packageName, processName, icon));
                    }
                    Services.getInstance().chooseService(serviceInfos, new ChooseServiceCallback() {
                        @Override
                        public void onServiceChosen(ServiceInfo serviceInfo) {
                            if (serviceInfo != null) {
                                sendTimeoutMessage();
                                startAndBindService(context, serviceInfo.getPackageName());
                            } else {
                                System.out.println("有多个服务满足条件：" + serviceAppId);
                                onConnectServiceTimeout();
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The bind passes flags 0, without BIND_AUTO_CREATE, so it only attaches once the explicit
     * start has created the service. From Android O the start is a foreground start.
     */
    private void startAndBindService(Context context, String packageName) {
        Intent serviceIntent = new Intent();
        serviceIntent.setPackage(packageName);
        serviceIntent.setAction("com.brinorix.android.service");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        context.bindService(serviceIntent, connection, 0);
    }

    /**
     * Cancels both pending messages first, so no timeout or connected report follows an explicit
     * unbind. The interface and clients are cleared only if unbindService does not throw.
     */
    public void unbindService(Context context) {
        if (context != null && connection != null) {
            removeTimeoutMessage();
            removeConnectedMessage();
            try {
                context.unbindService(connection);
                serviceControl = null;
                clients.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when no interface is held yet or when the remote call throws.
     */
    private Interface registerClient(String servicePieceName, String clientId, Interface serviceInterface) {
        if (serviceControl != null) {
            Interface clientInterface;
            try {
                clientInterface = serviceControl.registerClient(appId, servicePieceName, clientId, serviceInterface);
                return clientInterface;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unregisters each client remotely but keeps the map; the first failing call ends the loop for
     * the remaining clients.
     */
    public void unregister() {
        if (serviceControl != null) {
            try {
                Iterator<Map.Entry<String, ServiceClient>> iterator = clients.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ServiceClient> entry = iterator.next();
                    ServiceClient serviceClient = entry.getValue();
                    serviceControl.unregisterClient(appId, serviceClient.getPieceName(), serviceClient.getClientId());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void onConnectServiceTimeout() {
        if (callback != null) {
            callback.onConnectTimeout(this);
        }
    }

    private void removeTimeoutMessage() {
        synchronized (signal) {
            if (handler.hasMessages(MESSAGE_TIMEOUT)) {
                handler.removeMessages(MESSAGE_TIMEOUT);
            }
        }
    }

    /**
     * Removing first keeps at most one timeout pending, so re-arming restarts the 3000 ms count
     * instead of adding a second report.
     */
    private void sendTimeoutMessage() {
        removeTimeoutMessage();
        synchronized (signal) {
            handler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, TIMEOUT_DELAY);
        }
    }

    private void removeConnectedMessage() {
        synchronized (signal) {
            if (handler.hasMessages(MESSAGE_CONNECTED)) {
                handler.removeMessages(MESSAGE_CONNECTED);
            }
        }
    }

    /**
     * Removing first keeps at most one connected report pending, so a repeated connect restarts
     * the delay.
     */
    private void sendConnectedMessage() {
        removeConnectedMessage();
        synchronized (signal) {
            handler.sendEmptyMessageDelayed(MESSAGE_CONNECTED, CONNECTED_DELAY);
        }
    }
}
