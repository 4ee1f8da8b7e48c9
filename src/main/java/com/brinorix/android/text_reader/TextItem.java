package com.brinorix.android.text_reader;

/**
 * 一段读出的文本(若干整行)
 */
public class TextItem {
    private final int index;
    private final char[] content;

    public TextItem(int index, char[] content) {
        this.index = index;
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public char[] getContent() {
        return content;
    }
}
