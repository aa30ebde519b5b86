package com.yy.iheima.community;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsMaskItem;

import java.util.List;

/**
 * The users whose posts the user hid: named ones and anonymous ones, shown in two sections.
 */
class MaskListLoadCallback implements FeedManager.MaskListCallback {
    final MaskListActivity activity;

    MaskListLoadCallback(MaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMaskList(List<SnsMaskItem> masks, List<SnsMaskItem> anonymous) {
        // A result that arrives after the screen closed is dropped.
        if (!activity.isFinishing()) {
            activity.showMasks(masks, anonymous);
        }
    }

    @Override
    public void onFailed(int reason) {
        // Likewise, only an open screen shows the load error.
        if (!activity.isFinishing()) {
            activity.showLoadError();
        }
    }
}
