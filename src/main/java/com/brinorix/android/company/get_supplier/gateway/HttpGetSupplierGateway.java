/*
 * Looks up a supplier by its code and turns the reply into a SupplierInfo. It builds the getByCode
 * address under the given web url, then POSTs supplierCode with a Referer header set to the url's
 * host. The parsed SupplierVoDto is mapped to id and name, and the method returns null when
 * nothing could be parsed.
 */
package com.brinorix.android.company.get_supplier.gateway;

import android.net.Uri;

import com.brinorix.android.company.get_supplier.SupplierInfo;
import com.brinorix.android.company.get_supplier.gateway.dto.SupplierVoDto;
import com.brinorix.android.http.HttpMethod;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.StringResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetSupplierGateway implements GetSupplierGateway {

    @Override
    public SupplierInfo getSupplierInfo(String webUrl, String supplierCode) {
        Map<String, String> params = new HashMap<>();
        params.put("supplierCode", supplierCode);

        String url;
        // Picks the path with or without a leading slash so the joined url never gets a doubled or
        // missing slash: both "h/" and "h" give "h/base/api/supplier/getByCode".
        if (webUrl.endsWith("/")) {
            url = webUrl + "base/api/supplier/getByCode";
        } else {
            url = webUrl + "/base/api/supplier/getByCode";
        }

        // Falls back to the full url when the host cannot be parsed
        String refer = webUrl;
        try {
            refer = Uri.parse(webUrl).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uri.getHost() returns null when the string has no authority, such as a bare name without
        // a scheme, so the header falls back to an empty value instead of null.
        if (refer == null) {
            refer = "";
        }

        StringResponse stringResponse = HttpTools.getInstance().request(HttpRequest.create()
                .httpMethod(HttpMethod.POST)
                .url(url)
                .header("Referer", refer)
                .params(params)
                .build(), HttpRequestConfig.create().build());

        // A null DTO from parsing makes this method return null, so callers must handle a missing
        // supplier.
        SupplierVoDto supplierVoDto = HttpTools.getInstance().parseResponse(stringResponse, SupplierVoDto.class);
        if (supplierVoDto != null) {
            return new SupplierInfo(supplierVoDto.supplierId, supplierVoDto.supplierName);
        }
        return null;
    }
}
