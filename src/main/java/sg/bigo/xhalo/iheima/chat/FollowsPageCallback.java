/*
 * Handles one loaded page of follows for the contact chooser. It rebuilds the contact list from
 * the page and sets the chooser's selection state from whether more pages exist and whether the
 * adapter is empty. It also clears the in-flight request flag and the follow refresh flag.
 */
package sg.bigo.xhalo.iheima.chat;

import java.util.List;

import sg.bigo.xhalo.iheima.follows.list.FollowManager;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.sdk.util.AppLog;

class FollowsPageCallback extends FollowManager.EmptyListener {
	final ContactChooseActivity activity;

	FollowsPageCallback(ContactChooseActivity activity) {
	    super();
	    this.activity = activity;
    }

	@Override
	public void onPageLoaded(List<FollowContactInfoStruct> list, boolean hasMore, long timestamp) {

		activity.followRequested = false;

		// A non-empty page replaces allContacts rather than appending to it, and the adapter is
		// rebuilt with the current selection; an empty or null page keeps the old contacts.
		if (list != null && !list.isEmpty()) {
			activity.allContacts.clear();

			for (FollowContactInfoStruct followInfo : list) {
				SimpleContactStruct contact = new SimpleContactStruct();
				contact.copyFrom(followInfo, null);
				activity.allContacts.add(contact);
			}
			activity.mContactAdapter.setContacts(activity.allContacts, activity.selectedContacts);
			activity.mContactAdapter.rebuildItems();

			AppLog.debug(
					ContactChooseActivity.TAG,
					"loadContent done onFollowsReadPageContact "
					+ " total:" + activity.allContacts.size()
					+ ", list:" + list.size() + " hasMore:" + hasMore);
		}

		// No more pages gives state 3 when the adapter is empty and state 0 otherwise; more pages
		// gives state 1.
		if (!hasMore) {
			if (activity.mContactAdapter.getCount() == 0) {
				activity.updateSelectionState(3);
			} else {
				activity.updateSelectionState(0);
			}

		} else {
			activity.updateSelectionState(1);
		}

		if (activity.followRefresh) {
			activity.followRefresh = false;
		}
	}
}
