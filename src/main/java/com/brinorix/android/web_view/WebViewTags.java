/*
 * A lazily created single instance maps tag names to WebViewTagListener objects. addTagAndUpdate
 * registers a tag and then pushes it to every live WebView through WebViewManager. The success
 * flag is only stored and read back.
 */
package com.brinorix.android.web_view;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 标签及监听管理，单例模式。
 */
public class WebViewTags {

    private static WebViewTags instance;
    private Map<String, WebViewTagListener> tags;
    private boolean success;
    private WebViewTags(){
        tags = new HashMap<String, WebViewTagListener>();
        // Preset entry with a null listener: getTags lists it, while getListener returns null for
        // it.
        tags.put("brinorixTag", null);
    }
    public static WebViewTags getInstance(){
        // Creation is not synchronized, unlike WebViewManager.getInstance.
        if(instance == null){
            instance = new WebViewTags();
        }
        return instance;
    }

    /**
     * 添加tag并通知已有的WebView。
     * @param tag 标签。
     * @param listener 监听。
     */
    public void addTagAndUpdate(String tag, WebViewTagListener listener){
        addTag(tag, listener);
        WebViewManager.getInstance().addTag(tag);
    }

    public void addTag(String tag, WebViewTagListener listener){
        // An empty tag or null listener is ignored, so only the preset entry ever maps to null.
        if(TextUtils.isEmpty(tag) || listener == null){
            return;
        }
        tags.put(tag, listener);
    }

    public void removeTag(String tag){
        if(TextUtils.isEmpty(tag)){
            return ;
        }
        tags.remove(tag);
    }

    public String[] getTags(){
        // Order follows the HashMap, so it is not registration order.
        return tags.keySet().toArray(new String[tags.keySet().size()]);
    }

    public WebViewTagListener getListener(String tag) {
        return tags.get(tag);
    }

    public void setSuccess(boolean success){
        this.success = success;
    }

    public boolean isSuccess(){
        return this.success;
    }
}
