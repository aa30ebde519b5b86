package com.ss.android.sdk.article.base.data;

import java.util.Map;

/**
 * One address an image can be downloaded from, with the request headers to send.
 */
public class ImageUrl {

    public final String url;
    /**
     * May be null; parseImageUrls always passes null.
     */
    public final Map<String, String> options;

    public ImageUrl(String url, Map<String, String> options) {
        this.url = url;
        this.options = options;
    }
}
