/*
 * Stand-in for the phone maker's scan kit (com.huawei.hms scan), which no registry here serves: one decoded code.
 */
package com.huawei.hms.ml.scan;

public class HmsScan extends HmsScanBase {
    public String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
