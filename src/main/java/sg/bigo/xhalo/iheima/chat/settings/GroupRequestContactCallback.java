/*
 * Completes an asynchronous contact lookup for one group request row, binding the result through
 * the adapter only if the row still shows the requested user.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.group.GroupRequestData;

class GroupRequestContactCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {

	final GroupRequestAdapter adapter;
	final GroupRequestAdapter.GroupRequestViewHolder holder;
	final GroupRequestData request;
	
	GroupRequestContactCallback(GroupRequestAdapter adapter, GroupRequestAdapter.GroupRequestViewHolder holder, GroupRequestData request) {
		this.adapter = adapter;
		this.holder = holder;
		this.request = request;
	}
	
	@Override
	public void onResult(ContactInfoStruct result, String requestTag) {
		// Because rows are reused, the holder may by now display another uid; a result whose tag
		// no longer matches the name view's tag is dropped, as is a null result or tag.
		if (result != null && requestTag != null && requestTag.equals(holder.nameView.getTag())) {
			adapter.bindContact(request, holder, result);
		}
	}

}
