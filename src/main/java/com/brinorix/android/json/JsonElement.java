package com.brinorix.android.json;

import android.os.Parcelable;

import java.util.Arrays;

/**
 * A element of a json document, which can be one of the following:
 * <ul>
 * <li>A JSON object, set of name/value pairs, non-primitive value, may be an object, array, or a primitive value
 * <li>An array, heterogeneous list of JSON values, which can be an object, an array of primitive values
 * <li>A string
 * <li>A number
 * <li>A boolean
 * <li>Or null
 * </ul>
 *
 * <p>
 * Use the {@link #isNull()}, {@link #isObject()}, {@link #isArray()}, {@link #isString()},
 * {@link #isNumber()}, {@code isBool}, {@link #asObject()}, {@link #asArray()}, {@link #asString()},
 * {@link #toInt()}, {@link #toLong()}, {@link #toDouble()}, {@link #toBool()} methods to test whether a element is
 * of a particular type and cast it.
 *
 * @see JsonObject
 */
public abstract class JsonElement implements Parcelable {

    /**
     * Spaces per nesting level in formatted output; makeSpace(2) gives 8 spaces.
     */
    private static final int INDENT_SIZE = 4;

    /**
     * Parse an object
     *
     * @return returns a JsonObject, may be JsonObject.Empty value.
     */
    public JsonObject asObject() {
        // Non-objects get the shared JsonObject.Empty instance, so anything added to that result
        // is seen by every later caller that gets the fallback.
        return this.isObject() ? (JsonObject) this : JsonObject.Empty;
    }

    /**
     * Parse an array
     *
     * @return returns a JsonArray, may be JsonArray.Empty value.
     */
    public JsonArray asArray() {
        return this.isArray() ? (JsonArray) this : JsonArray.Empty;
    }

    /**
     * Parse a primitive value
     *
     * @return returns a JsonPrimitive, should not be null.
     */
    public JsonPrimitive asPrimitive() {
        // Falls through number, string, then bool. Objects, arrays and JSON null reach the final
        // return.
        if (this.isNumber()) {
            return asNumber();
        }

        if (this.isString()) {
            return asString();
        }

        if (this.isBool()) {
            return asBool();
        }

        // Every isX check is false for this instance, so isPrimitive() on the result is also
        // false.
        return JsonPrimitiveEmpty.Instance;
    }

