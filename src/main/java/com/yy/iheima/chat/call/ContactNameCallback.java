/*
 * Receives a looked-up contact name and raw contact id. It writes the name into the given label
 * and, when the peer has no avatar URL, shows the contact's photo as a circular avatar and also
 * hands the uncropped bitmap to the call manager.
 */
package com.yy.iheima.chat.call;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.BitmapUtil;

class ContactNameCallback implements P2pCallActivity.ContactLookupCallback {
    final P2pCallActivity activity;

    final TextView nameView;

    final YYAvatar avatar;

    ContactNameCallback(P2pCallActivity activity, TextView nameView, YYAvatar avatar) {
        this.activity = activity;
        this.nameView = nameView;
        this.avatar = avatar;
    }

    @Override
    public void onNameLoaded(String name, long rawId) {
        // An empty name leaves the label's current text untouched.
        if (!TextUtils.isEmpty(name) && nameView != null) {
            nameView.setText(name);
        }
        // Raw ids 0 and -1 are treated as no contact. A peer avatar URL or thumbnail URL takes
        // priority, so in that case the local photo is skipped.
        if (rawId != 0 && rawId != -1 && TextUtils.isEmpty(activity.peerAvatarUrl) && TextUtils.isEmpty(activity.peerAvatarThumbUrl)) {
            BitmapDrawable bitmapDrawable = ContactManager.getInstance().getAvatarCached(rawId);
            // On a cache miss, getAvatar receives a callback for later delivery; a non-null
            // drawable returned at once is used immediately below.
            if (bitmapDrawable == null) {
                bitmapDrawable = ContactManager.getInstance().getAvatar(rawId,
                        new ContactPhotoLoadCallback(this));
            }
            if (bitmapDrawable != null && avatar != null) {
                Bitmap b = bitmapDrawable.getBitmap();
                activity.callManager.setCallerAvatar(b);
                // The circle size is the shorter side, so a 120x96 bitmap gives a 96-pixel circle.
                Bitmap m = BitmapUtil.toCircleBitmap(b, Math.min(b.getWidth(), b.getHeight()));
                avatar.setImageBitmap(m);
            }
        }
    }
}
