package com.brinorix.android.company.search_company.interactor;

import com.brinorix.android.company.CompanyInfo;

/**
 * Result of a company search; companyInfo is null unless success.
 */
public interface SearchCompanyCallback {
    void onSearchFinished(boolean success, String message, CompanyInfo companyInfo);
}
