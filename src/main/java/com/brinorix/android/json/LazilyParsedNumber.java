package com.brinorix.android.json;

/**
 * A number kept as its text and converted when asked. Text that is no number is refused when
 * wrapped, so JsonElement.asNumber falls back to NumberJsonPrimitive.Empty.
 */
public final class LazilyParsedNumber extends Number {
    private final String value;

    /**
     * @throws NumberFormatException when the text is no number.
     */
    public LazilyParsedNumber(String value) {
        Double.parseDouble(value);
        this.value = value.trim();
    }

    @Override
    public int intValue() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return (int) longValue();
        }
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return (long) doubleValue();
        }
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(value);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
