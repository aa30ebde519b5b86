/*
 * Callback for receiving loaded advert banners and banner-change notices.
 */
package com.yy.iheima.ads;

public interface BannerListener {
    void onBannersLoaded(AdvertManager.AdvertData[] adverts);

    void onBannerChanged();
}
