package com.brinorix.android.library.pinyin_input_client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.brinorix.android.pinyin_input_service.PinyinInputService;
import com.brinorix.android.service.ServiceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The pinyin input service app installed beside this one: its service, as the framework runs it
 * (ServiceManager with the stand-in piece), created in this process and bound as another process
 * would bind it, through parcels.
 */
public final class PinyinInputServiceApp {
    private static final String PACKAGE = "com.brinorix.android.pinyin_input_service";
    private static final String ACTION = "com.brinorix.android.service";
    private final ServiceController<HostService> controller;

    public static class HostService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            ServiceManager.getInstance().addPiece(new PinyinInputService());
            ServiceManager.getInstance().init(this);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return ServiceManager.getInstance().onBind(intent);
        }

        @Override
        public void onDestroy() {
            ServiceManager.getInstance().destroy(this);
            super.onDestroy();
        }
    }

    private PinyinInputServiceApp() {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(PACKAGE, HostService.class.getName());
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(application.getPackageManager()).addIntentFilterForService(component, new IntentFilter(ACTION));
        controller = Robolectric.buildService(HostService.class).create();
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        IBinder binder = controller.get().onBind(intent);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, component, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        });
    }

    public static PinyinInputServiceApp install() {
        return new PinyinInputServiceApp();
    }

    public void stop() {
        controller.destroy();
    }
}
