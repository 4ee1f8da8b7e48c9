package com.brinorix.android.block;

/**
 * 积木块移除后的结果回调，每个积木块最多回调一次
 */
public interface ResultCallback<T extends Piece> {
    void onResult(Result result, T piece);
}
