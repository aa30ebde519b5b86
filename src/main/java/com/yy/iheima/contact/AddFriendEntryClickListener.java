package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.contact.add.AddFriendActivity;

/**
 * Opens AddFriendActivity, started through the fragment with its activity as the intent's context.
 */
class AddFriendEntryClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    AddFriendEntryClickListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), AddFriendActivity.class));
    }
}
