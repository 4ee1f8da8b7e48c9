/*
 * Public fields filled from one supplier record in the getByCode response.
 */
package com.brinorix.android.company.get_supplier.gateway.dto;

public class SupplierVoDto {
    public String supplierId;
    public String supplierCode;
    public String supplierName;
    public boolean supplierStatus;
}
