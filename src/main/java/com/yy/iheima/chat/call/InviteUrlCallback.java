/*
 * Receives the invite link requested by InviteShareListener and passes it on according to the
 * chosen position. On failure it hides progress and shows a toast. On success it hides progress
 * and reads the body as the link, but only if the activity is still alive and the body is not
 * empty. Position 0 opens the screen for inviting several friends, and any other position shares
 * the link with an image.
 */
package com.yy.iheima.chat.call;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.umeng.socialize.media.UMImage;
import com.yy.iheima.contact.add.InviteMultiFriendsActicity;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.sdk.service.DialbackRequestCallback;
import com.yy.yymeet.R;

class InviteUrlCallback implements DialbackRequestCallback {
    final InviteShareListener outer;
    final int shareChannel;

    InviteUrlCallback(InviteShareListener out, int channel) {
        outer = out;
        shareChannel = channel;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        outer.activity.hideProgress();
        Toast.makeText(outer.activity, R.string.dialback_generating_invite_msg_fail, Toast.LENGTH_LONG)
            .show();
    }

    @Override
    public void onSuccess(byte[] body) throws RemoteException {
        outer.activity.hideProgress();
        // Progress has already been hidden when the result is dropped because the activity is
        // finishing or destroyed, or because the body is null or empty.
        if (!(outer.activity.isFinishing() || outer.activity.isActivityDestroyed() || body == null || body.length == 0)) {
            // The bytes are decoded with the platform default charset.
            String url = new String(body);
            BaseLogger.verbose("mark", "goToInviteMultiFriendsActicity url:" + new String(body));

            if (shareChannel == 0) {
                Intent intent = new Intent(outer.activity, InviteMultiFriendsActicity.class);
                intent.putExtra("ExtraInviteUrl", url);
                outer.activity.startActivity(intent);
            } else {
                UMImage imageUrl = null;
                // Positions 5 and 6 use an image URL read from the HttpConfig key
                // contentlargelogo, with a built-in default. Every other position uses a bundled
                // drawable.
                if (shareChannel != 5 && shareChannel != 6) {
                    imageUrl = new UMImage(outer.activity.getApplicationContext(), R.drawable.logo_share_vip_def);
                } else {
                    HttpConfig config = HttpConfig.getInstance();
                    imageUrl = new UMImage(outer.activity.getApplicationContext(), config.getString("contentlargelogo",
                            "http://www.appmaker.example/help/share_logo.png"));
                }
                CallInviter.shareInvite(url, outer.activity, outer.shareService, imageUrl, shareChannel, outer.shareListener);
            }
        }
    }

}
