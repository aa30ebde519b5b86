package sg.bigo.xhalo.iheima.chatroom;

/**
 * Reloads the adapter from the current mic status map.
 */
class OnMicRefreshTask implements Runnable {
    final ChatRoomOnMicFragment fragment;

    OnMicRefreshTask(ChatRoomOnMicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.setMicStatusMap(fragment.getMicStatusMap());
    }
}
