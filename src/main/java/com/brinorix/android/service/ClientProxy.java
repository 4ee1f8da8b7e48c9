/*
 * Holds one client's link to a remote service piece and forwards calls over the AIDL Interface,
 * each tagged with serviceAppId, servicePieceName and clientId plus a target classPath. call and
 * callBundle are asynchronous: the reply comes back through an AIDL Callback stub and goes into
 * ClientCallback's type-code dispatch. The typed call methods return the remote value directly, or
 * a default when the call can't be made or throws.
 */
package com.brinorix.android.service;

import android.os.Bundle;
import android.os.IBinder;

import com.brinorix.android.service_aidl.Interface;

public final class ClientProxy {
    /**
     * Only exposed through its getter; none of the calls below send it.
     */
    private final String clientAppId;
    private final String serviceAppId;
    private final String servicePieceName;
    private final String clientId;
    private final Interface client;

    /**
     * Argument order differs from field order: serviceAppId and servicePieceName come first, then
     * clientAppId, clientId and the interface.
     */
    ClientProxy(String serviceAppId, String servicePieceName, String clientAppId, String clientId, Interface client) {
        this.clientAppId = clientAppId;
        this.servicePieceName = servicePieceName;
        this.serviceAppId = serviceAppId;
        this.clientId = clientId;
        this.client = client;
    }

    public String getClientAppId() {
        return clientAppId;
    }

    public String getServiceAppId() {
        return serviceAppId;
    }

    public String getServicePieceName() {
        return servicePieceName;
    }

    public String getClientId() {
        return clientId;
    }

    public Interface getClient() {
        return client;
    }

    public void call(String classPath, String message) {
        call(classPath, message, null);
    }

    /**
     * A null client or classPath skips the call silently. A null clientCallback still makes the
     * call but throws the reply away. Binder exceptions are printed, not thrown.
     */
    public void call(String classPath, String message, ClientCallback clientCallback) {
        if (null != client && null != classPath) {
            try {
                // The stub passes the code, className, message and type code to ClientCallback
                // unchanged.
                client.call(serviceAppId, servicePieceName, clientId, classPath, message, new com.brinorix.android.service_aidl.Callback.Stub() {
                    @Override
                    public void onResult(int code, String className, String message, int mesType) {
                        if (null != clientCallback) {
                            clientCallback.onResult(code, className, message, mesType);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void callBundle(String classPath, Bundle bundle) {
        callBundle(classPath, bundle, null);
    }

    public void callBundle(String classPath, Bundle bundle, ClientCallback clientCallback) {
        if (null != client && null != classPath) {
            try {
                client.callBundle(serviceAppId, servicePieceName, clientId, classPath, bundle, new com.brinorix.android.service_aidl.Callback.Stub() {
                    @Override
                    public void onResult(int code, String className, String message, int mesType) {
                        if (null != clientCallback) {
                            clientCallback.onResult(code, className, message, mesType);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string when no call could be made or the call failed, so that case can't be
     * told apart from a real empty result.
     */
    public String callString(String classPath, String message) {
        if (null != client && null != classPath) {
            try {
                return client.callString(serviceAppId, servicePieceName, clientId, classPath, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Same pattern as callString with 0 as the fallback; callLong, callFloat, callDouble and
     * callBool fall back to 0L, 0F, 0D and false.
     */
    public int callInt(String classPath, String message) {
        if (null != client && null != classPath) {
            try {
                return client.callInt(serviceAppId, servicePieceName, clientId, classPath, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public long callLong(String classPath, String message) {
        if (null != client && null != classPath) {
            try {
                return client.callLong(serviceAppId, servicePieceName, clientId, classPath, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    public float callFloat(String classPath, String message) {
        if (null != client && null != classPath) {
            try {
                return client.callFloat(serviceAppId, servicePieceName, clientId, classPath, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0F;
    }

    public double callDouble(String classPath, String message) {
        if (null != client && null != classPath) {
            try {
                return client.callDouble(serviceAppId, servicePieceName, clientId, classPath, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0D;
    }

    public boolean callBool(String classPath, String message) {
        if (null != client && null != classPath) {
            try {
                return client.callBool(serviceAppId, servicePieceName, clientId, classPath, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True only when the binder exists, reports itself alive and answers a ping; any exception
     * counts as not alive.
     */
    public boolean isAlive() {
        if (null != client) {
            IBinder binder = client.asBinder();
            if (null != binder) {
                try {
                    return binder.isBinderAlive() && binder.pingBinder();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }
}
