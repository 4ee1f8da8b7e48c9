package com.brinorix.android.company.get_supplier;

public interface GetSupplierOutputPort {
    void getSupplierSuccess(SupplierInfo supplierInfo);

    void getSupplierFailed();
}
