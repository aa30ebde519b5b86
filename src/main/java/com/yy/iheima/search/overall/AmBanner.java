package com.yy.iheima.search.overall;

import com.yy.iheima.MyApplication;
import com.yy.iheima.ads.BannerManager;

/** Makes sure the activity banner shown over the chats has its manager before a chat opens. */
public final class AmBanner {

    private AmBanner() {
    }

    public static void init() {
        // The application context is passed, not an activity's.
        BannerManager.init(MyApplication.getAppContext());
    }
}
