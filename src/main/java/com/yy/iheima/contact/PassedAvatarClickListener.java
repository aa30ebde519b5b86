package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Keeps the drawable captured at bind time, so the enlarged view shows that image.
 */
class PassedAvatarClickListener implements View.OnClickListener {
    /**
     * The drawable is fixed when the listener is made, not read again on click.
     */
    final FriendRequestPassedActivity activity;
    final BitmapDrawable drawable;

    PassedAvatarClickListener(FriendRequestPassedActivity activity, BitmapDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void onClick(View view) {
        // Opens the drawable captured at bind time, even if the avatar has changed since.
        FriendRequestPassedActivity.openBigAvatar(this.activity, this.drawable);
    }
}
