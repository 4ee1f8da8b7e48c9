/*
 * Converts an SDK UMessage into a title, content and a JSON extras object. The extras merge the
 * SDK's extra map with the extras of the message's deep-link intent, and string values "true" and
 * "false" become booleans. The deep-link extras are added after the map entries. Instances are
 * created only by getPushMessage, and the setters can adjust them afterwards.
 */
package com.brinorix.android.umeng_push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;
import com.brinorix.android.json.JsonObject;

public class UMengPushMessage {
    private String title;
    private String content;
    /**
     * Created with the object and never replaced, so getExtras does not return null.
     */
    private final JsonObject extras = new JsonObject();


    private UMengPushMessage() {
    }

    private UMengPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Drops the entry when either key or value is null.
     */
    public void addExtra(String key, String value) {
        if (key != null && value != null) {
            extras.add(key, value);
        }
    }

    /**
     * Drops the entry when the key is null.
     */
    public void addExtra(String key, boolean value) {
        if (key != null) {
            extras.add(key, value);
        }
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

    /**
     * Returns null only for null input; otherwise a message is returned even when every extra
     * fails to convert.
     */
    static UMengPushMessage getPushMessage(UMessage msg) {
        if (msg == null) {
            return null;
        }
        UMengPushMessage message = new UMengPushMessage(msg.getTitle(), msg.getContent());

        if (msg.getExtra() != null && !msg.getExtra().isEmpty()) {
            //友盟自带的
            JsonObject obj = new JsonObject(msg.getExtra());
            for (String key : obj.keySet()) {
                try {
                    String value = obj.getString(key);
                    // Empty values are skipped; e.g. {a:"true", b:"x", c:""} yields a=true as a
                    // boolean, b="x", and no c.
                    if (!TextUtils.isEmpty(value)) {
                        if ("true".equals(value)) {
                            message.addExtra(key, true);
                        } else if ("false".equals(value)) {
                            message.addExtra(key, false);
                        } else {
                            message.addExtra(key, value);
                        }
                    }
                } catch (Exception e) {
                    // A key that fails to read is logged and skipped, and the remaining keys are
                    // still processed.
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(msg.getDeeplink())) {
            try {
                // A URI that fails to parse is caught, and only the deep-link extras are lost.
                // Boolean bundle values keep their type, other values become strings, and null
                // becomes an empty string.
                Intent intent = Intent.parseUri(msg.getDeeplink(), 0);
                Bundle bundle = intent.getExtras();
                if (bundle != null && !bundle.keySet().isEmpty()) {
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        if (value instanceof Boolean) {
                            message.addExtra(key, (boolean) value);
                        } else {
                            message.addExtra(key, value != null ? value.toString() : "");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }
}
