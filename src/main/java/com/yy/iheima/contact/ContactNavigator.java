package com.yy.iheima.contact;

import android.content.Context;

/** Opens the page of a row of the contact lists: a user's profile or a phone-book contact. */
public final class ContactNavigator {

    private ContactNavigator() {
    }

    public static void showContactInfo(Context context, int uid) {
        openUserProfile(context, uid);
    }

    public static void openUserProfile(Context context, int uid) {
        // Source type 0 is also what an absent extra reads as, so these opens carry no particular
        // origin.
        ContactUtils.openContactDetailFromSource(context, uid, 0);
    }

    public static void openPhoneContact(Context context, long contactId, String lookupKey) {
        ContactUtils.openContact(context, contactId, lookupKey, null);
    }
}
