/*
 * Listens for chat-call events on the invitation screen and overrides only the permission check.
 * It passes the owner and manager flags, their online states and the exit count straight to the
 * activity's enter controller, then returns its answer.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;

class InvitationCallDelegate extends ChatCallListenerAdapter {

    final ChatRoomInvitationActivity activity;

    @Override
    public boolean checkRoomPermissions(byte ownerFlag, boolean isOwnerOnline, byte mgrFlag,
            boolean isMgrOnline, byte exitTimes) {
        return activity.enterController.onLoginChatRoom(ownerFlag, isOwnerOnline, mgrFlag,
                isMgrOnline, exitTimes);
    }

    InvitationCallDelegate(ChatRoomInvitationActivity activity) {
        this.activity = activity;
    }

}
