package com.yy.iheima.contacts.manager;

import com.yy.iheima.outlets.ContactOutlet;

/**
 * The contact lists' loading of users' profiles for the rows of the phone book.
 */
public final class ContactLoader {

    /**
     * Only a holder of the listener type; never instantiated.
     */
    private ContactLoader() {
    }

    /** Told when the profiles of the users behind the rows arrived (or could not be had). */
    public interface ContactsLoadListener extends ContactOutlet.AvatarLoadListener {
    }
}
