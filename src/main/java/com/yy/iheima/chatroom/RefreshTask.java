package com.yy.iheima.chatroom;

/**
 * Rebuilds the item list, then tells the list view to redraw.
 */
class RefreshTask implements Runnable {

    final RoomListAdapter2 adapter;

    RefreshTask(RoomListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.rebuildItems();
        adapter.notifyDataSetChanged();
    }
}
