package com.brinorix.android.http.response;

/**
 * A StringResponse turned into data by DataParseUtil: success only on HTTP 200, else the error
 * code and message.
 */
public class DataResponse<T> {
    /**
     * 原始响应文本
     */
    public String rawResponse;
    public int httpCode;
    public T data;
    public boolean success;
    public String errorCode;
    public String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
