/*
 * Saves the picked birthday for the contact shown in the edit fragment, and skips the save when
 * the host activity is missing or finishing.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.app.Activity;

import sg.bigo.xhalo.iheima.contact.model.ContactModel;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;

class BirthdayPickedListener implements DatePickerDialogFragment.OnDateSetListener {
    final ContactEditFragment fragment;

    BirthdayPickedListener(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        Activity activity = this.fragment.getActivity();
        // A picker result that arrives after the fragment has detached (getActivity null) or while
        // the activity closes is dropped silently. Year, month and day are otherwise passed on
        // unchanged.
        if (activity != null && !activity.isFinishing()) {
            ContactModel.saveBirthday(this.fragment.getActivity(), this.fragment.contactModel.getContactUid(), year, month, day);
        }
    }
}
