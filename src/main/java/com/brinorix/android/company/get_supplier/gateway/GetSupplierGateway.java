package com.brinorix.android.company.get_supplier.gateway;

import com.brinorix.android.company.get_supplier.SupplierInfo;

public interface GetSupplierGateway {
    /**
     * @return null when not found
     */
    SupplierInfo getSupplierInfo(String webUrl, String supplierCode);
}
