/*
 * Changes the top bar title as the sticky header sticks and unsticks: sticking shows the header's
 * name, and unsticking restores the person-info title.
 */
package com.yy.iheima.contact;

import android.text.TextUtils;
import android.view.View;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.yy.yymeet.R;

class StickyTitleCallback implements StickyScrollView.OnStickListener {
    final ContactDetailActivity activity;

    StickyTitleCallback(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStick(View topView) {
        if (activity.header.nameView != null) {
            String name = activity.header.nameView.getText().toString();
            // A missing name view or empty name text leaves the current title unchanged.
            if (!TextUtils.isEmpty(name))
                activity.topBar.setTitle(name);
        }
    }

    @Override
    public void onUnstick(View topView) {
        activity.topBar.setTitle(R.string.title_person_info);
    }
}
