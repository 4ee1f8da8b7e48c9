package com.brinorix.android.json;

/**
 * Non-instantiable holder for one static entry point; parsing itself is delegated to Json.
 */
public final class JsonParser {
    private JsonParser() {

    }

    /**
     * Parses the specified JSON string into a parse tree
     *
     * @param json JSON text
     * @return a parse tree of {@link JsonElement}s corresponding to the specified JSON
     */
    @Deprecated
    public static JsonElement parseString(String json) {
        // Gives whatever Json.getInstance().toJsonElement returns for this text, unchanged.
        return Json.getInstance().toJsonElement(json);
    }
}
