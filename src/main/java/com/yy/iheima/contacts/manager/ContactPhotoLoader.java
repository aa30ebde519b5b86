package com.yy.iheima.contacts.manager;

/**
 * The all-contacts list's loading of users' profiles and phone-book photos for its rows.
 */
public final class ContactPhotoLoader {

    /**
     * Only a holder of the listener type; never instantiated.
     */
    private ContactPhotoLoader() {
    }

    /** Told when profiles or photos of the rows arrived. */
    public interface ContactsLoadListener extends ContactLoader.ContactsLoadListener {
    }
}
