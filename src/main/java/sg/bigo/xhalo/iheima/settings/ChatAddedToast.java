/*
 * Shows a long toast on the activity of its ContactTask owner, with the contact's name filled into
 * a fixed format string.
 */
package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

import sg.bigo.drarimex.iheima.contacts.ContactStruct;

class ChatAddedToast implements Runnable {

    final TestDataActivity.ContactTask owner;

    final ContactStruct contact;

    ChatAddedToast(TestDataActivity.ContactTask owner, ContactStruct contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void run() {
        // The name is read when the runnable runs, not when it is built, so later changes to the
        // held contact show up.
        Toast.makeText(owner.activity, String.format("添加到与%s的聊天记录", contact.name), Toast.LENGTH_LONG)
                .show();
    }
}
