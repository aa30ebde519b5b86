/*
 * Confirm button of the banner download dialog. It closes the dialog, downloads the file at the
 * activity's bannerDownloadUrl as yuanyuan.apk, and reports a click event through HiidoSDK. The
 * dialog is dismissed first, so it is closed before the download call is made.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.FileDownloader;
import com.yy.iheima.widget.dialog.CommonDialog;

class DownloadYuanYuanClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;
    final CommonDialog dialog;

    DownloadYuanYuanClickListener(ChatRoomListActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        FileDownloader.download(activity.bannerDownloadUrl, "yuanyuan.apk");
        HiidoSDK.getInstance().reportEvent(UsagePrefs.appId, "RoomListBannerClickDownloadYuanYuan");
    }
}
