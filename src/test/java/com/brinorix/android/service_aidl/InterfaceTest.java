package com.brinorix.android.service_aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The Interface and Callback contracts as another process sees them: every call goes through the
 * Proxy, a parcel and the Stub.
 */
@RunWith(RobolectricTestRunner.class)
public class InterfaceTest {
    private final List<String> calls = new ArrayList<>();

    private final Interface.Stub stub = new Interface.Stub() {
        @Override
        public void call(String appKey, String pieceName, String clientId, String method, String parameter, Callback callback) throws RemoteException {
            calls.add(appKey + pieceName + clientId + method + parameter);
            callback.onResult(3, "entity", "message", 5);
        }

        @Override
        public void callBundle(String appKey, String pieceName, String clientId, String method, Bundle parameters, Callback callback) {
            calls.add(method + (parameters == null ? null : parameters.getString("k")) + (callback == null));
        }

        @Override
        public String callString(String appKey, String pieceName, String clientId, String method, String parameter) {
            return method + parameter;
        }

        @Override
        public int callInt(String appKey, String pieceName, String clientId, String method, String parameter) {
            return -7;
        }

        @Override
        public long callLong(String appKey, String pieceName, String clientId, String method, String parameter) {
            return Long.MIN_VALUE;
        }

        @Override
        public float callFloat(String appKey, String pieceName, String clientId, String method, String parameter) {
            return 0.75f;
        }

        @Override
        public double callDouble(String appKey, String pieceName, String clientId, String method, String parameter) {
            return -0.125;
        }

        @Override
        public boolean callBool(String appKey, String pieceName, String clientId, String method, String parameter) {
            return true;
        }
    };

    private static IBinder remote(IBinder binder) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void everyCallCrossesWithItsArgumentsAndResult() throws RemoteException {
        Interface proxy = Interface.Stub.asInterface(remote(stub));
        assertNotSame(stub, proxy);
        List<String> results = new ArrayList<>();
        Callback callback = Callback.Stub.asInterface(remote(new Callback.Stub() {
            @Override
            public void onResult(int code, String entityId, String message, int type) {
                results.add(code + entityId + message + type);
            }
        }));

        proxy.call("a", "p", "c", "m", "x", callback);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        proxy.callBundle("a", "p", "c", "b", bundle, null);
        proxy.callBundle("a", "p", "c", "n", null, callback);

        assertEquals(List.of("apcmx", "bvtrue", "nnullfalse"), calls);
        assertEquals(List.of("3entitymessage5"), results);
        assertEquals("sx", proxy.callString("a", "p", "c", "s", "x"));
        assertEquals(-7, proxy.callInt("a", "p", "c", "i", null));
        assertEquals(Long.MIN_VALUE, proxy.callLong("a", "p", "c", "l", null));
        assertEquals(0.75f, proxy.callFloat("a", "p", "c", "f", null), 0);
        assertEquals(-0.125, proxy.callDouble("a", "p", "c", "d", null), 0);
        assertTrue(proxy.callBool("a", "p", "c", "b", null));
    }
}
