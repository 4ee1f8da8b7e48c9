package com.brinorix.android.okhttp.request_maker;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.params.Param;
import com.brinorix.android.http.request.parts.HttpPart;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST or PUT as multipart/form-data: the params as fields, then the parts (files, bitmaps,
 * texts) in their order.
 */
public class PostMultipartRequestMaker implements RequestMaker {
    @Override
    public Request make(HttpRequest request) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Param> param : request.getParams().entrySet()) {
            Param value = param.getValue();
            multipart.addFormDataPart(param.getKey(), value != null && value.asParam() != null ? value.asParam() : "");
        }
        for (HttpPart part : request.getParts()) {
            MediaType type = part.getContentType() != null ? MediaType.parse(part.getContentType()) : null;
            byte[] content = part.getContent() != null ? part.getContent() : new byte[0];
            multipart.addFormDataPart(part.getName(), part.getFileName(), RequestBody.create(content, type));
        }
        return RequestMaker.builder(request, HttpUrl.get(request.getUrl()))
                .method(request.getMethod().name(), multipart.build())
                .build();
    }
}
