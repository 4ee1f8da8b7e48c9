/*
 * Keeps three HTTP timeouts in milliseconds (overall, connect, DNS) in a singleton created on
 * first use, each paired with a flag saying whether a value has been stored. Fields start at
 * built-in defaults of 10000, 3000 and 3000 ms; a callback registered with LifeCycleManager later
 * replaces them with values from HttpConfig's Save store, falling back to those defaults for
 * missing keys. Setters update memory and store together; clear and the three delete methods
 * remove keys and drop flags. Every mutator and the deferred load do nothing when HttpConfig has
 * no store.
 */
package com.brinorix.android.http.config;

import com.brinorix.android.http.HttpConfig;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.save.Save;

public class TimeoutConfig {

    /**
     * Store keys shared by the load, the setters, clear and the delete methods.
     */
    private static final String KEY_TIMEOUT = "timeout";
    private static final String KEY_CONNECT_TIMEOUT = "connect_timeout";
    private static final String KEY_DNS_TIMEOUT = "dns_timeout";

    /**
     * TimeOut
     */
    public static final long TIMEOUT = 10 * 1000;
    /**
     * 连接超时
     */
    public static final long CONNECT_TIMEOUT = 3 * 1000;

    /**
     * Dns超时
     */
    public static final long DNS_TIMEOUT = 3 * 1000;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TimeoutConfig instance;

    /**
     * 超时数据是否改变标识 <br>
     */
    private boolean hasTimeout;
    /**
     * Despite its name this is a field with the current value; hasTimeout only tells whether the
     * key exists in the store.
     */
    private long getTimeout;

    /**
     * 连接超时数据是否改变标识 <br>
     */
    private boolean hasConnectTimeout;
    private long getConnectTimeout;

    /**
     * Dns超时数据是否改变标识 <br>
     */
    private boolean hasDnsTimeout;
    private long getDnsTimeout;

    private TimeoutConfig() {
        // Defaults are assigned before the deferred load so the getters return usable values
        // (10000, 3000, 3000 ms) even when the load has not run yet or the store is null.
        getTimeout = TIMEOUT;
        getConnectTimeout = CONNECT_TIMEOUT;
        getDnsTimeout = DNS_TIMEOUT;
        // Runs once the library named by Save.getLibraryName() is reported ready by
        // LifeCycleManager.
        LifeCycleManager.getInstance().wait(Save.getInstance().getLibraryName()).then(() -> {
            if (HttpConfig.getInstance().getSave() == null) return;
            hasTimeout = HttpConfig.getInstance().getSave().has(KEY_TIMEOUT);
            // A missing key yields the default, for example 10000 for the overall timeout, while
            // hasTimeout stays false.
            getTimeout = HttpConfig.getInstance().getSave().getLong(KEY_TIMEOUT, TIMEOUT);
            hasConnectTimeout = HttpConfig.getInstance().getSave().has(KEY_CONNECT_TIMEOUT);
            getConnectTimeout = HttpConfig.getInstance().getSave().getLong(KEY_CONNECT_TIMEOUT, CONNECT_TIMEOUT);
            hasDnsTimeout = HttpConfig.getInstance().getSave().has(KEY_DNS_TIMEOUT);
            getDnsTimeout = HttpConfig.getInstance().getSave().getLong(KEY_DNS_TIMEOUT, DNS_TIMEOUT);
        });
    }

    public static TimeoutConfig getInstance() {
        if (instance == null) {
            instance = new TimeoutConfig();
        }
        return instance;
    }

    /**
     * 是否设置了超时时间
     *
     * @return boolean
     */
    public boolean hasTimeout() {
        return hasTimeout;
    }

    /**
     * 获取超时时间
     *
     * @return long
     */
    public long getTimeout() {
        return getTimeout;
    }

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间
     */
    public void setTimeout(long timeout) {
        // No range check: zero or negative values are kept and stored as given.
        if (HttpConfig.getInstance().getSave() == null) return;
        hasTimeout = true;
        getTimeout = timeout;
        HttpConfig.getInstance().getSave().setLong(KEY_TIMEOUT, timeout);
    }

    /**
     * 是否设置了连接超时时间
     *
     * @return boolean
     */
    public boolean hasConnectTimeout() {
        return hasConnectTimeout;
    }

    /**
     * 获取连接超时时间
     *
     * @return long
     */
    public long getConnectTimeout() {
        return getConnectTimeout;
    }

    /**
     * 设置连接超时时间
     *
     * @param timeout 超时时间
     */
    public void setConnectTimeout(long timeout) {
        if (HttpConfig.getInstance().getSave() == null) return;
        hasConnectTimeout = true;
        getConnectTimeout = timeout;
        HttpConfig.getInstance().getSave().setLong(KEY_CONNECT_TIMEOUT, timeout);
    }

    /**
     * 是否设置了Dns超时时间
     *
     * @return boolean
     */
    public boolean hasDnsTimeout() {
        return hasDnsTimeout;
    }

    /**
     * 获取Dns超时时间
     *
     * @return long
     */
    public long getDnsTimeout() {
        return getDnsTimeout;
    }

    /**
     * 设置Dns超时时间
     *
     * @param timeout 超时时间
     */
    public void setDnsTimeout(long timeout) {
        if (HttpConfig.getInstance().getSave() == null) return;
        hasDnsTimeout = true;
        getDnsTimeout = timeout;
        HttpConfig.getInstance().getSave().setLong(KEY_DNS_TIMEOUT, timeout);
    }

    /**
     * 清除时间设置
     */
    public void clear() {
        // Only flags and stored keys are cleared; the in-memory timeouts keep their last set
        // values and are not put back to the defaults.
        if (HttpConfig.getInstance().getSave() == null) return;
        hasTimeout = false;
        HttpConfig.getInstance().getSave().delete(KEY_TIMEOUT);

        hasConnectTimeout = false;
        HttpConfig.getInstance().getSave().delete(KEY_CONNECT_TIMEOUT);

        hasDnsTimeout = false;
        HttpConfig.getInstance().getSave().delete(KEY_DNS_TIMEOUT);
    }

    /**
     * 删除超时时间设置
     */
    public void deleteTimeout() {
        // Same as the first step of clear, limited to the overall timeout; getTimeout() keeps
        // returning the last value.
        if (HttpConfig.getInstance().getSave() == null) return;
        hasTimeout = false;
        HttpConfig.getInstance().getSave().delete(KEY_TIMEOUT);
    }

    /**
     * 删除连接超时时间设置
     */
    public void deleteConnectTimeout() {
        if (HttpConfig.getInstance().getSave() == null) return;
        hasConnectTimeout = false;
        HttpConfig.getInstance().getSave().delete(KEY_CONNECT_TIMEOUT);
    }

    /**
     * 删除Dns超时时间设置
     */
    public void deleteDnsTimeout() {
        if (HttpConfig.getInstance().getSave() == null) return;
        hasDnsTimeout = false;
        HttpConfig.getInstance().getSave().delete(KEY_DNS_TIMEOUT);
    }


}
