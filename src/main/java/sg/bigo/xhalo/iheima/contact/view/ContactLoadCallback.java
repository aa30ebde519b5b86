package sg.bigo.xhalo.iheima.contact.view;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

/**
 * The outcome of loading the profile from the service: a failure with nothing stored to show is
 * told to the user.
 */
class ContactLoadCallback implements ContactInfoModel.ContactChangeListener {
    final ContactFragment fragment;

    ContactLoadCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContactChanged(boolean success) {
        // No toast once the fragment is closing.
        if (fragment.isFinishedOrFinishing()) {
            return;
        }
        // A failed load is shown only when there is no follow info to display; with data present
        // the failure stays silent.
        if (!success && fragment.contactModel.getFollowInfo() == null) {
            Toast.makeText(fragment.getActivity(), R.string.xhalo_contact_no_exist, Toast.LENGTH_SHORT).show();
        }
    }
}
