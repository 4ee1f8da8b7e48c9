package com.brinorix.android.log.printable;

import java.util.List;

/**
 * The content of a log entry, as the lines a sink writes, under a name that says what it is.
 */
public interface Printable {
    List<String> toLines();

    String getName();
}
