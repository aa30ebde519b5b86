package com.yy.iheima.relationshipnetwork;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The add-friend button of a recommended relation: sends the friend request with the default
 * greeting, from the relation recommendation (source 100).
 */
class AddFriendClickListener implements View.OnClickListener {
    final RelationShipRelationFragment.ContactViewHolder holder;
    final RelationShipRelationFragment.RecommendContactItem item;

    AddFriendClickListener(RelationShipRelationFragment.ContactViewHolder holder,
            RelationShipRelationFragment.RecommendContactItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The greeting is the default text from resources, not one the user typed. 100 is the
        // source code the class comment names.
        holder.addFriend(item.contact.uid, v.getContext().getString(R.string.str_friendreq_add_request), 100);
    }
}
