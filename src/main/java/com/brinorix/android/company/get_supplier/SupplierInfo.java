package com.brinorix.android.company.get_supplier;

public class SupplierInfo {
    private final String supplierId;
    private final String supplierName;

    public SupplierInfo(String supplierId, String supplierName) {
        this.supplierId = supplierId;
        this.supplierName = supplierName;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }
}
