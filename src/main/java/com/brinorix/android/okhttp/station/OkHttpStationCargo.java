package com.brinorix.android.okhttp.station;

import com.brinorix.android.http.response.RawHttpResponse;

import okhttp3.Response;

/**
 * What the stations read (the OkHttp response) and fill (the raw response).
 */
public class OkHttpStationCargo {
    public Response okHttpResponse;
    public RawHttpResponse response;
}
