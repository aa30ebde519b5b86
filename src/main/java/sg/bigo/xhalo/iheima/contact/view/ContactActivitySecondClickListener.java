/*
 * Opens the contact activity's second menu on any click, whichever view was clicked.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class ContactActivitySecondClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactActivitySecondClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showSecondMenu();
    }
}
