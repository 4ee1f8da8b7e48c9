package com.brinorix.android.reflect_util;

import java.lang.reflect.Constructor;

/**
 * A class looked at by reflection.
 */
public class Clazz {
    private final Class<?> type;

    public Clazz(Class<?> type) {
        this.type = type;
    }

    /**
     * Finds a constructor of any visibility taking exactly these parameter types.
     */
    public ConstructorWrapper getConstructor(Class<?>... parameterTypes) throws NoSuchMethodException {
        Constructor<?> constructor = type.getDeclaredConstructor(parameterTypes);
        constructor.setAccessible(true);
        return new ConstructorWrapper(constructor);
    }
}
