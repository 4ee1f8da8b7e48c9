/*
 * Named builder of BaseHttp tools, registered with HttpTools by name.
 */
package com.brinorix.android.http;

public interface HttpFactory {
    String getName();
    BaseHttp create();
    BaseHttp create(String downloadRoot);
}
