/*
 * Handles the invite-friends action sheet. A picked item shows progress and, for positions 0 to 6,
 * reports a usage event. The position is then mapped to a channel string, and an invite link is
 * requested from the service. InviteUrlCallback receives that link together with the position, and
 * cancelling does nothing.
 */
package com.yy.iheima.chat.call;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.yymeet.R;

final class InviteShareListener implements ActionSheetDialog.ActionSheetListener {
    final BaseActivity activity;
    final UMSocialService shareService;
    final SocializeListeners.SnsPostListener shareListener;

    InviteShareListener(BaseActivity a, UMSocialService s, SocializeListeners.SnsPostListener l) {
        activity = a;
        shareService = s;
        shareListener = l;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int position) {
        // Progress is shown before the request. InviteUrlCallback hides it on failure or success,
        // and the catch below hides it when the service is unbound.
        activity.showProgress(R.string.dialback_generating_invite_msg);

        if (position >= 0 && position <= 6) {
          HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "InviteFriendsTotal", null);
        }

        // A position outside 0 to 6 leaves channel null, and the request is still sent with it.
        String channel = null;
        switch (position) {
        case 0:
            channel = "sms";
            break;
        case 1:
            channel = "weixin";
            break;
        case 2:
            channel = "qq";
            break;
        case 3:
            channel = "wx_circle";
            break;
        case 4:
            channel = "qzone";
            break;
        case 5:
            channel = "renren";
            break;
        case 6:
            channel = "weibo";
            break;
        default:
            break;
        }
        try {
            // The callback gets the position, not the channel string, and branches on it.
            DialbackOutlet.requestDialback(channel, new InviteUrlCallback(this, position));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            activity.hideProgress();
        }
    }
}
