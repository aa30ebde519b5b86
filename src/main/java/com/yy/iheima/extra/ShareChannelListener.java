/*
 * Handles a tap on a share-channel item in the dialog built by WebpageShareTask. The position
 * picks the channel: forward to a contact, QQ, QZone, WeChat, WeChat Moments, open in a browser,
 * copy the link, or reload the stream. The four social channels wrap the filled-in title, content,
 * url and image in the matching content type. They set it on the activity's shared share service
 * and post it with the activity's result listener. After any handled tap the dialog is dismissed.
 */
package com.yy.iheima.extra;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ss.android.sdk.stream.StreamEntry;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.util.SystemUtils;
import com.yy.yymeet.R;

class ShareChannelListener implements AdapterView.OnItemClickListener {

    /**
     * These values were already filled with defaults by WebpageShareTask, while owner.url keeps
     * the raw page url.
     */
    final String shareUrl;
    final UMImage shareImage;
    final String shareTitle;
    final String shareContent;

    ShareChannelListener(WebpageShareTask owner, final String furl, final UMImage img, final String ftitle,
            final String fcontent) {
        this.owner = owner;
        this.shareUrl = furl;
        this.shareImage = img;
        this.shareTitle = ftitle;
        this.shareContent = fcontent;
    }

    final WebpageShareTask owner;

    @Override
    public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
        // every item except the last one needs a valid http link
        if (position != 7 && owner.url != null && !owner.url.startsWith("http")) {
            // owner.url is the raw url, so null skips this branch. An empty or non-http value
            // shows the toast and leaves the dialog open, because the dismiss below is skipped.
            Toast.makeText(owner.activity, "无法获取分享链接，请尝试刷新页面", Toast.LENGTH_SHORT).show();
        } else {
            switch (position) {

            case 0: { // forward to a contact
                Intent intent = new Intent(owner.activity, ShareContactActivity.class);
                // The shared text is the filled-in url, so a null page url sends the
                // invite_code_url fallback.
                intent.putExtra("extra_operation", 4);
                intent.putExtra("extra_text", shareUrl);
                owner.activity.startActivity(intent);
            }

                break;

            case 1: { // QQ
                // QQ and QZone take the image in the constructor, while WeChat sets it with
                // setShareImage.
                QQShareContent qqShareContent = new QQShareContent(shareImage);
                qqShareContent.setTitle(shareTitle);
                qqShareContent.setTargetUrl(shareUrl);
                qqShareContent.setShareContent(shareContent);
                // The media is set on the shared service before postShare, and the result comes
                // back through the activity's ShareResultListener.
                owner.activity.shareService.setShareMedia(qqShareContent);
                owner.activity.shareService.postShare(owner.activity, SHARE_MEDIA.QQ, owner.activity.shareListener);
            }

                break;

            case 2: { // QZone
                QZoneShareContent qzoneShareContent = new QZoneShareContent(shareImage);
                qzoneShareContent.setTitle(shareTitle);
                qzoneShareContent.setShareContent(shareContent);
                qzoneShareContent.setTargetUrl(shareUrl);
                owner.activity.shareService.setShareMedia(qzoneShareContent);
                owner.activity.shareService.postShare(owner.activity, SHARE_MEDIA.QZONE, owner.activity.shareListener);
            }

                break;

            case 3: { // WeChat
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareImage(shareImage);
                weixinContent.setTitle(shareTitle);
                weixinContent.setTargetUrl(shareUrl);
                weixinContent.setShareContent(shareContent);
                owner.activity.shareService.setShareMedia(weixinContent);
                owner.activity.shareService.postShare(owner.activity, SHARE_MEDIA.WEIXIN, owner.activity.shareListener);
            }
                break;

            case 4: { // WeChat moments
                CircleShareContent circleMedia = new CircleShareContent(shareImage);
                circleMedia.setTitle(shareTitle);
                circleMedia.setShareContent(shareContent);
                circleMedia.setTargetUrl(shareUrl);
                owner.activity.shareService.setShareMedia(circleMedia);
                owner.activity.shareService.postShare(owner.activity, SHARE_MEDIA.WEIXIN_CIRCLE,
                        owner.activity.shareListener);
            }
                break;

            case 5: { // open in browser
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
                try { 
                    // When no app can handle the view intent, startActivity throws
                    // ActivityNotFoundException and a failure toast is shown instead.
                    owner.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) { 
                    Toast.makeText(owner.activity,
                            R.string.open_in_browser_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
                break;

            case 6: { // copy link
                // This copies owner.url, the page url as received, rather than the filled-in
                // shareUrl. The toast reports whether copyToClipboard returned true.
                if (SystemUtils.copyToClipboard(owner.activity.getBaseContext(), owner.url)) {
                    Toast.makeText(owner.activity, R.string.copy_success,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(owner.activity, R.string.community_copy_fail,
                            Toast.LENGTH_SHORT).show();
                }
            }
                break;

            case 7: {
                // This hides the dialog and reloads the stream page; control then runs into
                // default, and the dialog is dismissed below.
                owner.activity.shareDialog.hide();
                StreamEntry.reload();
            }
            default:
                break;
            }
            // This is reached for every position once the link check passes, including positions
            // that have no case.
            owner.activity.shareDialog.dismiss();
        }
    }
}
