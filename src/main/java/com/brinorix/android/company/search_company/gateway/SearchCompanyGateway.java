/*
 * Contract for finding a company by code, given the dev-mode flag.
 */
package com.brinorix.android.company.search_company.gateway;

public interface SearchCompanyGateway {

    SearchCompanyResponse searchCompany(boolean isDevMode, String companyCode);
}
