/*
 * Stand-in for the phone maker's scan kit (com.huawei.hms scan), which no registry here serves: the code types that ScanUtil.buildBitmap draws.
 */
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int CODE128_SCAN_TYPE = 2;
}
