package com.brinorix.android.log.printable;

import java.util.ArrayList;
import java.util.List;

/**
 * The call stack where it is created, without the logging frames on top of it.
 */
public class StackTracePrintable implements Printable {
    private final StackTraceElement[] elements = new Throwable().getStackTrace();

    @Override
    public List<String> toLines() {
        List<String> lines = new ArrayList<>();
        for (StackTraceElement element : elements) {
            if (lines.isEmpty() && element.getClassName().startsWith("com.brinorix.android.log.")) {
                continue;
            }
            lines.add("at " + element);
        }
        return lines;
    }

    @Override
    public String getName() {
        return "StackTrace";
    }
}
