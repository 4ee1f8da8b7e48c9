package com.brinorix.android.nfc_reader;

/**
 * 读到卡时收到卡号（十进制，至少 10 位），在主线程回调
 */
public interface NfcReaderCallback {
    void onNfcTag(String code);
}
