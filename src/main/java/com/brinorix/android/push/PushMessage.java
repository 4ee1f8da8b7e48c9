/*
 * Holds one push message as a title, content and a JSON object of extras, and converts the push
 * SDK's message types into that form. Three package-private factories build it: from a
 * notification message (its JSON extras plus the extras of a deep-link intent), from a custom
 * message, and from a launch Intent carrying the payload under JMessageExtra. Boolean values are
 * stored as JSON booleans and other accepted values as text, all through addExtra, which drops a
 * null key or null string value.
 */
package com.brinorix.android.push;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.JsonObject;

import java.net.URISyntaxException;
import java.util.Iterator;

/**
 * @discription 推送消息实体类
 * @ScanExclude
 */
public class PushMessage {
    /**
     * Final and created in both constructors, so getExtras never returns null; it returns this
     * same object, so changes made through it change this message.
     */
    private final JsonObject extras;
    private String title;
    private String content;

    /**
     * Used by the Intent factory, which sets title and content afterwards.
     */
    private PushMessage() {
        this.extras = new JsonObject();
    }

    private PushMessage(String title, String content) {
        this.title = title;
        this.content = content;
        this.extras = new JsonObject();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A null key or null value is dropped rather than stored.
     */
    public void addExtra(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        extras.put(key, value);
    }

    /**
     * Only the key is checked, since a primitive boolean cannot be null.
     */
    public void addExtra(String key, boolean value) {
        if (key == null) {
            return;
        }
        extras.put(key, value);
    }

    public JsonObject getExtras() {
        return extras;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", extras=" + extras +
                '}';
    }

    static PushMessage getPushMessage(NotificationMessage notificationMessage) {
        PushMessage pushMessage = new PushMessage(notificationMessage.notificationTitle, notificationMessage.notificationContent);
        // A null or empty extras string skips JSON parsing, leaving extras empty.
        if (notificationMessage.notificationExtras != null && notificationMessage.notificationExtras.length() > 0) {
            JsonObject extras = new JsonObject(notificationMessage.notificationExtras);
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A failure on one key is printed and skipped, so the remaining keys are still
                // copied.
                try {
                    JsonElement value = extras.get(key);
                    // For example "a":true is kept as a boolean, while any other value, a number
                    // included, is stored as its toString text.
                    if (value.isBool()) {
                        pushMessage.addExtra(key, value.toBool());
                    } else {
                        pushMessage.addExtra(key, value.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The deep link is parsed as an intent URI with flags 0 and its bundle extras are added
        // after the JSON extras, Booleans as booleans and the rest as text; a malformed URI is
        // printed and the message is returned without these extras.
        if (notificationMessage.deeplink != null) {
            try {
                Intent intent = Intent.parseUri(notificationMessage.deeplink, 0);
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.keySet().size() > 0) {
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        if (value instanceof Boolean) {
                            pushMessage.addExtra(key, (boolean) value);
                        } else {
                            pushMessage.addExtra(key, value.toString());
                        }
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        return pushMessage;
    }

    /**
     * Unlike the other builders, only boolean and string values are kept. Values of other types
     * are skipped.
     */
    static PushMessage getPushMessage(CustomMessage customMessage) {
        PushMessage pushMessage = new PushMessage(customMessage.title, customMessage.message);
        if (customMessage.extra != null && customMessage.extra.length() > 0) {
            JsonObject extras = new JsonObject(customMessage.extra);
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    JsonElement value = extras.get(key);
                    if (value.isBool()) {
                        pushMessage.addExtra(key, value.toBool());
                    } else if (value.isString()){
                        pushMessage.addExtra(key, value.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return pushMessage;
    }

    /**
     * Returns null when the intent is null, has no extras, or has no key equal to JMessageExtra;
     * otherwise the first match is parsed as JSON, taking n_title, n_content and the object inside
     * n_extras.
     */
    static PushMessage getPushMessage(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (key.contentEquals("JMessageExtra")) {
                        PushMessage pushMessage = new PushMessage();
                        JsonObject extras = new JsonObject(bundle.getString(key));
                        pushMessage.setTitle(extras.getString("n_title"));
                        pushMessage.setContent(extras.getString("n_content"));
                        JsonObject data = new JsonObject(extras.getString("n_extras"));
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            String dataKey = keys.next();
                            try {
                                JsonElement value = data.get(dataKey);
                                if (value.isBool()) {
                                    pushMessage.addExtra(dataKey, value.toBool());
                                } else {
                                    pushMessage.addExtra(dataKey, value.toString());
                                }
                            } catch (Exception e) {
                                // As in the other factories, a failing key is printed and skipped
                                // so the loop carries on.
                                e.printStackTrace();
                            }
                        }
                        return pushMessage;
                    }
                }
            }
        }

        return null;
    }
}
