/*
 * Collects text lines under a name and hands them out as a Printable. add and remove return this,
 * so calls can be chained.
 */
package com.brinorix.android.log.printable;

import java.util.ArrayList;
import java.util.List;

public class MultiLinesPrintable implements Printable {
    private final List<String> lines = new ArrayList<>();
    private final String name;

    public MultiLinesPrintable(String name) {
        this.name = name;
    }

    public MultiLinesPrintable() {
        this("MultiLinesPrintable");
    }

    public MultiLinesPrintable add(String line) {
        lines.add(line);
        return this;
    }

    public MultiLinesPrintable remove(int i) {
        // An index at or past the end is ignored rather than passed to the list.
        if (i < lines.size()) {
            lines.remove(i);
        }
        return this;
    }

    @Override
    public List<String> toLines() {
        // This is the live backing list, not a copy, so later add and remove calls show up in it.
        return lines;
    }

    @Override
    public String getName() {
        return name;
    }

}
