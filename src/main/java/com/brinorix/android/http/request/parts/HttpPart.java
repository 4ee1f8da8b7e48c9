/*
 * Base for multipart parts. A subclass supplies read, the content type and the file name.
 * getContent calls read once and keeps the result, which toJsonObject also uses for the
 * Content-Length.
 */
package com.brinorix.android.http.request.parts;

import com.brinorix.android.json.JsonObject;

public abstract class HttpPart {
    private final String name;
    private byte[] content;

    public HttpPart(String name) {
        this.name = name;
    }

    public byte[] getContent() {
        // A null result from read is not kept, so read runs again on the next call.
        if (content == null) {
            content = read();
        }
        return content;
    }

    protected abstract byte[] read();

    public String getName() {
        return name;
    }

    public abstract String getContentType();

    public abstract String getFileName();

    public JsonObject toJsonObject() {
        JsonObject part = new JsonObject();
        part.addProperty("Content-Type", getContentType());
        // Building the description reads the content, so describing a part can trigger the file
        // read or image encoding.
        byte[] content = getContent();
        if (content != null) {
            part.addProperty("Content-Length", content.length);
        } else {
            part.addProperty("Content-Length", 0);
        }

        part.addProperty("name", getName());
        part.addProperty("fileName", getFileName());

        addInfo(part);
        return part;
    }

    protected void addInfo(JsonObject part) {
    }
}
