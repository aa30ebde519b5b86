/*
 * First step of loading the edit screen: reads the contact for the fragment's myUid into
 * contactInfo, then posts AddHeadIconRunnable to the UI handler, passing on the shared photo list.
 */
package sg.bigo.xhalo.iheima.contact.view;

import java.util.List;

import sg.bigo.drarimex.iheima.content.ContactInfoUtils;

class LoadContactRunnable implements Runnable {

    final ContactEditFragment fragment;
    final List photos;

    LoadContactRunnable(final ContactEditFragment fragment,
            final List photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void run() {
        this.fragment.contactInfo = ContactInfoUtils.getContactInfoByUid(
                this.fragment.getActivity(), this.fragment.myUid);
        // Posting runs the follow-up step on the handler's thread, after contactInfo has been
        // assigned.
        this.fragment.getUiHandler().post(new AddHeadIconRunnable(this));
    }
}
