/*
 * Takes the result of an asynchronous user-info lookup for one mic seat and binds it into the
 * holder captured when the request was made. A non-null contact is copied into a
 * SimpleChatRoomMemberInfoStruct before being passed to bindMemberInfo. A null contact makes
 * bindMemberInfo clear the avatar, its tag and the name.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

class MicContactLookupCallback implements UserInfoLoader.UserInfoCallback {
    final ChatRoomMicAdapter adapter;
    final ChatRoomMicAdapter.MicViewHolder holder;

    MicContactLookupCallback(ChatRoomMicAdapter adapter, ChatRoomMicAdapter.MicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onUserInfo(ContactInfoStruct contactInfo) {
        // Each reply builds a new struct, so bindMemberInfo's comparison with the avatar tag
        // relies on equals rather than identity.
        if (contactInfo != null) {
            SimpleChatRoomMemberInfoStruct value = new SimpleChatRoomMemberInfoStruct();
            value.copyFrom(contactInfo);
            adapter.bindMemberInfo(holder, value);
        } else {
            adapter.bindMemberInfo(holder, null);
        }
    }
}
