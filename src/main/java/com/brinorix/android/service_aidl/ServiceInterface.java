/*
 * Declares a Binder interface through which clients register under a callingAppKey,
 * servicePieceName and clientId, and then store or fetch shared-memory regions (as a
 * ParcelFileDescriptor or SharedMemory) plus a format string and unique id under a key. On the
 * service side, Stub.onTransact checks the interface token, reads each argument in the exact order
 * the matching Proxy method wrote it, calls the abstract method and writes an exception header
 * followed by the result. On the client side, Proxy marshals the same fields, makes a blocking
 * transact call and unmarshals the reply. A nullable parcelable is always preceded by an int flag,
 * 1 when present and 0 for null. When a transact returns false and a default implementation has
 * been set with setDefaultImpl, Proxy hands the call to it instead.
 */
package com.brinorix.android.service_aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;

/**
 * defines ashmem & service interface
 */
public interface ServiceInterface extends android.os.IInterface {
    /**
     * Stores the region behind the descriptor under the given identity fields and key, together
     * with a uniqueId; over Binder, a null descriptor travels as a 0 flag and arrives as null.
     */
    void createAshmemFileFromFileDescriptor(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, android.os.ParcelFileDescriptor descriptor, java.lang.String uniqueId, java.lang.String expand) throws android.os.RemoteException;
    /**
     * Counterpart of createAshmemFileFromFileDescriptor that passes the region as a SharedMemory;
     * the argument order and the null flag are the same.
     */
    void createAshmemFileFromSharedMemory(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, android.os.SharedMemory memory, java.lang.String uniqueId, java.lang.String expand) throws android.os.RemoteException;
    /**
     * Returns the region stored under the identity fields and key as a SharedMemory, or null; over
     * Binder, null is carried as a 0 flag in the reply.
     */
    android.os.SharedMemory getAshmem(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, java.lang.String expand) throws android.os.RemoteException;
    /**
     * Returns the stored region as a ParcelFileDescriptor, or null; the Stub writes a non-null
     * result with PARCELABLE_WRITE_RETURN_VALUE.
     */
    android.os.ParcelFileDescriptor getAshmemFileDescriptor(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, java.lang.String expand) throws android.os.RemoteException;
    /**
     * Returns the format string kept for the key; the string is sent without a presence flag, and
     * a null string passes through writeString and readString.
     */
    java.lang.String getAshmemFileFormat(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, java.lang.String expand) throws android.os.RemoteException;
    java.lang.String getAshmemFileUniqueId(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, java.lang.String expand) throws android.os.RemoteException;

    /**
     * Registers the client callback under the three identity strings and returns an Interface from
     * the service; a null client or a null result crosses the boundary as a null binder.
     */
    Interface registerClient(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, Interface client) throws android.os.RemoteException;

    /**
     * Takes the same three identity strings as registerClient; it carries no binder and returns
     * nothing.
     */
    void unregisterClient(java.lang.String callingAppKey, String servicePieceName, java.lang.String clientId) throws android.os.RemoteException;

    /**
     * Base class for the service side; it is itself the Binder, so a subclass only implements the
     * interface methods, and onTransact turns incoming parcels into calls on them.
     */
    public static abstract class Stub extends android.os.Binder implements ServiceInterface {
        /**
         * Key under which the constructor attaches the local object, token written first by every
         * Proxy call and token checked by enforceInterface; client and service must agree on it,
         * or each call is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.brinorix.android.service_aidl.ServiceInterface";
        /**
         * Proxy sends these codes and onTransact dispatches on them, so changing one routes the
         * calls of an older client to a different method.
         */
        static final int TRANSACTION_registerClient = 1;
        static final int TRANSACTION_unregisterClient = 2;
        static final int TRANSACTION_getAshmemFileDescriptor = 3;
        static final int TRANSACTION_getAshmem = 4;
        static final int TRANSACTION_getAshmemFileFormat = 5;
        static final int TRANSACTION_getAshmemFileUniqueId = 6;
        static final int TRANSACTION_createAshmemFileFromFileDescriptor = 7;
        static final int TRANSACTION_createAshmemFileFromSharedMemory = 8;

