package com.brinorix.android.umeng_push;

/**
 * Internal channel through which the tag and alias helper reports each SDK result.
 */
interface UMengTagAliasCallback {
    void onTagResult(boolean success, String info);

    void onAliasResult(boolean success, String info);
}
