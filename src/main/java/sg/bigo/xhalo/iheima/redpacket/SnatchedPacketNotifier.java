/*
 * Callback for a user-info lookup that posts a chat-room system message naming the sender.
 * RedPacketManager uses it when the current user is the recipient of a red-packet event.
 */
package sg.bigo.xhalo.iheima.redpacket;

import android.text.SpannableStringBuilder;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class SnatchedPacketNotifier implements UserInfoLoader.UserInfoCallback {

    final RedPacketManager manager;
    final int amount;

    SnatchedPacketNotifier(RedPacketManager manager, int amount) {
        this.manager = manager;
        this.amount = amount;
    }

    @Override
    public void onUserInfo(ContactInfoStruct contactInfo) {
        if (contactInfo != null) {
            // amount is in hundredths and is divided by 100 for display, so 250 becomes 2.5. A
            // null contact posts nothing.
            String message = AppContext.getContext().getString(R.string.xhalo_you_has_snatched_red_packet, contactInfo.name, ((double) amount / 100));
            ChatRoomManager.getInstance().getMessageManager().postSystemMessage(new SpannableStringBuilder(message));
        }
    }
}
