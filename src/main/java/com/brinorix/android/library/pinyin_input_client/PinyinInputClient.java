/*
 * Keeps a connection to an external pinyin input service and answers pinyin-to-Hanzi queries
 * through it, using the local PinYin lookup while no client is held. Once the Services library is
 * ready, start schedules a repeating task that checks the service package is present, clears a
 * stale connecting flag or a dead binder, and then calls connectService. connectService sends a
 * getClient request only while no client is held and none is pending. A successful request stores
 * the client and installs a disconnect callback that resets state and retries after 3 s.
 * serviceClient and isConnecting are the shared state, and resetFlag clears them together.
 */
package com.brinorix.android.library.pinyin_input_client;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.pinyin.PinYin;
import com.brinorix.android.service_client.Callback;
import com.brinorix.android.service_client.ServiceClient;
import com.brinorix.android.service_client.ServiceClientCallback;
import com.brinorix.android.service_client.Services;

import java.util.List;
import java.util.concurrent.Future;

public class PinyinInputClient extends InitializableObject {
    private static final String PINYIN_INPUT_SERVICE_PACKAGE_NAME = "com.brinorix.android.pinyin_input_service";
    private static final String PINYIN_INPUT_SERVICE_NAME = "PinyinInputService";
    private static final String TAG = "PinyinInputClient";
    /**
     * Milliseconds: the task first runs 1 s after start and then every 10 s, and AFTER_DELAY is
     * also the timeout for a pending connection.
     */
    private static final long FIRST_DELAY = 1000L;
    private static final long AFTER_DELAY = 10000L;

    private static PinyinInputClient instance;
    private ServiceClient serviceClient;
    /**
     * True from the moment a getClient request is sent until it succeeds, fails or is reset; it
     * stops a second request from being sent.
     */
    private boolean isConnecting;
    /**
     * Taken from elapsedRealtime, which keeps counting through deep sleep, and compared against
     * AFTER_DELAY on each tick.
     */
    private long connectStartTime;
    private OnConnectResultListener onConnectResultListener;
    private Future<?> future;
    private Gson gson = new Gson();
    private final Object connectLock = new Object();


    private PinyinInputClient() {
    }


    public static PinyinInputClient getInstance() {
        if (instance == null) {
            instance = new PinyinInputClient();
        }
        return instance;
    }


    @Override
    protected void doInitialWork(Context context) {
        // The repeating task is only scheduled once the Services library has signalled
        // LifeCycleManager.
        LifeCycleManager.getInstance().wait(Services.getInstance().getLibraryName())
                .then(this::start);
    }

    @Override
    protected void doDestroyWork(Context context) {
        // Cancels the repeating task and clears both connection fields, so a later init starts
        // over.
        stopFuture();

    }

