package com.brinorix.android.reflect_util;

import java.lang.reflect.Constructor;

/**
 * A constructor found by Clazz, made callable whatever its visibility.
 */
public class ConstructorWrapper {
    private final Constructor<?> constructor;

    ConstructorWrapper(Constructor<?> constructor) {
        this.constructor = constructor;
    }

    public Object create(Object... args) throws Exception {
        return constructor.newInstance(args);
    }
}
