package com.brinorix.android.service_aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result channel of Interface.call and Interface.callBundle. type tells how message is to be
 * parsed: 0 String, 1 int, 2 float, 3 double, 4 long, 5 boolean.
 */
public interface Callback extends android.os.IInterface {
    void onResult(int code, java.lang.String entityId, java.lang.String message, int type) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements Callback {
        private static final java.lang.String DESCRIPTOR = "com.brinorix.android.service_aidl.Callback";
        static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static Callback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof Callback) ? (Callback) iInterface : new Stub.Proxy(obj);
            }
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    String entityId = data.readString();
                    String message = data.readString();
                    int type = data.readInt();
                    this.onResult(resultCode, entityId, message, type);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements Callback {
            private IBinder mRemote;
            public static Callback sDefaultImpl;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onResult(int code, java.lang.String entityId, java.lang.String message, int type) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(entityId);
                    data.writeString(message);
                    data.writeInt(type);
                    boolean status = this.mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onResult(code, entityId, message, type);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(Callback impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static Callback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Drops every result; asBinder returns null.
     */
    class Default implements Callback {
        @Override
        public void onResult(int code, String entityId, String message, int type) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
