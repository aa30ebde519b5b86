package com.yy.sdk.module.advert;

/**
 * A SplashCallback under the name the splash-ad sync implements: it receives the entrances of the
 * splash page, or the reason the fetch failed.
 */
public interface SplashAdsCallback extends SplashCallback {
}
