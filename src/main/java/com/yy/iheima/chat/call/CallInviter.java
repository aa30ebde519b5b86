package com.yy.iheima.chat.call;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Invites friends to the app: a sheet of channels (SMS, WeChat, QQ, WeChat circle, QQ zone,
 * Renren, Weibo) whose choice asks the server for an invite link (InviteShareListener), and the
 * share of that link on the chosen channel.
 */
public final class CallInviter {

    private static final String TAG = "CallInviter";

    /**
     * Only the static methods are used, so there are no instances.
     */
    private CallInviter() {
    }

    /**
     * Shows the invite sheet. The sheet's order is the channel order InviteShareListener and
     * InviteUrlCallback use: 0 SMS, 1 WeChat, 2 QQ, 3 WeChat circle, 4 QQ zone, 5 Renren, 6 Weibo.
     */
    public static void invite(BaseActivity activity, UMSocialService shareService,
            SocializeListeners.SnsPostListener shareListener) {
        // A null or finishing activity gets no sheet, since a dialog cannot be shown on it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The order of addItem fixes the channel index that the sheet's listener receives, so
        // reordering these lines changes which channel each entry shares to.
        ActionSheetDialog sheet = new ActionSheetDialog(activity);
        sheet.addItem(R.string.str_sms_invite);
        sheet.addItem(R.string.dialback_call_suggest_gain_charge_wechat_invite);
        sheet.addItem(R.string.dialback_call_suggest_gain_charge_qq_invite);
        sheet.addItem(R.string.dialback_call_suggest_gain_charge_circle_invite);
        sheet.addItem(R.string.dialback_call_suggest_gain_charge_qq_zone);
        sheet.addItem(R.string.dialback_call_suggest_gain_charge_renren);
        sheet.addItem(R.string.dialback_call_suggest_gain_charge_sina);
        sheet.setCancelText(activity.getString(R.string.cancel));
        sheet.setListener(new InviteShareListener(activity, shareService, shareListener));
        sheet.show();
    }

    /** The invite sheet for a screen without its own share service: the result shows as a toast. */
    public static void showInvite(final BaseActivity activity) {
        UMSocialService shareService = ShareUtils.initShareService(activity);
        invite(activity, shareService, new SocializeListeners.SnsPostListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
                ShareUtils.handleShareResult(activity, media, code, null);
            }
        });
    }

    /**
     * Shares the invite link on the channel (1 to 6, as in {@link #invite}); the service tells the
     * listener how the share went. Other channels are not shared.
     */
    public static void shareInvite(String url, Activity activity, UMSocialService shareService, UMImage image,
            int channel, SocializeListeners.SnsPostListener shareListener) {
        BaseShareContent content;
        SHARE_MEDIA media;
        // Channel 0 (SMS) has no case here. Like any value outside 1 to 6, it ends in the failure
        // toast without posting.
        switch (channel) {
            case 1:
                content = new WeiXinShareContent(image);
                media = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                content = new QQShareContent(image);
                media = SHARE_MEDIA.QQ;
                break;
            case 3:
                content = new CircleShareContent(image);
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 4:
                content = new QZoneShareContent(image);
                media = SHARE_MEDIA.QZONE;
                break;
            case 5:
                content = new RenrenShareContent(image);
                media = SHARE_MEDIA.RENREN;
                break;
            case 6:
                content = new SinaShareContent(image);
                media = SHARE_MEDIA.SINA;
                break;
            default:
                BaseLogger.warn(TAG, "no share for channel " + channel);
                Toast.makeText(activity, R.string.dialback_generating_invite_msg_fail, Toast.LENGTH_SHORT).show();
                return;
        }
        // Every channel gets the same title, target URL and text. The text is the invite string, a
        // space, then the URL.
        content.setTitle(activity.getString(R.string.wx_share_title));
        content.setShareContent(activity.getString(R.string.invite_friends) + " " + url);
        content.setTargetUrl(url);
        // The content is set on the service before postShare, so the post uses it and not content
        // set by an earlier share on the same service.
        shareService.setShareMedia(content);
        // The outcome reaches only shareListener. This method returns before the share completes.
        shareService.postShare(activity, media, shareListener);
    }
}
