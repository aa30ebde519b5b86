package com.yy.iheima.chatroom;

/**
 * The adapter is active only while the fragment is both resumed and visible.
 */
class FragmentStateRunnable implements Runnable {
    final ChatRoomTimeLineFragment fragment;

    FragmentStateRunnable(ChatRoomTimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (((Boolean) this.fragment.resumed.get()).booleanValue() && ((Boolean) this.fragment.requestVisible.get()).booleanValue()) {
            this.fragment.adapter.setActive(true);
        } else {
            this.fragment.adapter.setActive(false);
        }
    }
}
