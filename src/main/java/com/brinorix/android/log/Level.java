package com.brinorix.android.log;

/**
 * Log levels, least to most severe. The int values 1..4 are what Save stores ("log-level");
 * 0 stands for no level set.
 */
public enum Level {
    VERBOSE(1),
    INFO(2),
    WARNING(3),
    ERROR(4);

    private final int intValue;

    Level(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    /**
     * A value outside 1..4 gives WARNING, the level an unset module gets.
     */
    public static Level fromInt(int value) {
        for (Level level : values()) {
            if (level.intValue == value) {
                return level;
            }
        }
        return WARNING;
    }

    /**
     * True when this level is the given one or more severe.
     */
    public boolean isAbove(Level level) {
        return intValue >= level.intValue;
    }
}
