package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for Huawei's upgrade info (see com.huawei.hms.jos.AppUpdateClient).
 */
public class ApkUpgradeInfo implements Serializable {
    private final String version_;
    private final String releaseDate_;
    private final String fullDownUrl_;
    private final String newFeatures_;

    public ApkUpgradeInfo(String version, String releaseDate, String fullDownUrl, String newFeatures) {
        this.version_ = version;
        this.releaseDate_ = releaseDate;
        this.fullDownUrl_ = fullDownUrl;
        this.newFeatures_ = newFeatures;
    }

    public String getVersion_() {
        return version_;
    }

    /**
     * yyyy-MM-dd
     */
    public String getReleaseDate_() {
        return releaseDate_;
    }

    public String getFullDownUrl_() {
        return fullDownUrl_;
    }

    public String getNewFeatures_() {
        return newFeatures_;
    }
}
