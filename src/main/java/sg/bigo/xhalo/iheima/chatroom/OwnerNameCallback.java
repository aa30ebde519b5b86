/*
 * Writes a late room-owner lookup into an invitation row. An empty room name becomes the owner's
 * name plus the belong suffix; otherwise the room's own name is shown. Without a context or
 * contact, the name view stays as bind left it, which is blank.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class OwnerNameCallback implements UserInfoLoader.UserInfoCallback {

    final RoomInfo info;
    final InvitationRoomAdapter.RoomItemViewHolder holder;

    @Override
    public void onUserInfo(ContactInfoStruct contact) {
        if (holder.adapter.context != null && contact != null) {
            if (TextUtils.isEmpty(info.roomName)) {
                holder.nameView.setText(contact.name
                        + holder.adapter.context.getString(R.string.xhalo_chat_room_belong));
            } else {
                holder.nameView.setText(info.roomName);
            }
        }
    }

    OwnerNameCallback(InvitationRoomAdapter.RoomItemViewHolder holder, RoomInfo info) {
        this.holder = holder;
        this.info = info;
    }
}
