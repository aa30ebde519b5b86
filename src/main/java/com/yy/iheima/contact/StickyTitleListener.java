/*
 * Keeps the detail screen's top bar title in step with its sticky scroll header. While the header
 * sticks, the bar shows the contact's name, and once it unsticks the fixed person info title
 * returns.
 */
package com.yy.iheima.contact;

import android.text.TextUtils;
import android.view.View;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.yy.yymeet.R;

class StickyTitleListener implements StickyScrollView.OnStickListener {
    final FriendRequestDetailActivity activity;

    StickyTitleListener(FriendRequestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStick(View view) {
        if (this.activity.headerViews.nameView != null) {
            String title = this.activity.headerViews.nameView.getText().toString();
            // A missing name view or an empty name leaves the previous title in place.
            if (!TextUtils.isEmpty(title)) {
                this.activity.topbar.setTitle(title);
            }
        }
    }

    @Override
    public void onUnstick(View view) {
        this.activity.topbar.setTitle(R.string.title_person_info);
    }
}
