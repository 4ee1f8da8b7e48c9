package com.brinorix.android.update_app;

import java.util.Date;

/**
 * 应用商店检测更新的结果：是否有更新，有更新时的版本、日期、更新内容和下载地址
 */
public class UpdateAppInfo {
    private final boolean hasUpdate;
    private boolean forceUpdate;
    private String version;
    private Date date;
    private String content;
    private String url;

    public UpdateAppInfo(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
