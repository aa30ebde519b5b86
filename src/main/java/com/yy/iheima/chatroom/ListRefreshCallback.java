/*
 * Forwards the completion of an EntryInfoUtils fetch to the activity's onDataReady; it carries no
 * data of its own.
 */
package com.yy.iheima.chatroom;

class ListRefreshCallback implements EntryInfoUtils.FetchCallback {
    final ChatRoomListActivity activity;

    ListRefreshCallback(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetched() {
        activity.onDataReady();
    }
}
