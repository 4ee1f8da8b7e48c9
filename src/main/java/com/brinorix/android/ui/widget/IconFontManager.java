/*
 * Singleton that loads an icon font typeface and a map from glyph name to IconFont out of two
 * asset files. Initialization through the superclass loads the typeface and builds the map; get
 * and getValueMap then serve lookups from the cached map, parsing the JSON on first use if
 * initialization has not built it yet.
 */
package com.brinorix.android.ui.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class IconFontManager extends InitializableObject {

    private static final IconFontManager instance = new IconFontManager();

    private Typeface typeface;
    private Map<String, IconFont> iconFonts;

    private IconFontManager() {

    }

    public static IconFontManager getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        // The typeface is created only on the first initialization, and the map is built here as
        // well so later lookups need no parsing.
        if(typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iconfont.ttf");
        }

        getValueMap(context);
    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    /**
     * Returns null when the superclass holds no context or when the name has no entry.
     */
    public IconFont get(String name) {
        Context context = getContext();
        if (context != null) {
            return getValueMap(context).get(name);
        }

        return null;
    }

    public Map<String, IconFont> getValueMap(Context context) {
        // Built only once: if the asset is missing, empty or fails to parse, the empty or partly
        // filled map is still cached and later calls do not re-read the file.
        if(iconFonts == null) {
            iconFonts = new HashMap<>();

            String text = Files.getInstance().readAsset(context, "fonts/iconfont.json");
            if (text != null && text.length() > 0) {
                try {
                    JsonObject jsonObject = new JsonObject(text);
                    JsonArray jsonArray = jsonObject.optJSONArray("glyphs");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for(int i=0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if(jsonObject != null) {
                                String name = jsonObject.optString("name");
                                int value = jsonObject.optInt("unicode_decimal");
                                // Glyphs with an empty name or a code of zero or less are skipped;
                                // for a repeated name the later glyph replaces the earlier one
                                // after the warning is printed.
                                if(name.length() > 0 && value > 0) {
                                    if(iconFonts.containsKey(name)) {
                                        System.out.println("WARNING!!! There are multiple icon with name:\"" + name + "\"");
                                    }
                                    iconFonts.put(name, new IconFont(name, value));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return iconFonts;
    }

    public Typeface getTypeFace() {
        return typeface;
    }
}
