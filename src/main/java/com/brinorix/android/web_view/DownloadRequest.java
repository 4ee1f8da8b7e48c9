/*
 * Immutable description of one download: URL, user agent, content disposition, MIME type and
 * length. Instances come only from Builder, either empty via create() or seeded from an existing
 * request via copy(), so a variant can be made without touching the original.
 */
package com.brinorix.android.web_view;

public class DownloadRequest {
    private final String url;
    private final String userAgent;
    private final String contentDisposition;
    private final String mimeType;
    private final long contentLength;

    /**
     * Copies the builder's values, so later builder changes don't reach this instance.
     */
    private DownloadRequest(Builder builder) {
        url = builder.url;
        userAgent = builder.userAgent;
        contentDisposition = builder.contentDisposition;
        mimeType = builder.mimeType;
        contentLength = builder.contentLength;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Override
    public String toString() {
        return "DownloadRequest{" +
                "url='" + url + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", contentDisposition='" + contentDisposition + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", contentLength=" + contentLength +
                '}';
    }

    /**
     * Returns a builder holding this request's values; request.copy().url(other).build() yields a
     * new request differing only in URL, while request keeps its own.
     */
    public Builder copy() {
        return new Builder(this);
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * Each fluent setter returns the same builder so calls can be chained.
     */
    public static final class Builder {
        private String url;
        private String userAgent;
        private String contentDisposition;
        private String mimeType;
        /**
         * Nothing is validated: unset strings stay null and an unset length stays 0.
         */
        private long contentLength;

        private Builder() {
        }

        private Builder(DownloadRequest original) {
            this.url = original.url;
            this.userAgent = original.userAgent;
            this.contentDisposition = original.contentDisposition;
            this.mimeType = original.mimeType;
            this.contentLength = original.contentLength;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder userAgent(String val) {
            userAgent = val;
            return this;
        }

        public Builder contentDisposition(String val) {
            contentDisposition = val;
            return this;
        }

        public Builder mimeType(String val) {
            mimeType = val;
            return this;
        }

        public Builder contentLength(long val) {
            contentLength = val;
            return this;
        }

        /**
         * Can be called repeatedly; each call makes a separate request from the current values.
         */
        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