    private void stopFuture(){
        try {
            if (future != null) {
                future.cancel(true);
                future = null;
            }
            resetFlag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private  void start() {
        // Cancelling first means calling start again replaces the existing repeating task instead
        // of adding a second one.
        stopFuture();
        future=Executors.getInstance().repeatWithDelay(() -> {
            try {

                // If the service package is missing, state is cleared and this tick ends; the next
                // tick checks again.
                if (!Services.getInstance().hasService(PINYIN_INPUT_SERVICE_PACKAGE_NAME)) {
                    resetFlag();
                    return;
                }

                // Still connecting with no client after at least 10 s: the flag is cleared, so an
                // attempt slower than 10 s gets a fresh one.
                if (serviceClient == null && isConnecting
                        && SystemClock.elapsedRealtime() - connectStartTime >= AFTER_DELAY) {
                    resetFlag();
                }
                //  心跳检测，链接中断时重置
                ServiceClient client = serviceClient;
                // Heartbeat: if the binder is gone, the reset lets the connectService call below
                // reconnect within this same tick.
                if (client != null && !client.callBool("isBinderAlive")) {
                    Log.e(TAG, "心跳检测失败，尝试重新连接服务");
                    resetFlag();
                }
                // Runs on every tick but sends nothing while a client is held or a request is
                // pending.
                connectService();

            } catch (Exception e) {
                e.printStackTrace();
                resetFlag();
            }

        },FIRST_DELAY, AFTER_DELAY);
    }


    private void connectService() {
        try {
            synchronized (connectLock) {
                LifeCycleManager.getInstance().wait(Services.getInstance().getLibraryName())
                        .then(() -> {
                            // Both conditions are checked inside the continuation, so a call from
                            // a tick, from query or from a disconnect retry sends a request only
                            // when no client is stored and none is pending.
                            if (serviceClient == null && !isConnecting) {
                                isConnecting = true;
                                connectStartTime = SystemClock.elapsedRealtime();
                                Services.getInstance().getClient(PINYIN_INPUT_SERVICE_PACKAGE_NAME, PINYIN_INPUT_SERVICE_NAME, new ServiceClientCallback() {
                                    @Override
                                    public void onCreate(ServiceClient client) {
                                        if (client != null) {
                                            serviceClient = client;
                                            isConnecting = false;
                                            // Called once on each new client, before the success
                                            // listener is notified.
                                            client.call("setClientId");
                                            if (onConnectResultListener != null) {
                                                onConnectResultListener.OnSuccess();
                                            }

                                            client.setDisconnectCallback(disconnectedClient -> {
                                                Log.e(TAG, "已断开音输入法服务，三秒后尝试重新连接");
                                                resetFlag();
                                                //  连接中断 尝试重新接入

                                                Executors.getInstance().delay(() -> {
                                                    // This retry runs 3000 ms after the disconnect,
                                                    // independent of the 10 s tick; whichever runs
                                                    // second finds a request pending or a client stored
                                                    // and sends nothing.
                                                    connectService();
                                                }, 3000);
                                            });
                                        } else {
                                            // A null client counts as a failure: state is cleared
                                            // so the next tick or query can try again.
                                            resetFlag();
                                            if (onConnectResultListener != null) {
                                                onConnectResultListener.OnFailed("Client对象为空");
                                            }
                                            Log.e(TAG, "连接拼音输入法服务失败，Client对象为空");
                                        }
                                    }

                                    @Override
                                    public void onFailed(String error) {

                                        // Clearing the flag on failure lets the next tick retry at
                                        // once instead of waiting out the 10 s timeout.
                                        resetFlag();
                                        if (onConnectResultListener != null) {
                                            onConnectResultListener.OnFailed(error);
                                        }
                                        Log.e(TAG, "连接音输入法服务失败，错误详情：" + error);
                                    }
                                });
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetFlag();
        }
    }

    private void resetFlag(){
        serviceClient=null;
        isConnecting=false;
    }


    //  查看服务连接状态
    public boolean isConnected() {
        // Reports only whether a client object is stored; it does not probe the binder, which the
        // heartbeat does on each tick.
        return serviceClient != null;
    }

    //  注册服务连接监听
    public void setOnConnectResult(OnConnectResultListener onConnectResultListener) {
        // Holds a single listener that each new call replaces; null disables notifications.
        this.onConnectResultListener = onConnectResultListener;
    }


    public void query(String pinyinText, int index, int limit, GetHanZiCallback callback) {
        // Read once into a local so that a reset on another thread cannot null the client between
        // the check and the call.
        ServiceClient client = serviceClient;
        if (client == null) {
            // While not connected, the callback runs synchronously with local results marked as
            // success, and a connection attempt is started for later queries.
            callback.onResult(true, null, PinYin.getInstance().getHanZi(pinyinText, index, limit));

            this.connectService();
        } else {
            try {
                // The service reads the pinyin text under "pinyin", the offset under "start" and
                // the maximum count under "limit".
                Bundle bundle = new Bundle();
                bundle.putString("pinyin", pinyinText);
                bundle.putInt("start", index);
                bundle.putInt("limit", limit);
                client.callBundle("query", bundle, new Callback() {
                    @Override
                    protected void onResult(int code, String error, String result) {
                        // 0：成功，1：服务未初始化完成
                        if (code == 0) {
                            // On code 0 the result is a JSON array of strings, which Gson parses
                            // into the list handed to the caller.
                            List<String> list = gson.fromJson(result, new TypeToken<List<String>>() {
                            }.getType());
                            callback.onResult(true, null, list);
                        } else if (code == 1) {

                            callback.onResult(false, "拼音服务未初始化完成", null);
                        } else {
                            callback.onResult(false, "未知错误:" + code + "," + error, null);
                        }
                    }
                });
            } catch (Exception e) {
                // If callBundle throws, the exception is printed and the callback is never
                // invoked.
                e.printStackTrace();
            }
        }
    }
}
