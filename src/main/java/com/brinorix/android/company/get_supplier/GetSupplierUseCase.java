package com.brinorix.android.company.get_supplier;

import com.brinorix.android.company.get_supplier.gateway.GetSupplierGateway;

/**
 * Supplier lookup; SearchCompanyPiece makes one but runs no lookup with it.
 */
public class GetSupplierUseCase {
    private final GetSupplierGateway gateway;
    private final GetSupplierOutputPort outputPort;

    public GetSupplierUseCase(GetSupplierGateway gateway, GetSupplierOutputPort outputPort) {
        this.gateway = gateway;
        this.outputPort = outputPort;
    }
}
