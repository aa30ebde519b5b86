/*
 * Callback for a user-info lookup that posts a chat-room system message naming that user.
 * RedPacketManager uses it when the current user is the sender of a red-packet event.
 */
package sg.bigo.xhalo.iheima.redpacket;

import android.text.SpannableStringBuilder;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class EmptyPacketNotifier implements UserInfoLoader.UserInfoCallback {

    final RedPacketManager manager;
    final int mode;

    EmptyPacketNotifier(RedPacketManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public void onUserInfo(ContactInfoStruct contactInfo) {
        // A null lookup result posts nothing.
        if (contactInfo != null) {
            String message;
            // mode carries the event type: 1 selects the became-empty text and any other value the
            // has-been-snatched text, both formatted with the contact's name.
            if (mode == 1) {
                message = AppContext.getContext().getString(R.string.xhalo_red_packet_become_empty, contactInfo.name);
            } else {
                message = AppContext.getContext().getString(R.string.xhalo_red_packet_has_been_snatched, contactInfo.name);
            }
            ChatRoomManager.getInstance().getMessageManager().postSystemMessage(new SpannableStringBuilder(message));
        }
    }
}
