package com.brinorix.android.library.pinyin_input_client;

import java.util.List;

/**
 * Exactly one of error and hanZi is meaningful, selected by isSuccess.
 */
public interface GetHanZiCallback {
    /***
     * @param isSuccess 为"true"时代表查询正常，"false"时代表异常
     * @param error 当isSuccess值为"false"时返回的错误信息
     * @param hanZi 当isSuccess值为"true"时返回的查询结果
     */
    void onResult(boolean isSuccess, String error, List<String> hanZi);
}
