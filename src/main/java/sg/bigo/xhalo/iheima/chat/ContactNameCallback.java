/*
 * Copies contact fields from a lookup result onto the given chat session, and only when the lookup
 * returned a struct; a null result leaves the session unchanged.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatSession;

class ContactNameCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
	ContactNameCallback(ChatHistoryLoader owner,ChatSession target) {
		mOwner = owner;
		mTarget = target;
	}
	final ChatHistoryLoader mOwner;
	final ChatSession mTarget;
	@Override
	public void onResult(ContactInfoStruct struct, String rawContactId) {
		if (struct != null) {
			mTarget.nickname = struct.contactName;
			mTarget.name = struct.remark;
			mTarget.icon = struct.name;
		}
	}
}
