package com.yy.iheima.contact;

import android.text.TextUtils;
import android.view.View;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.yy.yymeet.R;

/**
 * While the header of a chat-room member's page is scrolled away, the top bar shows the member's
 * name; once it is back, the generic title.
 */
class StickyListener implements StickyScrollView.OnStickListener {
    final ChatRoomContactDetailActivity activity;

    StickyListener(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStick(View topView) {
        // A blank name keeps the previous title.
        if (activity.contactViews != null && activity.contactViews.nameText != null) {
            String name = activity.contactViews.nameText.getText().toString();
            if (!TextUtils.isEmpty(name)) {
                // The name is read from the header's own view, so the title matches what scrolled
                // away.
                activity.topBar.setTitle(name);
            }
        }
    }

    @Override
    public void onUnstick(View topView) {
        // Always the generic title, whatever was set while stuck.
        activity.topBar.setTitle(R.string.title_person_info);
    }
}
