/*
 * Handles a choice in the share action sheet built by ShareDialogTask. The row index picks a share
 * content type and a SHARE_MEDIA target, fills it with the task's title, content, url and image,
 * and posts it through the activity's share service with its share listener. The indexes depend on
 * the order in which ShareDialogTask adds its six rows.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

class ShareDialogListener implements ActionSheetDialog.ActionSheetListener {

    final ShareDialogTask parentTask;

    ShareDialogListener(ShareDialogTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int index) {
        // Indexes 0 to 6 count toward the InviteFriendsTotal event before anything is shared, so a
        // tap on any of the six rows is reported even when case 5 posts nothing.
        if (0 <= index && index <= 6)
        {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "InviteFriendsTotal", null);
        }
        // Built once and used by whichever case runs. When imageUrl is empty, the image comes from
        // the contentlargelogo entry of HttpConfig, with a built-in default.
        UMImage imgToShare =
                TextUtils.isEmpty(parentTask.imageUrl) ?
                        new UMImage(parentTask.openApp.activity, HttpConfig.getInstance().getString("contentlargelogo", "http://www.share-site.example/help/share_logo.png"))
                        :
                        new UMImage(parentTask.openApp.activity, parentTask.imageUrl);
        // Any index without a case, including negative ones, leaves the switch with nothing
        // shared.
        switch(index)
        {
            // Index 0, the first row added, posts to SHARE_MEDIA.WEIXIN.
            case 0:
            {
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                // 设置title
                weixinContent.setShareImage(imgToShare);
                weixinContent.setTitle(parentTask.title);
                // 设置分享内容跳转URL
                weixinContent.setTargetUrl(parentTask.url);
                // 设置分享内容
                weixinContent.setShareContent(parentTask.content);
                // setShareMedia is called before postShare so that the post carries this content.
                parentTask.openApp.activity.shareService.setShareMedia(weixinContent);
                parentTask.openApp.activity.shareService.postShare(parentTask.openApp.activity, SHARE_MEDIA.WEIXIN, parentTask.openApp.activity.shareListener);
            }
            break;
            // Index 1 posts to SHARE_MEDIA.QQ; the image goes through the constructor instead of a
            // setter.
            case 1:
            {
                QQShareContent qqShareContent = new QQShareContent(imgToShare);
                qqShareContent.setTitle(parentTask.title);
                qqShareContent.setTargetUrl(parentTask.url);
                // 设置分享内容
                qqShareContent.setShareContent(parentTask.content);
                parentTask.openApp.activity.shareService.setShareMedia(qqShareContent);
                parentTask.openApp.activity.shareService.postShare(parentTask.openApp.activity, SHARE_MEDIA.QQ, parentTask.openApp.activity.shareListener);
            }
            break;
            // Index 2 posts to SHARE_MEDIA.WEIXIN_CIRCLE.
            case 2:
            {
                CircleShareContent circleShareContent = new CircleShareContent(imgToShare);
                // 设置朋友圈title
                circleShareContent.setTitle(parentTask.title);

                circleShareContent.setShareContent(parentTask.content);
                circleShareContent.setTargetUrl(parentTask.url);
                parentTask.openApp.activity.shareService.setShareMedia(circleShareContent);
                parentTask.openApp.activity.shareService.postShare(parentTask.openApp.activity, SHARE_MEDIA.WEIXIN_CIRCLE, parentTask.openApp.activity.shareListener);

            }
            break;
            // Index 3 posts to SHARE_MEDIA.QZONE.
            case 3:
            {
                QZoneShareContent qqZoneShareContent = new QZoneShareContent(imgToShare);
                // 设置qq空间的title
                qqZoneShareContent.setTitle(parentTask.title);
                qqZoneShareContent.setShareContent(parentTask.content);
                qqZoneShareContent.setTargetUrl(parentTask.url);
                parentTask.openApp.activity.shareService.setShareMedia(qqZoneShareContent);
                parentTask.openApp.activity.shareService.postShare(parentTask.openApp.activity, SHARE_MEDIA.QZONE, parentTask.openApp.activity.shareListener);
            }
            break;
            case 4:
            {
                RenrenShareContent renrenShareContent = new RenrenShareContent(imgToShare);
                renrenShareContent.setTitle(parentTask.title);
                // For SHARE_MEDIA.RENREN the url is also appended to the text: content "Join" with
                // url "u" becomes "Join", a tab, a newline, then "u". Case 5 builds its text the
                // same way.
                renrenShareContent.setShareContent(parentTask.content + "\t\n" + parentTask.url);
                renrenShareContent.setTargetUrl(parentTask.url);
                parentTask.openApp.activity.shareService.setShareMedia(renrenShareContent);
                parentTask.openApp.activity.shareService.postShare(parentTask.openApp.activity, SHARE_MEDIA.RENREN, parentTask.openApp.activity.shareListener);
            }
            break;
            case 5:
            {
                // Index 5 posts to SHARE_MEDIA.SINA only when ShareUtils.checkWeiboVersion returns
                // false; when it returns true, nothing is shared here.
                if (!ShareUtils.checkWeiboVersion((Context) parentTask.openApp.activity))
                {
                    SinaShareContent sinaShareContent = new SinaShareContent(imgToShare);
                    sinaShareContent.setTitle(parentTask.title);
                    sinaShareContent.setShareContent(parentTask.content + "\t\n" + parentTask.url);
                    sinaShareContent.setTargetUrl(parentTask.url);
                    parentTask.openApp.activity.shareService.setShareMedia(sinaShareContent);
                    parentTask.openApp.activity.shareService.postShare(parentTask.openApp.activity, SHARE_MEDIA.SINA, parentTask.openApp.activity.shareListener);
                }
            }
            break;
        }
    }
}
