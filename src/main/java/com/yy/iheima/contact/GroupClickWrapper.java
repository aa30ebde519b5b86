/*
 * Wraps another click listener so that the group screen's add menu is closed with
 * hideAddMenu(false) before the wrapped listener handles the click.
 */
package com.yy.iheima.contact;

import android.view.View;

class GroupClickWrapper implements View.OnClickListener {
    final GroupActivity activity;
    final View.OnClickListener delegate;

    GroupClickWrapper(GroupActivity activity, View.OnClickListener delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        this.activity.hideAddMenu(false);
        this.delegate.onClick(view);
    }
}
