package com.brinorix.android.block;

/**
 * 积木块移除时返回的结果
 */
public enum Result {
    OK, CANCEL, FAILED, RETRY
}
