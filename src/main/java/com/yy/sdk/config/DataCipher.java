package com.yy.sdk.config;

/**
 * The at-rest encryption under the name the network statistics use; see CryptoUtil.
 */
public final class DataCipher extends CryptoUtil {
    /**
     * The private constructor leaves only the static methods inherited from CryptoUtil.
     */
    private DataCipher() {
    }
}
