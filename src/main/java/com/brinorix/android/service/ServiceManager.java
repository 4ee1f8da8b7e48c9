/*
 * Routes binder calls from client apps to named ServicePiece handlers and brokers shared memory
 * between them. onBind hands out the `control` binder for registration and shared-memory requests;
 * registerClient returns the second binder, `serviceInterface`, which carries method calls. Every
 * incoming call looks up a piece by name in `pieces` and forwards to it, returning a neutral
 * default when the name or piece is missing. Shared-memory requests go through the AshmemServices
 * singleton in two stages. First an AshmemObject is stored for a key, asked from the piece when
 * absent. Then a file is built for that object, with each check-and-create step under one static
 * lock. getAshmemFileFormat or a create method must run for a key before getAshmemFileDescriptor
 * or getAshmem, since those two only build a file from an object already stored.
 */
package com.brinorix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;

import com.brinorix.android.ashmem_entity.AshmemFile;
import com.brinorix.android.ashmem_entity.object.AshmemObject;
import com.brinorix.android.ashmem_service.AshmemServices;
import com.brinorix.android.service_aidl.Interface;
import com.brinorix.android.service_aidl.ServiceInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager extends InitializableObject {

    /**
     * Lazily created by getInstance on its first call and reused after that.
     */
    private static ServiceManager instance;

    /**
     * A single static lock shared by the shared-memory methods, so the look-up-then-create
     * sequences for a key cannot interleave across binder threads.
     */
    private static final Object ashmemSignal = new Object();

    /**
     * Keyed by the piece's class simple name, so adding a second piece whose class has the same
     * simple name replaces the first.
     */
    private final Map<String, ServicePiece> pieces = new HashMap<>();

    /**
     * Binder given to a client by registerClient; each method delegates unchanged to the outer
     * method of the same name.
     */
    private final Interface.Stub serviceInterface = new Interface.Stub() {

        @Override
        public void call(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameter, com.brinorix.android.service_aidl.Callback callback) throws RemoteException {
            ServiceManager.this.call(callingAppKey, servicePieceName, clientId, methodName, parameter, callback);
        }

        @Override
        public void callBundle(String callingAppKey, String servicePieceName, String clientId, String methodName, Bundle parameters, com.brinorix.android.service_aidl.Callback callback) throws RemoteException {
            ServiceManager.this.callBundle(callingAppKey, servicePieceName, clientId, methodName, parameters, callback);
        }

        @Override
        public String callString(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters) {
            return ServiceManager.this.callString(callingAppKey, servicePieceName, clientId, methodName, parameters);
        }

        @Override
        public int callInt(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
            return ServiceManager.this.callInt(callingAppKey, servicePieceName, clientId, methodName, parameters);
        }

        @Override
        public long callLong(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
            return ServiceManager.this.callLong(callingAppKey, servicePieceName, clientId, methodName, parameters);
        }

        @Override
        public float callFloat(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
            return ServiceManager.this.callFloat(callingAppKey, servicePieceName, clientId, methodName, parameters);
        }

        @Override
        public double callDouble(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
            return ServiceManager.this.callDouble(callingAppKey, servicePieceName, clientId, methodName, parameters);
        }

        @Override
        public boolean callBool(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
            return ServiceManager.this.callBool(callingAppKey, servicePieceName, clientId, methodName, parameters);
        }
    };

    /**
     * Binder returned from onBind for matching intents; it covers client registration and the
     * shared-memory operations, each delegating to the outer method of the same name.
     */
    private final ServiceInterface.Stub control = new ServiceInterface.Stub() {

        @Override
        public Interface registerClient(String callingAppKey, String servicePieceName, String clientId, Interface clientInterface) {
            return ServiceManager.this.registerClient(callingAppKey, servicePieceName, clientId, clientInterface);
        }

        @Override
        public void unregisterClient(String callingAppKey, String servicePieceName, String clientId) throws RemoteException {
            ServiceManager.this.unregisterClient(callingAppKey, servicePieceName, clientId);
        }

        @Override
        public ParcelFileDescriptor getAshmemFileDescriptor(String callingAppKey, String servicePieceName, String clientId, String key, String expand){
            return ServiceManager.this.getAshmemFileDescriptor(callingAppKey, servicePieceName, clientId, key, expand);
        }

        @Override
        public SharedMemory getAshmem(String callingAppKey, String servicePieceName, String clientId, String key, String expand){
            return ServiceManager.this.getAshmem(callingAppKey, servicePieceName, clientId, key, expand);
        }

        @Override
        public String getAshmemFileFormat(String callingAppKey, String servicePieceName, String clientId, String key, String expand){
            return ServiceManager.this.getAshmemFileFormat(callingAppKey, servicePieceName, clientId, key, expand);
        }

        @Override
        public String getAshmemFileUniqueId(String callingAppKey, String servicePieceName, String clientId, String key, String expand){
            return ServiceManager.this.getAshmemFileUniqueId(callingAppKey, servicePieceName, clientId, key, expand);
        }

        @Override
        public void createAshmemFileFromFileDescriptor(String callingAppKey, String servicePieceName, String clientId, String key, ParcelFileDescriptor fileDescriptor, String uniqueId, String expand){
            ServiceManager.this.createAshmemFileFromFileDescriptor(callingAppKey, servicePieceName, clientId, key, fileDescriptor, uniqueId, expand);
        }

        @Override
        public void createAshmemFileFromSharedMemory(String callingAppKey, String servicePieceName, String clientId, String key, SharedMemory sharedMemory, String uniqueId, String expand){
            ServiceManager.this.createAshmemFileFromSharedMemory(callingAppKey, servicePieceName, clientId, key, sharedMemory, uniqueId, expand);
        }
    };

    /**
     * Private so that instances come only from getInstance.
     */
    private ServiceManager() {

    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /**
     * Passes the service to each piece's onCreate, which is what gives pieces a non-null
     * getService; pieces added after this runs do not get onCreate from here.
     */
    @Override
    protected void doInitialWork(Service service) {
        for (Map.Entry<String, ServicePiece> pair : pieces.entrySet()) {
            ServicePiece piece = pair.getValue();
            if (piece != null) {
                piece.onCreate(service);
            }
        }
    }

    /**
     * Mirrors doInitialWork, letting each piece drop its weak service reference.
     */
    @Override
    protected void doDestroyWork(Service service) {
        for (Map.Entry<String, ServicePiece> pair : pieces.entrySet()) {
            ServicePiece piece = pair.getValue();
            if (piece != null) {
                piece.onDestroy(service);
            }
        }
    }

    /**
     * Returns a snapshot copy, so changes to the list do not touch the registry.
     */
    public List<ServicePiece> getPieces() {
        return new ArrayList<>(pieces.values());
    }

    /**
     * Null is ignored. Because the key is the simple class name, a client reaches a piece of class
     * MediaPiece by passing "MediaPiece" as servicePieceName.
     */
    public void addPiece(ServicePiece servicePiece) {
        if (servicePiece != null) {
            pieces.put(servicePiece.getClass().getSimpleName(), servicePiece);
        }
    }

    /**
     * Returns null for a null name or one that no added piece matches.
     */
    private ServicePiece getPiece(String servicePieceName) {
        if (servicePieceName != null && pieces.containsKey(servicePieceName)) {
            return pieces.get(servicePieceName);
        } else {
            return null;
        }
    }

    /**
     * Passes this app's package name as the service package and the caller's key as the client
     * package. The call binder is returned only when the piece exists, so a client naming an
     * unknown piece gets null and no call channel.
     */
    private Interface registerClient(String callingAppKey, String servicePieceName, String clientId, Interface clientInterface) {
        ServicePiece piece = getPiece(servicePieceName);
        if (piece != null) {
            piece.registerClient(getContext().getPackageName(), servicePieceName, callingAppKey, clientId, clientInterface);
            return serviceInterface;
        } else {
            return null;
        }
    }

    /**
     * An unknown piece name is ignored without error.
     */
    private void unregisterClient(String callingAppKey, String servicePieceName, String clientId) {
        ServicePiece piece = getPiece(servicePieceName);
        if (piece != null) {
            piece.unregisterClient(getContext().getPackageName(), servicePieceName, callingAppKey, clientId);
        }
    }

    /**
     * Hands out the descriptor of the file for `key`, building the file first if an object is
     * already stored. It never asks the piece for an object, so a key not yet handled by
     * getAshmemFileFormat or a create method yields null. onCreateAshmeme runs on every successful
     * call, not only when the file is first built.
     */
    public ParcelFileDescriptor getAshmemFileDescriptor(String callingAppKey, String servicePieceName, String clientId, String key, String expand) {
        if (servicePieceName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {

                // Without the lock, two concurrent requests could both see no file and each create
                // one for the same key.
                synchronized (ashmemSignal) {

                    if (AshmemServices.getInstance().getAshmemFile(key) == null) {
                        AshmemObject<?> ashmemObject = AshmemServices.getInstance().getAshmemObject(key);
                        if (ashmemObject != null) {
                            AshmemServices.getInstance().createAshmemFile(ashmemObject);
                        }
                    }
                }

                // Read after releasing the lock; the file may have been built by this caller or by
                // another.
                AshmemFile ashmemFile = AshmemServices.getInstance().getAshmemFile(key);
                if (ashmemFile != null) {
                    piece.onCreateAshmeme(callingAppKey, clientId, key, expand, ashmemFile);
                    return ashmemFile.getMemoryFileDescriptor();
                }

            }
        }
        return null;
    }

    /**
     * Same path as getAshmemFileDescriptor, but returns the file's SharedMemory instead of a
     * descriptor.
     */
    public SharedMemory getAshmem(String callingAppKey, String servicePieceName, String clientId, String key, String expand){
        if (servicePieceName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {

                synchronized (ashmemSignal) {

                    if (AshmemServices.getInstance().getAshmemFile(key) == null) {
                        AshmemObject<?> ashmemObject = AshmemServices.getInstance().getAshmemObject(key);
                        if (ashmemObject != null) {
                            AshmemServices.getInstance().createAshmemFile(ashmemObject);
                        }
                    }
                }

                AshmemFile ashmemFile = AshmemServices.getInstance().getAshmemFile(key);
                if (ashmemFile != null) {
                    piece.onCreateAshmeme(callingAppKey, clientId, key, expand, ashmemFile);
                    return ashmemFile.getMemory();
                }

            }
        }
        return null;
    }

    /**
     * The step that first asks the piece for an object. onCalledAshmem runs only while nothing is
     * stored for the key; a non-null result is stored and its node returned as JSON. No file is
     * created here, and a piece returning null makes the result null.
     */
    public String getAshmemFileFormat(String callingAppKey, String servicePieceName, String clientId, String key, String expand){
        if (servicePieceName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {

                synchronized (ashmemSignal) {

                    // The store check and the store run under the lock, so concurrent callers do
                    // not both ask the piece and store two objects for one key.
                    if (AshmemServices.getInstance().getAshmemObject(key) == null) {
                        AshmemObject<?> ashmemObject = piece.onCalledAshmem(callingAppKey, clientId, key, expand);
                        if (ashmemObject != null) {
                            AshmemServices.getInstance().setAshmemObject(ashmemObject);
                        }
                    }

                }

                AshmemObject<?> ashmemObject = AshmemServices.getInstance().getAshmemObject(key);
                if (ashmemObject != null) {
                    return ashmemObject.getNode().toJson();
                }

            }
        }
        return null;
    }

    /**
     * Builds nothing and takes no lock: it returns the id on a file that already exists, and null
     * otherwise. The piece lookup only gates the request, so an unknown piece name also yields
     * null.
     */
    public String getAshmemFileUniqueId(String callingAppKey, String servicePieceName, String clientId, String key, String expand){
        if (servicePieceName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {

                AshmemFile ashmemFile = AshmemServices.getInstance().getAshmemFile(key);
                if (ashmemFile != null) {
                    return ashmemFile.getUniqueId();
                }

            }
        }
        return null;
    }

    /**
     * Registers memory supplied by the client under `key`, with the whole sequence held under the
     * lock. The object comes from the store or, failing that, from the piece. When no object can
     * be had, nothing is created.
     */
    private void createAshmemFileFromSharedMemory(String callingAppKey, String servicePieceName, String clientId, String key, SharedMemory sharedMemory, String uniqueId, String expand){
        if (servicePieceName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {

                synchronized (ashmemSignal) {

                    if (AshmemServices.getInstance().getAshmemObject(key) == null) {
                        AshmemObject<?> ashmemObject = piece.onCalledAshmem(callingAppKey, clientId, key, expand);
                        if (ashmemObject != null) {
                            AshmemServices.getInstance().setAshmemObject(ashmemObject);
                        }
                    }

                    AshmemObject<?> ashmemObject = AshmemServices.getInstance().getAshmemObject(key);
                    if (ashmemObject != null) {

                        // When a file already exists for the key, the supplied memory is not used
                        // and the existing file is kept.
                        if (AshmemServices.getInstance().getAshmemFile(key) == null) {
                            AshmemServices.getInstance().createAshmemFile(ashmemObject, sharedMemory);
                        }

                        AshmemFile ashmemFile = AshmemServices.getInstance().getAshmemFile(key);
                        if (ashmemFile != null) {
                            // The id is overwritten even on a file that existed before this call.
                            ashmemFile.setUniqueId(uniqueId);
                            piece.onCreateAshmeme(callingAppKey, clientId, key, expand, ashmemFile);
                        }

                    }

                }

            }
        }
    }

    /**
     * Same sequence as createAshmemFileFromSharedMemory, with a received descriptor. Once the lock
     * is taken, the descriptor is closed whenever no new file was built from it: no object was
     * available, a file already existed, or creation returned null.
     */
    private void createAshmemFileFromFileDescriptor(String callingAppKey, String servicePieceName, String clientId, String key, ParcelFileDescriptor fileDescriptor, String uniqueId, String expand){
        if (servicePieceName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {

                synchronized (ashmemSignal) {

                    if (AshmemServices.getInstance().getAshmemObject(key) == null) {
                        AshmemObject<?> ashmemObject = piece.onCalledAshmem(callingAppKey, clientId, key, expand);
                        if (ashmemObject != null) {
                            AshmemServices.getInstance().setAshmemObject(ashmemObject);
                        }
                    }

                    // Set true only when createAshmemFile returned non-null; the descriptor is
                    // then treated as held by the new file and left open.
                    boolean descriptorUsed = false;
                    AshmemObject<?> ashmemObject = AshmemServices.getInstance().getAshmemObject(key);
                    if (ashmemObject != null) {

                        if (AshmemServices.getInstance().getAshmemFile(key) == null) {
                            descriptorUsed = AshmemServices.getInstance().createAshmemFile(ashmemObject, fileDescriptor) != null;
                        }

                        AshmemFile ashmemFile = AshmemServices.getInstance().getAshmemFile(key);
                        if (ashmemFile != null) {
                            ashmemFile.setUniqueId(uniqueId);
                            piece.onCreateAshmeme(callingAppKey, clientId, key, expand, ashmemFile);
                        }

                    }

                    if (!descriptorUsed) {
                        closeDescriptor(fileDescriptor);
                    }

                }

            }
        }
    }

    /**
     * Accepts null, and swallows a failed close so the caller carries on.
     */
    private static void closeDescriptor(ParcelFileDescriptor fileDescriptor) {
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Asynchronous call: the binder callback is wrapped in this package's Callback before reaching
     * the piece. A null piece name, null method name or unknown piece drops the call without
     * invoking the callback.
     */
    public void call(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameter, final com.brinorix.android.service_aidl.Callback callback) {
        if (servicePieceName != null && methodName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {
                piece.onCalled(callingAppKey, clientId, methodName, parameter, new com.brinorix.android.service.Callback(callback));
            }
        }
    }

    /**
     * Same dispatch as call, with a Bundle argument routed to onCalledBundle.
     */
    public void callBundle(String callingAppKey, String servicePieceName, String clientId, String methodName, Bundle parameters, com.brinorix.android.service_aidl.Callback callback) {
        if (servicePieceName != null && methodName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {
                piece.onCalledBundle(callingAppKey, clientId, methodName, parameters, new com.brinorix.android.service.Callback(callback));
            }
        }
    }

    /**
     * Synchronous typed calls, this one and those below, return the piece's result directly. When
     * the piece or method name is null or the piece is unknown, a default is returned instead,
     * here an empty string.
     */
    public String callString(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
        if (servicePieceName != null && methodName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {
                return piece.onCalledString(callingAppKey, clientId, methodName, parameters);
            }
        }
        return "";
    }

    /**
     * The default 0 cannot be told apart from a piece that really returned zero.
     */
    public int callInt(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
        if (servicePieceName != null && methodName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {
                return piece.onCalledInt(callingAppKey, clientId, methodName, parameters);
            }
        }
        return 0;
    }

    /**
     * Falls back to 0L under the same conditions as callString.
     */
    public long callLong(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
        if (servicePieceName != null && methodName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {
                return piece.onCalledLong(callingAppKey, clientId, methodName, parameters);
            }
        }
        return 0L;
    }

    /**
     * Falls back to 0f under the same conditions.
     */
    public float callFloat(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
        if (servicePieceName != null && methodName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {
                return piece.onCalledFloat(callingAppKey, clientId, methodName, parameters);
            }
        }
        return 0f;
    }

    /**
     * Falls back to 0D under the same conditions.
     */
    public double callDouble(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
        if (servicePieceName != null && methodName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {
                return piece.onCalledDouble(callingAppKey, clientId, methodName, parameters);
            }
        }
        return 0D;
    }

    /**
     * Falls back to false, which a caller cannot tell apart from a real false result.
     */
    private boolean callBool(String callingAppKey, String servicePieceName, String clientId, String methodName, String parameters){
        if (servicePieceName != null && methodName != null) {
            ServicePiece piece = getPiece(servicePieceName);
            if (piece != null) {
                return piece.onCalledBool(callingAppKey, clientId, methodName, parameters);
            }
        }
        return false;
    }

    /**
     * The control binder is returned only for an intent whose action is exactly
     * "com.brinorix.android.service"; a null intent, a null action or any other action gets null.
     */
    public IBinder onBind(Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getAction().contentEquals("com.brinorix.android.service")) {
            return control.asBinder();
        } else {
            return null;
        }
    }

    /**
     * True only for the same action that onBind accepts.
     */
    public boolean onRebind(Intent intent) {
        return intent != null && intent.getAction() != null && intent.getAction().contentEquals("com.brinorix.android.service");
    }

    /**
     * Lets each piece drop its dead clients. Values come only from addPiece, which rejects null,
     * so no null check is made here.
     */
    public void onUnbind(Service service) {
        for (Map.Entry<String, ServicePiece> pair : pieces.entrySet()) {
            pair.getValue().onUnbind(service);
        }
    }
}
