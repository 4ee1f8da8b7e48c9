/*
 * Sends tag and alias requests to the push agent owned by the UMengPush singleton and reports each
 * outcome through one UMengTagAliasCallback. A request is skipped silently, with no callback, when
 * its input is null or empty or when the agent or its tag manager is not yet available. The alias
 * last passed to setAlias is remembered, so deleteAlias can remove it under the same alias type.
 */
package com.brinorix.android.umeng_push;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.List;

class UMengTagAliasHelper extends InitializableObject {
    private static final String TAG = "UMengTagAliasHelper";
    /**
     * Set by UMengPush during its init; results that arrive while it is null are dropped.
     */
    private UMengTagAliasCallback callback;
    /**
     * Stored even when empty or when the request is skipped, and an empty stored alias makes
     * deleteAlias do nothing.
     */
    private String alias;

    private UMengTagAliasHelper() {
    }

    static UMengTagAliasHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void setCallback(UMengTagAliasCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the agent afresh on each call, so requests made before UMengPush init find null here.
     */
    private TagManager getTagManager() {
        if (UMengPush.getInstance().getPushAgent() != null &&
                UMengPush.getInstance().getPushAgent().getTagManager() != null) {
            return UMengPush.getInstance().getPushAgent().getTagManager();
        }
        return null;
    }

    public void deleteTags(List<String> tags) {
        TagManager tm = getTagManager();
        if (tags != null && !tags.isEmpty() && tm != null) {
            // The list is copied into an array for the varargs call; the result's errors field is
            // passed on as the message.
            tm.deleteTags((isSuccess, result) -> {
                if (callback != null) {
                    callback.onTagResult(isSuccess, result.errors);
                }
            }, tags.toArray(new String[0]));
        }
    }

    public void deleteTag(String tag) {
        TagManager tm = getTagManager();
        if (!TextUtils.isEmpty(tag) && tm != null) {
            tm.deleteTags((isSuccess, result) -> {
                if (callback != null) {
                    callback.onTagResult(isSuccess, result.errors);
                }
            }, tag);
        }
    }

    public void addTags(List<String> tags) {
        TagManager tm = getTagManager();
        if (tags != null && !tags.isEmpty() && tm != null) {
            tm.addTags((isSuccess, result) -> {
                if (callback != null) {
                    callback.onTagResult(isSuccess, result.errors);
                }
            }, tags.toArray(new String[0]));
        }
    }

    public void addTag(String tag) {
        TagManager tm = getTagManager();
        if (!TextUtils.isEmpty(tag) && tm != null) {
            tm.addTags((isSuccess, result) -> {
                if (callback != null) {
                    callback.onTagResult(isSuccess, result.errors);
                }
            }, tag);
        }
    }

    public void setAlias(String alias) {
        this.alias = alias;
        PushAgent pushAgent = UMengPush.getInstance().getPushAgent();
        if (!TextUtils.isEmpty(alias) && pushAgent != null) {
            // Every alias uses the fixed alias type from BuildConfig, which deleteAlias must
            // match.
            pushAgent.setAlias(alias, BuildConfig.UMENG_ALIAS_TYPE, (isSuccess, message) -> {
                if (callback != null) {
                    callback.onAliasResult(isSuccess, message);
                }
            });
        }
    }

    public void deleteAlias() {
        PushAgent pushAgent = UMengPush.getInstance().getPushAgent();
        // The stored alias is kept after deletion, so calling again sends the delete for the same
        // alias once more.
        if (!TextUtils.isEmpty(alias) && pushAgent != null) {
            pushAgent.deleteAlias(alias, BuildConfig.UMENG_ALIAS_TYPE, (isSuccess, message) -> {
                if (callback != null) {
                    callback.onAliasResult(isSuccess, message);
                }
            });
        }
    }

    /**
     * Nothing to set up; init only sets the flag, and the callback is supplied separately through
     * setCallback.
     */
    @Override
    protected void doInitialWork(Context context) {

    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily under the JVM's class-initialization locking.
     */
    private final static class InstanceHolder {
        final static UMengTagAliasHelper instance = new UMengTagAliasHelper();
    }
}
