/*
 * Turns a raw service result, delivered as a string plus a type id, into a typed callback.
 * onResult with a type id parses the string and passes it to one of six overloads. Each overload
 * does nothing here, so callers subclass and override only the ones they expect.
 */
package com.brinorix.android.service_client;

/**
 * 服务调用结果回调
 */
public class Callback {

    /**
     * 根据返回值类型来回调值
     *
     * @param viewId  组件的id
     * @param tag     标签
     * @param value   值
     * @param valueId 服务返回的类型id：0 字符串，1 int，2 float，3 double，4 long，5 boolean
     */
    void onResult(int viewId, String tag, String value, int valueId) {
        // A valueId outside 0 to 5 is dropped without notice. A string that does not parse, for
        // example "abc" with valueId 1, makes the parse call throw out of this method.
        switch (valueId) {
            case 0:
                onResult(viewId, tag, value);
                break;
            case 1:
                onResult(viewId, tag, Integer.parseInt(value));
                break;
            case 2:
                onResult(viewId, tag, Float.parseFloat(value));
                break;
            case 3:
                onResult(viewId, tag, Double.parseDouble(value));
                break;
            case 4:
                onResult(viewId, tag, Long.parseLong(value));
                break;
            case 5:
                onResult(viewId, tag, Boolean.parseBoolean(value));
                break;
        }
    }

    protected void onResult(int viewId, String tag, String value) {

    }

    protected void onResult(int viewId, String tag, int value) {

    }

    protected void onResult(int viewId, String tag, float value) {

    }

    protected void onResult(int viewId, String tag, long value) {

    }

    protected void onResult(int viewId, String tag, boolean value) {

    }

    protected void onResult(int viewId, String tag, double value) {

    }
}
