/*
 * Parses JSON text into this package's JsonElement tree and maps between Java objects, JSON
 * strings and those trees through one shared lenient Gson instance. Text and objects go through
 * Gson first, then JsonUtil.gsonToJsonElement converts Gson's tree into the package's own
 * elements. Typed parsing goes the other way: it turns an element back into a string and hands
 * that to Gson. The mapping methods catch failures, print them and return fallback values such as
 * JsonNull.Instance, null, "null" or an empty list. The deprecated getters read single keys from a
 * JsonObject and give an empty string or null when the key is absent.
 */
package com.brinorix.android.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Json {

    private final static JsonElementTypeAdapter JSON_ELEMENT_TYPE_ADAPTER = new JsonElementTypeAdapter();
    /**
     * Lenient strictness lets Gson accept input that strict JSON would reject. The hierarchy
     * adapter makes Gson read and write any JsonElement subclass through the one shared adapter.
     */
    final Gson gson = new GsonBuilder()
            .setStrictness(Strictness.LENIENT)
            .registerTypeHierarchyAdapter(JsonElement.class, JSON_ELEMENT_TYPE_ADAPTER)
            .create();

    private static Json instance = null;

    private Json() {
    }

    /**
     * Lazily creates the single instance under a lock on the class, so concurrent first calls
     * still build only one.
     */
    public static Json getInstance() {
        synchronized (Json.class) {
            if (instance == null) {
                instance = new Json();
            }
        }
        return instance;
    }

    // -------------------------------------------------------
    // create JsonElement
    // -------------------------------------------------------

    public boolean isJson(String totest) {
        try {
            JsonElement jsonElement = toJsonElement(totest);
            // Empty input and parse failures both yield JsonNull.Instance rather than throwing, so
            // comparing with it is what separates unusable text from a real tree.
            return jsonElement != null && !jsonElement.equals(JsonNull.Instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public JsonElement toJsonElement(String json) {
        // Null and empty strings skip parsing and go straight to JsonNull.Instance.
        if (json != null && json.length() > 0) {
            try {
                return JsonUtil.gsonToJsonElement(com.google.gson.JsonParser.parseString(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return JsonNull.Instance;
    }

    // -------------------------------------------------------
    // create objects to string
    // -------------------------------------------------------

    public String toJson(Object src) {
        // Null input and serialization errors both give the literal text "null", never a Java
        // null.
        if (src == null) return "null";
        try {
            return gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }

    public JsonElement toJsonElement(Object src) {
        try {
            return JsonUtil.gsonToJsonElement(gson.toJsonTree(src));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonNull.Instance;
    }

    public <T> JsonElement toJsonElement(T src, Class<T> type) {
        try {
            return JsonUtil.gsonToJsonElement(gson.toJsonTree(src, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonNull.Instance;
    }

    // -------------------------------------------------------
    // mapping json to objects
    // -------------------------------------------------------

    public <T> T parse(JsonElement json, Class<T> type) {
        try {
            // The element is turned back into text and parsed again, so Gson maps it like any
            // other JSON string.
            return gson.fromJson(json.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T parse(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T parse(String json, Type type) {
        try {
            // Unlike the Class overload, this one checks its inputs and returns null for null or
            // empty text or a null type without calling Gson.
            if (json != null && json.length() > 0 && type != null) {
                return gson.fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> List<T> parseList(JsonElement json, Class<T> type) {
        try {
            return gson.fromJson(json.toString(), new ListOf<>(type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed parse yields a fresh empty list, so callers can iterate without a null check.
        return new ArrayList<>();
    }

    public <T> List<T> parseList(String json, Class<T> type) {
        List<T> list = parse(json, new ListOf<>(type));
        return list != null ? list : new ArrayList<>();
    }

    public <C, T> C parse(String json, Class<C> cType, Class<T> type) {
        // Goes through the Type overload, so empty text returns null here as well.
        return parse(json, new GenericOf<>(cType, type));
    }

    // -------------------------------------------------------
    // mapping objects to string
    // -------------------------------------------------------
    public String toJson(JsonElement json) {
        return toJson(json, false);
    }

    public String toJson(JsonElement json, boolean pretty) {
        // A null element gives an empty string, unlike toJson(Object), which gives "null".
        return json != null ? json.toString(pretty) : "";
    }

    // -------------------------------------------------------
    // deprecated
    // -------------------------------------------------------

    @Deprecated
    public JsonElement toJsonTree(Object src) {
        return toJsonElement(src);
    }

    @Deprecated
    public <T> T fromJson(String json, Class<T> type) {
        return parse(json, type);
    }

    @Deprecated
    public <T> T fromJson(String json, Type type) {
        return parse(json, type);
    }

    @Deprecated
    public String getString(JsonObject data, String key) {
        // TextUtils.isEmpty covers both a null and an empty key. A missing key, a non-primitive
        // value or JsonNull all end in an empty string.
        if (!TextUtils.isEmpty(key) && data.has(key)) {
            JsonElement jsonElement = data.get(key);
            if (jsonElement != null && jsonElement != JsonNull.Instance && jsonElement.isPrimitive()) {
                JsonPrimitive item = jsonElement.asPrimitive();
                return item != null ? item.getValue().toString() : "";
            }
        }
        return "";
    }

    @Deprecated
    public Long getAsLong(JsonObject data, String key) {
        if (!TextUtils.isEmpty(key) && data.has(key)) {
            JsonElement jsonElement = data.get(key);
            // A missing key or a JsonNull value gives null. Otherwise the number is narrowed with
            // longValue, so if the stored number is the Double 2.9, the result is 2.
            if (jsonElement != null && jsonElement != JsonNull.Instance) {
                return jsonElement.asNumber().getValue().longValue();
            }
        }
        return null;
    }

    @Deprecated
    public Float getAsFloat(JsonObject data, String key) {
        if (!TextUtils.isEmpty(key) && data.has(key)) {
            JsonElement jsonElement = data.get(key);
            if (jsonElement != null && jsonElement != JsonNull.Instance) {
                return jsonElement.asNumber().getValue().floatValue();
            }
        }
        return null;
    }

    @Deprecated
    public Double getAsDouble(JsonObject data, String key) {
        if (!TextUtils.isEmpty(key) && data.has(key)) {
            JsonElement jsonElement = data.get(key);
            if (jsonElement != null && jsonElement != JsonNull.Instance) {
                return jsonElement.asNumber().getValue().doubleValue();
            }
        }
        return null;
    }

    @Deprecated
    public Integer getAsInt(JsonObject data, String key) {
        if (!TextUtils.isEmpty(key) && data.has(key)) {
            JsonElement jsonElement = data.get(key);
            // Only primitives reach asNumber here, and intValue drops any fraction, so a stored
            // Double 7.8 reads as 7.
            if (jsonElement != null && jsonElement != JsonNull.Instance && jsonElement.isPrimitive()) {
                return jsonElement.asNumber().getValue().intValue();
            }
        }
        return null;
    }


    @Deprecated
    public Boolean getAsBoolean(JsonObject data, String key) {
        if (!TextUtils.isEmpty(key) && data.has(key)) {
            JsonElement jsonElement = data.get(key);
            if (jsonElement != null && jsonElement != JsonNull.Instance && jsonElement.isPrimitive()) {
                JsonPrimitive jsonPrimitive = jsonElement.asPrimitive();
                // Only a primitive that reports itself as boolean is read; anything else gives
                // null rather than a default.
                if (jsonPrimitive != null && jsonPrimitive.isBoolean()) {
                    return jsonPrimitive.getAsBoolean();
                }
            }
        }
        return null;
    }

}
