package sg.bigo.xhalo.iheima.chatroom;

import java.util.List;

/**
 * Redraws the mic seats on the main thread after the list of users on the mics changed.
 */
class MicListUpdateTask implements Runnable {
    final ChatRoomOnMicFragment fragment;
    final List<Integer> uids;

    MicListUpdateTask(ChatRoomOnMicFragment fragment, List<Integer> uids) {
        this.fragment = fragment;
        this.uids = uids;
    }

    @Override
    public void run() {
        // Skipped once the fragment is unavailable or has no adapter.
        if (fragment.isUnavailable() || fragment.adapter == null) {
            return;
        }
        // The status map is read from the fragment when this runs, so later changes are included.
        fragment.adapter.setMicStatusMap(fragment.getMicStatusMap());
    }
}
