/*
 * Rebuilds the adapter's item list, then notifies the list so every row redraws from the new data.
 */
package com.yy.iheima.chatroom;

class RefreshTask implements Runnable {

    final RoomSectionListAdapter adapter;

    RefreshTask(RoomSectionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.rebuildItems();
        adapter.notifyDataSetChanged();
    }
}
