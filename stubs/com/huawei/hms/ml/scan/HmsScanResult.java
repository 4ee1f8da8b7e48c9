/*
 * Stand-in for the phone maker's scan kit (com.huawei.hms scan), which no registry here serves: the answer of
 * ScanUtil.decode, state 0 with the codes found, or 4097 when the frame holds none.
 */
package com.huawei.hms.ml.scan;

public class HmsScanResult {
    private final int state;
    private final HmsScan[] hmsScans;

    public HmsScanResult(int state, HmsScan[] hmsScans) {
        this.state = state;
        this.hmsScans = hmsScans;
    }

    public int getState() {
        return state;
    }

    public HmsScan[] getHmsScans() {
        return hmsScans;
    }
}
