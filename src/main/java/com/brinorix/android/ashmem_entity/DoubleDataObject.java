/*
 * Deprecated alias of DoubleObject that only forwards the name to it.
 */
package com.brinorix.android.ashmem_entity;

import com.brinorix.android.ashmem_entity.object.DoubleObject;

@Deprecated
public final class DoubleDataObject extends DoubleObject {
    public DoubleDataObject(String name) {
        super(name);
    }
}
