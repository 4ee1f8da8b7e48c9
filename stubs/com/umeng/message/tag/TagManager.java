package com.umeng.message.tag;

import android.os.Handler;

import com.umeng.message.api.UPushTagCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the UMeng push SDK's tag manager (see PushAgent): keeps this device's tags and
 * answers later on the main thread.
 */
public class TagManager {
    private final Handler handler;
    private final Set<String> tags = new LinkedHashSet<>();

    public TagManager(Handler handler) {
        this.handler = handler;
    }

    public void addTags(UPushTagCallback<Result> callback, String... add) {
        tags.addAll(Arrays.asList(add));
        handler.post(() -> callback.onMessage(true, new Result(tags.size(), "")));
    }

    public void deleteTags(UPushTagCallback<Result> callback, String... delete) {
        tags.removeAll(Arrays.asList(delete));
        handler.post(() -> callback.onMessage(true, new Result(tags.size(), "")));
    }

    /**
     * The outcome of a tag operation: the tags the device now holds, and the error text.
     */
    public static class Result {
        public final int count;
        public final String errors;

        Result(int count, String errors) {
            this.count = count;
            this.errors = errors;
        }
    }
}
