package com.brinorix.android.block;

/**
 * 带数据的结果回调：Box 在 onResult 之前通过 setData 传入 remove 时给出的数据
 */
public abstract class ResultDataCallback<T extends Piece> implements ResultCallback<T> {
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
