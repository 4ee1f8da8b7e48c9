package com.brinorix.android.toast;

interface OnToastClickListener {
    void onClickToast(int position, ToastViewModel item);
}
