/*
 * Action sheet listener on the timeline that starts a call from the chosen item and reports a
 * usage event for it: index 0 starts a free call and logs "FreeCall", index 1 starts a video call
 * and logs "VideoCall".
 */
package com.yy.iheima.chat;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.sdk.util.SdkLog;

class PopDialogListener implements ActionSheetDialog.ActionSheetListener {
    final TimelineActivity activity;

    PopDialogListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopDialogItemClick(int index) {
        SdkLog.debug(TimelineActivity.TAG, "popDialog click index:" + index);
        // Any other index does nothing, and so does a cancel; both events are tagged with the
        // timeline's TAG.
        switch (index) {
            case 0:
                this.activity.chatFragment.startFreeCall();
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FreeCall", TimelineActivity.TAG);
                return;
            case 1:
                this.activity.chatFragment.startVideoCall();
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VideoCall", TimelineActivity.TAG);
                return;
            default:
                return;
        }
    }

    @Override
    public void onPopDialogCancel() {
    }
}
