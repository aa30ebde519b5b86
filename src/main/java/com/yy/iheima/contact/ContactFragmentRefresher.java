/*
 * Runnable that reloads the fragment's contacts with the false flag, so the reload can be
 * scheduled to run later.
 */
package com.yy.iheima.contact;

class ContactFragmentRefresher implements Runnable {
    final ContactFragment fragment;

    ContactFragmentRefresher(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void run() {
        this.fragment.reloadContacts(false);
    }
}
