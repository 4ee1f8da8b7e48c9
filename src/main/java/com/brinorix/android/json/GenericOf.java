package com.brinorix.android.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type C&lt;T&gt;, for mapping JSON to a generic class with one type argument.
 */
public class GenericOf<C, T> implements ParameterizedType {
    private final Class<C> container;
    private final Class<T> type;

    public GenericOf(Class<C> container, Class<T> type) {
        this.container = container;
        this.type = type;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{type};
    }

    @Override
    public Type getRawType() {
        return container;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
