package com.ss.android.sdk.article.base;

import android.content.Context;

/**
 * What the host does with articles' images: saving one, the cache key of an image address, and
 * the size of the cache.
 */
public interface ArticleActions {

    /**
     * In bytes.
     */
    long calculateCacheSize();

    void saveImage(Context context, String fileName, String url);

    /**
     * The cache key for an image address.
     */
    String getImageKey(String uri);
}
