/*
 * Bridges two push services to mini-app JavaScript: each alias or tag call in onJsCall goes to
 * both the Push singleton and UMengPush, and the callback gets one reply per service, marked by
 * the push field objectOf sets. Once onWebViewReady registers pushListener, received and opened
 * messages from Push are fanned out to JS callbacks stored under caller-chosen keys in the two
 * listener maps. paramsOf turns a message into title, content and extras. Notification and badge
 * calls use Push alone, while getOpenMessage queries both services.
 */
package com.brinorix.android.js_plugin_push;

import android.content.Context;
import android.text.TextUtils;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.push.Push;
import com.brinorix.android.push.PushCallback;
import com.brinorix.android.push.PushListener;
import com.brinorix.android.push.PushMessage;
import com.brinorix.android.umeng_push.UMengPush;
import com.brinorix.android.umeng_push.UMengPushMessage;
import com.brinorix.android.web_view.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsPluginPush extends JsPlugin implements IAutoArrow<JsPlugin> {
    /**
     * Push field value for replies built from Push singleton results, so the JS side can tell the
     * two services' replies apart.
     */
    private final String JPUSH_TAG = "JiGuang";
    /**
     * Push field value for replies that come from UMengPush.
     */
    private final String UMeng_TAG = "Umeng";

    /**
     * JS callbacks for received messages, keyed by the string form of the caller's key;
     * registering the same key again replaces the earlier callback, and as a HashMap it calls them
     * in no fixed order.
     */
    private final Map<String, CallNativeCallback> onMessageReceiveListeners = new HashMap<>();
    /**
     * Same keyed store, used for messages the user opened.
     */
    private final Map<String, CallNativeCallback> onMessageOpenListeners = new HashMap<>();

    @Override
    public void onInit(Context applicationContext) {
        super.onInit(applicationContext);

    }

    @Override
    public void onDestroy(Context applicationContext) {
        super.onDestroy(applicationContext);
    }

    @Override
    public void onAttachToWebView(MiniApp miniApp, WebView webView) {
        super.onAttachToWebView(miniApp, webView);
    }

    /**
     * Messages are forwarded only from here on, because pushListener is added to the Push
     * singleton on web view ready rather than in onInit.
     */
    @Override
    public void onWebViewReady(MiniApp miniApp, WebView webView) {
        super.onWebViewReady(miniApp, webView);
        Push.getInstance().addListener(pushListener);
        // Prints the current push id to standard output.
        System.out.println("push id is " + Push.getInstance().getId());
    }

    /**
     * Added to the Push singleton in onWebViewReady; each method walks one listener map and sends
     * every stored callback the converted message.
     */
    private final PushListener pushListener = new PushListener() {
        @Override
        public void onMessageReceived(PushMessage pushMessage) {
            // A fresh params object is built for each stored callback, passed with true as the
            // second argument, the same form getOpenMessage uses.
            for (Map.Entry<String, CallNativeCallback> entry : onMessageReceiveListeners.entrySet()) {
                entry.getValue().onResult(paramsOf(pushMessage), true);
            }
        }

        @Override
        public void onMessageOpened(PushMessage pushMessage) {
            for (Map.Entry<String, CallNativeCallback> entry : onMessageOpenListeners.entrySet()) {
                entry.getValue().onResult(paramsOf(pushMessage), true);
            }
        }
    };

    @Override
    public boolean onJsCall(MiniApp miniApp, WebView webView, String method, JsonObject params, CallNativeCallback callback) {
        // The alias goes to both services, each answering through its own lambda, so the JS
        // callback fires twice, once with each push value, in whichever order the two results
        // arrive.
        if (method.contentEquals("setAlias")) {
            String alias = params.getString("alias");

            Push.getInstance().setAlias(alias, (success, message) -> {
                // A null callback is allowed, so JS can change the alias without asking for a
                // reply.
                if (callback != null) {
                    callback.onResult(objectOf(JPUSH_TAG, success, message));
                }
            });

            UMengPush.getInstance().setAlias(alias, (success, message) -> {
                if (callback != null) {
                    callback.onResult(objectOf(UMeng_TAG, success, message));
                }
            });

            return true;
        }

        // Removes the alias on both services, again producing two replies.
        if (method.contentEquals("deleteAlias")) {
            Push.getInstance().deleteAlias((success, message) -> {
                if (callback != null) {
                    callback.onResult(objectOf(JPUSH_TAG, success, message));
                }
            });

            UMengPush.getInstance().deleteAlias((success, message) -> {
                if (callback != null) {
                    callback.onResult(objectOf(UMeng_TAG, success, message));
                }
            });
            return true;
        }

        // Adds one tag on both services with the same two-reply pattern.
        if (method.contentEquals("addTag")) {
            String tag = params.getString("tag");

            Push.getInstance().addTag(tag, (success, message) -> {
                if (callback != null) {
                    callback.onResult(objectOf(JPUSH_TAG, success, message));
                }
            });

            UMengPush.getInstance().addTag(tag, (success, message) -> {
                if (callback != null) {
                    callback.onResult(objectOf(UMeng_TAG, success, message));
                }
            });
            return true;
        }

        // addTags, deleteTags and setTags share one shape: a non-empty tags array is copied into a
        // List<String> for both services, and a missing or empty array gives a single failure
        // reply with an empty push field.
        if (method.contentEquals("addTags")) {
            JsonArray array = params.getArray("tags");
            if (array != null && array.size() > 0) {
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    // Each entry is taken through JsonElement.toString, so the list holds whatever
                    // text form that gives for the element.
                    tags.add(array.get(i).toString());
                }

                Push.getInstance().addTags(tags, (success, message) -> {
                    if (callback != null) {
                        callback.onResult(objectOf(JPUSH_TAG, success, message));
                    }
                });

                UMengPush.getInstance().addTags(tags, (success, message) -> {
                    if (callback != null) {
                        callback.onResult(objectOf(UMeng_TAG, success, message));
                    }
                });
            } else {
                if (callback != null) {
                    callback.onResult(objectOf("", false, "请提供tags参数"));
                }
            }
            return true;
        }

        // Removes one tag on both services, two replies.
        if (method.contentEquals("deleteTag")) {
            String tag = params.getString("tag");

            Push.getInstance().deleteTag(tag, (success, message) -> {
                if (callback != null) {
                    callback.onResult(objectOf(JPUSH_TAG, success, message));
                }
            });

            UMengPush.getInstance().deleteTag(tag, (success, message) -> {
                if (callback != null) {
                    callback.onResult(objectOf(UMeng_TAG, success, message));
                }
            });
            return true;
        }

        // Removes the listed tags, with the same validation and two replies as addTags.
        if (method.contentEquals("deleteTags")) {
            JsonArray array = params.getArray("tags");
            if (array != null && array.size() > 0) {
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    tags.add(array.get(i).toString());
                }

                Push.getInstance().deleteTags(tags, (success, message) -> {
                    if (callback != null) {
                        callback.onResult(objectOf(JPUSH_TAG, success, message));
                    }
                });

                UMengPush.getInstance().deleteTags(tags, (success, message) -> {
                    if (callback != null) {
                        callback.onResult(objectOf(UMeng_TAG, success, message));
                    }
                });
            } else {
                if (callback != null) {
                    callback.onResult(objectOf("", false, "请提供tags参数"));
                }
            }
            return true;
        }

        // Same validation as addTags; the list is passed to each service's setTags.
        if (method.contentEquals("setTags")) {
            JsonArray array = params.getArray("tags");
            if (array != null && array.size() > 0) {
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    tags.add(array.get(i).toString());
                }

                Push.getInstance().setTags(tags, (success, message) -> {
                    if (callback != null) {
                        callback.onResult(objectOf(JPUSH_TAG, success, message));
                    }
                });

                UMengPush.getInstance().setTags(tags, (success, message) -> {
                    if (callback != null) {
                        callback.onResult(objectOf(UMeng_TAG, success, message));
                    }
                });
            } else {
                if (callback != null) {
                    callback.onResult(objectOf("", false, "请提供tags参数"));
                }
            }
            return true;
        }

        // Takes no parameters and produces two replies.
        if (method.contentEquals("clearTags")) {
            Push.getInstance().clearTags((success, message) -> {
                if (callback != null) {
                    callback.onResult(objectOf(JPUSH_TAG, success, message));
                }
            });

            UMengPush.getInstance().clearTags((success, message) -> {
                if (callback != null) {
                    callback.onResult(objectOf(UMeng_TAG, success, message));
                }
            });
            return true;
        }

        // The callback itself is kept so pushListener can call it for every later message; without
        // a key element nothing is stored, no reply is sent, and true is still returned.
        if (method.contentEquals("addOnMessageReceiveListener")) {
            JsonElement keyElement = params.get("key");
            if (keyElement != null) {
                String key = keyElement.toString();
                onMessageReceiveListeners.put(key, callback);
            }
            return true;
        }

        // Removing with an unknown or missing key leaves the map unchanged and sends no reply.
        if (method.contentEquals("removeOnMessageReceiveListener")) {
            JsonElement keyElement = params.get("key");
            if (keyElement != null) {
                String key = keyElement.toString();
                onMessageReceiveListeners.remove(key);
            }
            return true;
        }

        // Registration for opened messages, read by onMessageOpened.
        if (method.contentEquals("addOnMessageOpenListener")) {
            JsonElement keyElement = params.get("key");
            if (keyElement != null) {
                String key = keyElement.toString();
                onMessageOpenListeners.put(key, callback);
            }
            return true;
        }

        if (method.contentEquals("removeOnMessageOpenListener")) {
            JsonElement keyElement = params.get("key");
            if (keyElement != null) {
                String key = keyElement.toString();
                onMessageOpenListeners.remove(key);
            }
            return true;
        }

        // enabled is accepted as a short alias; the reply carries a single enabled key holding the
        // Push singleton's notification state.
        if (method.contentEquals("isNotificationEnabled") || method.contentEquals("enabled")) {
            callback.onResult("enabled", Push.getInstance().isNotificationEnabled());
            return super.onJsCall(miniApp, webView, method, params, callback);
        }

        if (method.contentEquals("goToNotificationSettings") || method.contentEquals("settings")) {
            // The state is read again inside the callback, once the settings flow reports back, so
            // the reply shows any change the user made; success and message are ignored.
            Push.getInstance().goToNotificationSettings(new PushCallback() {
                @Override
                public void onResult(boolean success, String message) {
                    callback.onResult("enabled", Push.getInstance().isNotificationEnabled());
                }
            });
            return true;
        }

        // A missing number skips the badge update but still replies success true.
        if (method.contentEquals("setBadgeNumber")) {
            JsonElement numberElement = params.get("number");
            if (numberElement != null) {
                int number = numberElement.toInt();
                Push.getInstance().setBadgeNumber(number);
            }
            if (callback != null) {
                callback.onResult("success", true);
            }
            return true;
        }

        // Clears every notification through the Push singleton, then replies success true.
        if (method.contentEquals("clearAllNotifications")) {
            Push.getInstance().clearAllNotifications();
            if (callback != null) {
                callback.onResult("success", true);
            }
            return true;
        }

        // Clears one notification using the string form of id; with no id nothing is cleared, yet
        // success is still reported.
        if (method.contentEquals("clearNotification")) {
            JsonElement idElement = params.get("id");
            if (idElement != null) {
                String id = idElement.toString();
                Push.getInstance().clearNotification(id);
            }
            if (callback != null) {
                callback.onResult("success", true);
            }

            return true;
        }

        // Combined form: with id it acts like clearNotification, without it like
        // clearAllNotifications, so an empty params object clears everything.
        if (method.contentEquals("clear")) {
            JsonElement idElement = params.get("id");
            if (idElement != null) {
                String id = idElement.toString();
                Push.getInstance().clearNotification(id);
            } else {
                Push.getInstance().clearAllNotifications();
            }
            if (callback != null) {
                callback.onResult("success", true);
            }

            return true;
        }

        // Nothing is queried when there is no callback. Otherwise two replies follow, Push first,
        // then UMengPush, each either success true with the converted message or success false
        // with an empty object.
        if (method.contentEquals("getOpenMessage")) {
            if (callback != null) {
                PushMessage jpush = Push.getInstance().getOpenMessage();
                if (jpush != null) {
                    callback.onResult(objectOf(JPUSH_TAG, true, paramsOf(jpush)), true);
                } else {
                    callback.onResult(objectOf(JPUSH_TAG, false, new JsonObject()), true);
                }

                UMengPushMessage umeng = UMengPush.getInstance().getOpenMessage();
                if (umeng != null) {
                    callback.onResult(objectOf(UMeng_TAG, true, paramsOf(umeng)), true);
                } else {
                    callback.onResult(objectOf(UMeng_TAG, false, new JsonObject()), true);
                }
            }
            return true;
        }

        return super.onJsCall(miniApp, webView, method, params, callback);
    }

    /**
     * A null message gives an empty object. Otherwise title and content are copied and each
     * non-empty extra is added, with the exact strings true and false turned into booleans: extras
     * a=true, b empty, c=x become {a: true, c: "x"}. A failure reading one key is printed and only
     * that key is skipped.
     */
    private JsonObject paramsOf(PushMessage pushMessage) {
        JsonObject params = new JsonObject();
        if (pushMessage != null) {
            params.add("title", pushMessage.getTitle());
            params.add("content", pushMessage.getContent());
            JsonObject extras = new JsonObject();
            if (pushMessage.getExtras() != null && !pushMessage.getExtras().isEmpty()) {
                for (String key : pushMessage.getExtras().keySet()) {
                    try {
                        String value = pushMessage.getExtras().getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            if ("true".equals(value)) {
                                extras.add(key, true);
                            } else if ("false".equals(value)) {
                                extras.add(key, false);
                            } else {
                                extras.add(key, value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            params.add("extras", extras);
        }
        return params;
    }

    /**
     * Same conversion for UMengPushMessage, which needs its own overload as a separate message
     * type.
     */
    private JsonObject paramsOf(UMengPushMessage pushMessage) {
        JsonObject params = new JsonObject();
        if (pushMessage != null) {
            params.add("title", pushMessage.getTitle());
            params.add("content", pushMessage.getContent());
            JsonObject extras = new JsonObject();
            if (pushMessage.getExtras() != null && !pushMessage.getExtras().isEmpty()) {
                for (String key : pushMessage.getExtras().keySet()) {
                    try {
                        String value = pushMessage.getExtras().getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            if ("true".equals(value)) {
                                extras.add(key, true);
                            } else if ("false".equals(value)) {
                                extras.add(key, false);
                            } else {
                                extras.add(key, value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            params.add("extras", extras);
        }
        return params;
    }

    /**
     * Reply shape for every per-service result: push names the service by its tag, success and
     * message come from that service.
     */
    private JsonObject objectOf(String push, boolean success, String message) {
        JsonObject obj = new JsonObject();
        obj.add("push", push);
        obj.add("success", success);
        obj.add("message", message);
        return obj;
    }

    /**
     * Overload used by getOpenMessage, where message holds the converted notification object
     * instead of text.
     */
    private JsonObject objectOf(String push, boolean success, JsonObject message) {
        JsonObject obj = new JsonObject();
        obj.add("push", push);
        obj.add("success", success);
        obj.add("message", message);
        return obj;
    }

    @Override
    public String getName() {
        return "推送插件";
    }

    @Override
    public String getJsName() {
        return "JsPluginPush";
    }

    @Override
    public String getVersion() {
        return "1.0.1";
    }

    @Override
    public JsPlugin get() {
        return this;
    }
}
