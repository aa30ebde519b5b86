package com.velroto.superyellowpage.biz.detail;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.velroto.superyellowpage.modelbean.CustomService;

/**
 * A merchant's page: its stored services, offers and review, their refresh from the server, its
 * cached page and its custom page address.
 */
public interface ShopDetailBiz {

    /** The merchant's extras as stored locally, or null when nothing is stored for it. */
    CustomService requestCustomService(String shopId);

    /** Reads the stored extras in the background; the listener hears 40 (found) or 41. */
    void loadCustomService(String shopId, AsyncJobListener listener);

    /** Fetches the extras from the server in the background; the listener hears 30 (found) or 31. */
    void loadCustomServiceOnline(String shopId, AsyncJobListener listener);

    /** Downloads and caches the page at the address; the listener hears 76 (saved) or 75. */
    void loadDetailPage(String url, AsyncJobListener listener);

    /** Finds the custom page of the merchant behind a number; the listener hears 61. */
    void loadCustomDetailUrl(String number, AsyncJobListener listener);
}
