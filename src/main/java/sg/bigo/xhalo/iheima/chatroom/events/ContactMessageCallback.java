/*
 * Carries the subject uid and a short code from queryContactThenPost into the user info callback;
 * a null contact posts nothing.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import sg.bigo.xhalo.iheima.chatroom.ChatMessage;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

// Posts a kind 4 message for the user once the user's info is loaded
class ContactMessageCallback implements UserInfoLoader.UserInfoCallback {

	final ChatRoomMessageManager owner;
	final int uid;
	final short type;

	ContactMessageCallback(ChatRoomMessageManager owner, int uid, short type) {
		this.owner = owner;
		this.uid = uid;
		this.type = type;
	}

	@Override
	public void onUserInfo(ContactInfoStruct contactInfo) {
		if (contactInfo == null)
			return;
		ChatMessage entity = new ChatMessage();
		entity.kind = 4;
		entity.content = null;
		entity.uid = uid;
		entity.nickname = "";
		// The short code travels in senderUid, and content stays null for this kind.
		entity.senderUid = type;
		owner.postMessage(entity);
	}

}
