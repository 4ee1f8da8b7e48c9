/*
 * Looks up a company by supplier code and maps the reply into a CompanyInfo. It returns a
 * disconnected message at once when there is no network. Otherwise it posts supplierCode and a
 * fixed softwareId, then copies the CompanyDto fields through the CompanyInfo builder. Every
 * failure path returns success false with null info.
 */
package com.brinorix.android.company.search_company.gateway;

import com.brinorix.android.company.Company;
import com.brinorix.android.company.CompanyInfo;
import com.brinorix.android.company.search_company.gateway.dto.CompanyDto;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.response.DataResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * POSTs the supplier code to Company's server, else to the dev or production endpoint chosen by
 * isDevMode.
 */
public class HttpSearchCompanyGateway implements SearchCompanyGateway {
    private static final String API_SEARCH_COMPANY_PROD = "https://cms.vendor.example/base/api/v1/ImsOpenMerchant/getBySupplier";
    private static final String API_SEARCH_COMPANY_DEV = "http://192.168.1.26/base/api/v1/ImsOpenMerchant/getBySupplier";
    /**
     * Path appended as is to a configured server, with no slash handling, so the server value must
     * not end with a slash.
     */
    private static final String API_SEARCH_COMPANY = "/base/api/v1/ImsOpenMerchant/getBySupplier";

    @Override
    public SearchCompanyResponse searchCompany(boolean isDevMode, String companyCode) {
        // When offline, no request is made and the caller gets a failed response.
        if (!CommonUtil.isNetworkConnected()) {
            return new SearchCompanyResponse(false, "网络已断开", null);
        }

        Map<String, String> params = new HashMap<>();
        params.put("supplierCode", companyCode);
        // softwareId is sent with the same fixed value on every search.
        params.put("softwareId", "7");
        // A configured server replaces both built-in addresses.
        String server = Company.getInstance().getServer();
        // The address is chosen in this order: the configured server first, then the dev or
        // production constant.
        DataResponse<CompanyDto> dataResponse = HttpTools.getInstance().post(HttpRequest.create()
                .url(server != null ? server + API_SEARCH_COMPANY : isDevMode ? API_SEARCH_COMPANY_DEV : API_SEARCH_COMPANY_PROD)
                .params(params)
                .build(), CompanyDto.class);
        // A reply marked successful but carrying no data is treated as a failure and passes on the
        // server's error message.
        if (dataResponse.isSuccess() && dataResponse.getData() != null) {
            return new SearchCompanyResponse(dataResponse.isSuccess(), dataResponse.getErrorMessage(),
                    CompanyInfo.create()
                            .supplierId(dataResponse.getData().getMeSupplierId())
                            .supplierCode(dataResponse.getData().getMeSupplierCode())
                            .name(dataResponse.getData().getMeName())
                            .address(dataResponse.getData().getImplementAddress())
                            .extranet(dataResponse.getData().isIfOnRemote())
                            .deploy(dataResponse.getData().getDeploy())
                            .build());
        } else {
            return new SearchCompanyResponse(false, dataResponse.getErrorMessage(), null);
        }
    }
}
