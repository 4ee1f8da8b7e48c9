package com.brinorix.android.ashmem_entity.object;

import com.brinorix.android.ashmem_entity.DataObject;

/**
 * Root of a shared-memory layout: owns no bytes itself, its children hold the data. The node name
 * is the name the file is registered and fetched under.
 */
public class AshmemObject<T> extends DataObject {

    public AshmemObject(String name, String type) {
        super(name, type, 0);
    }

    @Override
    protected long getExtraOccupy() {
        return 0;
    }
}
