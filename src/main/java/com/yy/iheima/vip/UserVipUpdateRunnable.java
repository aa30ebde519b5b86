/*
 * Applies the VIP query result to the zone screen and then starts fetching the product list.
 */
package com.yy.iheima.vip;

import com.yy.sdk.module.vip.VIPUserInfo;

import java.util.Map;

class UserVipUpdateRunnable implements Runnable {
    final Map infoMap;
    final UserVipQueryCallback callback;

    UserVipUpdateRunnable(UserVipQueryCallback callback, Map infoMap) {
        this.callback = callback;
        this.infoMap = infoMap;
    }

    @Override
    public void run() {
        if (this.infoMap != null) {
            // The int userId is autoboxed to an Integer key for the lookup.
            VIPUserInfo vipInfo = (VIPUserInfo) this.infoMap.get(this.callback.userId);
            if (vipInfo != null) {
                this.callback.activity.updateVipConfig(vipInfo);
            }
        }
        // Runs even when the map or the entry is missing, so the product list is requested after
        // every successful query.
        this.callback.activity.fetchProductList();
    }
}
