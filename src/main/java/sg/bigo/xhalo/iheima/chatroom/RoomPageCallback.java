package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.util.location.LocationInfo;
import sg.bigo.xhalo.iheima.util.location.LocationManager;

/**
 * Loads a page of nearby online rooms once the location is known, or without a location when it
 * can't be had.
 */
class RoomPageCallback implements LocationManager.LocationCallback {
    /**
     * Page offset to ask for; it is passed through unchanged whichever way the location lookup
     * ends.
     */
    final ChatRoomListFragment fragment;
    final int offset;

    RoomPageCallback(ChatRoomListFragment fragment, int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public void onLocationReceived(LocationInfo locationInfo) {
        fragment.loadRoomsPage(offset, locationInfo);
    }

    @Override
    public void onLocationFailed() {
        // Without a location the page is still loaded, so a failed lookup never leaves the list
        // unloaded.
        fragment.loadRoomsPage(offset, null);
    }
}
