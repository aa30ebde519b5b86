package com.yy.iheima.chatroom;

/**
 * The messages follow the user's font size only while the fragment is both resumed and visible;
 * otherwise they keep the fixed size.
 */
class FragmentStateRunnable implements Runnable {
    final ChatRoomTimeLineFragment fragment;

    FragmentStateRunnable(ChatRoomTimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (((Boolean) this.fragment.resumed.get()).booleanValue() && ((Boolean) this.fragment.requestVisible.get()).booleanValue()) {
            this.fragment.adapter.setFontFixed(false);
        } else {
            this.fragment.adapter.setFontFixed(true);
        }
    }
}
