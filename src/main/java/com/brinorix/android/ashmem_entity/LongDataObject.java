/*
 * Deprecated alias of LongObject that only forwards the name to its constructor.
 */
package com.brinorix.android.ashmem_entity;

import com.brinorix.android.ashmem_entity.object.LongObject;

@Deprecated
public final class LongDataObject extends LongObject {
    public LongDataObject(String name) {
        super(name);
    }
}
