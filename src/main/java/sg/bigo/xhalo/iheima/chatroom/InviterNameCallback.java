/*
 * Delivers a late inviter lookup into an invitation row's holder. With a context and a contact, it
 * sets the avatar and the inviter text. Otherwise it passes a null URL and the gender value "2" to
 * the avatar and leaves the text blank.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class InviterNameCallback implements UserInfoLoader.UserInfoCallback {

    final InvitationRoomAdapter.RoomItemViewHolder holder;

    @Override
    public void onUserInfo(ContactInfoStruct contact) {
        if (holder.adapter.context != null && contact != null) {
            holder.avatar.setAvatarUrlWithGender(contact.headIconUrl, contact.gender);
            holder.messageView.setText(contact.name
                    + holder.adapter.context.getString(R.string.xhalo_chat_room_inviter));
        } else {
            holder.avatar.setAvatarUrlWithGender((String) null, "2");
        }
    }

    InviterNameCallback(InvitationRoomAdapter.RoomItemViewHolder holder) {
        this.holder = holder;
    }

}
