/*
 * Works in both directions over a Binder connection to another app's service. Outbound, the call,
 * callBundle and typed call methods forward to the remote Interface with appId, pieceName and
 * clientId prepended, while getAshmem routes shared-memory requests through the ServiceInterface
 * control channel. Inbound, this object is itself an Interface stub, so calls from the service are
 * handed to the ServiceCallHandler. Both remote references are injected through setters and
 * cleared on disconnect; until they are set, every outbound call does nothing or returns a
 * default.
 */
package com.brinorix.android.service_client;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;

import com.brinorix.android.ashmem_client.AshmemClients;
import com.brinorix.android.ashmem_client.AshmemProvider;
import com.brinorix.android.ashmem_entity.AshmemFile;
import com.brinorix.android.ashmem_entity.object.AshmemObject;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.service_aidl.Interface;
import com.brinorix.android.service_aidl.ServiceInterface;

/**
 * 服务调用者的控制器
 */
public class ServiceClient extends Interface.Stub {

    /**
     * Used as the default argument and as the fallback result. The one-argument call sends this
     * empty string as its parameter, while a null JsonObject is sent as "{}".
     */
    private static final String EMPTY_STRING = "";

    /**
     * These four identifiers are fixed at construction. appId, pieceName and clientId are sent, in
     * that order, ahead of each outbound call, while serviceAppId is used to match disconnects,
     * stop the service and fetch shared memory.
     */
    private final String clientId;
    private final String appId;
    private final String serviceAppId;
    private final String pieceName;

    /**
     * Control channel used only by getAshmem; it is null before setServiceControl is called and
     * after a matching disconnect.
     */
    private ServiceInterface serviceControl;
    /**
     * Target of all call, callBundle and typed call methods; when it is null, those methods do
     * nothing or return their defaults.
     */
    private Interface serviceInterface;
    /**
     * Receives the calls the remote side makes on this stub; when it is null, incoming calls are
     * ignored and typed ones return defaults.
     */
    private ServiceCallHandler serviceCallHandler;
    private OnDisconnectCallback onDisconnectCallback;

    /**
     * Package-private, so instances are created inside this package, and the remote references are
     * attached afterwards through the setters.
     */
    ServiceClient(String clientId, String appId, String serviceAppId, String pieceName) {
        this.clientId = clientId;
        this.appId = appId;
        this.serviceAppId = serviceAppId;
        this.pieceName = pieceName;
    }

    /**
     * 获取客户端id
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * 获取调用方的应用id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 获取服务方的应用id
     */
    public String getServiceAppId() {
        return serviceAppId;
    }

    /**
     * 获取pieceName
     */
    public String getPieceName() {
        return pieceName;
    }

    /**
     * 服务断开
     */
    void onServiceDisconnected(ComponentName name) {
        // Ignores disconnects of other packages, since the component's package must equal
        // serviceAppId; a null name or package name is ignored too.
        if (name != null && name.getPackageName() != null && name.getPackageName().equals(serviceAppId)) {
            // References are cleared before listeners are told, so a listener that calls back into
            // this client gets default results instead of reaching a dead Binder.
            this.serviceControl = null;
            this.serviceInterface = null;
            this.onServiceDisconnected();
        }
    }

    /**
     * 不通过onDisconnectCallback回调进行监听得话，手动继承此方法来进行监听
     */
    protected void onServiceDisconnected() {
        // A subclass that overrides this without calling super stops the callback set through
        // setDisconnectCallback from firing.
        if (onDisconnectCallback != null) {
            onDisconnectCallback.onDisconnect(this);
        }
    }

    /**
     * 设置服务断开的回调
     */
    public void setDisconnectCallback(OnDisconnectCallback onDisconnectCallback) {
        // Only one listener is kept; a second call replaces the first, and null removes it.
        this.onDisconnectCallback = onDisconnectCallback;
    }

