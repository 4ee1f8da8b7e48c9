package com.brinorix.android.okhttp.request_maker;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.params.Param;
import com.brinorix.android.json.JsonNull;
import com.brinorix.android.json.JsonObject;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST or PUT of the params as one JSON object, for a request whose Content-Type is
 * application/json. Numbers and booleans keep their JSON type.
 */
public class JsonRequestMaker implements RequestMaker {
    @Override
    public Request make(HttpRequest request) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Param> param : request.getParams().entrySet()) {
            json.add(param.getKey(), param.getValue() != null ? param.getValue().toJsonElement() : JsonNull.Instance);
        }
        RequestBody body = RequestBody.create(json.toString(), MediaType.get("application/json; charset=utf-8"));
        return RequestMaker.builder(request, HttpUrl.get(request.getUrl()))
                .method(request.getMethod().name(), body)
                .build();
    }
}
