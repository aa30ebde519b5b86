package com.yy.sdk.module.advert;

/**
 * A SplashAdListener under the name the advert lists are handed to: it receives ids with two
 * strings each (where they lead and what they are called), or the reason the fetch failed.
 */
public interface AdvertListCallback extends SplashAdListener {
}
