package sg.bigo.xhalo.iheima.contact;

import android.view.View;

import java.util.List;

import sg.bigo.xhalo.R;

/**
 * Swaps the loaded member and selected lists into the activity, then updates search, hint, title
 * and adapter.
 */
class ContactListUpdateRunnable implements Runnable {

    final GroupMemberActivity activity;
    final List selected;
    final List members;

    ContactListUpdateRunnable(GroupMemberActivity act, List mems, List sel) {
        activity = act;
        members = mems;
        selected = sel;
    }
    
    @Override
    public void run() {
        // Clear then addAll keeps the activity's own list objects, so other holders of them see
        // the new contents.
        activity.contacts.clear();
        activity.contacts.addAll(members);
        activity.listItems.clear();
        activity.listItems.addAll(selected);
        
        // This local shadows the members field from here on; it is the count, e.g. 120 members.
        final int members = this.members.size();
        // Above the limit, a redraw is posted and search is turned on; at or below it, search is
        // off.
        if (members > activity.limit) {
            activity.handler.post(new ListRefreshRunnable(this));
        } 
        
        activity.progressBar.setVisibility(View.GONE);
        if (members > activity.limit) {
            activity.contactListView.setSearchEnabled(true);
        } else {
            activity.contactListView.setSearchEnabled(false);
        }
        
        activity.contactListView.setSearchBoxHint(activity.getString(
                R.string.xhalo_contact_count, members));
        // updating title when contact has been loading
        activity.updateTitle();
        activity.adapter.notifyDataSetChanged();
    }
}
