/*
 * Listens for room group events, leaving every other callback to the EmptyGroupOutlet defaults.
 * From onFiveValues it copies only the invite level into the activity and drops the other five
 * arguments.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;

class ChatRoomEventHandler extends EmptyGroupOutlet {
    final ChatRoomActivity activity;

    ChatRoomEventHandler(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFiveValues(boolean push, int onlineCount, int fansCount,int vipCount, int bgLevel, int inviteLevel) {
        activity.inviteLevel = inviteLevel;
    }
}
