package com.brinorix.android.log.printable;

import java.util.Arrays;
import java.util.List;

/**
 * A message; each of its lines is one line.
 */
public class StringPrintable implements Printable {
    private final String message;

    public StringPrintable(String message) {
        this.message = message;
    }

    @Override
    public List<String> toLines() {
        return Arrays.asList(String.valueOf(message).split("\\n"));
    }

    @Override
    public String getName() {
        return "StringPrintable";
    }
}
