package com.brinorix.android.log.printable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * A throwable with its stack trace and causes, one frame a line.
 */
public class ThrowablePrintable implements Printable {
    private final Throwable throwable;

    public ThrowablePrintable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public List<String> toLines() {
        StringWriter writer = new StringWriter();
        if (throwable != null) {
            throwable.printStackTrace(new PrintWriter(writer));
        }
        return new StringPrintable(writer.toString().trim()).toLines();
    }

    @Override
    public String getName() {
        return throwable == null ? "Throwable" : throwable.getClass().getName();
    }
}
