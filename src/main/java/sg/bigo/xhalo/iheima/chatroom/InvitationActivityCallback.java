/*
 * Connects the room enter controller to the invitation screen. Any room state change redraws the
 * adapter, and a successful entry records a visit in ChatRoomDb for the controller's current room
 * id.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.drarimex.iheima.content.ChatRoomDb;

class InvitationActivityCallback implements ChatRoomEnterController.EnterCallback {

    final ChatRoomInvitationActivity activity;

    @Override
    public void onRoomStateChanged() {
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRoomEntered() {
        ChatRoomDb.recordRoomVisit(activity, activity.enterController.roomInfo.roomId);
    }

    InvitationActivityCallback(ChatRoomInvitationActivity activity) {
        this.activity = activity;
    }

}
