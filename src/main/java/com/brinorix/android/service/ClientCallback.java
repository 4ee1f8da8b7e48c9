/*
 * Takes a result that arrives as a string plus a type code and dispatches it to one of the
 * protected overloads, which subclasses override; the base versions do nothing.
 */
package com.brinorix.android.service;

public class ClientCallback {
    protected void onResult(int code, String message, int mesType) {
    }

    protected void onResult(int code, String message, long mesType) {
    }

    protected void onResult(int code, String message, boolean mesType) {
    }

    protected void onResult(int code, String message, float mesType) {
    }

    protected void onResult(int code, String message, double mesType) {
    }

    protected void onResult(int code, String message, String mesType) {
    }

    /**
     * Converts using the codes that Callback sends; for example, type 1 with "42" calls the int
     * overload with 42. The entityId lands in the message parameter and the converted value in
     * mesType. Unknown codes are dropped. For codes 1 to 4, a string that doesn't parse throws
     * NumberFormatException; code 5 gives true only for "true" in any case.
     */
    void onResult(int code, String entityId, String message, int type) {
        switch (type) {
            case 0:
                onResult(code, entityId, message);
                break;
            case 1:
                onResult(code, entityId, Integer.parseInt(message));
                break;
            case 2:
                onResult(code, entityId, Float.parseFloat(message));
                break;
            case 3:
                onResult(code, entityId, Double.parseDouble(message));
                break;
            case 4:
                onResult(code, entityId, Long.parseLong(message));
                break;
            case 5:
                onResult(code, entityId, Boolean.parseBoolean(message));
                break;
            default:
                break;
        }
    }
}
