/*
 * Deprecated typed key-value parameter bag that round-trips through JSON. A Builder collects
 * values wrapped in small Primitive subclasses, each holding one type. fromJson rebuilds a Param
 * from a JSON object, and toJson writes each entry back through the JSON object's addProperty. The
 * typed getters read values out with fallbacks instead of errors.
 */
package com.brinorix.android.service_client;

import com.brinorix.android.json.JsonObject;
import com.brinorix.android.json.JsonParser;
import com.brinorix.android.json.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

@Deprecated
final class Param {

    /**
     * May be null only if a caller passes null to the public constructor; every method checks for
     * that and falls back to defaults.
     */
    private final Map<String, Primitive> map;

    /**
     * Stores the given map as is, including null.
     */
    public Param(Map<String, Primitive> map) {
        this.map = map;
    }

    /**
     * Each add stores under its key with put, so adding the same key twice keeps only the last
     * value and its type.
     */
    public static class Builder {
        private final Map<String, Primitive> map = new HashMap<>();

        public Builder add(String key, String value) {
            map.put(key, new StringPrimitive(value));
            return this;
        }

        public Builder add(String key, int value) {
            map.put(key, new IntPrimitive(value));
            return this;
        }

        public Builder add(String key, long value) {
            map.put(key, new LongPrimitive(value));
            return this;
        }

        public Builder add(String key, double value) {
            map.put(key, new DoublePrimitive(value));
            return this;
        }

        public Builder add(String key, float value) {
            map.put(key, new FloatPrimitive(value));
            return this;
        }

        public Builder add(String key, boolean value) {
            map.put(key, new BoolPrimitive(value));
            return this;
        }

