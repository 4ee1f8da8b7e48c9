/*
 * A multipart part whose string content is sent as UTF-8. The content type and file name stay null
 * unless they are passed to the longer constructors. addInfo puts the raw string into the
 * description.
 */
package com.brinorix.android.http.request.parts;

import com.brinorix.android.json.JsonObject;

public class StringHttpPart extends HttpPart {
    private final String content;
    private String contentType;
    private String fileName;

    public StringHttpPart(String name, String content) {
        super(name);
        this.content = content;
    }

    public StringHttpPart(String name, String content, String contentType) {
        super(name);
        this.content = content;
        this.contentType = contentType;
    }

    public StringHttpPart(String name, String content, String contentType, String fileName) {
        super(name);
        this.content = content;
        this.contentType = contentType;
        this.fileName = fileName;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    protected byte[] read() {
        // Null content yields an empty array. getBytes with a charset name declares a checked
        // exception; it is swallowed here and also yields an empty array.
        if (this.content != null) {
            try {
                return this.content.getBytes("UTF-8");
            } catch (Exception e) {
            }
        }

        return new byte[0];
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected void addInfo(JsonObject part) {
        part.addProperty("Content", content);
    }
}
