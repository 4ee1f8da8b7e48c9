package com.brinorix.android.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Lets Gson write and read this package's tree inside mapped objects.
 */
public class JsonElementTypeAdapter extends TypeAdapter<JsonElement> {

    @Override
    public void write(JsonWriter out, JsonElement value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else if (value.isObject()) {
            out.beginObject();
            for (Map.Entry<String, JsonElement> entry : value.asObject().entrySet()) {
                out.name(entry.getKey());
                write(out, entry.getValue());
            }
            out.endObject();
        } else if (value.isArray()) {
            out.beginArray();
            for (JsonElement item : value.asArray()) {
                write(out, item);
            }
            out.endArray();
        } else if (value.isBool()) {
            out.value(value.toBool());
        } else if (value.isNumber()) {
            out.value(value.asNumber().getValue());
        } else if (value.isString()) {
            out.value(value.asString().getValue());
        } else {
            // JSON null, and leaves that are none of the JSON kinds.
            out.nullValue();
        }
    }

    @Override
    public JsonElement read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return JsonUtil.gsonToJsonElement(com.google.gson.JsonParser.parseReader(in));
    }
}
