package com.brinorix.android.ui.widget;

/**
 * One glyph of the icon font: its name in fonts/iconfont.json and its code point.
 */
public class IconFont {
    private final String name;
    private final int codePoint;

    public IconFont(String name, int codePoint) {
        this.name = name;
        this.codePoint = codePoint;
    }

    /**
     * The glyph as text, for a view using the icon typeface.
     */
    public String getUnicode() {
        return new String(Character.toChars(codePoint));
    }
}
