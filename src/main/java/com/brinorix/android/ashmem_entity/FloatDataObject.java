/*
 * Deprecated alias of FloatObject that only forwards the name to it.
 */
package com.brinorix.android.ashmem_entity;

import com.brinorix.android.ashmem_entity.object.FloatObject;

@Deprecated
public final class FloatDataObject extends FloatObject {
    public FloatDataObject(String name) {
        super(name);
    }
}
