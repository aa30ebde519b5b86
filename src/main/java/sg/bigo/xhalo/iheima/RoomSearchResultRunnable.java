package sg.bigo.xhalo.iheima;

import java.util.List;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

/**
 * Hands the rooms found for a keyword to the search page on the main thread, unless the page has
 * moved on to another keyword or left.
 */
class RoomSearchResultRunnable implements Runnable {
    final RoomListSearchCallback callback;
    final byte type;
    final List<RoomInfo> result;

    RoomSearchResultRunnable(RoomListSearchCallback callback, byte type, List<RoomInfo> result) {
        this.callback = callback;
        this.type = type;
        this.result = result;
    }

    @Override
    public void run() {
        SearchActivity.SearchFragment fragment = callback.fragment;
        // Results for an older keyword, or for a page no longer attached, are dropped so they
        // cannot overwrite the current search.
        if (fragment.getActivity() == null || !callback.keyword.equals(fragment.keyword)) {
            return;
        }
        fragment.onRoomsFound(result);
    }
}
