package com.brinorix.android.service_aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls between a client and a service piece, in both directions. The service hands one out from
 * ServiceInterface.registerClient and the client registers its own, so the service can call back.
 * Argument order is the wire order.
 */
public interface Interface extends android.os.IInterface {
    void call(java.lang.String appKey, java.lang.String pieceName, java.lang.String clientId, java.lang.String method, java.lang.String parameter, Callback callback) throws android.os.RemoteException;

    void callBundle(java.lang.String appKey, java.lang.String pieceName, java.lang.String clientId, java.lang.String method, android.os.Bundle parameters, Callback callback) throws android.os.RemoteException;

    java.lang.String callString(java.lang.String appKey, java.lang.String pieceName, java.lang.String clientId, java.lang.String method, java.lang.String parameter) throws android.os.RemoteException;

    int callInt(java.lang.String appKey, java.lang.String pieceName, java.lang.String clientId, java.lang.String method, java.lang.String parameter) throws android.os.RemoteException;

    long callLong(java.lang.String appKey, java.lang.String pieceName, java.lang.String clientId, java.lang.String method, java.lang.String parameter) throws android.os.RemoteException;

    float callFloat(java.lang.String appKey, java.lang.String pieceName, java.lang.String clientId, java.lang.String method, java.lang.String parameter) throws android.os.RemoteException;

    double callDouble(java.lang.String appKey, java.lang.String pieceName, java.lang.String clientId, java.lang.String method, java.lang.String parameter) throws android.os.RemoteException;

    boolean callBool(java.lang.String appKey, java.lang.String pieceName, java.lang.String clientId, java.lang.String method, java.lang.String parameter) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements Interface {
        private static final java.lang.String DESCRIPTOR = "com.brinorix.android.service_aidl.Interface";
        static final int TRANSACTION_call = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_callBundle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_callString = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_callInt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_callLong = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_callFloat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_callDouble = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_callBool = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static Interface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof Interface) ? (Interface) iInterface : new Stub.Proxy(obj);
            }
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_call || code > TRANSACTION_callBool) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Every call starts with the same four strings: app key, piece name, client id, method.
            String appKey = data.readString();
            String pieceName = data.readString();
            String clientId = data.readString();
            String method = data.readString();
            if (code == TRANSACTION_callBundle) {
                // A 1 or 0 marker says whether a Bundle follows, as in ServiceInterface.
                Bundle parameters = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                this.callBundle(appKey, pieceName, clientId, method, parameters, Callback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            String parameter = data.readString();
            switch (code) {
                case TRANSACTION_call:
                    this.call(appKey, pieceName, clientId, method, parameter, Callback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_callString:
                    String stringResult = this.callString(appKey, pieceName, clientId, method, parameter);
                    reply.writeNoException();
                    reply.writeString(stringResult);
                    break;
                case TRANSACTION_callInt:
                    int intResult = this.callInt(appKey, pieceName, clientId, method, parameter);
                    reply.writeNoException();
                    reply.writeInt(intResult);
                    break;
                case TRANSACTION_callLong:
                    long longResult = this.callLong(appKey, pieceName, clientId, method, parameter);
                    reply.writeNoException();
                    reply.writeLong(longResult);
                    break;
                case TRANSACTION_callFloat:
                    float floatResult = this.callFloat(appKey, pieceName, clientId, method, parameter);
                    reply.writeNoException();
                    reply.writeFloat(floatResult);
                    break;
                case TRANSACTION_callDouble:
                    double doubleResult = this.callDouble(appKey, pieceName, clientId, method, parameter);
                    reply.writeNoException();
                    reply.writeDouble(doubleResult);
                    break;
                default:
                    boolean boolResult = this.callBool(appKey, pieceName, clientId, method, parameter);
                    reply.writeNoException();
                    reply.writeInt(boolResult ? 1 : 0);
                    break;
            }
            return true;
        }

        private static class Proxy implements Interface {
            private IBinder mRemote;
            public static Interface sDefaultImpl;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Writes the token and the five strings, then transacts. Returns false when the remote
             * did not handle the code and a default implementation is to serve the call.
             */
            private boolean transact(int code, Parcel data, Parcel reply, String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(appKey);
                data.writeString(pieceName);
                data.writeString(clientId);
                data.writeString(method);
                data.writeString(parameter);
                boolean status = this.mRemote.transact(code, data, reply, 0);
                if (!status && Stub.getDefaultImpl() != null) {
                    return false;
                }
                reply.readException();
                return true;
            }

            public void call(String appKey, String pieceName, String clientId, String method, String parameter, Callback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appKey);
                    data.writeString(pieceName);
                    data.writeString(clientId);
                    data.writeString(method);
                    data.writeString(parameter);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean status = this.mRemote.transact(TRANSACTION_call, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().call(appKey, pieceName, clientId, method, parameter, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void callBundle(String appKey, String pieceName, String clientId, String method, Bundle parameters, Callback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appKey);
                    data.writeString(pieceName);
                    data.writeString(clientId);
                    data.writeString(method);
                    if (parameters != null) {
                        data.writeInt(1);
                        parameters.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean status = this.mRemote.transact(TRANSACTION_callBundle, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().callBundle(appKey, pieceName, clientId, method, parameters, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String callString(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    if (!transact(TRANSACTION_callString, data, reply, appKey, pieceName, clientId, method, parameter)) {
                        return Stub.getDefaultImpl().callString(appKey, pieceName, clientId, method, parameter);
                    }
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int callInt(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    if (!transact(TRANSACTION_callInt, data, reply, appKey, pieceName, clientId, method, parameter)) {
                        return Stub.getDefaultImpl().callInt(appKey, pieceName, clientId, method, parameter);
                    }
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public long callLong(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    if (!transact(TRANSACTION_callLong, data, reply, appKey, pieceName, clientId, method, parameter)) {
                        return Stub.getDefaultImpl().callLong(appKey, pieceName, clientId, method, parameter);
                    }
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public float callFloat(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    if (!transact(TRANSACTION_callFloat, data, reply, appKey, pieceName, clientId, method, parameter)) {
                        return Stub.getDefaultImpl().callFloat(appKey, pieceName, clientId, method, parameter);
                    }
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public double callDouble(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    if (!transact(TRANSACTION_callDouble, data, reply, appKey, pieceName, clientId, method, parameter)) {
                        return Stub.getDefaultImpl().callDouble(appKey, pieceName, clientId, method, parameter);
                    }
                    return reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean callBool(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    if (!transact(TRANSACTION_callBool, data, reply, appKey, pieceName, clientId, method, parameter)) {
                        return Stub.getDefaultImpl().callBool(appKey, pieceName, clientId, method, parameter);
                    }
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(Interface impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static Interface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Every call does nothing and returns null, 0 or false; asBinder returns null.
     */
    class Default implements Interface {
        @Override
        public void call(String appKey, String pieceName, String clientId, String method, String parameter, Callback callback) throws RemoteException {
        }

        @Override
        public void callBundle(String appKey, String pieceName, String clientId, String method, Bundle parameters, Callback callback) throws RemoteException {
        }

        @Override
        public String callString(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
            return null;
        }

        @Override
        public int callInt(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
            return 0;
        }

        @Override
        public long callLong(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
            return 0;
        }

        @Override
        public float callFloat(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
            return 0;
        }

        @Override
        public double callDouble(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
            return 0;
        }

        @Override
        public boolean callBool(String appKey, String pieceName, String clientId, String method, String parameter) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
