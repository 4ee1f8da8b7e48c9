/*
 * Turns one JSON element into printable lines. The first toLines call renders the element with
 * toString(true), splits the text at each newline and copies the pieces into a MultiLinesPrintable
 * that carries the same name; later calls reuse that printable.
 */
package com.brinorix.android.log.printable;

import com.brinorix.android.json.JsonElement;

import java.util.List;

public class JsonElementPrintable implements Printable {
    private final JsonElement json;
    private final String name;
    private MultiLinesPrintable printable;

    public JsonElementPrintable(JsonElement json) {
        this(json, "JsonElementPrintable");
    }

    public JsonElementPrintable(JsonElement json, String name) {
        this.json = json;
        this.name = name;
    }

    @Override
    public List<String> toLines() {
        // The lines are built only on the first call and cached. Later calls return them even if
        // the element has changed since. A null element leaves a named printable with no lines.
        if (printable == null) {
            printable = new MultiLinesPrintable(name);

            if (json != null) {
                String[] lines = json.toString(true).split("\\n");
                for (String line : lines) {
                    printable.add(line);
                }
            }
        }

        return printable.toLines();
    }

    @Override
    public String getName() {
        return name;
    }

}
