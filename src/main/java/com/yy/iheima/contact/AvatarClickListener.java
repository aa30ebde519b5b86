/*
 * Click handler that opens the host's big-avatar display with the drawable captured at
 * construction, whatever view was clicked.
 */
package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final AvatarHost activity;
    final BitmapDrawable drawable;

    AvatarClickListener(AvatarHost activity,
            BitmapDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void onClick(View v) {
        activity.showBigAvatar(drawable);
    }
}