    /**
     * 停止连接
     */
    public void stopService() {
        // Delegates to the Services singleton, passing serviceAppId.
        Services.getInstance().stopService(serviceAppId);
    }

    /**
     * 内部调用
     */
    public void setServiceControl(ServiceInterface serviceControl) {
        // Replaces any earlier control reference; passing null has the same effect on getAshmem as
        // a disconnect.
        this.serviceControl = serviceControl;
    }

    /**
     * 内部调用
     */
    public void setServiceInterface(Interface serviceInterface) {
        // Outbound calls start working only once this is set; passing null has the same effect on
        // them as a disconnect.
        this.serviceInterface = serviceInterface;
    }

    /**
     * 设置服务接收调用的处理接口
     *
     * @param serviceCallHandler 实现处理的接口
     */
    public void setServiceCallHandler(ServiceCallHandler serviceCallHandler) {
        this.serviceCallHandler = serviceCallHandler;
    }

    /**
     * 调用服务的函数，不需要返回值
     *
     * @param tag id
     */
    public void call(String tag) {
        call(tag, EMPTY_STRING, null);
    }

    /**
     * 调用服务的函数，有返回回调
     *
     * @param tag      id
     * @param callback 结果回调
     */
    public void call(String tag, Callback callback) {
        call(tag, EMPTY_STRING, callback);
    }

    /**
     * 调用服务的函数，不需要返回值
     *
     * @param tag        调用id
     * @param jsonObject json格式参数
     */
    public void call(String tag, JsonObject jsonObject) {
        call(tag, jsonObject != null ? jsonObject.toString() : "{}", null);
    }

    /**
     * 调用服务的函数，有返回回调
     *
     * @param tag        调用id
     * @param jsonObject json格式参数
     * @param callback   回调
     */
    public void call(String tag, JsonObject jsonObject, Callback callback) {
        call(tag, jsonObject != null ? jsonObject.toString() : "{}", callback);
    }

    /**
     * 通过服务者提供的调用id来调用功能，不具备返回值和回调
     *
     * @param tag        调用注册id
     * @param jsonString json格式参数
     */
    public void call(String tag, String jsonString) {
        call(tag, jsonString, null);
    }

