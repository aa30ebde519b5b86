package com.yy.iheima.widget;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;
import java.util.Map;

/**
 * Profiles pulled for a number the {@link ContactCard} found registered: the card binds again on the
 * main thread with the user's uid and name (without asking the server again) and tells its refresh
 * listener.
 */
public class VipJoinCallback implements UserInfoPuller.UserInfoCallback {
    private final ContactCard card;

    public VipJoinCallback(ContactCard card) {
        this.card = card;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        // A null or empty result leaves the card as it is.
        if (users == null || users.isEmpty()) {
            return;
        }
        // Only one entry is used. HashMap order is undefined, so with several users any one of
        // them may be picked.
        final Map.Entry<Integer, ContactInfoStruct> first = users.entrySet().iterator().next();
        final ContactInfoStruct info = first.getValue();
        // The card and its listener are touched only on the card's handler thread, not the thread
        // the callback arrives on.
        card.handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing profile binds with a null name but still passes the uid.
                card.updateCard(card.getPhone(), first.getKey(), true, false, info != null ? info.name : null);
                if (card.refreshListener != null) {
                    card.refreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void onFailed() {
        // the card keeps showing the number as it is
    }
}
