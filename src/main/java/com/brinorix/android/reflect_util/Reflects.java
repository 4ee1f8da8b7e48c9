package com.brinorix.android.reflect_util;

/**
 * Entry point to the reflection helpers.
 */
public class Reflects {
    private static final Reflects ourInstance = new Reflects();

    public static Reflects getInstance() {
        return ourInstance;
    }

    private Reflects() {
    }

    /**
     * @return the class of the given object.
     */
    public Clazz getClazz(Object object) {
        return new Clazz(object.getClass());
    }
}
