/*
 * Opens the group search screen from the group screen; the intent carries no extras and no result
 * is awaited.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.search.overall.GroupSearchActivity;

class GroupSearchClickListener implements View.OnClickListener {
    final GroupActivity activity;

    GroupSearchClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, GroupSearchActivity.class);
        this.activity.startActivity(intent);
    }
}
