package com.brinorix.android.boilerplate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;

import com.brinorix.android.service_client.ServiceCallHandler;
import com.brinorix.android.service_client.ServiceCallback;
import com.brinorix.android.service_client.ServiceClient;
import com.brinorix.android.service_client.ServiceClientCallback;
import com.brinorix.android.service_client.Services;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts BoilerplateService in service mode as Android does (create, then the start command) on a
 * device that lets it draw overlays, and binds clients to it as another process would: the bind
 * gets the service's binder through a binder with no local interface, so ServiceInterface calls
 * go through parcels. Tests call {@link #stop()} afterwards.
 */
public final class ServiceStart {
    private final ServiceController<BoilerplateService> controller;

    private ServiceStart(Intent intent) {
        ShadowSettings.setCanDrawOverlays(true);
        controller = Robolectric.buildService(BoilerplateService.class, intent).create().startCommand(0, 1);
        idle();
        Application application = RuntimeEnvironment.getApplication();
        IBinder binder = controller.get().onBind(new Intent("com.brinorix.android.service"));
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, BoilerplateService.class), remote(binder));
    }

    public static ServiceStart start(Intent intent) {
        return new ServiceStart(intent);
    }

    /**
     * Started as BoilerplateServiceActivity starts it, with the start piece.
     */
    public static ServiceStart start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), BoilerplateService.class).putExtra("action", "startPiece"));
    }

    public BoilerplateService service() {
        return controller.get();
    }

    /**
     * A client of the piece, connected as Services does it (the connect is reported 3 s after the
     * bind is, which itself may wait behind the main looper's queue); null when it failed.
     */
    public ServiceClient client(String pieceName) {
        ServiceClient[] client = new ServiceClient[1];
        Services.getInstance().getClient(service().getPackageName(), pieceName, new ServiceClientCallback() {
            @Override
            public void onCreate(ServiceClient created) {
                client[0] = created;
            }

            @Override
            public void onFailed(String error) {
            }
        });
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return client[0];
    }

    public void stop() {
        controller.destroy();
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static IBinder remote(IBinder binder) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        };
    }

    /**
     * Records the calls the service makes to a client ("tag:json"), answering the typed ones.
     */
    public static class RecordingHandler implements ServiceCallHandler {
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onCalled(String appId, String pieceName, String viewId, String tag, String json, ServiceCallback callback) {
            calls.add(tag + ":" + json);
            if (callback != null) {
                callback.onResult("done " + tag);
            }
        }

        @Override
        public void onCalledBundle(String appId, String pieceName, String viewId, String tag, Bundle bundle, ServiceCallback callback) {
            calls.add(tag + ":" + bundle.getString("value"));
        }

        @Override
        public String onCalledString(String appId, String pieceName, String viewId, String tag, String json) {
            return tag + " " + json;
        }

        @Override
        public int onCalledInt(String appId, String pieceName, String viewId, String tag, String json) {
            return Integer.parseInt(json) + 1;
        }

        @Override
        public long onCalledLong(String appId, String pieceName, String viewId, String tag, String json) {
            return Long.parseLong(json) + 1;
        }

        @Override
        public float onCalledFloat(String appId, String pieceName, String viewId, String tag, String json) {
            return Float.parseFloat(json) / 2;
        }

        @Override
        public double onCalledDouble(String appId, String pieceName, String viewId, String tag, String json) {
            return Double.parseDouble(json) / 2;
        }

        @Override
        public boolean onCalledBool(String appId, String pieceName, String viewId, String tag, String json) {
            return "yes".equals(json);
        }
    }
}
