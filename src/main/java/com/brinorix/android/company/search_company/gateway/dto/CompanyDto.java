/*
 * Read-only holder for one company search result, exposing supplier id, code, name, an implement
 * address, a remote flag and a deploy number through getters only.
 */
package com.brinorix.android.company.search_company.gateway.dto;

public class CompanyDto {

    private String meSupplierId;
    private String meSupplierCode;
    private String meName;

    private String implementAddress;

    private String implemetnAddress;

    private boolean ifOnRemote;

    private int deploy;

    public String getMeSupplierId() {
        return meSupplierId;
    }

    public String getMeSupplierCode() {
        return meSupplierCode;
    }

    public String getMeName() {
        return meName;
    }

    public String getImplementAddress() {
        // Prefers implementAddress and falls back to implemetnAddress when it is null, so either
        // field can supply the address; the result is null only when both are.
        return implementAddress == null ? implemetnAddress : implementAddress;
    }

    public boolean isIfOnRemote() {
        return ifOnRemote;
    }

    public int getDeploy() {
        return deploy;
    }

}
