package com.brinorix.android.toast;

/**
 * 一条吐司
 */
class ToastViewModel {
    private final int id;
    private final String message;

    ToastViewModel(int id, String message) {
        this.id = id;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
