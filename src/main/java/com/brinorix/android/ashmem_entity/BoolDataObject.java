/*
 * Deprecated alias of BoolObject that only forwards the name to it.
 */
package com.brinorix.android.ashmem_entity;

import com.brinorix.android.ashmem_entity.object.BoolObject;

@Deprecated
public final class BoolDataObject extends BoolObject {
    public BoolDataObject(String name) {
        super(name);
    }
}
