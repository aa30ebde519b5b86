package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/** The header's avatar: opens it full size (the phone-book photo when there is one). */
class BigAvatarClickListener implements View.OnClickListener {
    final AvatarHost activity;
    final BitmapDrawable drawable;

    BigAvatarClickListener(AvatarHost activity, BitmapDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void onClick(View v) {
        // Uses the drawable given at construction, so a photo loaded later needs a new listener. A
        // null drawable makes the host show the user's picture.
        activity.showBigAvatar(drawable);
    }
}
