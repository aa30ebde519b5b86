/*
 * Long-click counterpart for one member row: it reports the row view and contact, without a
 * position, to the adapter's item action listener.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;

import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;

class GroupMemberItemLongClickListener implements View.OnLongClickListener {
	final GroupMemberListAdapter.ViewHolder owner;
	final SimpleContactStruct contact;
	GroupMemberItemLongClickListener(GroupMemberListAdapter.ViewHolder owner, SimpleContactStruct contact) {
		this.owner =owner;
		this.contact = contact;
	}
	@Override public boolean onLongClick(View v) {
		if(owner.adapter.listener != null)
			owner.adapter.listener.onItemLongClick(owner.itemView, contact);
		// Returning true consumes the long press even with no listener set, so no plain click
		// follows it.
		return true;
	}
}
