/*
 * Looks up a company through the gateway on a background thread and reports the outcome to the
 * callback on the UI thread. The volatile isWorking flag allows one search at a time: a call made
 * while one is in flight is dropped with no callback. The flag is cleared on the UI thread just
 * before the callback runs.
 */
package com.brinorix.android.company.search_company.interactor;

import com.brinorix.android.company.search_company.gateway.SearchCompanyGateway;
import com.brinorix.android.company.search_company.gateway.SearchCompanyResponse;
import com.brinorix.android.executor.singleton.Executors;

public class SearchCompanyUseCase {

    private final SearchCompanyCallback callback;
    private final SearchCompanyGateway gateway;

    private volatile boolean isWorking = false;

    public SearchCompanyUseCase(SearchCompanyGateway gateway, SearchCompanyCallback callback) {
        this.gateway = gateway;
        this.callback = callback;
    }

    public void searchCompany(boolean isDevMode, String companyCode) {
        if (isWorking) return;
        isWorking = true;

        Executors.getInstance().tryBackground(() -> {
            SearchCompanyResponse response = gateway.searchCompany(isDevMode, companyCode);
            Executors.getInstance().ui(() -> {
                isWorking = false;
                // Success passes a fixed message with the company info; failure passes the
                // gateway's message and null info.
                if (response.isSuccess()) {
                    callback.onSearchFinished(true, "搜索成功", response.getCompanyInfo());
                } else {
                    callback.onSearchFinished(false, response.getMessage(), null);
                }
            });
        });
    }

}
