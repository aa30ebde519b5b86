package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * The call button of a friend's profile (mutual follow): starts a free call to the user.
 */
class DialClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    DialClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ContactInfoStruct info = fragment.contactModel.getFollowInfo();
        // Nothing happens until the follow info has loaded, or while the fragment is detached.
        if (fragment.getActivity() == null || info == null) {
            return;
        }
        PhoneCallUtil.startP2pCall(fragment.getActivity(), fragment.contactModel.getTargetUid(),
                info.phone, info.name, null);
    }
}
