/*
 * Deprecated alias of StringObject whose two constructors forward the name, and optionally the
 * maximum encoded byte length, unchanged.
 */
package com.brinorix.android.ashmem_entity;

import com.brinorix.android.ashmem_entity.object.StringObject;

@Deprecated
public final class StringDataObject extends StringObject {
    public StringDataObject(String name) {
        super(name);
    }

    public StringDataObject(String name, int maxLength) {
        super(name, maxLength);
    }
}
