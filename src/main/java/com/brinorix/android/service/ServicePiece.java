/*
 * Base class for a named handler to which ServiceManager routes calls and shared-memory requests.
 * Each callback that takes a clientId forwards to an overload without it, so a subclass may
 * override either form. The narrowest forms do nothing or return a neutral value: an empty string,
 * zero, false or null. It holds the hosting Service through a weak reference set in onCreate and
 * cleared in onDestroy. It also keeps the registered clients in a map by clientId, pruned of dead
 * ones in onUnbind.
 */
package com.brinorix.android.service;

import android.app.Service;
import android.os.Bundle;

import com.google.errorprone.annotations.OverridingMethodsMustInvokeSuper;
import com.brinorix.android.ashmem_entity.AshmemFile;
import com.brinorix.android.ashmem_entity.object.AshmemObject;
import com.brinorix.android.service_aidl.Interface;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ServicePiece {

    /**
     * Keyed by clientId. Registering an id again replaces the earlier proxy without calling
     * onUnregisterClient for it.
     */
    private final Map<String, ClientProxy> clients = new HashMap<>();

    /**
     * Null before onCreate and after onDestroy; get() may also return null once the service has
     * been collected.
     */
    private WeakReference<Service> reference;

    public ServicePiece() {
        System.out.println("ServiceManager create service :" + getClass());
    }

    /**
     * Subclasses must call super here; otherwise the reference stays null and getService returns
     * null.
     */
    @OverridingMethodsMustInvokeSuper
    public void onCreate(Service service) {
        this.reference = new WeakReference<>(service);
    }

    @OverridingMethodsMustInvokeSuper
    public void onDestroy(Service context) {
        if (reference != null) {
            reference.clear();
            reference = null;
        }
    }

    /**
     * Drops clientId and forwards, so pieces that do not care about the caller's client can
     * override the shorter form.
     */
    public void onCalled(String callingAppKey, String clientId, String methodName, String parameter, Callback callback) {
        onCalled(callingAppKey, methodName, parameter, callback);
    }

    /**
     * The default ignores the call and never invokes the callback, so a caller waiting on it gets
     * no reply.
     */
    public void onCalled(String callingAppKey, String methodName, String parameter, Callback callback) {

    }

    public void onCalledBundle(String callingAppKey, String clientId, String methodName, Bundle parameters, Callback callback) {
        onCalledBundle(callingAppKey, methodName, parameters, callback);
    }

    /**
     * Sets the piece's own class loader so that Parcelable values of the piece's classes can be
     * unparceled when the bundle is read. A failure is printed and ignored, and the callback is
     * not invoked.
     */
    public void onCalledBundle(String callingAppKey, String methodName, Bundle parameters, Callback callback) {
        if(parameters != null){
            try {
                parameters.setClassLoader(getClass().getClassLoader());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public String onCalledString(String callingAppKey, String clientId, String methodName, String parameters){
        return onCalledString(callingAppKey, methodName, parameters);
    }

    public String onCalledString(String callingAppKey, String methodName, String parameters){
        return "";
    }

    public int onCalledInt(String callingAppKey, String clientId, String methodName, String parameters){
        return onCalledInt(callingAppKey, methodName, parameters);
    }

    public int onCalledInt(String callingAppKey, String methodName, String parameters){
        return 0;
    }

    public long onCalledLong(String callingAppKey, String clientId, String methodName, String parameters){
        return onCalledLong(callingAppKey, methodName, parameters);
    }

    public long onCalledLong(String callingAppKey, String methodName, String parameters){
        return 0;
    }

    public float onCalledFloat(String callingAppKey, String clientId, String methodName, String parameters){
        return onCalledFloat(callingAppKey, methodName, parameters);
    }

    public float onCalledFloat(String callingAppKey, String methodName, String parameters){
        return 0f;
    }

    public double onCalledDouble(String callingAppKey, String clientId, String methodName, String parameters){
        return onCalledDouble(callingAppKey, methodName, parameters);
    }

    public double onCalledDouble(String callingAppKey, String methodName, String parameters){
        return 0D;
    }

    public boolean onCalledBool(String callingAppKey, String methodName, String parameters){
        return false;
    }

    public boolean onCalledBool(String callingAppKey, String clientId, String methodName, String parameters){
        return onCalledBool(callingAppKey, methodName, parameters);
    }

    /**
     * A three-step chain that ends in the two-argument form returning null. A piece that overrides
     * none of these makes every shared-memory request for any key come back null.
     */
    public AshmemObject<?> onCalledAshmem(String callingAppKey, String clientId, String key, String expand){
        return onCalledAshmem(callingAppKey, key, expand);
    }

    public AshmemObject<?> onCalledAshmem(String callingAppKey, String key, String expand){
        return onCalledAshmem(callingAppKey, key);
    }

    public AshmemObject<?> onCalledAshmem(String callingAppKey, String key){
        return null;
    }

    /**
     * Called each time a file is handed out to, or registered by, a client, not just when the file
     * is first built.
     */
    public void onCreateAshmeme(String callingAppKey, String clientId, String key, String expand, AshmemFile<?> ashmemFile){

    }

    protected void onRegisterClient(ClientProxy client) {

    }

    /**
     * Called by ServiceManager. A null clientId is ignored, and onRegisterClient runs after the
     * proxy is in the map.
     */
    void registerClient(String servicePackageName, String servicePieceName, String clientPackageName, String clientId, Interface clientInterface) {
        if (clientId != null) {
            ClientProxy client = new ClientProxy(servicePackageName, servicePieceName, clientPackageName, clientId, clientInterface);
            clients.put(clientId, client);
            onRegisterClient(client);
        }
    }

    protected void onUnregisterClient(ClientProxy client) {

    }

    /**
     * remove returns null for an unknown id, so onUnregisterClient can receive null and overrides
     * must handle it.
     */
    void unregisterClient(String servicePackageName, String servicePieceName, String clientPackageName, String clientId) {
        if (clientId != null) {
            System.out.println("客户端断开连接"+clientPackageName);
            ClientProxy client = clients.remove(clientId);
            onUnregisterClient(client);
        }
    }

    /**
     * Same result as getContext; both read the weak reference.
     */
    protected Service getService() {
        return reference != null ? reference.get() : null;
    }

    protected Service getContext() {
        return reference != null ? reference.get() : null;
    }

    protected ClientProxy getClient(String  id) {
        return clients.get(id);
    }

    /**
     * A read-only view, not a copy: it reflects later registrations and removals.
     */
    protected Map<String, ClientProxy> getClients() {
        return Collections.unmodifiableMap(clients);
    }

    public void onUnbind(Service context) {
        // Iterate over a copy so dead clients can be removed while looping
        for (Iterator<Map.Entry<String, ClientProxy>> iterator = new HashMap<>(clients).entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, ClientProxy> client = iterator.next();
            ClientProxy clientProxy = client.getValue();
            if (!clientProxy.isAlive()) {
                // Each dead proxy goes through unregisterClient, so onUnregisterClient fires for
                // it just as for an explicit unregistration.
                unregisterClient(clientProxy.getServiceAppId(), clientProxy.getServicePieceName(), clientProxy.getClientAppId(), clientProxy.getClientId());
            }
        }
    }


}
