package com.baidu.idl.face.platform;

/**
 * Stand-in for Baidu's face platform SDK (not served here): the answer of the licence check.
 */
public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
