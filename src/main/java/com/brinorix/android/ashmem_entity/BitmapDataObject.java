/*
 * Deprecated alias of BitmapObject that only forwards the name to it.
 */
package com.brinorix.android.ashmem_entity;

import com.brinorix.android.ashmem_entity.object.BitmapObject;

@Deprecated
public final class BitmapDataObject extends BitmapObject {
    public BitmapDataObject(String name) {
        super(name);
    }
}
