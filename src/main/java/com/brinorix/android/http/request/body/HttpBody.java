/*
 * Base for request bodies. Subclasses supply the type and the bytes, may offer a stream instead,
 * and can add extra fields to the JSON description that toJsonObject builds.
 */
package com.brinorix.android.http.request.body;

import com.brinorix.android.json.JsonObject;

import java.io.InputStream;

public abstract class HttpBody {
    public abstract String getContentType();

    public long getContentLength(){
        // Returns -1 unless a subclass overrides it with a known size.
        return -1;
    }

    public abstract byte[] getContent();

    public boolean supportStream(){
        return false;
    }

    public InputStream getStream(){
        return null;
    }

    public JsonObject toJsonObject(){
        JsonObject body = new JsonObject();
        body.addProperty("Content-Type", getContentType());
        body.addProperty("Content-Length", getContentLength());

        // Runs after the two standard fields are set, so a subclass can add to them.
        addInfo(body);

        return body;
    }

    protected void addInfo(JsonObject body){
    }
}
