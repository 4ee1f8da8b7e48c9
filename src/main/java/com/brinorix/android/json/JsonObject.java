package com.brinorix.android.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinorix.android.json.extensions.ParcelableJsonElement;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A element which is a heterogeneous key-value map which maps String keys to JsonElement values.
 */
public class JsonObject extends JsonElement {
    /**
     * A empty json object node.
     */
    public final static JsonObject Empty = new JsonObject();

    /**
     * Insertion-ordered, so toString and parcel output list keys in the order they were first
     * added; re-adding an existing key replaces the value but keeps its position.
     */
    private final LinkedHashMap<String, JsonElement> children;

    /**
     * Construct a empty JsonObject.
     */
    public JsonObject() {
        children = new LinkedHashMap<>();
    }

    /**
     * Construct JsonObject from a json string.
     *
     * @param json the json string.
     */
    public JsonObject(String json) {
        children = new LinkedHashMap<>();

        Json instance = Json.getInstance();
        // Text that fails to parse or is not an object leaves this instance empty.
        JsonElement element = instance.toJsonElement(json);
        if (element != null && element.isObject()) {
            // Element references are shared with the parsed object, not deep-copied.
            this.children.putAll(element.asObject().children);
        }
    }

    /**
     * Construct a JsonObject by converting each entry of the given map to a json element.
     *
     * @param map the map will be used to create json object.
     */
    public JsonObject(Map<String, ?> map) {
        children = new LinkedHashMap<>();

        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Entries with a null key are dropped; values go through JsonUtil.toJsonElement.
                if (entry.getKey() != null) {
                    this.children.put(entry.getKey(), JsonUtil.toJsonElement(entry.getValue()));
                }
            }
        }
    }

    /**
     * Construct JsonObject from a parcel object.
     *
     * @param in the parcel object.
     */
    public JsonObject(Parcel in) {
        // Read order must match writeToParcel: the entry count, then one key and one element per
        // entry.
        int size = in.readInt();
        children = new LinkedHashMap<>(size);
        if (size > 0) {
            // readParcelable uses this loader to find the CREATOR of each stored JsonElement
            // subclass.
            ClassLoader loader = JsonElement.class.getClassLoader();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                JsonElement element = in.readParcelable(loader);
                children.put(key, element);
            }
        }
    }

    /**
     * Create a new instance. It equals to <code>new JsonObject()</code>
     *
     * @return a new instance of JsonObject
     */
    public static JsonObject create() {
        return new JsonObject();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal to a plain JsonObject.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        JsonObject that = (JsonObject) obj;
        // Map equality ignores insertion order: {"a":1,"b":2} equals {"b":2,"a":1}.
        return Objects.equals(children, that.children);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(children);
    }

    /**
     * Remove the specific value from this object by key.
     *
     * @param key the specific key
     * @return this object ot chaining methods calling.
     */
    public JsonObject remove(String key) {
        this.children.remove(key);

        return this;
    }

    public JsonObject add(String key, String value) {
        // A null value is stored as JsonNull.Instance, so get() returns null for a key only when
        // it is missing.
        this.children.put(key, value == null ? JsonNull.Instance : new StringJsonPrimitive(value));
        return this;
    }

    public JsonObject add(String key, Boolean value) {
        this.children.put(key, value == null ? JsonNull.Instance : new BooleanJsonPrimitive(value));
        return this;
    }

    public JsonObject add(String key, Number value) {
        this.children.put(key, value == null ? JsonNull.Instance : new NumberJsonPrimitive(value));
        return this;
    }

    public JsonObject add(String key, Character value) {
        this.children.put(key, value == null ? JsonNull.Instance : new StringJsonPrimitive(value.toString()));
        return this;
    }

    /**
     * Add a JsonElement into this JsonObject with the specific key.
     *
     * @param key     key of the specific value.
     * @param element the element will be added into this JsonObject.
     * @return this object ot chaining methods calling.
     */
    public JsonObject add(String key, JsonElement element) {
        this.children.put(key, element == null ? JsonNull.Instance : element);

        return this;
    }

    /**
     * Add a Parcelable, wrapped in a ParcelableJsonElement, into this JsonObject with the specific key.
     *
     * @param key        key of the specific value.
     * @param parcelable the parcelable will be added into this JsonObject.
     * @return this object ot chaining methods calling.
     */
    public JsonObject add(String key, Parcelable parcelable) {
        this.children.put(key, parcelable == null ? JsonNull.Instance : new ParcelableJsonElement(parcelable));

        return this;
    }

    /**
     * Add the entries of the given map into this json object.
     *
     * @param map the entries to be added; entries with a null key are skipped.
     * @return this object ot chaining methods calling.
     */
    public JsonObject addAll(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    if (entry.getValue() == null) {
                        // A null value becomes JSON null, and a String is stored as a string.
                        this.add(entry.getKey(), JsonNull.Instance);
                    } else if (entry.getValue() instanceof String) {
                        this.add(entry.getKey(), (String) entry.getValue());
                    } else {
                        // Every other value is converted as the map constructor does, so the
                        // Integer 5 stays a number and a nested map an object.
                        this.add(entry.getKey(), JsonUtil.toJsonElement(entry.getValue()));
                    }
                }
            }
        }

        return this;
    }

    /**
     * Get the int value of a specific key with 0 default value.
     * <p>
     * If the value is number, convert it.
     *
     * @param key the specific key will be got value.
     * @return the int value of the given key. or 0 if the key not found.
     */
    public int getInt(String key) {
        return this.getInt(key, 0);
    }

    /**
     * Get the int value of a specific key with a default value.
     * <p>
     * If the value is number, convert it.
     *
     * @param key          the specific key will be got value.
     * @param defaultValue the default value if the key not found.
     * @return the int value of the given key. or <c>defaultValue</c> if the key not found.
     */
    public int getInt(String key, int defaultValue) {
        JsonElement element = this.get(key);

        // Only a missing key or JSON null yields defaultValue. Any other element goes through
        // asNumber, so an object or an unconvertible value gives NumberJsonPrimitive.Empty's value
        // instead.
        return (element == null || element == JsonNull.Instance) ? defaultValue : element.asNumber().getValue().intValue();
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        JsonElement element = this.get(key);
        return (element == null || element == JsonNull.Instance) ? defaultValue : element.asNumber().getValue().longValue();
    }

    public double getDouble(String key) {
        return getDouble(key, 0);
    }

    public double getDouble(String key, double defaultValue) {
        JsonElement element = this.get(key);
        return (element == null || element == JsonNull.Instance) ? defaultValue : element.asNumber().getValue().doubleValue();
    }

    public float getFloat(String key) {
        return getFloat(key, 0);
    }

    public float getFloat(String key, float defaultValue) {
        JsonElement element = this.get(key);
        return (element == null || element == JsonNull.Instance) ? defaultValue : element.asNumber().getValue().floatValue();
    }

    public boolean getBool(String key) {
        return getBool(key, false);
    }

    public boolean getBool(String key, boolean defaultValue) {
        JsonElement element = this.get(key);

        // A string value goes through Boolean.parseBoolean, so "TRUE" gives true and "1" gives
        // false.
        return (element == null || element == JsonNull.Instance) ? defaultValue : element.asBool().getValue();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        JsonElement element = this.get(key);

        // Numbers and booleans come back as their text. Objects and arrays give
        // StringJsonPrimitive.Empty's value, not defaultValue.
        return (element == null || element == JsonNull.Instance) ? defaultValue : element.asString().getValue();
    }

    public JsonArray getArray(String key) {
        // Missing key, JSON null or a non-array value all give the shared JsonArray.Empty.
        return getArray(key, JsonArray.Empty);
    }

    public JsonArray getArray(String key, JsonArray defaultValue) {
        JsonElement element = this.get(key);

        // Unlike the scalar getters, a value of the wrong type also falls back to defaultValue.
        return (element == null || element == JsonNull.Instance || !element.isArray()) ? defaultValue : element.asArray();
    }

    public JsonObject getObject(String key) {
        return getObject(key, Empty);
    }

    public JsonObject getObject(String key, JsonObject defaultValue) {
        JsonElement element = this.get(key);

        // Unlike the scalar getters, a value of the wrong type also falls back to defaultValue.
        return (element == null || element == JsonNull.Instance || !element.isObject()) ? defaultValue : element.asObject();
    }

    public ParcelableJsonElement getParcelable(String key) {
        JsonElement element = this.get(key);

        // Null for a missing key or for any element that is not a ParcelableJsonElement.
        return (element instanceof ParcelableJsonElement) ? (ParcelableJsonElement) element : null;
    }

    /**
     * Generate the mapping string of this json object.
     *
     * @param isFormatted if true, a formatted string will generated. About the formatting rules, please refer to toString(level).
     * @param level       the text indentations, each levels indents 4 chars of white space.
     * @return returns the mapping string of this json object.
     */
    @Override
    protected String toString(boolean isFormatted, int level) {
        StringBuilder sb = new StringBuilder();
        sb.append('{');

        // An empty object prints as "{}" in both modes.
        if (!children.isEmpty()) {
            if (isFormatted) {
                sb.append('\n');
            }

            for (Map.Entry<String, JsonElement> entry : this.children.entrySet()) {
                if (isFormatted) {
                    sb.append(this.makeSpace(level + 1));
                }

                sb.append('"');
                // Keys are written without escaping; only string values pass through
                // JsonUtil.escape.
                sb.append(entry.getKey());
                sb.append("\":");

                if (entry.getValue() != null) {
                    // String values are quoted and escaped here rather than in the child's own
                    // toString.
                    if (entry.getValue().isString()) {
                        sb.append('"');
                        sb.append(JsonUtil.escape(entry.getValue().toString(isFormatted, level + 1)));
                        sb.append('"');
                    } else {
                        // Nested values are indented one level deeper than this object.
                        sb.append(entry.getValue().toString(isFormatted, level + 1));
                    }
                } else {
                    sb.append("null");
                }
                // Every entry ends with ',' plus '\n' when formatted; the trailing separator is
                // removed after the loop.
                sb.append(',');

                if (isFormatted) {
                    sb.append('\n');
                }
            }

            if (isFormatted) {
                // Worked example, formatted at level 0 with one entry "a":1. The buffer is "{\n
                // \"a\":1,\n". This line drops the '\n' and the next line drops the ','. The
                // closing newline then gives "{\n    \"a\":1\n}".
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.deleteCharAt(sb.length() - 1);

            if (isFormatted) {
                sb.append('\n');
                sb.append(this.makeSpace(level));
            }
        }

        sb.append('}');
        return sb.toString();
    }

    @Override
    public JsonObject deepCopy() {
        JsonObject object = new JsonObject();

        for (Map.Entry<String, JsonElement> entry : this.children.entrySet()) {
            // Goes through add, so key order is kept and each value is copied recursively.
            object.add(entry.getKey(), entry.getValue().deepCopy());
        }

        return object;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isBool() {
        return false;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isNumber() {
        return false;
    }

    @Override
    public boolean isObject() {
        return true;
    }

    @Override
    public boolean isString() {
        return false;
    }

    /**
     * Get the element value of specific key.
     *
     * @param key the specifc key will be got value.
     * @return the json element which matching the given key.
     */
    public JsonElement get(String key) {
        if (this.children.containsKey(key)) {
            // The containsKey check distinguishes a missing key, which returns null, from a stored
            // entry.
            return this.children.get(key);
        }

        return null;
    }

    /**
     * @return all of the keys contained in this table
     */
    public Set<String> keySet() {
        // A live view of the map; removing a key from it removes the entry from this object.
        return this.children.keySet();
    }

    /**
     * Returns true if the given is contained in this table.
     *
     * @param key the given key to be verified.
     * @return returns true if the given is contained in this table.
     */
    public boolean has(String key) {
        return this.children.containsKey(key);
    }

    /**
     * Returns the number of entries in this node.
     *
     * @return the number of entries in this node
     */
    public int size() {
        return this.children.size();
    }

    /**
     * Returns if there is no entries in this node.
     *
     * @return true if there is no entries in this node.
     */
    public boolean isEmpty() {
        return this.children.isEmpty();
    }

    /* *******************************************************
     * Deprecated Json.org Compatibility Methods Start
     */
    @Deprecated
    public int optInt(String key) {
        return getInt(key);
    }

    @Deprecated
    public int optInt(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    @Deprecated
    public long optLong(String key) {
        return getLong(key);
    }

    @Deprecated
    public long optLong(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    @Deprecated
    public double optDouble(String key) {
        return getDouble(key);
    }

    @Deprecated
    public double optDouble(String key, double defaultValue) {
        return getDouble(key, defaultValue);
    }

    @Deprecated
    public boolean getBoolean(String key) {
        return this.getBool(key);
    }

    @Deprecated
    public boolean optBoolean(String key) {
        return this.getBool(key);
    }

    @Deprecated
    public boolean optBoolean(String key, boolean defaultValue) {
        return this.getBool(key, defaultValue);
    }

    @Deprecated
    public String optString(String key) {
        return getString(key);
    }

    @Deprecated
    public String optString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    @Deprecated
    public JsonArray optJSONArray(String key) {
        return getArray(key);
    }

    @Deprecated
    public JsonObject optJSONObject(String key) {
        return getObject(key);
    }

    @Deprecated
    public JsonArray getJSONArray(String key) {
        return getArray(key);
    }

    @Deprecated
    public JsonObject getJSONObject(String key) {
        return getObject(key);
    }

    @Deprecated
    public JsonObject put(String key, String value) {
        return add(key, value);
    }

    @Deprecated
    public JsonObject put(String key, Boolean value) {
        return add(key, value);
    }

    @Deprecated
    public JsonObject put(String key, int value) {
        // The int is boxed to Integer, so this resolves to add(String, Number).
        return add(key, value);
    }

    @Deprecated
    public JsonObject put(String key, long value) {
        return add(key, value);
    }

    @Deprecated
    public JsonObject put(String key, double value) {
        return add(key, value);
    }

    @Deprecated
    public JsonObject put(String key, Character value) {
        return add(key, value);
    }

    @Deprecated
    public JsonObject put(String key, JsonElement value) {
        return add(key, value);
    }

    @Deprecated
    public JsonObject put(String key, Object value) {
        if (value != null) {
            // Numbers, booleans, strings, characters, objects and arrays keep their type.
            if (value instanceof Number) {
                return add(key, (Number) value);
            } else if (value instanceof Boolean) {
                return add(key, (Boolean) value);
            } else if (value instanceof String) {
                return add(key, (String) value);
            } else if (value instanceof Character) {
                return add(key, (Character) value);
            } else if (value instanceof JsonObject) {
                return add(key, (JsonObject) value);
            } else if (value instanceof JsonArray) {
                return add(key, (JsonArray) value);
            } else {
                // Every other type is stored as its toString() text.
                this.add(key, value.toString());
            }
        } else {
            this.add(key, JsonNull.Instance);
        }

        return this;
    }

    @Deprecated
    public Iterator<String> keys() {
        return children.keySet().iterator();
    }

    @Deprecated
    public int length() {
        return size();
    }

    @Deprecated
    public JsonObject addProperty(String key, String value) {
        return add(key, value);
    }

    @Deprecated
    public JsonObject addProperty(String key, Boolean value) {
        return add(key, value);
    }

    @Deprecated
    public JsonObject addProperty(String key, Number value) {
        return add(key, value);
    }

    @Deprecated
    public JsonObject addProperty(String key, Character value) {
        return add(key, value);
    }


    @Deprecated
    public JsonPrimitive getAsJsonPrimitive(String key) {
        JsonElement element = this.get(key);
        // Unlike the other getters, a missing key or JSON null gives null here rather than a
        // default.
        return (element == null || element == JsonNull.Instance) ? null : element.asPrimitive();
    }

    @Deprecated
    public JsonObject getAsJsonObject(String key) {
        return getObject(key);
    }

    @Deprecated
    public JsonArray getAsJsonArray(String key) {
        return getArray(key);
    }
    /*
     * Json.org Compatibility Methods End
     * *****************************************************
     */

    @Deprecated
    public Set<Map.Entry<String, JsonElement>> entrySet() {
        // A live view; changes made through it write to this object's map.
        return children.entrySet();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match JsonObject(Parcel): the count first, then key and element pairs
        // in insertion order.
        dest.writeInt(children.size());

        for (Map.Entry<String, JsonElement> entry : children.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JsonObject> CREATOR = new Creator<JsonObject>() {
        @Override
        public JsonObject createFromParcel(Parcel source) {
            return new JsonObject(source);
        }

        @Override
        public JsonObject[] newArray(int size) {
            return new JsonObject[size];
        }
    };
}