    /**
     * Parse a number
     *
     * @return returns a NumberJsonPrimitive, may be NumberJsonPrimitive.Empty value.
     */
    public NumberJsonPrimitive asNumber() {
        if (isNumber()) {
            return (NumberJsonPrimitive) this;
        }

        // A string is wrapped as a number. Any exception raised while wrapping is printed and the
        // empty number is returned instead.
        if (isString()) {
            try {
                return new NumberJsonPrimitive(new LazilyParsedNumber(((StringJsonPrimitive) this).value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return NumberJsonPrimitive.Empty;
    }

    /**
     * Parse a string.
     *
     * @return returns a StringJsonPrimitive, may be StringJsonPrimitive.Empty value.
     */
    public StringJsonPrimitive asString() {
        if (isString()) {
            return (StringJsonPrimitive) this;
        }
        // Numbers and booleans become their text form, e.g. Integer 3 gives "3" and true gives
        // "true".
        if (isPrimitive()) {
            return new StringJsonPrimitive(((JsonPrimitive) this).getValue().toString());
        }

        // Objects, arrays and JSON null are not converted to text here.
        return StringJsonPrimitive.Empty;
    }

    /**
     * Parse a bool value.
     *
     * @return returns a BooleanJsonPrimitive, may be BooleanJsonPrimitive.Empty value.
     */
    public BooleanJsonPrimitive asBool() {
        if (isBool()) {
            return (BooleanJsonPrimitive) this;
        }

        // Boolean.parseBoolean never throws and is true only for "true" in any letter case, so
        // "TRUE" gives true while "yes" or "1" give false.
        if (isString()) {
            try {
                return new BooleanJsonPrimitive(Boolean.parseBoolean(((StringJsonPrimitive) this).value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return BooleanJsonPrimitive.Empty;
    }

    /**
     * Get the integer value of this element.
     *
     * @return the integer value of {@link #asNumber()}.
     * @see #toInt(int)
     */
    public int toInt() {
        // The result for a non-number comes from NumberJsonPrimitive.Empty, not from the 0 passed
        // here.
        return this.toInt(0);
    }

    /**
     * Get the integer value of this element.
     *
     * @param defaultValue not used.
     * @return the integer value of {@link #asNumber()}.
     */
    public int toInt(int defaultValue) {
        // intValue() narrows without a range check, so a long or double outside the int range
        // wraps or is truncated.
        return this.asNumber().getValue().intValue();
    }

    /**
     * Get the bool value of this element.
     *
     * @return the bool value of {@link #asBool()}.
     * @see #toBool(boolean)
     */
    public boolean toBool() {
        return this.toBool(false);
    }

    /**
     * Get the bool value of this element.
     *
     * @param defaultValue not used.
     * @return the bool value of {@link #asBool()}.
     */
    public boolean toBool(boolean defaultValue) {
        return this.asBool().getValue();
    }

    /**
     * Get the long value of this element.
     *
     * @return the long value of {@link #asNumber()}.
     * @see #toLong(long)
     */
    public long toLong() {
        return this.toLong(0);
    }

    /**
     * Get the long value of this element.
     *
     * @param defaultValue not used.
     * @return the long value of {@link #asNumber()}.
     */
    public long toLong(long defaultValue) {
        return this.asNumber().getValue().longValue();
    }

    /**
     * Get the double value of this element.
     *
     * @return the double value of {@link #asNumber()}.
     * @see #toDouble(double)
     */
    public double toDouble() {
        return this.toDouble(0);
    }

    /**
     * Get the double value of this element.
     *
     * @param defaultValue not used.
     * @return the double value of {@link #asNumber()}.
     */
    public double toDouble(double defaultValue) {
        return this.asNumber().getValue().doubleValue();
    }

    /**
     * Get the float value of this element.
     *
     * @return the float value of {@link #asNumber()}.
     * @see #toFloat(float)
     */
    public float toFloat() {
        return this.toFloat(0);
    }

    /**
     * Get the float value of this element.
     *
     * @param defaultValue not used.
     * @return the float value of {@link #asNumber()}.
     */
    public float toFloat(float defaultValue) {
        return this.asNumber().getValue().floatValue();
    }

    /**
     * Check whether this element could be mapped to a primitive value or not
     *
     * @return true, if this element could be mapped to a primitive value
     */
    public boolean isPrimitive() {
        // JSON null, objects, arrays and JsonPrimitiveEmpty all report false here.
        return isBool() || isString() || isNumber();
    }

    /**
     * Check whether this element represents a null value.
     *
     * @return true if this element represents a null value.
     */
    abstract public boolean isNull();

    /**
     * returns true if this element is a boolean
     */
    public abstract boolean isBool();

    /**
     * returns true if this element represents a number (float, int or double)
     */
    public abstract boolean isNumber();

    /**
     * Check whether this element represents a string.
     *
     * @return true if this element represents a string.
     */
    public abstract boolean isString();

    /**
     * Check whether this element represents a array.
     *
     * @return true if this element represents a array.
     */
    public abstract boolean isArray();

    /**
     * Check whether this element represents a object.
     *
     * @return true if this element represents a object.
     */
    public abstract boolean isObject();

    /**
     * Get a copy of this element.
     *
     * @return a copy of this element.
     */
    public abstract JsonElement deepCopy();


    @Override
    public String toString() {
        // Compact output with no newlines or indentation.
        return this.toString(false);
    }

    /**
     * Represents the element as a JSON string.
     *
     * @param formatted is a flag for select whether the json output to be formatted or not
     * @return returns JSON representation of the element
     */
    public String toString(boolean formatted) {
        return this.toString(formatted, 0);
    }

    /**
     * Create space to the nested element in formatted mode.
     *
     * @param level represents deep level
     */
    protected final char[] makeSpace(int level) {
        // A negative level gives a negative array size and throws NegativeArraySizeException.
        char[] chars = new char[level * INDENT_SIZE];
        Arrays.fill(chars, ' ');
        return chars;
    }

    /**
     * represent this element as a formatted JSON mapping string.
     *
     * @param level the level of text indentations, each levels indents 4 chars of white space.
     * @return returns this element as a formatted JSON mapping string.
     */
    @Deprecated
    public String toString(int level) {
        // Level 0 or below means compact output; any positive level switches formatting on at that
        // depth.
        if (level > 0) {
            return this.toString(true, level);
        }
        return this.toString(false, 0);
    }

    /**
     * Represents the element as a JSON string.
     *
     * @param isFormatted if the element should be represented in a human readable format.
     * @param level       the indentation level.
     * @return returns a String representation of this Json Object
     */
    protected abstract String toString(boolean isFormatted, int level);

    /* *******************************************************
     * Deprecated Json.org Compatibility Methods Start
     */
    @Deprecated
    public boolean isJsonArray() {
        return this.isArray();
    }

    @Deprecated
    public boolean isJsonObject() {
        return this.isObject();
    }

    @Deprecated
    public boolean isJsonPrimitive() {
        return this.isPrimitive();
    }

    @Deprecated
    public JsonObject getAsJsonObject() {
        return this.asObject();
    }

    @Deprecated
    public JsonArray getAsJsonArray() {
        return this.asArray();
    }

    @Deprecated
    public JsonPrimitive getAsJsonPrimitive() {
        return this.asPrimitive();
    }

    @Deprecated
    public int getAsInt() {
        return this.toInt();
    }

    @Deprecated
    public float getAsFloat() {
        return this.toFloat();
    }

    @Deprecated
    public double getAsDouble() {
        return this.toDouble();
    }

    @Deprecated
    public long getAsLong() {
        return this.toLong();
    }

    @Deprecated
    public boolean isBoolean() {
        return this.isBool();
    }

    @Deprecated
    public Number getAsNumber() {
        // For a non-number element this is the value held by NumberJsonPrimitive.Empty.
        return this.asNumber().getValue();
    }

    @Deprecated
    public String getAsString() {
        // Gives the JSON text of the element, the same as toString().
        return this.toString();
    }

    @Deprecated
    public boolean getAsBoolean() {
        return this.toBool();
    }

    @Deprecated
    public boolean isJsonNull() {
        return this.isNull();
    }

    /*
     * Json.org Compatibility Methods End
     * *****************************************************
     */

}
