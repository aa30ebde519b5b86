package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;

/**
 * A tap on an admin's avatar opens that member's profile.
 */
class LazyAdapter implements View.OnClickListener {
    final AdminListAdapter adapter;
    final SimpleContactStruct contact;

    LazyAdapter(AdminListAdapter adapter, SimpleContactStruct contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // A row without contact data opens nothing.
        if (contact != null) {
            // The adapter's context starts the profile; the tapped view's is not used.
            ContactLauncher.openContactByUid(adapter.context, contact.uid);
        }
    }
}
