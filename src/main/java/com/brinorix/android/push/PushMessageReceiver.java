package com.brinorix.android.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送的消息接收器（在清单中注册）：把 SDK 的消息转成 PushMessage 交给 Push，
 * 别名与标签操作的结果按序号交回发起的回调
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Push.getInstance().onMessageReceived(PushMessage.getPushMessage(message));
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Push.getInstance().onMessageOpened(PushMessage.getPushMessage(message));
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Push.getInstance().onMessageReceived(PushMessage.getPushMessage(customMessage));
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Push.getInstance().onOperatorResult(jPushMessage.getSequence(), jPushMessage.getErrorCode());
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Push.getInstance().onOperatorResult(jPushMessage.getSequence(), jPushMessage.getErrorCode());
    }
}
