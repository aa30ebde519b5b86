package com.yy.iheima.contact;

/** Reloads the contacts tab's list, for a change that came in while it was showing. */
class ContactUpdateRunnable implements Runnable {
    final ContactFragment fragment;

    ContactUpdateRunnable(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped once the fragment is detached, since a reload needs its activity.
        if (fragment.getActivity() != null) {
            fragment.reloadContacts(true);
        }
    }
}
