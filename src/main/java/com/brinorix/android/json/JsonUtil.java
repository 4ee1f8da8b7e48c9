package com.brinorix.android.json;

import java.util.Map;

/**
 * Conversions into this package's tree, and the escaping of JSON string text.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /**
     * Converts a Gson tree into this package's tree.
     */
    public static JsonElement gsonToJsonElement(com.google.gson.JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return JsonNull.Instance;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.add(entry.getKey(), gsonToJsonElement(entry.getValue()));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (com.google.gson.JsonElement item : element.getAsJsonArray()) {
                array.add(gsonToJsonElement(item));
            }
            return array;
        }
        com.google.gson.JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return new BooleanJsonPrimitive(primitive.getAsBoolean());
        }
        if (primitive.isNumber()) {
            return new NumberJsonPrimitive(primitive.getAsNumber());
        }
        return new StringJsonPrimitive(primitive.getAsString());
    }

    /**
     * Converts a value: JSON elements stay, strings, numbers, booleans and characters become
     * primitives, and anything else (maps, lists, objects) goes through Gson.
     */
    public static JsonElement toJsonElement(Object value) {
        if (value == null) {
            return JsonNull.Instance;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof String || value instanceof Character) {
            return new StringJsonPrimitive(value.toString());
        }
        if (value instanceof Number) {
            return new NumberJsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new BooleanJsonPrimitive((Boolean) value);
        }
        return Json.getInstance().toJsonElement(value);
    }

    /**
     * Escapes text for use between the quotes of a JSON string.
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    builder.append("\\\"");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
            }
        }
        return builder.toString();
    }
}
