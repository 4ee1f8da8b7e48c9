package com.brinorix.android.log.printable;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;

/**
 * String.format(format, args). A format that does not fit its arguments is printed as given,
 * followed by the arguments, rather than failing the caller.
 */
public class FormattedPrintable implements Printable {
    private final String format;
    private final Object[] args;

    public FormattedPrintable(String format, Object... args) {
        this.format = format;
        this.args = args;
    }

    @Override
    public List<String> toLines() {
        String message;
        try {
            message = String.format(format, args);
        } catch (IllegalFormatException e) {
            message = format + " " + Arrays.toString(args);
        }
        return new StringPrintable(message).toLines();
    }

    @Override
    public String getName() {
        return "FormattedPrintable";
    }
}
