package com.brinorix.android.pinyin_input_service;

import android.app.Service;
import android.os.Bundle;

import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.pinyin.PinYin;
import com.brinorix.android.service.Callback;
import com.brinorix.android.service.ServicePiece;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pinyin input service, another app (package
 * com.brinorix.android.pinyin_input_service) that PinyinInputClient binds: its ServicePiece
 * "PinyinInputService". It answers from the framework's pinyin dictionary, loaded when the service
 * is created: "query" (Bundle pinyin, start, limit) with code 0 and a JSON array of candidates, or
 * code 1 while the dictionary is loading; "isBinderAlive" with true; "setClientId" keeps the
 * caller's client id.
 */
public class PinyinInputService extends ServicePiece {
    private volatile boolean ready;
    private final List<String> clientIds = new ArrayList<>();
    private final Gson gson = new Gson();

    @Override
    public void onCreate(Service service) {
        super.onCreate(service);
        PinYin.getInstance().init(service);
        LifeCycleManager.getInstance().wait(PinYin.getInstance().getLibraryName()).then(() -> ready = true);
    }

    @Override
    public void onCalled(String callingAppKey, String clientId, String methodName, String parameter, Callback callback) {
        if ("setClientId".equals(methodName) && clientId != null && !clientIds.contains(clientId)) {
            clientIds.add(clientId);
        }
    }

    @Override
    public boolean onCalledBool(String callingAppKey, String methodName, String parameters) {
        return "isBinderAlive".equals(methodName);
    }

    @Override
    public void onCalledBundle(String callingAppKey, String methodName, Bundle parameters, Callback callback) {
        super.onCalledBundle(callingAppKey, methodName, parameters, callback);
        if (!"query".equals(methodName) || callback == null) {
            return;
        }
        if (!ready) {
            callback.onResult(1, "");
            return;
        }
        List<String> hanZi = PinYin.getInstance().getHanZi(parameters.getString("pinyin", ""),
                parameters.getInt("start"), parameters.getInt("limit"));
        callback.onResult(0, gson.toJson(hanZi));
    }
}
