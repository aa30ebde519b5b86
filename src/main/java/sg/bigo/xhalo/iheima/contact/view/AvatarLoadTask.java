/*
 * Reloads the edit fragment's contactInfo for its own uid from the local contact store and
 * replaces the shared field in place.
 */
package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.drarimex.iheima.content.ContactInfoUtils;

class AvatarLoadTask implements Runnable {
    final ContactEditFragment fragment;

    AvatarLoadTask(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The whole field is replaced, so any unsaved changes held in the previous object are
        // lost.
        this.fragment.contactInfo = ContactInfoUtils.getContactInfoByUid(this.fragment.getActivity(), this.fragment.myUid);
    }
}
