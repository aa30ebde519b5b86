/*
 * Click listener the member list adapter makes for one row; it reports the row view, its contact
 * and its position to the adapter's item action listener.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;

import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;

class GroupMemberItemClickListener implements View.OnClickListener {
	final GroupMemberListAdapter.ViewHolder owner;
	final int position;
	final SimpleContactStruct contact;
	GroupMemberItemClickListener(GroupMemberListAdapter.ViewHolder owner, SimpleContactStruct contact, int position) {
		this.owner = owner;
		this.contact = contact;
		this.position = position;
	}
	@Override public void onClick(View v) {
		// The listener is read at click time, so one set later still gets the event, and a null
		// one drops the click.
		if(owner.adapter.listener != null)
			owner.adapter.listener.onItemClick(owner.itemView, contact, position);
	}
}
