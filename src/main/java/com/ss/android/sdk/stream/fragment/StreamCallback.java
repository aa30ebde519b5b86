package com.ss.android.sdk.stream.fragment;

/**
 * The host's callback of the news-feed page: told, each time a page finishes loading, its title,
 * whether it is an article opened from the feed (not the feed itself), and what to share of it.
 */
public abstract class StreamCallback {

    /**
     * As StreamFragment calls it, shareUrl is null for the feed itself, and shareLogo and
     * shareAbstract are always null.
     */
    public abstract void onPageLoaded(String title, boolean fromWebpage, String shareUrl, String shareLogo,
            String shareTitle, String shareAbstract);
}
