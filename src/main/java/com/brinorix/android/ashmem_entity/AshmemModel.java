package com.brinorix.android.ashmem_entity;

import com.brinorix.android.ashmem_entity.object.AshmemObject;

/**
 * AshmemModel is a set of {@link DataObject} which can be saved in the ashmem file.
 */
@Deprecated
public final class AshmemModel extends AshmemObject {

    /**
     * Deprecated alias; adds nothing to AshmemObject.
     */
    public AshmemModel(String name, String type) {
        super(name, type);
    }
}
