/*
 * Holds three boolean HTTP options (connection reuse, encrypted transmission, skipped
 * verification) in a singleton created on first use, each paired with a flag that says whether a
 * value was ever stored. The constructor registers a callback with LifeCycleManager that, once the
 * library named by Save is ready, loads every flag and value from HttpConfig's Save store; until
 * that runs, every getter returns false. Setters and reset write through to that store and update
 * the in-memory copy, and each of them does nothing when HttpConfig has no store.
 */
package com.brinorix.android.http.config;

import com.brinorix.android.http.HttpConfig;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.save.Save;

public class OtherConfig {

    /**
     * Keys under which the three options live in HttpConfig's store; the constructor's load, the
     * setters and reset must all use these same strings or values written by one will not be found
     * by the other.
     */
    private static final String KEY_CONNECTION = "reuse_connection";
    private static final String KEY_ENCRYPT = "encrypted_transmission";
    private static final String KEY_SKIP_VERIFICATION = "skip_verification";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static OtherConfig instance;
    /**
     * 是否重用请求连接
     */
    private boolean hasReuseConnection;
    /**
     * The is-field holds the stored value while the has-field records whether the key exists, so a
     * caller can tell a stored false apart from an option that was never set.
     */
    private boolean isReuseConnection;
    /**
     * 是否加密传输标识
     */
    private boolean hasEncryptedTransmission;
    private boolean isEncryptedTransmission;
    /**
     * 跳过认证标识
     */
    private boolean hasSkipVerification;
    private boolean isSkipVerification;

    public static OtherConfig getInstance() {
        if (instance == null) {
            instance = new OtherConfig();
        }
        return instance;
    }

    private OtherConfig() {
        // Loading is deferred: the lambda runs only when LifeCycleManager reports the library
        // named by Save.getLibraryName(), so reads made before then see the Java defaults.
        LifeCycleManager.getInstance().wait(Save.getInstance().getLibraryName()).then(() -> {
            // With no store the fields stay false and nothing is read.
            if (HttpConfig.getInstance().getSave() == null) return;
            hasReuseConnection = HttpConfig.getInstance().getSave().has(KEY_CONNECTION);
            isReuseConnection = HttpConfig.getInstance().getSave().getBool(KEY_CONNECTION, false);
            hasEncryptedTransmission = HttpConfig.getInstance().getSave().has(KEY_ENCRYPT);
            isEncryptedTransmission = HttpConfig.getInstance().getSave().getBool(KEY_ENCRYPT, false);
            hasSkipVerification = HttpConfig.getInstance().getSave().has(KEY_SKIP_VERIFICATION);
            isSkipVerification = HttpConfig.getInstance().getSave().getBool(KEY_SKIP_VERIFICATION, false);

        });
    }

    /**
     * 是否设置了重用请求连接
     *
     * @return boolean
     */
    public boolean hasReuseConnection() {
        return hasReuseConnection;
    }

    /**
     * 是否重用请求连接
     *
     * @return boolean
     */
    public boolean isReuseConnection() {
        return isReuseConnection;
    }

    /**
     * 设置是否重用请求连接
     *
     * @param reuseConnection 是否重用请求连接
     */
    public void setReuseConnection(boolean reuseConnection) {
        // Without a store the call is dropped entirely, so neither the flag nor the value changes
        // in memory.
        if (HttpConfig.getInstance().getSave() == null) return;
        // From here on hasReuseConnection() reports true, even when the stored value is false.
        hasReuseConnection = true;
        isReuseConnection = reuseConnection;
        HttpConfig.getInstance().getSave().setBool(KEY_CONNECTION, reuseConnection);
    }

    /**
     * 是否设置了加密传输标识
     *
     * @return boolean
     */
    public boolean hasEncryptedTransmission() {
        return hasEncryptedTransmission;
    }

    /**
     * 获取加密传输标识
     *
     * @return boolean
     */
    public boolean isEncryptedTransmission() {
        return isEncryptedTransmission;
    }

    /**
     * 设置加密传输标识
     *
     * @param encryptedTransmission 是否加密传输标识
     */
    public void setEncryptedTransmission(boolean encryptedTransmission) {
        if (HttpConfig.getInstance().getSave() == null) return;
        hasEncryptedTransmission = true;
        isEncryptedTransmission = encryptedTransmission;
        HttpConfig.getInstance().getSave().setBool(KEY_ENCRYPT, encryptedTransmission);
    }

    /**
     * 是否设置了跳过认证标识
     *
     * @return boolean
     */
    public boolean hasSkipVerification() {
        return hasSkipVerification;
    }

    /**
     * 获取跳过认证标识
     *
     * @return boolean
     */
    public boolean isSkipVerification() {
        return isSkipVerification;
    }

    /**
     * @param skipVerification 是否跳过认证标识
     */
    public void setSkipVerification(boolean skipVerification) {
        if (HttpConfig.getInstance().getSave() == null) return;
        hasSkipVerification = true;
        isSkipVerification = skipVerification;
        HttpConfig.getInstance().getSave().setBool(KEY_SKIP_VERIFICATION, skipVerification);
    }

    /**
     * 重置
     */
    public void reset() {
        // Only the has-flags and the stored keys are cleared; the is-fields keep their previous
        // values in memory, so for example isReuseConnection() still returns true after reset if
        // it was true before.
        if (HttpConfig.getInstance().getSave() == null) return;
        hasReuseConnection = false;
        HttpConfig.getInstance().getSave().delete(KEY_CONNECTION);

        hasEncryptedTransmission = false;
        HttpConfig.getInstance().getSave().delete(KEY_ENCRYPT);

        hasSkipVerification = false;
        HttpConfig.getInstance().getSave().delete(KEY_SKIP_VERIFICATION);
    }
}
