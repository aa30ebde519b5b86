/*
 * Receives the bitmap produced when a group avatar is combined and shows it in the avatar dialog
 * captured at construction, so each callback instance is bound to one dialog.
 */
package com.yy.iheima.chat;

import android.graphics.Bitmap;

import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.iheima.widget.dialog.AvatarDialog;

class AvatarLoadCallback implements GroupAvatar.CombineCallback {
    final YFriendChooseActivity activity;
    final AvatarDialog dialog;

    AvatarLoadCallback(YFriendChooseActivity activity, AvatarDialog avatarDialog) {
        this.activity = activity;
        this.dialog = avatarDialog;
    }

    @Override
    public void onCombined(Bitmap bitmap) {
        this.dialog.setAvatarBitmap(bitmap);
    }
}
