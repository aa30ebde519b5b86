/*
 * Forwards a room permission check from the call listener adapter to the timeline activity's room
 * enter controller and returns the controller's answer unchanged.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;

class CallEventListener extends ChatCallListenerAdapter {
    final TimelineActivity activity;

    CallEventListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkRoomPermissions(byte p2pMask, boolean cameraOn, byte p2pMirrorMask, boolean audioMuted, byte p2pSpeakerMask) {
        // A zero p2p mask marks the entry as coming from a group chat before the controller is
        // asked.
        if (p2pMask == (byte) 0) {
            this.activity.mRoomEnterController.setFromGroupChat(true);
        }
        return this.activity.mRoomEnterController.onLoginChatRoom(p2pMask, cameraOn, p2pMirrorMask, audioMuted, p2pSpeakerMask);
    }
}
