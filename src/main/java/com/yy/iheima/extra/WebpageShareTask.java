/*
 * Builds and shows the share-channel dialog for the current page. Empty title, content, url and
 * image url are first filled from defaults. The results then go to a ShareChannelListener, which
 * also keeps this task so it can read the raw url and the activity. It runs as a task posted by
 * SsToutiaoActivity.share.
 */
package com.yy.iheima.extra;

import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.ResourceStrings;
import com.yy.yymeet.R;

class WebpageShareTask implements Runnable {

    final SsToutiaoActivity activity;

    final String title;
    final String content;
    final String url;
    final String imageUrl;

    WebpageShareTask(final SsToutiaoActivity activity, final String title, final String content, final String url,
            final String imageUrl) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        BaseLogger.info("", "webpage startTopRightShare -> title" + title + " , content: " + content + " , url: " + url
                + " , img: " + imageUrl);
 
        final String furl;
        // Empty means null or zero length for TextUtils.isEmpty, and here the url falls back to
        // the invite_code_url string. Content falls back to the final url, so a page with a url
        // but no abstract shares that url as its text.
        if (TextUtils.isEmpty(url)) {
            furl = ResourceStrings.getString(activity, R.string.invite_code_url);
        } else {
            furl = url;
        }

        final String ftitle;
        if (TextUtils.isEmpty(title)) {
            ftitle = ResourceStrings.getString(activity, R.string.sstoutiao_entrance_name);
        } else {
            ftitle = title; 
        }

        final String fcontent;
        if (TextUtils.isEmpty(content)) {
            fcontent = furl;
        } else {
            fcontent = content;
        }

        final UMImage img;
        if (TextUtils.isEmpty(imageUrl)) {
            img = new UMImage(activity.getApplicationContext(), R.drawable.sstoutiao_entrance_icon);
        } else {
            img = new UMImage(activity.getApplicationContext(), imageUrl);
        }

        BaseLogger.info("", "webpage startTopRightShare -> ftitle" + ftitle + " , fcontent: " + fcontent + " , furl: " + furl
                + " , fimg: " + imageUrl);

        // The dialog is stored on the activity so ShareChannelListener can hide and dismiss it.
        activity.shareDialog = new ActionSheetDialog(activity);
        // In the order of ShareChannelListener's positions: friend, QQ, Qzone, WeChat, Moments.
        int[] first = new int[] {R.drawable.share_icon_weihui_friend_2x, R.drawable.share_icon_qq_2x,
                R.drawable.share_icon_qzone_2x, R.drawable.share_icon_weixin_2x, R.drawable.share_icon_circle_2x};
        // The icon and label arrays must stay parallel, with entry i being the channel handled at
        // position i.
        int[] second = new int[] {R.string.share_send_to_friend, R.string.share_to_qq_friend,
                R.string.share_send_to_qzone, R.string.share_to_weixin_friend, R.string.share_send_to_weixin_circle};
        String cancel = null;

        activity.shareDialog.setup(activity, first, second, cancel, new ShareChannelListener(this, furl, img, ftitle,
                fcontent));
        activity.shareDialog.build();
        activity.shareDialog.show();
    }
}
