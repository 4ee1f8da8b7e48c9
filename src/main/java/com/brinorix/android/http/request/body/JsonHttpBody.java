/*
 * Sends a JSON element as UTF-8 text. It is serialized with toString once, and the cached bytes
 * serve both the content and the length.
 */
package com.brinorix.android.http.request.body;

import com.brinorix.android.json.JsonElement;

import java.nio.charset.StandardCharsets;

public class JsonHttpBody extends HttpBody {
    private final JsonElement json;
    private byte[] contentBytes = null;

    public JsonHttpBody(JsonElement json) {
        this.json = json;
    }

    private byte[] getContentBytes() {
        // A null element leaves the cache null here, so the next check caches an empty array and
        // the length becomes 0.
        if (contentBytes == null && json != null) {
            contentBytes = json.toString().getBytes(StandardCharsets.UTF_8);
        }

        if (contentBytes == null) {
            contentBytes = new byte[0];
        }

        return contentBytes;
    }

    @Override
    public byte[] getContent() {
        return getContentBytes();
    }

    @Override
    public long getContentLength() {
        return getContentBytes().length;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }
}
