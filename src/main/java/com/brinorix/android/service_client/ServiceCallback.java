package com.brinorix.android.service_client;

/**
 * Wraps the AIDL callback of a call from the service and tags each value with a type code: 0
 * String, 1 int, 2 float, 3 double, 4 long, 5 boolean.
 */
public final class ServiceCallback {
    private final com.brinorix.android.service_aidl.Callback callback;

    ServiceCallback(com.brinorix.android.service_aidl.Callback callback) {
        this.callback = callback;
    }

    public void onResult(int code, String message) {
        onResult(code, "", message, 0);
    }

    public void onResult(int code, int message) {
        onResult(code, "", String.valueOf(message), 1);
    }

    public void onResult(int code, float message) {
        onResult(code, "", String.valueOf(message), 2);
    }

    public void onResult(int code, double message) {
        onResult(code, "", String.valueOf(message), 3);
    }

    public void onResult(int code, long message) {
        onResult(code, "", String.valueOf(message), 4);
    }

    public void onResult(int code, boolean message) {
        onResult(code, "", String.valueOf(message), 5);
    }

    /**
     * Overloads without a code send code 0, and every shorthand sends an empty entityId.
     */
    public void onResult(String message) {
        onResult(0, "", message, 0);
    }

    public void onResult(int message) {
        onResult(0, "", String.valueOf(message), 1);
    }

    /**
     * For example, 1.5f is sent as "1.5" with type 2.
     */
    public void onResult(float message) {
        onResult(0, "", String.valueOf(message), 2);
    }

    public void onResult(double message) {
        onResult(0, "", String.valueOf(message), 3);
    }

    public void onResult(long message) {
        onResult(0, "", String.valueOf(message), 4);
    }

    public void onResult(boolean message) {
        onResult(0, "", String.valueOf(message), 5);
    }

    public void onResult(int code, String entityId, String message, int type) {
        // A null wrapped callback drops the result. Exceptions from the remote side are printed
        // and swallowed.
        try {
            if (null != callback) {
                callback.onResult(code, entityId, message, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
