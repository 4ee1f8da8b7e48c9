/*
 * Holds an ordered list of JsonElement children. The list can be built from JSON text, filled with
 * chained add calls, read by index with typed getters and defaults, rendered back to JSON text,
 * deep-copied and sent through an Android Parcel. Each add and addAll replaces a null value with
 * JsonNull.Instance. Each getter with a default treats an index past the end and a JsonNull child
 * alike by returning that default. Parcelling writes the child count and then each child as a
 * Parcelable, and the Parcel constructor reads them back in that same order. The deprecated put
 * and opt methods only forward to the current add and get methods.
 */
package com.brinorix.android.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinorix.android.json.extensions.ParcelableJsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class JsonArray extends JsonElement implements Iterable<JsonElement> {

    /**
     * Shared instance that getArray(int) returns when the child is missing or is not an array.
     */
    public static final JsonArray Empty = new JsonArray();
    private final ArrayList<JsonElement> children = new ArrayList<>();

    public JsonArray(String json) {
        super();
        // Text that fails to parse or is not an array leaves this array empty; only an array's
        // children are copied in.
        JsonElement jsonElement = Json.getInstance().toJsonElement(json);
        if (jsonElement.isArray()) {
            children.addAll(jsonElement.asArray().children);
        }
    }

    public JsonArray() {
        super();
    }

    protected JsonArray(Parcel in) {
        // The count must be read first, mirroring writeToParcel, which writes the size before the
        // children.
        int size = in.readInt();
        children.ensureCapacity(size);
        if (size > 0) {
            // JsonElement's class loader is used to find the concrete child classes when each
            // Parcelable is read back.
            ClassLoader loader = JsonElement.class.getClassLoader();
            for (int index = 0; index < size; index++) {
                children.add((JsonElement) in.readParcelable(loader));
            }
        }
    }

    public static final Creator<JsonArray> CREATOR = new Creator<JsonArray>() {
        @Override
        public JsonArray createFromParcel(Parcel in) {
            return new JsonArray(in);
        }

        @Override
        public JsonArray[] newArray(int size) {
            return new JsonArray[size];
        }
    };

    public static JsonArray create() {
        return new JsonArray();
    }

    @Override
    protected String toString(boolean format, int level) {
        // Appends each child followed by a comma and, when formatting, a newline, then trims the
        // trailing separator. For [1, "a"] unformatted, this builds [1,"a", and deleting the last
        // comma gives [1,"a"]. When formatted, the last newline is deleted first, then the comma,
        // and then a newline and the indentation for level close the bracket.
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        int size = children.size();
        if (size > 0) {
            if (format) builder.append('\n');
            for (JsonElement item : children) {
                if (format) builder.append(makeSpace(level + 1));
                if (item != null) {
                    // String children are wrapped in quotes here, with their text passed through
                    // JsonUtil.escape; other children render themselves at the next level.
                    if (item.isString()) {
                        builder.append('\"');
                        builder.append(JsonUtil.escape(item.toString(format, level + 1)));
                        builder.append('\"');
                    } else {
                        builder.append(item.toString(format, level + 1));
                    }
                } else {
                    builder.append("null");
                }
                builder.append(',');
                if (format) builder.append('\n');
            }
            // Order matters here: with formatting, the trailing newline sits after the comma and
            // must go first. An empty array skips this whole block and renders as [].
            if (format) builder.deleteCharAt(builder.length() - 1);
            builder.deleteCharAt(builder.length() - 1);
            if (format) {
                builder.append('\n');
                builder.append(makeSpace(level));
            }
        }
        builder.append(']');
        return builder.toString();
    }

    @Override
    public JsonArray deepCopy() {
        // Each child is copied through its own deepCopy rather than having its reference shared.
        JsonArray result = new JsonArray();
        for (JsonElement child : children) {
            result.add(child.deepCopy());
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JsonArray that = (JsonArray) o;
        // ArrayList equality compares children pairwise in order, so order counts as well as
        // content.
        return Objects.equals(children, that.children);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(children);
    }

    public JsonArray add(String value) {
        children.add(value == null ? JsonNull.Instance : new StringJsonPrimitive(value));
        return this;
    }

    public JsonArray addAll(String[] values) {
        for (String item : values) {
            children.add(item == null ? JsonNull.Instance : new StringJsonPrimitive(item));
        }
        return this;
    }

    public JsonArray addAll(List<?> values) {
        for (Object item : values) {
            // Every non-null item is stored as a string from its toString, so a List holding
            // Integer 5 adds the string "5", not a number.
            children.add(item == null ? JsonNull.Instance : new StringJsonPrimitive(item.toString()));
        }
        return this;
    }

    public JsonArray add(Boolean value) {
        children.add(value == null ? JsonNull.Instance : new BooleanJsonPrimitive(value));
        return this;
    }

    public JsonArray addAll(Boolean[] values) {
        for (Boolean item : values) {
            children.add(item == null ? JsonNull.Instance : new BooleanJsonPrimitive(item));
        }
        return this;
    }

    public JsonArray addAll(boolean[] values) {
        for (boolean item : values) {
            // Primitive arrays cannot hold null, so no JsonNull check is needed.
            children.add(new BooleanJsonPrimitive(item));
        }
        return this;
    }

    public JsonArray add(Number value) {
        children.add(value == null ? JsonNull.Instance : new NumberJsonPrimitive(value));
        return this;
    }

    public JsonArray addAll(Number[] values) {
        for (Number item : values) {
            children.add(item == null ? JsonNull.Instance : new NumberJsonPrimitive(item));
        }
        return this;
    }

    public JsonArray addAll(int[] values) {
        for (int item : values) {
            children.add(new NumberJsonPrimitive(item));
        }
        return this;
    }

    public JsonArray addAll(float[] values) {
        for (float item : values) {
            children.add(new NumberJsonPrimitive(item));
        }
        return this;
    }

    public JsonArray addAll(long[] values) {
        for (long item : values) {
            children.add(new NumberJsonPrimitive(item));
        }
        return this;
    }

    public JsonArray addAll(double[] values) {
        for (double item : values) {
            children.add(new NumberJsonPrimitive(item));
        }
        return this;
    }

    public JsonArray add(Character value) {
        // A character is stored as a one-character string.
        children.add(value == null ? JsonNull.Instance : new StringJsonPrimitive(value.toString()));
        return this;
    }

    public JsonArray add(JsonElement value) {
        // The element itself is stored, not a copy, so later changes to it show up in this array.
        children.add(value == null ? JsonNull.Instance : value);
        return this;
    }

    public JsonArray add(Parcelable value) {
        // Other Parcelables are wrapped in ParcelableJsonElement, and getParcelable hands back
        // that wrapper.
        children.add(value == null ? JsonNull.Instance : new ParcelableJsonElement(value));
        return this;
    }

    public JsonArray remove(int index) {
        // Indexes at or beyond the size are ignored instead of throwing, and the array is returned
        // for chaining either way.
        if (children.size() > index) {
            children.remove(index);
        }
        return this;
    }

    public int size() {
        return children.size();
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    public JsonElement get(int key) {
        // Returns null for an index at or past the end, which the typed getters treat like a
        // JsonNull child.
        return key < children.size() ? children.get(key) : null;
    }

    public int getInt(int key) {
        return getInt(key, 0);
    }

    public int getInt(int key, int defaultValue) {
        JsonElement jsonElement = get(key);
        // A missing index or JsonNull returns the default. Other children go through asNumber and
        // are narrowed with intValue, so if the stored number is the Double 3.7, the result is 3.
        if (jsonElement != null && jsonElement != JsonNull.Instance) {
            return jsonElement.asNumber().getValue().intValue();
        }
        return defaultValue;
    }

    public double getDouble(int key) {
        return getDouble(key, 0);
    }

    public double getDouble(int key, double defaultValue) {
        JsonElement jsonElement = get(key);
        if (jsonElement != null && jsonElement != JsonNull.Instance) {
            return jsonElement.asNumber().getValue().doubleValue();
        }
        return defaultValue;
    }

    public long getLong(int key) {
        return getLong(key, 0L);
    }

    public long getLong(int key, long defaultValue) {
        JsonElement jsonElement = get(key);
        if (jsonElement != null && jsonElement != JsonNull.Instance) {
            return jsonElement.asNumber().getValue().longValue();
        }
        return defaultValue;
    }

    public float getFloat(int key) {
        return getFloat(key, 0f);
    }

    public float getFloat(int key, float defaultValue) {
        JsonElement jsonElement = get(key);
        if (jsonElement != null && jsonElement != JsonNull.Instance) {
            return jsonElement.asNumber().getValue().floatValue();
        }
        return defaultValue;
    }

    public boolean getBool(int key) {
        return getBool(key, false);
    }

    public boolean getBool(int key, boolean defaultValue) {
        JsonElement jsonElement = get(key);
        // Booleans go through asBool; a missing index or JsonNull gives the default, which is
        // false in the one-argument form.
        if (jsonElement != null && jsonElement != JsonNull.Instance) {
            return jsonElement.asBool().getValue().booleanValue();
        }
        return defaultValue;
    }

    public String getString(int key) {
        return getString(key, "");
    }

    public String getString(int key, String defaultValue) {
        JsonElement jsonElement = get(key);
        // Only primitive children are read as strings. Arrays, objects, JsonNull and missing
        // indexes give the default, which is an empty string in the one-argument form.
        if (jsonElement != null && jsonElement != JsonNull.Instance && jsonElement.isPrimitive()) {
            return jsonElement.asString().getValue();
        }
        return defaultValue;
    }

    public JsonArray getArray(int key) {
        return getArray(key, JsonArray.Empty);
    }

    public JsonArray getArray(int key, JsonArray defaultValue) {
        JsonElement jsonElement = get(key);
        // The child is returned only when it is an array; any other kind falls back to the
        // default.
        if (jsonElement != null && jsonElement != JsonNull.Instance && jsonElement.isArray()) {
            return jsonElement.asArray();
        }
        return defaultValue;
    }

    public JsonObject getObject(int key) {
        return getObject(key, JsonObject.Empty);
    }

    public JsonObject getObject(int key, JsonObject defaultValue) {
        JsonElement jsonElement = get(key);
        if (jsonElement != null && jsonElement != JsonNull.Instance && jsonElement.isObject()) {
            return jsonElement.asObject();
        }
        return defaultValue;
    }

    public ParcelableJsonElement getParcelable(int key) {
        JsonElement jsonElement = get(key);
        // Only children of type ParcelableJsonElement, such as those added through
        // add(Parcelable), come back; anything else gives null.
        return jsonElement instanceof ParcelableJsonElement ? (ParcelableJsonElement) jsonElement : null;
    }

    @Override
    public Iterator<JsonElement> iterator() {
        // The iterator runs over the live children list, so removing through it changes this
        // array.
        return children.iterator();
    }

    @Deprecated
    public List<JsonElement> asList() {
        // Returns a new list, so adding to or removing from it leaves this array unchanged; the
        // elements themselves are shared.
        return new ArrayList<>(children);
    }

    @Override
    public boolean isString() {
        return false;
    }

    @Override
    public boolean isNumber() {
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
    public boolean isArray() {
        return true;
    }

    @Override
    public boolean isObject() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the count first, then each child, in the order the Parcel constructor reads them
        // back.
        dest.writeInt(children.size());
        int size = children.size();
        for (int index = 0; index < size; index++) {
            dest.writeParcelable(children.get(index), flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // ---- deprecated ----

    @Deprecated
    public JsonArray put(int src) {
        // The int is boxed and resolves to add(Number), so it is stored as a number primitive.
        return add(src);
    }

    @Deprecated
    public JsonArray put(double src) {
        return add(src);
    }

    @Deprecated
    public JsonArray put(long src) {
        return add(src);
    }

    @Deprecated
    public JsonArray put(String src) {
        return add(src);
    }

    @Deprecated
    public JsonArray put(JsonElement src) {
        return add(src);
    }

    @Deprecated
    public int optInt(int key) {
        // Forwards to getInt, so a missing index gives 0.
        return getInt(key);
    }

    @Deprecated
    public int optInt(int key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    @Deprecated
    public double optDouble(int key) {
        return getDouble(key);
    }

    @Deprecated
    public double optDouble(int key, double defaultValue) {
        return getDouble(key, defaultValue);
    }

    @Deprecated
    public long optLong(int key) {
        return getLong(key);
    }

    @Deprecated
    public long optLong(int key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    @Deprecated
    public String optString(int key) {
        return getString(key);
    }

    @Deprecated
    public String optString(int key, String defaultValue) {
        return getString(key, defaultValue);
    }

    @Deprecated
    public boolean optBoolean(int key) {
        return getBool(key);
    }

    @Deprecated
    public boolean optBoolean(int key, boolean defaultValue) {
        return getBool(key, defaultValue);
    }

    @Deprecated
    public JsonArray optJSONArray(int key) {
        return getArray(key);
    }

    @Deprecated
    public JsonObject optJSONObject(int key) {
        return getObject(key);
    }

    @Deprecated
    public int length() {
        return size();
    }

    @Deprecated
    public JsonObject getJSONObject(int key) {
        return getObject(key);
    }

    @Deprecated
    public JsonArray getJSONArray(int key) {
        return getArray(key);
    }

}
