package com.brinorix.android.camera_client;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.brinorix.android.camera_service.app.CameraService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * Installs the camera service app in this process, as another app would be: its package and
 * service are known to the package manager, and a bind of its package with the framework's action
 * reaches the stand-in CameraService through a binder with no local interface, so calls go through
 * parcels.
 */
public final class CameraServiceInstall {
    private final ServiceController<CameraService> controller;

    private CameraServiceInstall() {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(CameraClient.CAMERA_SERVICE, CameraService.class.getName());
        PackageInfo info = new PackageInfo();
        info.packageName = CameraClient.CAMERA_SERVICE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CameraClient.CAMERA_SERVICE;
        PackageManager packageManager = application.getPackageManager();
        shadowOf(packageManager).installPackage(info);
        shadowOf(packageManager).addServiceIfNotPresent(component);
        shadowOf(packageManager).addIntentFilterForService(component, new IntentFilter("com.brinorix.android.service"));
        controller = Robolectric.buildService(CameraService.class).create();
        IBinder binder = controller.get().onBind(new Intent("com.brinorix.android.service"));
        Intent bind = new Intent().setPackage(CameraClient.CAMERA_SERVICE).setAction("com.brinorix.android.service");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, component, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        });
    }

    public static CameraServiceInstall install() {
        return new CameraServiceInstall();
    }

    /**
     * Waits until CameraClient's poll (1 s after start) has connected to the service; the connect
     * is reported 3 s after the bind on the main looper.
     */
    public static void awaitConnected() throws InterruptedException {
        for (int i = 0; i < 200 && ReflectionHelpers.getField(CameraClient.getInstance(), "serviceClient") == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        }
        assertNotNull("connected", ReflectionHelpers.getField(CameraClient.getInstance(), "serviceClient"));
    }

    public void uninstall() {
        controller.destroy();
    }
}
