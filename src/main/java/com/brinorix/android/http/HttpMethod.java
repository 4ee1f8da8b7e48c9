package com.brinorix.android.http;

/**
 * 请求方法
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
