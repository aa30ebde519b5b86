/*
 * Back button on the contact screen. Outside edit mode, or while a save runs, it does a normal
 * back; otherwise it leaves edit mode and reloads the contact from the model.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class ContactActivityBackClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactActivityBackClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.editing || this.activity.saving) {
            this.activity.onBackPressed();
            return;
        }
        this.activity.exitEditMode();
        // The flag is cleared right after exitEditMode, so the next back press falls through to
        // onBackPressed.
        this.activity.editing = false;
        this.activity.contactModel.refresh();
    }
}
