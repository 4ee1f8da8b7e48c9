/*
 * Callback reporting whether copying a source succeeded, with an error message.
 */
package com.brinorix.android.mini_app;

public interface CopySourceCallback
{
    void onFinish(boolean success, String errorMessage);
}
