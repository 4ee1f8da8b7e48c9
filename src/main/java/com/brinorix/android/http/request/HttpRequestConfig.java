/*
 * Holds the per-request HTTP options: logging switches, timeouts, lists of sensitive header,
 * parameter and response names, redirect, HTTPS, proxy, DNS and encryption settings. Most options
 * are nullable wrappers where null means "not set", which lets merge() lay one config over another
 * and keep the base value wherever the overlay is silent. Instances are filled only through the
 * nested Builder, and the class itself offers no public setter except setPrintContent. copy() and
 * merge() both go through the copying Builder constructor and build(), so neither changes the
 * config they start from.
 */
package com.brinorix.android.http.request;

import android.text.TextUtils;

import com.brinorix.android.http.dns.BaseDnsTool;
import com.brinorix.android.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HttpRequestConfig {

    /**
     * A null value means the option was never set, as opposed to an explicit false. isLog() reads
     * null as false, and merge() skips it when this config is the overlay.
     */
    private Boolean log = null;

    private Boolean printContent = null;

    private Boolean databaseLog = null;

    /**
     * When null, toJsonObject() leaves the "maxResponseLength" key out altogether.
     */
    private Integer maxResponseLength = null;

    /**
     * Stays null until the builder adds an entry. The getter never hands out this list itself: it
     * returns a read-only view, or a new empty list when the field is null.
     */
    private List<String> sensitiveHeader = null;

    private List<String> sensitiveParam = null;

    private List<String> sensitiveResponse = null;

    /**
     * Nullable, like connectTimeout and dnsTimeout below. toJsonObject() writes each one only when
     * it is set.
     */
    private Long timeout = null;

    private Long connectTimeout = null;

    private Boolean followRedirect = null;

    /**
     * Read through useIp(), which returns the raw wrapper and may therefore return null.
     */
    private Boolean useIp = null;
    // Never set; only reported by toString()
    @SuppressWarnings("unused")
    private final Boolean cache = null;

    @SuppressWarnings("unused")
    private final Long maxAge = null;

    @SuppressWarnings("unused")
    private final Integer keepAliveTime = null;

    private Long dnsTimeout = null;

    private Boolean skipHttps = null;

    private Boolean encryption = null;

    /**
     * When null or empty, toJsonObject() writes neither the address nor the port.
     */
    private String proxyAddress;

    /**
     * As a primitive this field has no null state, so 0 serves as "not set". merge() lets another
     * config replace it only with a positive port.
     */
    private int proxyPort;

    private String proxyUserName;

    private String proxyPassWord;

    /**
     * Copied by reference in both builder directions, so every config built from one builder
     * shares the same tool instance.
     */
    private BaseDnsTool dnsTool;


    /**
     * Starts from an empty builder in which every option is unset.
     */
    public static Builder create() {
        return new Builder();
    }

    public Boolean getLog() {
        return log;
    }

    /**
     * Collapses the three states to two: null and FALSE both give false. getLog() keeps the
     * difference visible.
     */
    public boolean isLog() {
        return log != null && log;
    }

    public Boolean getPrintContent() {
        return printContent;
    }

    /**
     * The only public mutator on a built config. It writes the field directly, so it also changes
     * what a later copy() or merge() starts from.
     */
    public void setPrintContent(Boolean printContent) {
        this.printContent = printContent;
    }

    public Boolean getDatabaseLog() {
        return databaseLog;
    }

    public boolean isDatabaseLog() {
        return databaseLog != null && databaseLog;
    }

    public Integer getMaxResponseLength() {
        return maxResponseLength;
    }

    public Long getTimeout() {
        return timeout;
    }

    public Long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * The returned list cannot be used to change this config: the view rejects writes, and the
     * empty list is a new object on each call.
     */
    public List<String> getSensitiveHeader() {
        return sensitiveHeader == null ? new ArrayList<String>() : Collections.unmodifiableList(sensitiveHeader);
    }

    public List<String> getSensitiveParam() {
        return sensitiveParam == null ? new ArrayList<String>() : Collections.unmodifiableList(sensitiveParam);
    }

    public List<String> getSensitiveResponse() {
        return sensitiveResponse == null ? new ArrayList<String>() : Collections.unmodifiableList(sensitiveResponse);
    }

    /**
     * Returns the wrapper, so unboxing it into a boolean throws NullPointerException when
     * followRedirect was never set.
     */
    public Boolean isFollowRedirect() {
        return followRedirect;
    }

    public Boolean useIp() {
        return useIp;
    }

    public Long getDnsTimeout() {
        return dnsTimeout;
    }

    public Boolean getSkipHttps() {
        return skipHttps;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getProxyUserName() {
        return proxyUserName;
    }

    public String getProxyPassWord() {
        return proxyPassWord;
    }

    public boolean isSkipHttps() {
        return skipHttps != null && skipHttps;
    }

    public BaseDnsTool getDnsTool() {
        return dnsTool;
    }

    public Boolean getEncryption() {
        return encryption;
    }

    public boolean isEncrypt() {
        return encryption != null && encryption;
    }

    public boolean isPrintContent() {
        return printContent != null && printContent;
    }

    /**
     * Kept as an alias that delegates straight to copy().
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public Builder newBuilder() {
        return copy();
    }

    /**
     * Gives an independent builder preloaded with this config's values. Changing it does not
     * affect this instance.
     */
    public Builder copy() {
        return new Builder(this);
    }

    /**
     * Builds a new config from this one's values. Each option that other sets then overrides the
     * base, so other wins wherever both are set. Passing null gives a plain copy. Example: this
     * has timeout 5000 and log true, other has timeout 1000 and log unset; the result has timeout
     * 1000 and log true.
     */
    public HttpRequestConfig merge(HttpRequestConfig other) {
        Builder newConfigBuilder = new Builder(this);
        if (other != null) {
            // Like every field this method merges from other, log goes through a Builder setter.
            // As a result the builder's copies of this config's lists are the only state it
            // appends to, not state it replaces.
            if (other.getLog() != null) {
                newConfigBuilder.log(other.getLog());
            }
            if (other.getPrintContent() != null) {
                newConfigBuilder.printContent(other.getPrintContent());
            }
            if (other.getMaxResponseLength() != null) {
                newConfigBuilder.maxResponseLength(other.getMaxResponseLength());
            }
            if (other.getTimeout() != null) {
                newConfigBuilder.timeout(other.getTimeout());
            }
            if (other.getConnectTimeout() != null) {
                newConfigBuilder.connectTimeout(other.getConnectTimeout());
            }
            // getSensitiveHeader() never returns null, so this branch always runs. The entries of
            // other are appended to a copy of this config's list, not substituted for it, and an
            // entry already present is added a second time. The same holds for params and
            // responses below.
            if (other.getSensitiveHeader() != null) {
                newConfigBuilder.sensitiveHeaders(other.getSensitiveHeader());
            }
            if (other.getSensitiveParam() != null) {
                newConfigBuilder.sensitiveParams(other.getSensitiveParam());
            }
            if (other.getSensitiveResponse() != null) {
                newConfigBuilder.sensitiveResponses(other.getSensitiveResponse());
            }
            if (other.isFollowRedirect() != null) {
                newConfigBuilder.followRedirect(other.isFollowRedirect());
            }

            if (other.useIp() != null) {
                newConfigBuilder.useIp(other.useIp());
            }

            if (other.getDnsTimeout() != null) {
                newConfigBuilder.dnsTimeout(other.getDnsTimeout());
            }

            if (other.getSkipHttps() != null) {
                newConfigBuilder.skipHttps(other.getSkipHttps());
            }
            // Address, port, user name and password are merged one by one. If other sets only an
            // address, the result pairs it with this config's port and credentials.
            if (other.getProxyAddress() != null) {
                newConfigBuilder.proxyAddress(other.getProxyAddress());
            }
            // The builder starts proxyPort at 0, so only a port that other really sets replaces
            // this one.
            if (other.getProxyPort() > 0) {
                newConfigBuilder.proxyPort(other.getProxyPort());
            }
            if (other.getProxyUserName() != null) {
                newConfigBuilder.proxyUserName(other.getProxyUserName());
            }
            if (other.getProxyPassWord() != null) {
                newConfigBuilder.proxyPassWord(other.getProxyPassWord());
            }
            if (other.getDnsTool() != null) {
                newConfigBuilder.dnsTool(other.getDnsTool());
            }

            if (other.getDatabaseLog() != null) {
                newConfigBuilder.databaseLog(other.getDatabaseLog());
            }

            if (other.getEncryption() != null) {
                newConfigBuilder.encryption(other.getEncryption());
            }
        }

        // build() copies the lists again, so the merged config shares no list with the builder
        // used here.
        return newConfigBuilder.build();
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an option that was never set shows as null, and so does a list
        // that was never created.
        return "HttpRequestConfig{" +
                "log=" + log + ", " +
                "printContent=" + printContent + ", " +
                "maxResponseLength=" + maxResponseLength + ", " +
                "sensitiveHeader=" + sensitiveHeader + ", " +
                "sensitiveParam=" + sensitiveParam + ", " +
                "sensitiveResponse=" + sensitiveResponse + ", " +
                "timeout=" + timeout + ", " +
                "connectTimeout=" + connectTimeout + ", " +
                "followRedirect=" + followRedirect + ", " +
                "useIp=" + useIp + ", " +
                "cache=" + cache + ", " +
                "maxAge=" + maxAge + ", " +
                "keepAliveTime=" + keepAliveTime + ", " +
                "skipHttps=" + skipHttps + ", " +
                "dnsTimeout=" + dnsTimeout + ", " +
                "proxyAddress=" + proxyAddress + ", " +
                "proxyPort=" + proxyPort + ", " +
                "proxyUserName=" + proxyUserName + ", " +
                "proxyPassWord=" + proxyPassWord + ", " +
                "encryption=" + encryption +
                "}";
    }

    /**
     * Gives a summary of the main settings, not a full copy of the config. Switches go through the
     * is* methods, so an unset switch is reported as false rather than left out.
     */
    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        // These switches go in as the strings "true" and "false".
        jsonObject.add("log", isLog() ? "true" : "false");
        jsonObject.add("dataBaseLog", isDatabaseLog() ? "true" : "false");
        jsonObject.add("skipHttps", isSkipHttps() ? "true" : "false");
        jsonObject.add("printContent", isPrintContent() ? "true" : "false");
        // Unlike the switches above, encryption goes in as a Boolean object rather than a string.
        jsonObject.add("encryption", Boolean.valueOf(isEncrypt()));
        if (getTimeout() != null) {
            // The number gets an "ms" suffix, so a timeout of 3000 is written as "3000ms". The
            // same holds for the connect and DNS timeouts below.
            jsonObject.add("timeOut", getTimeout() + "ms");
        }
        if (getConnectTimeout() != null) {
            jsonObject.add("connectTimeOut", getConnectTimeout() + "ms");
        }
        if (getDnsTimeout() != null) {
            jsonObject.add("dnsTimeOut", getDnsTimeout() + "ms");
        }
        if (getMaxResponseLength() != null) {
            jsonObject.add("maxResponseLength", String.valueOf(getMaxResponseLength()));
        }
        // TextUtils.isEmpty treats null and "" alike, so a port is reported only when an address
        // is present.
        if (!TextUtils.isEmpty(getProxyAddress())) {
            jsonObject.add("proxyAddress", getProxyAddress());
            jsonObject.add("proxyPort", Integer.valueOf(getProxyPort()));
        }
        return jsonObject;
    }

    /**
     * Mutable and reusable: build() copies the lists, so calls made on the builder after build()
     * never reach configs it has already produced.
     */
    public static class Builder {
        private Boolean log = null;

        private Boolean printContent = null;

        private Integer maxResponseLength = null;

        private Long timeout = null;

        private Long connectTimeout = null;

        private List<String> sensitiveHeader = null;

        private List<String> sensitiveParam = null;

        private List<String> sensitiveResponse = null;

        private Boolean followRedirect = null;

        private Boolean useIp = null;

        private Long dnsTimeout = null;

        private Boolean skipHttps = null;

        private String proxyAddress = null;

        /**
         * 0 marks the port as not set. proxyPort() stores any int it is given, including
         * negatives.
         */
        private int proxyPort = 0;

        private String proxyUserName = null;

        private String proxyPassWord = null;

        private BaseDnsTool dnsTool;

        private Boolean databaseLog;

        private Boolean encryption;

        public Builder() {
        }

        /**
         * log is read through isLog(), so a log that was never set arrives here as false, not
         * null. The other fields keep their null state.
         */
        public Builder(HttpRequestConfig initialConfig) {
            this.log = initialConfig.isLog();
            this.printContent = initialConfig.getPrintContent();
            this.maxResponseLength = initialConfig.getMaxResponseLength();
            this.timeout = initialConfig.getTimeout();
            this.connectTimeout = initialConfig.getConnectTimeout();
            // Makes fresh list copies, so adding to or removing from this builder never changes
            // initialConfig.
            this.sensitiveHeader = initialConfig.sensitiveHeader == null ? null : new ArrayList<>(initialConfig.sensitiveHeader);
            this.sensitiveParam = initialConfig.sensitiveParam == null ? null : new ArrayList<>(initialConfig.sensitiveParam);
            this.sensitiveResponse = initialConfig.sensitiveResponse == null ? null : new ArrayList<>(initialConfig.sensitiveResponse);
            this.followRedirect = initialConfig.followRedirect;
            this.useIp = initialConfig.useIp;
            this.dnsTimeout = initialConfig.dnsTimeout;
            this.skipHttps = initialConfig.skipHttps;
            this.proxyAddress = initialConfig.proxyAddress;
            this.proxyPort = initialConfig.proxyPort;
            this.proxyUserName = initialConfig.proxyUserName;
            this.proxyPassWord = initialConfig.proxyPassWord;
            this.dnsTool = initialConfig.dnsTool;
            this.databaseLog = initialConfig.databaseLog;
            this.encryption = initialConfig.encryption;
        }

        public Builder log(Boolean log) {
            this.log = log;
            return this;
        }

        public Builder printContent(Boolean printContent) {
            this.printContent = printContent;
            return this;
        }

        public Builder maxResponseLength(Integer maxResponseLength) {
            this.maxResponseLength = maxResponseLength;
            return this;
        }

        public Builder timeout(Long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder connectTimeout(Long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Creates the list on first use. It does not check for duplicates, so adding
         * "Authorization" twice stores it twice.
         */
        public Builder sensitiveHeader(String header) {
            if (this.sensitiveHeader == null) {
                sensitiveHeader = new ArrayList<>();
            }
            this.sensitiveHeader.add(header);
            return this;
        }

        /**
         * The list is created even when headers is null or empty. The built config then holds an
         * empty list instead of null, which makes no difference to the getter.
         */
        public Builder sensitiveHeaders(List<String> headers) {
            if (this.sensitiveHeader == null) {
                sensitiveHeader = new ArrayList<>();
            }
            if (headers != null && headers.size() > 0) {
                this.sensitiveHeader.addAll(headers);
            }
            return this;
        }

        public Builder sensitiveParam(String param) {
            if (this.sensitiveParam == null) {
                this.sensitiveParam = new ArrayList<>();
            }
            this.sensitiveParam.add(param);
            return this;
        }

        public Builder sensitiveParams(List<String> params) {
            if (this.sensitiveParam == null) {
                this.sensitiveParam = new ArrayList<>();
            }
            if (params != null && params.size() > 0) {
                this.sensitiveParam.addAll(params);
            }
            return this;
        }

        public Builder sensitiveResponse(String response) {
            if (this.sensitiveResponse == null) {
                this.sensitiveResponse = new ArrayList<>();
            }
            this.sensitiveResponse.add(response);
            return this;
        }

        public Builder sensitiveResponses(List<String> responses) {
            if (this.sensitiveResponse == null) {
                this.sensitiveResponse = new ArrayList<>();
            }
            if (responses != null && responses.size() > 0) {
                this.sensitiveResponse.addAll(responses);
            }
            return this;
        }

        /**
         * List.remove(Object) drops only the first equal entry, so a name that was added twice
         * needs two calls to disappear.
         */
        public Builder removeSensitiveHeader(String header) {
            if (this.sensitiveHeader != null) {
                this.sensitiveHeader.remove(header);
            }
            return this;
        }

        /**
         * Empties the list but keeps it non-null, so the config still reports an empty list
         * instead of "null" in toString().
         */
        public Builder clearSensitiveHeader() {
            if (this.sensitiveHeader != null) {
                this.sensitiveHeader.clear();
            }
            return this;
        }

        public Builder removeSensitiveParam(String param) {
            if (this.sensitiveParam != null) {
                this.sensitiveParam.remove(param);
            }
            return this;
        }

        public Builder clearSensitiveParam() {
            if (this.sensitiveParam != null) {
                this.sensitiveParam.clear();
            }
            return this;
        }

        public Builder removeSensitiveResponse(String response) {
            if (this.sensitiveResponse != null) {
                this.sensitiveResponse.remove(response);
            }
            return this;
        }

        public Builder clearSensitiveResponse() {
            if (this.sensitiveResponse != null) {
                this.sensitiveResponse.clear();
            }
            return this;
        }

        /**
         * Takes a primitive, so a builder setter can never reset followRedirect to null. The same
         * goes for useIp, skipHttps, dnsTimeout, databaseLog and encryption.
         */
        public Builder followRedirect(boolean followRedirect) {
            this.followRedirect = followRedirect;
            return this;
        }

        public Builder useIp(boolean useIp) {
            this.useIp = useIp;
            return this;
        }

        public Builder skipHttps(boolean skipHttps) {
            this.skipHttps = skipHttps;
            return this;
        }

        /**
         * A long value auto-boxes into the nullable Long field. The other nullable setters take
         * wrappers and can store null.
         */
        public Builder dnsTimeout(long dnsTimeout) {
            this.dnsTimeout = dnsTimeout;
            return this;
        }

        public Builder proxyAddress(String proxyAddress) {
            this.proxyAddress = proxyAddress;
            return this;
        }

        public Builder proxyPort(int proxyPort) {
            this.proxyPort = proxyPort;
            return this;
        }

        public Builder proxyUserName(String proxyUserName) {
            this.proxyUserName = proxyUserName;
            return this;
        }

        public Builder proxyPassWord(String proxyPassWord) {
            this.proxyPassWord = proxyPassWord;
            return this;
        }

        public Builder dnsTool(BaseDnsTool dnsTool) {
            this.dnsTool = dnsTool;
            return this;
        }

        public Builder databaseLog(boolean databaseLog) {
            this.databaseLog = databaseLog;
            return this;
        }

        public Builder encryption(boolean encryption) {
            this.encryption = encryption;
            return this;
        }

        /**
         * Always returns a new config. Scalar fields and dnsTool are copied as they stand, while
         * the three lists are copied so the config owns its own instances.
         */
        public HttpRequestConfig build() {
            HttpRequestConfig config = new HttpRequestConfig();
            config.log = this.log;
            config.printContent = this.printContent;
            config.maxResponseLength = this.maxResponseLength;
            config.timeout = this.timeout;
            config.connectTimeout = this.connectTimeout;
            // Null stays null here, and the config's getter later turns it into a new empty list.
            config.sensitiveHeader = this.sensitiveHeader == null ? null : new ArrayList<>(this.sensitiveHeader);
            config.sensitiveParam = this.sensitiveParam == null ? null : new ArrayList<>(this.sensitiveParam);
            config.sensitiveResponse = this.sensitiveResponse == null ? null : new ArrayList<>(this.sensitiveResponse);
            config.followRedirect = this.followRedirect;
            config.useIp = this.useIp;
            config.dnsTimeout = this.dnsTimeout;
            config.skipHttps = this.skipHttps;
            config.proxyAddress = proxyAddress;
            config.proxyPort = proxyPort;
            config.proxyUserName = proxyUserName;
            config.proxyPassWord = proxyPassWord;
            config.dnsTool = dnsTool;
            config.databaseLog = databaseLog;
            config.encryption = encryption;
            return config;
        }
    }
}