    /**
     * 通过服务者提供的调用id来调用功能，不具备返回值，但是有回调
     *
     * @param tag        调用注册id
     * @param jsonString json格式参数
     * @param callback   回调
     */
    public void call(String tag, String jsonString, Callback callback) {
        // A missing connection or a null tag drops the call without notice, and the callback, if
        // given, is never invoked.
        if (serviceInterface != null) {
            if (tag != null) {
                try {
                    if (callback != null) {
                        // Wraps the local Callback in a new AIDL callback stub so the remote side
                        // can answer across processes. Each answer goes through Callback's type-id
                        // dispatch, so a type 1 result "42" arrives as onResult(viewId, tag, 42).
                        serviceInterface.call(appId, pieceName, clientId, tag, jsonString, new com.brinorix.android.service_aidl.Callback.Stub() {
                            @Override
                            public void onResult(int viewId, String tag, String value, int type) {
                                callback.onResult(viewId, tag, value, type);
                            }
                        });
                    } else {
                        // With no callback, null is sent as the remote callback.
                        serviceInterface.call(appId, pieceName, clientId, tag, jsonString, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 调用，拓展使用
     *
     * @param tag    调用注册id
     * @param bundle 特殊参数
     */
    public void callBundle(String tag, Bundle bundle) {
        callBundle(tag, bundle, null);
    }

    /**
     * 调用，拓展使用
     *
     * @param tag      调用注册id
     * @param bundle   特殊参数
     * @param callback 回调
     */
    public void callBundle(String tag, Bundle bundle, Callback callback) {
        // Same flow as call, except that the parameters travel as a Bundle instead of a JSON
        // string.
        if (serviceInterface != null) {
            if (tag != null) {
                try {
                    if (callback != null) {
                        serviceInterface.callBundle(appId, pieceName, clientId, tag, bundle, new com.brinorix.android.service_aidl.Callback.Stub() {
                            @Override
                            public void onResult(int viewId, String tag, String value, int type) {
                                callback.onResult(viewId, tag, value, type);
                            }
                        });
                    } else {
                        serviceInterface.callBundle(appId, pieceName, clientId, tag, bundle, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 调用并返回字符串结果
     */
    public String callString(String tag) {
        // Single-argument typed calls send a null JSON string, not an empty one.
        return callString(tag, null);
    }

    /**
     * 调用并返回int结果
     */
    public int callInt(String tag) {
        return callInt(tag, null);
    }

    /**
     * 调用并返回long结果
     */
    public long callLong(String tag) {
        return callLong(tag, null);
    }

    /**
     * 调用并返回单精度浮点数结果
     */
    public float callFloat(String tag) {
        return callFloat(tag, null);
    }

    /**
     * 调用并返回双精度浮点数结果
     */
    public double callDouble(String tag) {
        return callDouble(tag, null);
    }

    /**
     * 调用并返回字符串结果
     */
    public String callString(String tag, String jsonString) {
        // Unlike call, these typed methods send the tag without checking it for null.
        if (serviceInterface != null) {
            try {
                return serviceInterface.callString(appId, pieceName, clientId, tag, jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned both when not connected and when the remote call fails, so an empty result
        // cannot be told apart from an error.
        return EMPTY_STRING;
    }

    /**
     * 调用并返回int结果
     */
    public int callInt(String tag, String jsonString) {
        if (serviceInterface != null) {
            try {
                return serviceInterface.callInt(appId, pieceName, clientId, tag, jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Zero is both the not-connected value and the failure value, just as false is for
        // callBool.
        return 0;
    }

    /**
     * 调用并返回long结果
     */
    public long callLong(String tag, String jsonString) {
        if (serviceInterface != null) {
            try {
                return serviceInterface.callLong(appId, pieceName, clientId, tag, jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 调用并返回单精度浮点数结果
     */
    public float callFloat(String tag, String jsonString) {
        if (serviceInterface != null) {
            try {
                return serviceInterface.callFloat(appId, pieceName, clientId, tag, jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 调用并返回双精度浮点数结果
     */
    public double callDouble(String tag, String jsonString) {
        if (serviceInterface != null) {
            try {
                return serviceInterface.callDouble(appId, pieceName, clientId, tag, jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 调用并返回布尔结果
     */
    public boolean callBool(String tag) {
        return callBool(tag, null);
    }

    /**
     * 调用并返回布尔结果
     */
    public boolean callBool(String tag, String jsonString) {
        if (serviceInterface != null) {
            try {
                return serviceInterface.callBool(appId, pieceName, clientId, tag, jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取通信内存数据对象
     */
    public <T extends AshmemObject> AshmemFile<T> getAshmem(T object) {
        return getAshmem(object, EMPTY_STRING);
    }

    /**
     * 获取通信内存数据对象
     */
    public <T extends AshmemObject> AshmemFile<T> getAshmem(T object, JsonObject jsonObject) {
        // A null JsonObject becomes the empty string here, unlike call, which sends "{}".
        return getAshmem(object, jsonObject != null ? jsonObject.toString() : EMPTY_STRING);
    }

    /**
     * 获取通信内存数据对象
     */
    public <T extends AshmemObject> AshmemFile<T> getAshmem(T object, String jsonString) {
        // The provider passed to AshmemClients captures jsonString and reads the serviceControl
        // field each time one of its methods runs, not when the provider is created. If the
        // service disconnects later, the field is null, the call throws a NullPointerException
        // inside its try, and the method returns null or does nothing.
        if (serviceControl != null) {
            try {
                return AshmemClients.getInstance().getAshmemFile(serviceAppId, object, new AshmemProvider() {
                    @Override
                    public String getAshmemFileFormat(String ashmem) {
                        try {
                            return serviceControl.getAshmemFileFormat(appId, pieceName, clientId, ashmem, jsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public ParcelFileDescriptor getAshmemFileDescriptor(String ashmem) {
                        try {
                            return serviceControl.getAshmemFileDescriptor(appId, pieceName, clientId, ashmem, jsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public SharedMemory getAshmem(String ashmem) {
                        try {
                            return serviceControl.getAshmem(appId, pieceName, clientId, ashmem, jsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public String getAshmemFileUniqueId(String ashmem) {
                        try {
                            return serviceControl.getAshmemFileUniqueId(appId, pieceName, clientId, ashmem, jsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void createAshmemFile(String ashmem, ParcelFileDescriptor fileDescriptor, String uniqueId) {
                        try {
                            serviceControl.createAshmemFileFromFileDescriptor(appId, pieceName, clientId, ashmem, fileDescriptor, uniqueId, jsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void createAshmemFile(String ashmem, SharedMemory sharedMemory, String uniqueId) {
                        try {
                            serviceControl.createAshmemFileFromSharedMemory(appId, pieceName, clientId, ashmem, sharedMemory, uniqueId, jsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when there is no control channel or when AshmemClients throws.
        return null;
    }

    /**
     * Inbound entry point, run when the service calls into this stub. The arguments are passed
     * unchanged to the handler, with the AIDL callback wrapped in a ServiceCallback.
     */
    @Override
    public void call(String appId, String pieceName, String viewId, String tag, String jsonObject, com.brinorix.android.service_aidl.Callback callback) throws RemoteException {
        // Without a handler, the call is dropped and the remote callback is never answered.
        if (serviceCallHandler != null) {
            serviceCallHandler.onCalled(appId, pieceName, viewId, tag, jsonObject, new ServiceCallback(callback));
        }
    }

    @Override
    public void callBundle(String appId, String pieceName, String viewId, String tag, Bundle bundle, com.brinorix.android.service_aidl.Callback callback) throws RemoteException {
        // Bundle calls go to onCalledBundle instead, with the callback wrapped the same way.
        if (serviceCallHandler != null) {
            serviceCallHandler.onCalledBundle(appId, pieceName, viewId, tag, bundle, new ServiceCallback(callback));
        }
    }

    @Override
    public String callString(String appId, String pieceName, String viewId, String tag, String jsonObject) {
        if (serviceCallHandler != null) {
            return serviceCallHandler.onCalledString(appId, pieceName, viewId, tag, jsonObject);
        }
        return EMPTY_STRING;
    }

    @Override
    public int callInt(String appId, String pieceName, String viewId, String tag, String jsonObject) {
        if (serviceCallHandler != null) {
            return serviceCallHandler.onCalledInt(appId, pieceName, viewId, tag, jsonObject);
        }
        return 0;
    }

    @Override
    public long callLong(String appId, String pieceName, String viewId, String tag, String jsonObject) {
        if (serviceCallHandler != null) {
            return serviceCallHandler.onCalledLong(appId, pieceName, viewId, tag, jsonObject);
        }
        return 0;
    }

    @Override
    public float callFloat(String appId, String pieceName, String viewId, String tag, String jsonObject) {
        if (serviceCallHandler != null) {
            return serviceCallHandler.onCalledFloat(appId, pieceName, viewId, tag, jsonObject);
        }
        return 0;
    }

    @Override
    public double callDouble(String appId, String pieceName, String viewId, String tag, String jsonObject) {
        if (serviceCallHandler != null) {
            return serviceCallHandler.onCalledDouble(appId, pieceName, viewId, tag, jsonObject);
        }
        return 0;
    }

    @Override
    public boolean callBool(String appId, String pieceName, String viewId, String tag, String jsonObject) {
        if (serviceCallHandler != null) {
            return serviceCallHandler.onCalledBool(appId, pieceName, viewId, tag, jsonObject);
        }
        return false;
    }
}
