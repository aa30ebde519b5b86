package com.yy.iheima.contact.add;

import com.yy.iheima.sharepreference.InvitedPhonesPrefs;
import com.yy.sdk.module.push.PushListener;

import java.util.HashSet;

/**
 * Receives the phones the user already invited, from the service: stores them and marks them in
 * the add-friend list.
 */
class InvitedPhonesCallback implements PushListener {
    final AddFriendFragment fragment;

    InvitedPhonesCallback(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int seqId, String[] phones) {
        // Nothing is stored without the fragment's activity or with a null array.
        if (fragment.getActivity() == null || phones == null) {
            return;
        }
        InvitedPhonesPrefs.savePhones(fragment.getActivity().getApplicationContext(), phones);
        // The numbers are saved as received but passed to the list after formatPhone. Numbers that
        // format alike collapse into one entry in the set.
        final HashSet<String> formatted = new HashSet<String>();
        for (String phone : phones) {
            formatted.add(com.yy.iheima.util.PhoneNumUtil.formatPhone(phone));
        }
        // The adapter is touched only on the UI thread.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.adapter.setInvitedPhones(formatted);
            }
        });
    }
}
