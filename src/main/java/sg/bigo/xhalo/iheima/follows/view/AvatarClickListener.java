/*
 * Opens the contact page for the uid stored in a clicked avatar's tag, using the adapter's
 * context; bind sets that tag for each row.
 */
package sg.bigo.xhalo.iheima.follows.view;

import android.view.View;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;

/* package */class AvatarClickListener implements View.OnClickListener {
    final FollowListAdapter adapter;

    AvatarClickListener(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int uid = (Integer) v.getTag();
        // A uid of 0 means no contact, so the click does nothing.
        if (uid != 0) {
            ContactLauncher.openContactByUid(adapter.context, uid);
        }
    }
}
