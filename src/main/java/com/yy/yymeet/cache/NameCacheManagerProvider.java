/*
 * Gives callers the shared name cache manager singleton.
 */
package com.yy.yymeet.cache;

public class NameCacheManagerProvider {
    public static NameCacheManager getManager() {
        return NameCacheManagerImpl.getInstance();
    }
}
