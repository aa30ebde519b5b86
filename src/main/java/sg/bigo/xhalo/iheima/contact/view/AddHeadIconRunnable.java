/*
 * Second step of loading the edit screen. It adds an avatar item, built from the contact info
 * loaded by LoadContactRunnable, to the shared photo list, then asks the fragment to fetch photos
 * into that list.
 */
package sg.bigo.xhalo.iheima.contact.view;

class AddHeadIconRunnable implements Runnable {

    final LoadContactRunnable loader;

    AddHeadIconRunnable(final LoadContactRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // With no contact loaded, no avatar item is added, but photos are still fetched.
        if (this.loader.fragment.contactInfo != null) {
            final ContactEditFragment.PhotoItem p = this.loader.fragment.createAvatarItem(
                    this.loader.fragment.contactInfo.headIconUrl,
                    this.loader.fragment.contactInfo.headIconUrlBig,
                    this.loader.fragment.contactInfo.gender);
            this.loader.photos.add(p);
        }
        this.loader.fragment.fetchPhotos(this.loader.photos);
    }
}
