package sg.bigo.xhalo.iheima.chatroom;

import android.os.RemoteException;
import android.view.View;

import java.util.List;

import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Receives one page of nearby online rooms: the first page replaces the list, later pages add
 * the rooms not shown yet; the total sets how far paging may go.
 */
class RoomListLoadCallback extends GetRoomListListener.Stub {
    final ChatRoomListFragment fragment;
    final int offset;

    RoomListLoadCallback(ChatRoomListFragment fragment, int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public void onRoomList(List<RoomInfo> rooms, byte type, int total) throws RemoteException {
        // The flags are reset before the adapter check, so loading never stays marked as running.
        fragment.isLoading = false;
        fragment.stopRefresh();
        if (AppLog.DEBUG) {
            AppLog.log("dj", "room page offset=" + offset + " count=" + (rooms == null ? 0 : rooms.size()) + " total=" + total);
        }
        if (fragment.roomAdapter == null) {
            return;
        }
        // Offset 0 is a fresh load, so the seen ids and the rows are reset.
        if (offset == 0) {
            fragment.roomIdSet.clear();
            fragment.onlineRoomList.clear();
        }
        int received = 0;
        if (rooms != null) {
            received = rooms.size();
            for (RoomInfo room : rooms) {
                // add returns false for an id already shown, so duplicates across pages are
                // skipped.
                if (fragment.roomIdSet.add(room.roomId)) {
                    fragment.onlineRoomList.add(room);
                }
            }
        }
        // The offset advances by the count received, duplicates included: offset 20 plus 20
        // received gives 40.
        fragment.loadMoreOffset = offset + received;
        // An empty page ends paging: at offset 40 with 0 received, both values are 40 and the
        // footer hides.
        fragment.totalPages = received == 0 ? fragment.loadMoreOffset : total;
        fragment.roomAdapter.setSearchResults(fragment.onlineRoomList, "在线房间");
        if (fragment.footerLoading != null) {
            // The footer shows only while the offset is below the total.
            fragment.footerLoading.setVisibility(fragment.loadMoreOffset < fragment.totalPages ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResultCode(int code) throws RemoteException {
        // On failure the shown rows stay and the footer hides.
        fragment.isLoading = false;
        fragment.stopRefresh();
        if (fragment.footerLoading != null) {
            fragment.footerLoading.setVisibility(View.GONE);
        }
        AppLog.warn(ChatRoomListFragment.TAG, "load rooms failed: " + code);
    }
}
