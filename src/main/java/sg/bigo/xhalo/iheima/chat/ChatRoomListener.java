/*
 * Enter callback for the chat room controller. Its room-entered and state-change hooks both do
 * nothing, so these events cause no timeline update.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterController;

class ChatRoomListener implements ChatRoomEnterController.EnterCallback {
    final TimelineActivity activity;

    ChatRoomListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomEntered() {
    }

    @Override
    public void onRoomStateChanged() {
    }
}
