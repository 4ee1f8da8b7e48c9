/*
 * Deprecated alias of IntObject that only forwards the name to it.
 */
package com.brinorix.android.ashmem_entity;

import com.brinorix.android.ashmem_entity.object.IntObject;

@Deprecated
public final class IntDataObject extends IntObject {
    public IntDataObject(String name) {
        super(name);
    }
}
