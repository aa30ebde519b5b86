/*
 * Click handler that calls the detail screen's showBigAvatar with a null BitmapDrawable instead of
 * a loaded image.
 */
package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ResetAvatarClickListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    ResetAvatarClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBigAvatar((BitmapDrawable) null);
    }
}
