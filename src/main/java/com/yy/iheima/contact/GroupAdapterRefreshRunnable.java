/*
 * Tells the group info member adapter that its data changed so the member views redraw; posting it
 * runs the redraw on the handler's thread.
 */
package com.yy.iheima.contact;

class GroupAdapterRefreshRunnable implements Runnable {
    final GroupInfoActivity.MemberAdapter adapterHolder;

    GroupAdapterRefreshRunnable(GroupInfoActivity.MemberAdapter adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void run() {
        this.adapterHolder.notifyDataSetChanged();
    }
}
