/*
 * Opens the contact activity's first menu on any click, whichever view was clicked.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class ContactActivityFirstClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactActivityFirstClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showFirstMenu();
    }
}
