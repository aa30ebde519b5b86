/*
 * Publishes newly loaded members to the group member screen. It replaces the contents of the
 * activity's member and adapter item lists, turns the search box on or off by size, and refreshes
 * the list.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

import java.util.List;

class GroupMemberUpdateRunnable implements Runnable {
    final GroupMemberActivity activity;
    final List memberList;
    final List extraList;

    GroupMemberUpdateRunnable(GroupMemberActivity activity, List memberList, List extraList) {
        this.activity = activity;
        this.memberList = memberList;
        this.extraList = extraList;
    }

    @Override
    public void run() {
        // Clearing and then adding keeps the same list instances the activity already holds; only
        // their contents change.
        this.activity.memberList.clear();
        this.activity.memberList.addAll(this.memberList);
        this.activity.adapterItems.clear();
        this.activity.adapterItems.addAll(this.extraList);
        int count = this.memberList.size();
        // Example: with pageSize 20, 21 members enable search and post a search reset that runs
        // after this runnable finishes, while 20 members disable search.
        if(count > this.activity.pageSize){
            this.activity.handler.post(new GroupMemberSearchRunnable(this));
        }
        this.activity.loadingBar.setVisibility(View.GONE);
        if (count > this.activity.pageSize) {
            this.activity.contactListView.setSearchEnabled(true);
        } else {
            this.activity.contactListView.setSearchEnabled(false);
        }
        // The hint shows the number of members, not the number of extra items.
        this.activity.contactListView.setSearchBoxHint(this.activity.getString(R.string.contact_count, count));
        this.activity.refreshListState();
        this.activity.memberAdapter.notifyDataSetChanged();
    }
}
