/*
 * Alert button handler for a failed group search; it dismisses the common alert on the presenter's
 * activity, reached through the owning callback, and does nothing else.
 */
package com.yy.iheima.search.overall;

import android.view.View;

import com.yy.iheima.BaseActivity;

class GroupJoinRetryClickListener implements View.OnClickListener {

    final GroupJoinCallback owner;

    GroupJoinRetryClickListener(GroupJoinCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) owner.owner.activity).hideCommonAlert();
    }
}
