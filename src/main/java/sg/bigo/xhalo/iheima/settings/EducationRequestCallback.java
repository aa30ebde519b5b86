package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;

/** A tap on the own avatar in the settings tab opens the own profile. */
final class EducationRequestCallback implements View.OnClickListener {
    final SettingFragment fragment;

    EducationRequestCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No activity once the fragment is detached; the tap is then ignored.
        if (fragment.getActivity() != null) {
            ContactLauncher.openContactByUid(fragment.getActivity(), fragment.uid);
        }
    }
}
