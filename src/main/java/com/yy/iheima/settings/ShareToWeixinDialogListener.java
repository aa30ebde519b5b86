/*
 * Handles a choice in the two-row share sheet built by ShareToWeixinDialogTask. Index 0 posts to
 * SHARE_MEDIA.QZONE and index 1 to SHARE_MEDIA.WEIXIN_CIRCLE, through the activity's share service
 * with its share listener. The image is the task's imageUrl or, when that is empty, the
 * contentlargelogo entry from HttpConfig with a built-in default.
 */
package com.yy.iheima.settings;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

class ShareToWeixinDialogListener implements ActionSheetDialog.ActionSheetListener {

    final ShareToWeixinDialogTask parentTask;

    ShareToWeixinDialogListener(ShareToWeixinDialogTask parentTask) {
        this.parentTask = parentTask;
    }

    /**
     * Cancelling the sheet shares and reports nothing.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int index) {
        // Only the two real rows, 0 and 1, count toward the InviteFriendsTotal event.
        if (0 <= index && index <= 1)
        {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "InviteFriendsTotal", null);
        }
        UMImage imgToShare =
                TextUtils.isEmpty(parentTask.imageUrl) ?
                        new UMImage(parentTask.openApp.activity, HttpConfig.getInstance().getString("contentlargelogo", "http://www.share-site.example/help/share_logo.png"))
                        :
                        new UMImage(parentTask.openApp.activity, parentTask.imageUrl);
        // The cases are written in reverse order but match by value: 0 is the qq_zone row added
        // first, 1 is the circle_invite row, and any other index shares nothing.
        switch(index)
        {
            case 1:
            {
                CircleShareContent circleShareContent = new CircleShareContent(imgToShare);
                // 设置朋友圈title
                // title and content are swapped for the moments share
                circleShareContent.setTitle(parentTask.content);
                circleShareContent.setShareContent(parentTask.title);
                circleShareContent.setTargetUrl(parentTask.url);
                // setShareMedia is called before postShare so that the post carries this content.
                parentTask.openApp.activity.shareService.setShareMedia(circleShareContent);
                parentTask.openApp.activity.shareService.postShare(parentTask.openApp.activity, SHARE_MEDIA.WEIXIN_CIRCLE, parentTask.openApp.activity.shareListener);
            }
            break;
            case 0:
            {
                QZoneShareContent qqZoneShareContent = new QZoneShareContent(imgToShare);
                // 设置qq空间的title
                qqZoneShareContent.setTitle(parentTask.title);
                qqZoneShareContent.setTargetUrl(parentTask.url);
                qqZoneShareContent.setShareContent(parentTask.content);
                parentTask.openApp.activity.shareService.setShareMedia(qqZoneShareContent);
                parentTask.openApp.activity.shareService.postShare(parentTask.openApp.activity, SHARE_MEDIA.QZONE, parentTask.openApp.activity.shareListener);
            }
            break;
        }
    }
}
