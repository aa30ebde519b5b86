/*
 * Dismisses the common alert on the activity held by its NewFriendsRequestCallback when its view
 * is tapped.
 */
package com.yy.iheima.contact;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final NewFriendsRequestCallback parent;

    RetryClickListener(NewFriendsRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.hideCommonAlert();
    }
}