        /**
         * The Param receives this builder's own map, not a copy, so further adds on the same
         * builder also show up in Params it has already built.
         */
        public Param build() {
            return new Param(map);
        }
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * Only top-level primitive members are kept; nested objects, arrays and JSON nulls are
     * skipped. Numbers are kept only when the parser hands back an Integer, Long, Double or Float,
     * and any other Number subclass is dropped without error.
     */
    public static Param fromJson(String json) {
        if (json != null && json.length() > 0) {
            try {
                JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
                Builder builder = create();
                for (String key : jsonObject.keySet()) {
                    if (!jsonObject.get(key).isJsonPrimitive()) {
                        continue;
                    }
                    // Strings are checked before booleans and numbers, so a quoted "true" stays a
                    // String and getBool on it returns false.
                    JsonPrimitive primitive = jsonObject.getAsJsonPrimitive(key);
                    if (primitive.isString()) {
                        builder.add(key, primitive.getAsString());
                    } else if (primitive.isBoolean()) {
                        builder.add(key, primitive.getAsBoolean());
                    } else if (primitive.isNumber()) {
                        Number number = primitive.getAsNumber();
                        if (number instanceof Integer) {
                            builder.add(key, number.intValue());
                        } else if (number instanceof Long) {
                            builder.add(key, number.longValue());
                        } else if (number instanceof Double) {
                            builder.add(key, number.doubleValue());
                        } else if (number instanceof Float) {
                            builder.add(key, number.floatValue());
                        }
                    }
                }
                return builder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Param(new HashMap<>());
    }

    /**
     * Entry order follows HashMap iteration, not insertion order.
     */
    public String toJson() {
        if (map != null) {
            JsonObject jsonObject = new JsonObject();
            for (Map.Entry<String, Primitive> entry : map.entrySet()) {
                entry.getValue().addToJson(jsonObject, entry.getKey());
            }
            return jsonObject.toString();
        }
        return "{}";
    }

    /**
     * Getters do not convert between types. After add("n", 5), getInt("n") is 5 but getLong("n")
     * is 0 and getString("n") is "", because IntPrimitive overrides only getAsInt and the rest
     * fall back to Primitive's defaults.
     */
    public String getString(String key) {
        if (map != null) {
            Primitive primitive = map.get(key);
            if (primitive != null) {
                return primitive.getAsString();
            }
        }
        // A missing key and a key stored with another type both give this same default, so callers
        // cannot tell them apart.
        return "";
    }

    public boolean getBool(String key) {
        if (map != null) {
            Primitive primitive = map.get(key);
            if (primitive != null) {
                return primitive.getAsBool();
            }
        }
        return false;
    }

    public int getInt(String key) {
        if (map != null) {
            Primitive primitive = map.get(key);
            if (primitive != null) {
                return primitive.getAsInt();
            }
        }
        return 0;
    }

    public long getLong(String key) {
        if (map != null) {
            Primitive primitive = map.get(key);
            if (primitive != null) {
                return primitive.getAsLong();
            }
        }
        return 0;
    }

    public float getFloat(String key) {
        if (map != null) {
            Primitive primitive = map.get(key);
            if (primitive != null) {
                return primitive.getAsFloat();
            }
        }
        return 0;
    }

    public double getDouble(String key) {
        if (map != null) {
            Primitive primitive = map.get(key);
            if (primitive != null) {
                return primitive.getAsDouble();
            }
        }
        return 0;
    }

    /**
     * Base type whose accessors all return a zero-like default and whose addToJson writes nothing;
     * each subclass overrides exactly the getter for its own type plus addToJson.
     */
    private static class Primitive {
        public String getAsString() {
            return "";
        }

        public int getAsInt() {
            return 0;
        }

        public long getAsLong() {
            return 0L;
        }

        public float getAsFloat() {
            return 0f;
        }

        public double getAsDouble() {
            return 0d;
        }

        public boolean getAsBool() {
            return false;
        }

        /**
         * Empty here, so a plain Primitive that is not a subclass would be left out of the toJson
         * output.
         */
        public void addToJson(JsonObject jsonObject, String key) {
        }
    }

    /**
     * A null string value is stored as is, and getString then returns null rather than the empty
     * default.
     */
    private static class StringPrimitive extends Primitive {
        private final String value;

        public StringPrimitive(String value) {
            this.value = value;
        }

        @Override
        public String getAsString() {
            return value;
        }

        @Override
        public void addToJson(JsonObject jsonObject, String key) {
            jsonObject.addProperty(key, value);
        }
    }

    private static class IntPrimitive extends Primitive {
        private final int value;

        public IntPrimitive(int value) {
            this.value = value;
        }

        @Override
        public int getAsInt() {
            return value;
        }

        @Override
        public void addToJson(JsonObject jsonObject, String key) {
            jsonObject.addProperty(key, value);
        }
    }

    private static class LongPrimitive extends Primitive {
        private final long value;

        public LongPrimitive(long value) {
            this.value = value;
        }

        @Override
        public long getAsLong() {
            return value;
        }

        @Override
        public void addToJson(JsonObject jsonObject, String key) {
            jsonObject.addProperty(key, value);
        }
    }

    private static class FloatPrimitive extends Primitive {
        private final float value;

        public FloatPrimitive(float value) {
            this.value = value;
        }

        @Override
        public float getAsFloat() {
            return value;
        }

        @Override
        public void addToJson(JsonObject jsonObject, String key) {
            jsonObject.addProperty(key, value);
        }
    }

    private static class DoublePrimitive extends Primitive {
        private final double value;

        public DoublePrimitive(double value) {
            this.value = value;
        }

        @Override
        public double getAsDouble() {
            return value;
        }

        @Override
        public void addToJson(JsonObject jsonObject, String key) {
            jsonObject.addProperty(key, value);
        }
    }

    private static class BoolPrimitive extends Primitive {
        private final boolean value;

        public BoolPrimitive(boolean value) {
            this.value = value;
        }

        @Override
        public boolean getAsBool() {
            return value;
        }

        @Override
        public void addToJson(JsonObject jsonObject, String key) {
            jsonObject.addProperty(key, value);
        }
    }
}
