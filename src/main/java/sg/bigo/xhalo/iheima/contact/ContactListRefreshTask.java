/*
 * When run, re-sends the list view's current searchFilter to its searchListener; does nothing if
 * no listener is set.
 */
package sg.bigo.xhalo.iheima.contact;

class ContactListRefreshTask implements Runnable {

	final YYContactListView listView;
			
	ContactListRefreshTask(YYContactListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void run() {
		if (listView.searchListener != null) {
			listView.searchListener.onSearchTextChanged(listView.searchFilter);
		}
	}

}
