/*
 * Sends a string as UTF-8 bytes, encoded once and cached. The type defaults to text/plain when
 * none was given, and addInfo puts the raw string into the JSON description.
 */
package com.brinorix.android.http.request.body;

import com.brinorix.android.json.JsonObject;

import java.nio.charset.StandardCharsets;

public class StringHttpBody extends HttpBody {
    private final String content;
    /**
     * Null when the one-argument constructor is used.
     */
    private String contentType;
    private byte[] contentBytes = null;

    public StringHttpBody(String content) {
        this.content = content;
    }

    public StringHttpBody(String content, String contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType == null ? "text/plain" : contentType;
    }

    @Override
    public byte[] getContent() {
        return getContentBytes();
    }

    private byte[] getContentBytes() {
        if (contentBytes == null) {
            try {
                // A null content string throws NullPointerException here. It is caught and
                // printed, then an empty array is cached, so the length reports 0.
                contentBytes = this.content.getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (contentBytes == null) {
                contentBytes = new byte[0];
            }
        }

        return contentBytes;
    }

    @Override
    public long getContentLength() {
        return getContentBytes().length;
    }

    @Override
    protected void addInfo(JsonObject body) {
        body.addProperty("Content", content);
    }
}