        /**
         * Attaching under DESCRIPTOR is what lets asInterface, called in the same process, find
         * this object through queryLocalInterface and skip parceling altogether.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Chooses between the local object and a Proxy: a binder from this process yields the Stub
         * itself, so calls are direct Java calls, while a remote binder is wrapped in a new Proxy
         * on each call.
         */
        public static ServiceInterface asInterface(IBinder obj) {
            if(obj == null) {
                // A null binder gives null rather than a Proxy wrapping nothing, so callers must
                // check the result.
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                // The instanceof check also rejects a local interface attached under the same
                // descriptor that is not a ServiceInterface; that case too falls back to a Proxy.
                return (iInterface != null && iInterface instanceof ServiceInterface)?(ServiceInterface)iInterface:new Stub.Proxy(obj);
            }
        }

        /**
         * The Stub is its own Binder, so the object handed out for IPC is this one.
         */
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads fields in exactly the order the matching Proxy method writes them;
         * reordering one side without the other shifts every later field. Returning true tells
         * Binder the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // The framework asks for the descriptor with this code. The reply carries only
                // the string, with no exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerClient:
                    // enforceInterface reads the token that Proxy wrote first and throws a
                    // SecurityException if it is not DESCRIPTOR, so a parcel meant for another
                    // interface never reaches registerClient.
                    data.enforceInterface(DESCRIPTOR);
                    String callingAppKey = data.readString();
                    java.lang.String servicePieceName = data.readString();
                    String clientId = data.readString();
                    // The incoming binder is converted with Interface.Stub.asInterface, so a
                    // callback from the same process arrives as the local object and one from
                    // another process as that interface's proxy.
                    Interface client = this.registerClient(callingAppKey, servicePieceName, clientId, Interface.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException must come before the result, because Proxy calls
                    // readException before reading the binder.
                    reply.writeNoException();
                    reply.writeStrongBinder(client != null?client.asBinder():null);
                    return true;
                case TRANSACTION_unregisterClient:
                    data.enforceInterface(DESCRIPTOR);
                    String unregisterAppKey = data.readString();
                    String unregisterPieceName = data.readString();
                    String unregisterClientId = data.readString();
                    this.unregisterClient(unregisterAppKey, unregisterPieceName, unregisterClientId);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getAshmemFileDescriptor:
                    data.enforceInterface(DESCRIPTOR);
                    String descriptorAppKey = data.readString();
                    String descriptorPieceName = data.readString();
                    String descriptorClientId = data.readString();
                    String descriptorKey = data.readString();
                    String descriptorExpand = data.readString();
                    ParcelFileDescriptor descriptor = this.getAshmemFileDescriptor(descriptorAppKey, descriptorPieceName, descriptorClientId, descriptorKey, descriptorExpand);
                    reply.writeNoException();
                    // The flag tells Proxy.getAshmemFileDescriptor whether a parcelable follows;
                    // it reads this int and calls CREATOR only when it is nonzero.
                    if(descriptor != null) {
                        reply.writeInt(1);
                        // With PARCELABLE_WRITE_RETURN_VALUE the ParcelFileDescriptor closes its
                        // local descriptor once written, so the object returned by
                        // getAshmemFileDescriptor is no longer usable here afterwards.
                        descriptor.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_getAshmem:
                    data.enforceInterface(DESCRIPTOR);
                    String ashmemAppKey = data.readString();
                    String ashmemPieceName = data.readString();
                    String ashmemClientId = data.readString();
                    String ashmemKey = data.readString();
                    String ashmemExpand = data.readString();
                    SharedMemory sharedMemory = this.getAshmem(ashmemAppKey, ashmemPieceName, ashmemClientId, ashmemKey, ashmemExpand);
                    reply.writeNoException();
                    // Same presence-flag layout as the descriptor case, read back by
                    // Proxy.getAshmem.
                    if(sharedMemory != null) {
                        reply.writeInt(1);
                        sharedMemory.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_getAshmemFileFormat:
                    data.enforceInterface(DESCRIPTOR);
                    String formatAppKey = data.readString();
                    String formatPieceName = data.readString();
                    String formatClientId = data.readString();
                    String formatKey = data.readString();
                    String formatExpand = data.readString();
                    String format = this.getAshmemFileFormat(formatAppKey, formatPieceName, formatClientId, formatKey, formatExpand);
                    reply.writeNoException();
                    // Strings need no presence flag, because writeString encodes null itself and
                    // Proxy's readString returns it as null.
                    reply.writeString(format);
                    return true;
                case TRANSACTION_getAshmemFileUniqueId:
                    data.enforceInterface(DESCRIPTOR);
                    String idAppKey = data.readString();
                    String idPieceName = data.readString();
                    String idClientId = data.readString();
                    String idKey = data.readString();
                    String idExpand = data.readString();
                    String uniqueId = this.getAshmemFileUniqueId(idAppKey, idPieceName, idClientId, idKey, idExpand);
                    reply.writeNoException();
                    reply.writeString(uniqueId);
                    return true;
                case TRANSACTION_createAshmemFileFromFileDescriptor:
                    data.enforceInterface(DESCRIPTOR);
                    String fdAppKey = data.readString();
                    String fdPieceName = data.readString();
                    String fdClientId = data.readString();
                    String fdKey = data.readString();
                    ParcelFileDescriptor fileDescriptor;
                    // The flag must be consumed before the parcelable and before uniqueId and
                    // expand; skipping it would make every following read start at the wrong
                    // position.
                    if(0 != data.readInt()) {
                        fileDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    } else {
                        fileDescriptor = null;
                    }

                    String fdUniqueId = data.readString();
                    String fdExpand = data.readString();
                    this.createAshmemFileFromFileDescriptor(fdAppKey, fdPieceName, fdClientId, fdKey, fileDescriptor, fdUniqueId, fdExpand);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_createAshmemFileFromSharedMemory:
                    data.enforceInterface(DESCRIPTOR);
                    String memAppKey = data.readString();
                    String memPieceName = data.readString();
                    String memClientId = data.readString();
                    String memKey = data.readString();
                    SharedMemory memory;
                    // Mirrors the descriptor case: the flag, then the SharedMemory, then uniqueId
                    // and expand, matching Proxy.createAshmemFileFromSharedMemory.
                    if(0 != data.readInt()) {
                        memory = SharedMemory.CREATOR.createFromParcel(data);
                    } else {
                        memory = null;
                    }

                    String memUniqueId = data.readString();
                    String memExpand = data.readString();
                    this.createAshmemFileFromSharedMemory(memAppKey, memPieceName, memClientId, memKey, memory, memUniqueId, memExpand);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and returns false for the rest; on the client a false status is what
                    // triggers the default-implementation fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ServiceInterface {
            private IBinder mRemote;
            /**
             * Static, so one default implementation is shared by every Proxy; it is written only
             * through Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static ServiceInterface sDefaultImpl;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;

            }

            /**
             * Returns the remote binder rather than this, so passing a Proxy into another call
             * forwards the real remote object.
             */
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Writes the token, the three strings and the client binder, then blocks in transact
             * until the service replies. The returned binder is converted with
             * Interface.Stub.asInterface, so a null binder gives a null result.
             */
            public Interface registerClient(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, Interface client) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Interface result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callingAppKey);
                    data.writeString(servicePieceName);
                    data.writeString(clientId);
                    data.writeStrongBinder(client != null?client.asBinder():null);
                    // Flags 0 make this a two-way call that waits for the reply, which is needed
                    // because the reply carries the exception header and the result.
                    boolean status = this.mRemote.transact(TRANSACTION_registerClient, data, reply, 0);
                    // A false status together with a registered default implementation skips the
                    // reply and returns the default's answer; if none is set, the code goes on to
                    // read the reply.
                    if(!status && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().registerClient(callingAppKey, servicePieceName, clientId, client);
                        return result;
                    }

                    // readException rethrows an exception the service wrote into the reply and,
                    // after writeNoException, simply consumes the header so the next read reaches
                    // the result.
                    reply.readException();
                    result = Interface.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // Recycling in finally returns both parcels to the pool on every exit,
                    // including the early default-implementation return and thrown exceptions, so
                    // nothing may read them after this block.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Same token, string order and fallback as registerClient, but there is no result to
             * read after the exception header.
             */
            public void unregisterClient(java.lang.String callingAppKey, String servicePieceName, java.lang.String clientId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callingAppKey);
                    data.writeString(servicePieceName);
                    data.writeString(clientId);
                    boolean status = this.mRemote.transact(TRANSACTION_unregisterClient, data, reply, 0);
                    if(!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unregisterClient(callingAppKey, servicePieceName, clientId);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * The reply holds an exception header, then a presence int; the descriptor is rebuilt
             * only when that int is nonzero, so a null from the service stays null here.
             */
            public ParcelFileDescriptor getAshmemFileDescriptor(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, java.lang.String expand) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ParcelFileDescriptor result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callingAppKey);
                    data.writeString(servicePieceName);
                    data.writeString(clientId);
                    data.writeString(key);
                    data.writeString(expand);
                    boolean status = this.mRemote.transact(TRANSACTION_getAshmemFileDescriptor, data, reply, 0);
                    if(!status && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getAshmemFileDescriptor(callingAppKey, servicePieceName, clientId, key, expand);
                        return result;
                    }

                    reply.readException();
                    // Starts as null so that a 0 flag leaves the method returning null without
                    // touching CREATOR.
                    result = null;
                    if(0 != reply.readInt()) {
                        result = ParcelFileDescriptor.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Same layout as getAshmemFileDescriptor, with the region rebuilt through
             * SharedMemory.CREATOR instead.
             */
            public SharedMemory getAshmem(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, java.lang.String expand) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                SharedMemory result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callingAppKey);
                    data.writeString(servicePieceName);
                    data.writeString(clientId);
                    data.writeString(key);
                    data.writeString(expand);
                    boolean status = this.mRemote.transact(TRANSACTION_getAshmem, data, reply, 0);
                    if(!status && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getAshmem(callingAppKey, servicePieceName, clientId, key, expand);
                        return result;
                    }

                    reply.readException();
                    result = null;
                    if(0 != reply.readInt()) {
                        result = SharedMemory.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * The format string follows the exception header directly, with no presence flag.
             */
            public java.lang.String getAshmemFileFormat(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, java.lang.String expand) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callingAppKey);
                    data.writeString(servicePieceName);
                    data.writeString(clientId);
                    data.writeString(key);
                    data.writeString(expand);
                    boolean status = this.mRemote.transact(TRANSACTION_getAshmemFileFormat, data, reply, 0);
                    if(!status && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getAshmemFileFormat(callingAppKey, servicePieceName, clientId, key, expand);
                        return result;
                    }

                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Same flow as getAshmemFileFormat, under TRANSACTION_getAshmemFileUniqueId.
             */
            public java.lang.String getAshmemFileUniqueId(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, java.lang.String expand) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callingAppKey);
                    data.writeString(servicePieceName);
                    data.writeString(clientId);
                    data.writeString(key);
                    data.writeString(expand);
                    boolean status = this.mRemote.transact(TRANSACTION_getAshmemFileUniqueId, data, reply, 0);
                    if(!status && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getAshmemFileUniqueId(callingAppKey, servicePieceName, clientId, key, expand);
                        return result;
                    }

                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Field order is key, presence flag, descriptor, uniqueId, expand, matching the reads
             * in onTransact; writing with flags 0, unlike the reply path, does not ask the
             * descriptor to close its local copy after writing.
             */
            public void createAshmemFileFromFileDescriptor(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, ParcelFileDescriptor descriptor, java.lang.String uniqueId, java.lang.String expand) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callingAppKey);
                    data.writeString(servicePieceName);
                    data.writeString(clientId);
                    data.writeString(key);
                    if(descriptor != null) {
                        data.writeInt(1);
                        descriptor.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(uniqueId);
                    data.writeString(expand);
                    boolean status = this.mRemote.transact(TRANSACTION_createAshmemFileFromFileDescriptor, data, reply, 0);
                    if(!status && Stub.getDefaultImpl() != null) {
                        // On the fallback path, the default implementation receives the caller's
                        // own descriptor object, not a copy taken from the parcel.
                        Stub.getDefaultImpl().createAshmemFileFromFileDescriptor(callingAppKey, servicePieceName, clientId, key, descriptor, uniqueId, expand);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same order and flag convention as createAshmemFileFromFileDescriptor, with the
             * region written as a SharedMemory.
             */
            public void createAshmemFileFromSharedMemory(java.lang.String callingAppKey, java.lang.String servicePieceName, java.lang.String clientId, java.lang.String key, SharedMemory memory, java.lang.String uniqueId, java.lang.String expand) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callingAppKey);
                    data.writeString(servicePieceName);
                    data.writeString(clientId);
                    data.writeString(key);
                    if(memory != null) {
                        data.writeInt(1);
                        memory.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(uniqueId);
                    data.writeString(expand);
                    boolean status = this.mRemote.transact(TRANSACTION_createAshmemFileFromSharedMemory, data, reply, 0);
                    if(!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().createAshmemFileFromSharedMemory(callingAppKey, servicePieceName, clientId, key, memory, uniqueId, expand);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }

        /**
         * Allows one non-null default; a second call after one is set throws IllegalStateException
         * even when passed null, while null on the first call returns false and leaves the slot
         * empty.
         */
        public static boolean setDefaultImpl(ServiceInterface impl) {
            if(Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if(impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns null until setDefaultImpl has stored an implementation, and Proxy treats null as
         * no fallback.
         */
        public static ServiceInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: getters return null, the void methods do nothing and asBinder returns
     * null, so it suits setDefaultImpl or subclassing but not handing out over Binder.
     */
    class Default implements ServiceInterface {
        @Override
        public Interface registerClient(String callingAppKey, String servicePieceName, String clientId, Interface client) throws RemoteException {
            return null;
        }

        @Override
        public void unregisterClient(String callingAppKey, String servicePieceName, String clientId) throws RemoteException {

        }

        @Override
        public ParcelFileDescriptor getAshmemFileDescriptor(String callingAppKey, String servicePieceName, String clientId, String key, String expand) throws RemoteException {
            return null;
        }

        @Override
        public SharedMemory getAshmem(String callingAppKey, String servicePieceName, String clientId, String key, String expand) throws RemoteException {
            return null;
        }

        @Override
        public String getAshmemFileFormat(String callingAppKey, String servicePieceName, String clientId, String key, String expand) throws RemoteException {
            return null;
        }

        @Override
        public String getAshmemFileUniqueId(String callingAppKey, String servicePieceName, String clientId, String key, String expand) throws RemoteException {
            return null;
        }

        @Override
        public void createAshmemFileFromFileDescriptor(String callingAppKey, String servicePieceName, String clientId, String key, ParcelFileDescriptor descriptor, String uniqueId, String expand) throws RemoteException {

        }

        @Override
        public void createAshmemFileFromSharedMemory(String callingAppKey, String servicePieceName, String clientId, String key, SharedMemory memory, String uniqueId, String expand) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
