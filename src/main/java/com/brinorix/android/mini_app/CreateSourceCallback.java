/*
 * Reports how creating a source ended, as OK, CANCEL or RETRY, with an error message.
 */
package com.brinorix.android.mini_app;

public interface CreateSourceCallback
{
    enum Result
    {
        OK,
        CANCEL,
        RETRY
    }
    void onFinish(Result result, String errorMessage);
}
